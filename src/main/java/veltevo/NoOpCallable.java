/*
 * Callable that does nothing and returns null; the constructor ignores its argument.
 */
package veltevo;

import java.util.concurrent.Callable;

public class NoOpCallable implements Callable<Void> {

    @Override
    public Void call() {
        return null;
    }

    public NoOpCallable(VeltevoStepTwoFragment veltevoStepTwoFragment) {
    }
}
