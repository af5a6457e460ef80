package app.migration;

import java.util.concurrent.Callable;

/**
 * NavigationCallable of this package under the name some dialogs' actions use; caseId picks the
 * same action (1 closes the document step, 3 returns home from credit history, 5 closes the
 * splash).
 */
public final class ActionCallable implements Callable<Object> {
    private final NavigationCallable action;

    public ActionCallable(Object target, int caseId) {
        this.action = new NavigationCallable(target, caseId);
    }

    @Override
    public Object call() {
        return action.call();
    }
}
