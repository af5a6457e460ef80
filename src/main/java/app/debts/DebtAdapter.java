/*
 * Shows each debt of a list as a row with a pay check box, credit type, credit number, amount and
 * due date. onCreateViewHolder inflates the row layout, and onBindViewHolder fills it from the
 * item's DebtDetail and gives the check box a DebtCheckedListener holding this adapter, that
 * detail and the row position. Check state comes from the selected flag on each DebtDetail rather
 * than from the view, so it survives row recycling.
 */
package app.debts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.debt.DebtDetail;
import app.debt.DebtItem;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.TextViewTitleDescription;

import java.util.List;

public class DebtAdapter extends RecyclerView.Adapter<DebtAdapter.DebtViewHolder> {
    /**
     * Assigned after construction by DebtLoadTask; DebtCheckedListener casts it to
     * CallbackDispatcher to reach the payment fragment.
     */
    public OnDebtPayListener listener;
    /**
     * DebtCheckedListener reads this list by index and clears the selected flag on its other
     * items.
     */
    public List<DebtItem> debts;

    public static class DebtViewHolder extends RecyclerView.ViewHolder {
        public CheckBox payCheckBox;
        public TextView creditType;
        public TextViewTitleDescription creditNumber;
        public TextViewTitleDescription installmentAmount;
        public TextViewTitleDescription dueDate;

        public DebtViewHolder(View itemView) {
            super(itemView);

            payCheckBox = itemView.findViewById(R.id.checkBoxPay);
            creditType = itemView.findViewById(R.id.tipoCredito);
            creditNumber = itemView.findViewById(R.id.NumeroCredito);
            installmentAmount = itemView.findViewById(R.id.ImporteCuota);
            dueDate = itemView.findViewById(R.id.fechaVencimiento);
        }
    }

    public interface OnDebtPayListener {
    }

    public DebtAdapter(List<DebtItem> debts, RecyclerView recyclerView, Context context) {
        this.debts = debts;
    }

    @Override
    public DebtViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_caja_sullana, viewGroup, false);

        return new DebtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DebtViewHolder holder, int position) {
        // The DebtDetail carries both the displayed values and the selected flag read further
        // down.
        DebtDetail deudas = debts.get(position).getDeudas();

        holder.creditType.setText(deudas.getNameaccount());
        holder.creditNumber.setDescriptionText(deudas.getCredito());
        StringBuilder sb = new StringBuilder();
        // Example: an importetotal of "120.50" is shown as "S/ 120.50".
        sb.append("S/ ");
        sb.append(deudas.getImportetotal());
        holder.installmentAmount.setDescriptionText(sb.toString());
        holder.dueDate.setDescriptionText(deudas.getDueDate());

        // Detach the listener so that restoring the state does not fire it
        holder.payCheckBox.setOnCheckedChangeListener(null);
        holder.payCheckBox.setChecked(deudas.selected);
        // A fresh listener on every bind captures the current position, so a recycled row reports
        // the item it now shows.
        holder.payCheckBox.setOnCheckedChangeListener(new DebtCheckedListener(this, deudas, position));
    }


    @Override
    public int getItemCount() {
        return debts.size();
    }
}
