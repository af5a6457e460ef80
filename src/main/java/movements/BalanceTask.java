/*
 * Runs one step of revealing the balance on a DetailFragment, chosen by mode. Mode 0 runs on a
 * background thread and asks the fragment's loader for the balance. On success it posts to the UI
 * thread to hide the loading dialog and flip balanceHidden. If the request throws, it posts a new
 * task with mode 1 to the UI thread instead.
 */
package movements;

public final class BalanceTask implements Runnable {
    public final DetailFragment fragment;
    public final int mode;

    public BalanceTask(DetailFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                DetailFragment target = this.fragment;
                try {
                    target.loader.showBalance(target.getActivity());
                } catch (Exception e) {
                    // The balance request failed: the error branch below, on the UI thread.
                    e.printStackTrace();
                    if (target.getActivity() != null) {
                        target.getActivity().runOnUiThread(new BalanceTask(target, 1));
                    }
                    return;
                }
                // A detached fragment has no activity, so the UI update is skipped.
                if (target.getActivity() == null) return;
                target.getActivity().runOnUiThread(() -> {
                    target.loader.hideLoading();
                    target.balanceHidden = !target.balanceHidden;
                });
                return;
            }
            // Any mode other than 0 lands here. It touches views, so it is meant to run on the UI
            // thread, as the mode 0 error path arranges.
            default -> {
                DetailFragment that = this.fragment;
                that.loader.hideLoading();
                that.loader.showMessage(that.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
        }
    }
}
