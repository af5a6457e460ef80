package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BankLogo;

import com.zentelix.bim.R;

import java.util.List;

/**
 * Grid of money issuers shown by their logos (registration, issuer step). A tap highlights the
 * issuer and tells the listener its code (nombre_ewp). It uses the operator grid's item layout,
 * a single logo. selectedPosition stays -1 until a logo is tapped.
 */
public class IssuerAdapter extends RecyclerView.Adapter<IssuerAdapter.IssuerViewHolder> {

    /** Told the code of the issuer the user picked. */
    public interface IssuerSelectionListener {
        void onIssuerSelected(String issuerCode);
    }

    public final Context context;
    public final List<BankLogo> issuers;
    public IssuerSelectionListener listener;
    public int selectedPosition = -1;

    public IssuerAdapter(Context context, List<BankLogo> issuers) {
        this.context = context;
        this.issuers = issuers;
    }

    @Override
    public IssuerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IssuerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_operadores, parent, false));
    }

    @Override
    public void onBindViewHolder(IssuerViewHolder holder, int position) {
        BankLogo issuer = issuers.get(position);
        holder.logoView.setImageResource(issuer.logoResource());
        holder.logoView.setContentDescription(issuer.listName);
        holder.logoView.setBackgroundResource(position == selectedPosition ? R.drawable.bg_clic_operador : R.drawable.bg_unclic_operador);
        holder.logoView.setOnClickListener(v -> {
            selectedPosition = holder.getAdapterPosition();
            if (listener != null) {
                listener.onIssuerSelected(issuer.ewpName);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // The list is null when the server's entity list could not be read.
        return issuers == null ? 0 : issuers.size();
    }

    public static class IssuerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logoView;

        public IssuerViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.imageOperador);
        }
    }
}
