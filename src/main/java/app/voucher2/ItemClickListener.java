/*
 * Handles a click on an entity row in SendMoneyFragment and holds the clicked EntitiesResponse.
 * Type 0 selects it through selectBimCard. Any other type marks the entry as "SinBim", selects it
 * as another entity and starts BackgroundTask work on its destination number.
 */
package app.voucher2;

import android.view.View;

import app.background.BackgroundTask;
import app.core.DialogHelper;
import app.transfer.model.EntitiesResponse;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;

    public final SendMoneyFragment fragment;
    public final EntitiesResponse item;


    public ItemClickListener(SendMoneyFragment fragment, EntitiesResponse view, int i) {
        this.type = i;
        this.fragment = fragment;
        this.item = view;
    }


    @Override
    public final void onClick(View view) {
        EntitiesResponse entit;
        switch (this.type) {
            case 0:
                SendMoneyFragment fragment = this.fragment;
                entit = this.item;
                
                int DEFAULT_MODE = SendMoneyFragment.DEFAULT_MODE;

                fragment.selectBimCard(entit);
            return;
            default:
                SendMoneyFragment fragment2 = this.fragment;
                entit = this.item;
                
                // entryBank must be set before selectOtherEntity, which receives its value as the
                // second argument.
                fragment2.entryBank = "SinBim";
                fragment2.selectOtherEntity(entit, fragment2.entryBank);
                // The loading dialog appears before the thread starts; BackgroundTask with code 17
                // then runs off the UI thread on the destination number.
                DialogHelper.INSTANCE.showLoading(fragment2.getActivity(), "Procesando");
                new Thread(
                    new BackgroundTask(fragment2, entit.destinationMsisdn, 17)
                ).start();
            return;
        }
    }
}
