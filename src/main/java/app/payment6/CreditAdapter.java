package app.payment6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.List;

import app.dniquery.DniQueryDetail;

/**
 * The Caja Rural credits of a client (CreditCodeFragment): code, description and instalment of
 * each. Tapping a row tells the listener its position.
 */
public class CreditAdapter extends RecyclerView.Adapter<CreditAdapter.CreditViewHolder> {
    /** Set after construction (CallbackDispatcher kind 15); rows tapped before that do nothing. */
    public ItemListener listener;
    public final List<DniQueryDetail.Credit> credits;

    public CreditAdapter(List<DniQueryDetail.Credit> credits) {
        this.credits = credits;
    }

    @Override
    public CreditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credito_caja_rural, parent, false);
        return new CreditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreditViewHolder holder, int position) {
        DniQueryDetail.Credit credit = credits.get(position);
        holder.creditNumber.setText(credit.id);
        holder.description.setText(credit.description);
        holder.instalment.setText("Cuota: S/ " + credit.amount);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getBindingAdapterPosition();
                if (listener != null && at != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return credits.size();
    }

    public static class CreditViewHolder extends RecyclerView.ViewHolder {
        public TextView creditNumber;
        public TextView description;
        public TextView instalment;

        public CreditViewHolder(View itemView) {
            super(itemView);
            creditNumber = itemView.findViewById(R.id.NumeroCredito);
            description = itemView.findViewById(R.id.tipoCredito);
            instalment = itemView.findViewById(R.id.ImporteCuota);
        }
    }

    public interface ItemListener {
        /** Told the list position of the credit the user picked. */
        void onItemSelected(int position);
    }
}
