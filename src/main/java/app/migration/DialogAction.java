package app.migration;

import java.util.concurrent.Callable;

/**
 * NavigationCallable of this package under the name some ResponseTask dialogs use for their
 * action; caseId picks the same action.
 */
public final class DialogAction implements Callable<Object> {
    private final NavigationCallable action;

    public DialogAction(Object target, int caseId) {
        this.action = new NavigationCallable(target, caseId);
    }

    @Override
    public Object call() {
        return action.call();
    }
}
