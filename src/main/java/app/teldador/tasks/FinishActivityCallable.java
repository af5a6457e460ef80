/*
 * Callable that closes ShowTeldaDorActivity, handed to showError in ShowPointsErrorTask. Every
 * kind, 0 or any other, does the same thing: it finishes the activity and returns null, so the
 * kind value changes nothing.
 */
package app.teldador.tasks;

import android.app.Activity;

import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import java.util.concurrent.Callable;

public final class FinishActivityCallable implements Callable {
    public final int kind;
    public final ShowTeldaDorActivity activity;

    public FinishActivityCallable(ShowTeldaDorActivity showTeldaDorActivity, int kind) {
        this.kind = kind;
        this.activity = showTeldaDorActivity;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                int i2 = ShowTeldaDorActivity.DEFAULT_RATIO_CODE;
                this.activity.finish();
                return null;
            }
            default: {
                int i3 = ShowTeldaDorActivity.DEFAULT_RATIO_CODE;
                this.activity.finish();
                return null;
            }
        }
    }
}
