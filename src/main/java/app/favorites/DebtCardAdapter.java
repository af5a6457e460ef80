/*
 * Shows a list of DebtItem entries as cards from the card_deuda layout. Each card has three
 * amounts, any number of extra name/value lines and a selection check box. onCreateViewHolder
 * inflates a card and wraps it in a DebtViewHolder, which looks up its views once.
 * onBindViewHolder fills those views for one position each time RecyclerView binds or rebinds it,
 * and hands check box taps to an OperatorClickListener along with this adapter, the position and
 * the holder. The selection fields are public and live on the adapter, so code outside it can read
 * and change them.
 */
package app.favorites;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import app.core.DialogHelper;
import helpers.IntentFactory;
import app.operators.OperatorClickListener;
import payment.DebtItem;
import app.core.util.FragmentHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DebtCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up here once
     * the adapter is notified.
     */
    public final List<DebtItem> items;
    public Context context;
    public OnDebtSelectedListener listener;
    public CheckBox selectedCheckBox;
    /**
     * Starts at NO_POSITION (-1), meaning no debt has been picked yet.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * When true, only the row at position 0 shows its check box.
     */
    public boolean singleSelection = false;

    public DebtCardAdapter(List<DebtItem> items, Context context, boolean singleSelection) {
        this.items = items;
        this.context = context;
        this.singleSelection = singleSelection;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = IntentFactory.inflateView(parent, R.layout.card_deuda, parent, false);
        return new DebtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DebtViewHolder viewHolder = (DebtViewHolder) holder;

        viewHolder.totalAmountText.setText(FragmentHelper.newBuilder("S/ ").append(items.get(position).getTotalAmount()).toString());
        viewHolder.amountText.setText(FragmentHelper.newBuilder("S/ ").append(items.get(position).getAmount()).toString());
        viewHolder.chargeText.setText(FragmentHelper.newBuilder("S/ ").append(items.get(position).getServiceCharge()).toString());

        // Holders are recycled, so the extra lines from the previously bound item must be cleared
        // before this item's are added, or they would pile up.
        viewHolder.extraLayout.removeAllViews();

        ArrayList<Map<String, String>> extras = items.get(position).getExtra();

        // A null extras list leaves the area empty, and so does an empty list.
        if (extras != null) {
            // 2 dp is converted to pixels once per bind and used as the bottom padding of each
            // extra line.
            int padding = DialogHelper.instance.dpToPx(context, 2);
            for (Map<String, String> extra : extras) {
                TextView tv = new TextView(context);
                // A missing "name" or "value" key prints as null, because string concatenation
                // turns a null reference into "null".
                tv.setText(extra.get("name") + ": " + extra.get("value"));
                tv.setTextColor(Color.parseColor("#303030"));
                tv.setPadding(0, 0, 0, padding);
                // The size is in sp, the unit TextView.setTextSize(float) uses.
                tv.setTextSize(16);

                viewHolder.extraLayout.addView(tv);
            }
        }

        // The check state is taken from the item's selected flag, so a recycled box does not keep
        // the previous item's state.
        viewHolder.selectCheckBox.setChecked(items.get(position).selected);

        // A new listener is made on every bind and captures the position as it is at this bind.
        viewHolder.selectCheckBox.setOnClickListener(new OperatorClickListener(this, position, viewHolder, 2));

        // With single selection only the first debt can be picked
        if (singleSelection) {
            // Visibility is set in every branch because holders are reused. INVISIBLE keeps the
            // box's space, so rows stay aligned.
            if (position != 0) {
                viewHolder.selectCheckBox.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.selectCheckBox.setVisibility(View.VISIBLE);
            }
        }else {
            viewHolder.selectCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DebtViewHolder extends RecyclerView.ViewHolder {

        public TextView totalAmountText;
        public TextView amountText;
        public TextView chargeText;
        public LinearLayout extraLayout;
        public CheckBox selectCheckBox;

        public DebtViewHolder(View itemView) {
            super(itemView);

            totalAmountText = itemView.findViewById(R.id.labelTotalAmountValue);
            amountText = itemView.findViewById(R.id.labelAmountValue);
            chargeText = itemView.findViewById(R.id.labelChargeValue);
            extraLayout = itemView.findViewById(R.id.viewExtra);
            selectCheckBox = itemView.findViewById(R.id.btnSelect);

        }
    }

    public interface OnDebtSelectedListener {
        /** Told the list position of the debt the user picked. */
        void onItemSelected(int position);
    }
}
