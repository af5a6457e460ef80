/*
 * One click handler shared by several list adapters, its branch chosen by kind. Owner is the
 * adapter and payload the bound item, each cast to the type its branch expects. Kind 0 fills in
 * the send-money screen, kind 1 opens a company search, kind 2 moves a check box selection, kinds
 * 3 and 4 forward the item to the adapter's listener, and the default enables continue on the
 * credit history type screen. All but kind 2 store the clicked position and refresh the whole list
 * so the highlight moves.
 */
package app.operators;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.CallbackDispatcher;
import app.dispatch.DeferredOperation;
import app.dispatch2.TaggedCallback;
import app.favorites.DebtCardAdapter;
import app.favorites.OperatorListAdapter;
import app.model.Operator;
import app.transfer.model.AccountInfo;
import app.voucher.CategoryClickListener;
import app.voucher.CategoryListFragment;
import app.voucher.CompanySearchFragment;
import app.voucher2.SendMoneyFragment;

import adapters.ChoiceHandler;

import models.ChoiceItem;

import com.zentelix.bim.R;

import credit.history.CreditHistoryTypeFragment;

import payment.CompanyOrder;
import payment.ProfileEntry;

import app.adapter.ItemEventHandler;

public final class OperatorClickListener implements View.OnClickListener {
    public final int kind;

    public final Object owner;
    public final int position;
    public final Object payload;

    public OperatorClickListener(RecyclerView.Adapter owner, int position, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        // Only the non-"bim" path fills this, so selecting "bim" clears selectedAlias to empty.
        String code = "";
        switch (this.kind) {
            case 0: {
                OperatorAdapter adapter = (OperatorAdapter) this.owner;
                String operator = (String) this.payload;
                adapter.selectedPosition = this.position;
                // The adapter's listener must be a DeferredOperation pairing the send-money
                // fragment with an account.
                DeferredOperation operation = (DeferredOperation) adapter.listener;
                SendMoneyFragment fragment = (SendMoneyFragment) operation.first;
                AccountInfo account = (AccountInfo) operation.second;
                fragment.recipientName = operator;
                fragment.canContinue = true;
                fragment.continueButton.setEnabled(true);
                fragment.continueButton.setBackgroundColor(fragment.getResources().getColor(R.color.button_text_color));
                // Compared case-insensitively, so "BIM" also selects normal mode; any other name
                // uses interoperabilidad and the account code as alias.
                if (operator.equalsIgnoreCase("bim")) {
                    fragment.paymentMode = "normal";
                } else {
                    fragment.paymentMode = "interoperabilidad";
                    code = account.accountCode;
                }
                fragment.selectedAlias = code;
                // Rebinding every row moves the highlight to the new selectedPosition.
                adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                app.favorites.OperatorAdapter adapter = (app.favorites.OperatorAdapter) this.owner;
                ProfileEntry entry = (ProfileEntry) this.payload;
                adapter.selectedPosition = this.position;
                // The listener must be a CategoryClickListener, whose fragment hosts the search
                // box and the service catalog.
                app.favorites.OperatorAdapter.OnOperatorClickListener listener = adapter.listener;
                String entryCode = entry.getCode();
                String entryDescription = entry.getDescription();
                CategoryListFragment fragment = ((CategoryClickListener) listener).fragment;
                // The search text is cleared before the company search screen replaces this one.
                fragment.searchInput.setText("");
                CompanySearchFragment searchFragment = new CompanySearchFragment(fragment.serviceCatalog, entryCode, entryDescription);
                FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
                transaction.replace(R.id.content_frame, searchFragment);
                // Added to the back stack so back returns to the category list, using the last two
                // animations.
                transaction.addToBackStack(null);
                transaction.commit();
                adapter.notifyDataSetChanged();
                return;
            }
            case 2: {
                DebtCardAdapter adapter = (DebtCardAdapter) this.owner;
                DebtCardAdapter.DebtViewHolder holder = (DebtCardAdapter.DebtViewHolder) this.payload;
                // A null listener or a position of -1 makes the click do nothing at all.
                if (adapter.listener != null && this.position != -1) {
                    int previous = adapter.selectedPosition;
                    CheckBox checkBox;
                    // Example: with row 2 selected, a click on row 5 unchecks row 2's remembered
                    // box, then row 5's becomes the remembered one; clicking row 5 again re-checks
                    // it.
                    if (this.position != previous && (checkBox = adapter.selectedCheckBox) != null) {
                        checkBox.setChecked(false);
                    } else if (this.position == previous) {
                        CheckBox current = adapter.selectedCheckBox;
                        if (current != null) {
                            current.setChecked(true);
                        }
                    }
                    adapter.selectedPosition = this.position;
                    // Only the box reference changes here; no list refresh follows in this branch.
                    adapter.selectedCheckBox = holder.selectCheckBox;
                    adapter.listener.onItemSelected(this.position);
                }
                return;
            }
            case 3: {
                OperatorListAdapter adapter = (OperatorListAdapter) this.owner;
                CompanyOrder order = (CompanyOrder) this.payload;
                adapter.selectedPosition = this.position;
                // The whole CompanyOrder goes to the listener before the list is redrawn.
                adapter.listener.onProviderSelected(order);
                adapter.notifyDataSetChanged();
                return;
            }
            case 4: {
                ItemEventHandler adapter = (ItemEventHandler) this.owner;
                Operator operator = (Operator) this.payload;
                adapter.selectedPosition = this.position;
                // Only the operator's name is passed on, not the Operator object.
                adapter.listener.onOperatorSelected(operator.operatorName);
                adapter.notifyDataSetChanged();
                return;
            }
            default: {
                ChoiceHandler adapter = (ChoiceHandler) this.owner;
                ChoiceItem choice = (ChoiceItem) this.payload;
                adapter.selectedPosition = this.position;
                // The listener must be a TaggedCallback whose target is the credit history type
                // fragment.
                CreditHistoryTypeFragment fragment = (CreditHistoryTypeFragment) ((TaggedCallback) adapter.listener).target;
                fragment.continueButton.setEnabled(true);
                fragment.continueButton.setBackgroundColor(Color.parseColor("#554A9E"));
                // The chosen item is kept on the fragment for its continue step.
                fragment.catalogitem = choice;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
