/*
 * Shows a list of Comision records as cards with amount, date and reason, reading straight from
 * the list handed to the constructor. Later changes to that list appear once the RecyclerView is
 * told to redraw. Each holder looks up its three text views once and can pass clicks on to an
 * optional listener.
 */
package app.commissions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.List;

import app.core.util.FragmentHelper;

import navigation.FragmentNavigator;

public class ComisionesAdapter extends RecyclerView.Adapter<ComisionesAdapter.ComisionViewHolder> {

    /**
     * Held by reference, not copied. The owning fragment fills this same list after loading, so
     * size and content are read live on every bind.
     */
    public List<Comision> comisiones;

    public ComisionesAdapter(List<Comision> comisiones) {
        this.comisiones = comisiones;
    }

    @NonNull
    @Override
    public ComisionesAdapter.ComisionViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_lista, parent, false);
        parent.getContext();
        ComisionesAdapter.ComisionViewHolder comisionViewHolder = new ComisionesAdapter.ComisionViewHolder(itemview, null);
        return comisionViewHolder;
    }

    @Override
    public int getItemCount() {
        return comisiones.size();
    }

    @Override
    public void onBindViewHolder(@NonNull  ComisionesAdapter.ComisionViewHolder holder, int position) {
        // The amount is handed to the helper together with a builder seeded with the "S/ " prefix
        // and the view that shows it.
        FragmentNavigator.appendAndShow(FragmentHelper.newBuilder("S/ "), comisiones.get(position).amount, holder.txtMonto);
        holder.txtfecha.setText(comisiones.get(position).date);
        holder.txtmotivo.setText(comisiones.get(position).reason);
    }

    public static class ComisionViewHolder extends RecyclerView.ViewHolder {

        public TextView txtMonto;
        public TextView txtfecha;
        public TextView txtmotivo;

        public ComisionViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            txtMonto = (TextView) itemView.findViewById(R.id.monto);
            txtfecha = (TextView) itemView.findViewById(R.id.fecha);
            // The reason text goes into the view whose id is txtestado.
            txtmotivo = (TextView) itemView.findViewById(R.id.txtestado);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Returns -1 (RecyclerView.NO_POSITION) when the holder is not bound to a
                        // position, for example while the list is being updated, so the click is
                        // dropped instead of passing a stale index.
                        int position = getBindingAdapterPosition();
                        if (position != -1) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
