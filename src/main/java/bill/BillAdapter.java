/*
 * Shows a list of PaymentDue entries in a RecyclerView, one card per entry. onCreateViewHolder
 * inflates the card layout and stores its two text views in a BillViewHolder. onBindViewHolder
 * then fills those views for the entry at that position with HTML-formatted text: the total amount
 * in a colored font, and the due date. The adapter keeps the list passed to its constructor and
 * reads it on every bind and count.
 */
package bill;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.List;

import payment.PaymentDue;
import app.core.util.FragmentHelper;
import helpers.IntentFactory;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.BillViewHolder> {
    public List<PaymentDue> items;

    public BillAdapter(List<PaymentDue> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = IntentFactory.inflate(parent, R.layout.card_unique, parent, false);
        return new BillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BillViewHolder holder, int position) {
        PaymentDue bill = items.get(position);
        // Html.fromHtml turns the markup into styled text, so only the amount shows in the font
        // color while its label stays plain.
        holder.amountView.setText(Html.fromHtml(FragmentHelper.newBuilder("<html>Monto del recibo: <font color = '#554A9E'>S/ ").append(bill.getTotalAmount())
                .append("</font></html>").toString()));
        holder.dateView.setText(Html.fromHtml(FragmentHelper.newBuilder("<html>Fecha de vencimiento: ").append(bill.getDueDate()).append("</html>").toString()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BillViewHolder extends RecyclerView.ViewHolder {
        public TextView amountView;
        public TextView dateView;

        public BillViewHolder(@NonNull View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.monto);
            dateView = itemView.findViewById(R.id.fecha);
        }
    }
}
