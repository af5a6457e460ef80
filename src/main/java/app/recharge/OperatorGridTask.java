/*
 * Runnable for RechargePhoneFragment whose kind picks the job. Kind 0 restarts the operator fetch
 * on a new thread, and any other kind builds the operator grid from the fragment's operators list.
 * RechargeFetchTask posts kind 1 to the UI thread after a successful fetch. The fragment's error
 * label posts kind 0 after a delay to retry.
 */
package app.recharge;

import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.TaggedCallback;
import app.operator.OperatorAdapter;

public final class OperatorGridTask implements Runnable {
    public final int kind;
    public final RechargePhoneFragment owner;

    public OperatorGridTask(RechargePhoneFragment rechargePhoneFragment, int i) {
        this.kind = i;
        this.owner = rechargePhoneFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RechargePhoneFragment rechargePhoneFragment = this.owner;
                // The fetch does blocking network I/O, so it runs on its own thread. The loading
                // bar is hidden right away, before that fetch completes.
                new Thread(new RechargeFetchTask(rechargePhoneFragment, 0)).start();
                rechargePhoneFragment.loadingBar.setVisibility(View.GONE);
                return;
            default:
                RechargePhoneFragment rechargePhoneFragment2 = this.owner;
                // A new adapter is built on every successful fetch from the freshly filled
                // operators list, replacing any earlier one.
                rechargePhoneFragment2.operatorsAdapter = new OperatorAdapter(rechargePhoneFragment2.getContext(), rechargePhoneFragment2.operators);
                rechargePhoneFragment2.operatorsList.setAdapter(rechargePhoneFragment2.operatorsAdapter);
                RecyclerView recyclerView = rechargePhoneFragment2.operatorsList;


                // Four operators per row.
                recyclerView.setLayoutManager(new GridLayoutManager(rechargePhoneFragment2.getActivity(), 4));


                // The adapter's listener is set after the adapter is attached and points back at
                // the fragment.
                rechargePhoneFragment2.operatorsAdapter.listener = new TaggedCallback(rechargePhoneFragment2, 15);
                rechargePhoneFragment2.loadingBar.setVisibility(View.GONE);
                // The list is shown only after the adapter and layout manager are in place. This
                // undoes the GONE set by the error path.
                rechargePhoneFragment2.operatorsList.setVisibility(View.VISIBLE);
                return;
        }
    }
}
