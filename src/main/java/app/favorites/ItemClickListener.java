/*
 * Handles a tap on a row in one of several list adapters, choosing what to do by the kind number
 * fixed at construction. Kind 0 is for DebtCardCompactAdapter, 1 for OperatorAdapter, 2 for
 * IssuerAdapter, and any other value for DocumentAdapter. Each branch casts owner and payload to
 * the types it expects, so the kind passed in must match the adapter and data given, or the casts
 * throw. Branches 1, 2 and the default store the tapped position in the adapter and call
 * notifyDataSetChanged, so every row rebinds with the new highlight.
 */
package app.favorites;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BankLogo;
import app.dispatch.CallbackDispatcher;
import app.dispatch2.TaggedCallback;
import model.DocumentInfo;
import adapter.DocumentAdapter;
import app.holder.ValueHolder;
import app.adapter.IssuerAdapter;
import app.migration.IssuerFragment;
import app.operator.OperatorAdapter;
import app.recharge.RechargePhoneFragment;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    /**
     * The position captured when the row was bound. It is not looked up again when the tap
     * arrives.
     */
    public final int position;
    public final Object payload;

    public ItemClickListener(RecyclerView.Adapter owner, int i, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = i;
        this.payload = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DebtCardCompactAdapter adapter2 = (DebtCardCompactAdapter) this.owner;
                int pos2 = this.position;
                DebtCardCompactAdapter.DebtViewHolder vh2 = (DebtCardCompactAdapter.DebtViewHolder) this.payload;
                if (adapter2.listener != null) {
                    // -1 is RecyclerView.NO_POSITION, and a tap carrying it changes nothing.
                    if (pos2 == -1) {
                        return;
                    }
                    // Uncheck the previously selected box when another one is picked
                    if (pos2 != adapter2.selectedPosition && adapter2.selectedCheckBox != null) {
                        CheckBox checkBox = adapter2.selectedCheckBox;
                        if (checkBox != null) {
                            checkBox.setChecked(false);
                        }
                    } else if (pos2 == adapter2.selectedPosition) {
                        CheckBox checkBox2 = adapter2.selectedCheckBox;
                        if (checkBox2 != null) {
                            checkBox2.setChecked(true);
                        }
                    }
                    // Stored after the old box is unchecked, so the next tap compares against this
                    // row.
                    adapter2.selectedPosition = pos2;
                    adapter2.selectedCheckBox = vh2.selectCheckBox;
                    ((CallbackDispatcher) adapter2.listener).onItemSelected(pos2);
                    return;
                }
                return;
            case 1:
                OperatorAdapter adapter = (OperatorAdapter) this.owner;
                int pos = this.position;
                ValueHolder holder = (ValueHolder) this.payload;
                adapter.selectedPosition = pos;
                OperatorAdapter.OperatorListener operatorListener = adapter.listener;
                String operatorid = holder.value;
                // The chosen operator id is written directly into RechargePhoneFragment, which is
                // reached through the listener's target.
                RechargePhoneFragment _this = (RechargePhoneFragment) ((TaggedCallback) operatorListener).target;
                _this.operatorId = operatorid;
                // A full refresh, so both the old and the new row redraw their selection look.
                adapter.notifyDataSetChanged();
                return;
            case 2:
                IssuerAdapter adapter13 = (IssuerAdapter) this.owner;
                int i = this.position;
                BankLogo issuer = (BankLogo) this.payload;
                adapter13.selectedPosition = i;
                IssuerAdapter.IssuerSelectionListener issuerSelectionListener = adapter13.listener;
                // The listener identifies the issuer by its ewpName.
                String issuerId = issuer.ewpName;
                issuerSelectionListener.onIssuerSelected(issuerId);
                adapter13.notifyDataSetChanged();
                return;
            default:
                // Any kind other than 0, 1 or 2 lands here.
                DocumentAdapter adapter14 = (DocumentAdapter) this.owner;
                int i2 = this.position;
                DocumentInfo doc = (DocumentInfo) this.payload;
                adapter14.selectedPosition = i2;
                adapter14.listener.onDocumentSelected(doc);
                adapter14.notifyDataSetChanged();
        }
    }
}
