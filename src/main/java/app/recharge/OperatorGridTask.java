package app.recharge;

import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.TaggedCallback;
import app.operator.OperatorAdapter;

public final class OperatorGridTask implements Runnable {
    public final int kind;
    public final RechargePhoneFragment owner;

    public OperatorGridTask(RechargePhoneFragment operatorViewModel, int i) {
        this.kind = i;
        this.owner = operatorViewModel;
    }

    @Override
    public final void run() {
        // Kind 0 is the retry posted one second after tapping the error label. Any other kind runs
        // on the UI thread after the operators are loaded.
        switch (this.kind) {
            case 0:
                RechargePhoneFragment operatorViewModel = this.owner;
                // The fetch runs on its own thread. The loading bar shown by the retry tap is
                // hidden here, before that fetch finishes.
                new Thread(new RechargeFetchTask(operatorViewModel, 0)).start();
                operatorViewModel.loadingBar.setVisibility(View.GONE);
                return;
            default:
                RechargePhoneFragment operatorViewModel2 = this.owner;
                // A new adapter is built from the current operators list on each successful load.
                operatorViewModel2.operatorsAdapter = new OperatorAdapter(operatorViewModel2.getContext(), operatorViewModel2.operators);
                operatorViewModel2.operatorsList.setAdapter(operatorViewModel2.operatorsAdapter);
                RecyclerView recyclerView = operatorViewModel2.operatorsList;


                // Four operators per row.
                recyclerView.setLayoutManager(new GridLayoutManager(operatorViewModel2.getActivity(), 4));


                operatorViewModel2.operatorsAdapter.listener = new TaggedCallback(operatorViewModel2, 15);
                // The grid becomes visible only once its adapter is set.
                operatorViewModel2.loadingBar.setVisibility(View.GONE);
                operatorViewModel2.operatorsList.setVisibility(View.VISIBLE);
                return;
        }
    }
}
