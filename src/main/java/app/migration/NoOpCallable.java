/*
 * Shared singleton callable whose call() does no work and always returns null.
 */
package app.migration;

import java.util.concurrent.Callable;

public final class NoOpCallable  implements Callable {
  public static final NoOpCallable INSTANCE = new NoOpCallable();

  @Override // java.util.concurrent.Callable
  public final Object call() {
    int i = FaceLivenessFragment.DEFAULT_VALUE;
    return null;
  }
}
