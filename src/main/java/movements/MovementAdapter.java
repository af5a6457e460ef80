/*
 * Binds movements to list rows showing amount, date and status, and turns a tap on a row into a
 * MovementListener call with that row's adapter position. The context kept in onCreateViewHolder
 * is used in onBindViewHolder to look up the highlight colour. RecyclerView creates a holder
 * before binding it, so the context is set by then.
 */
package movements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.List;

public class MovementAdapter extends RecyclerView.Adapter {

    public List<Movement> movements;
    /**
     * Read when each holder is created, so setting it later does not reach rows that already
     * exist.
     */
    public MovementListener listener;
    public Context context;

    public MovementAdapter(List<Movement> movements) {
        this.movements = movements;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_lista, parent, false);
        context = parent.getContext();
        return new MovementViewHolder(itemview, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MovementViewHolder mholder = (MovementViewHolder) holder;
        mholder.amountText.setText(movements.get(position).amount);
        mholder.dateText.setText(movements.get(position).date);
        mholder.statusText.setText(movements.get(position).status);

        // Only "salida" rows are recoloured here; the loader sets no direction.
        if("salida".equals(movements.get(position).direction)) {
            mholder.amountText.setTextColor(context.getResources().getColor(R.color.movimientos));
            mholder.statusText.setTextColor(context.getResources().getColor(R.color.movimientos));
        }
    }

    @Override
    public int getItemCount() {
        return movements.size();
    }


    public static class MovementViewHolder extends RecyclerView.ViewHolder {

        public TextView amountText;
        public TextView dateText;
        public TextView statusText;

        public MovementViewHolder(@NonNull View itemView, final MovementListener listener) {
            super(itemView);

            amountText = itemView.findViewById(R.id.monto);
            dateText = itemView.findViewById(R.id.fecha);
            statusText = itemView.findViewById(R.id.txtestado);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // NO_POSITION means the row is being removed or its position is not yet
                        // known, so the tap is ignored.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION){
                            listener.onClick(pos);
                        }
                    }
                }
            });
        }
    }

    /**
     * The holder calls onClick, which by default forwards to onItemClick. An implementation may
     * override either one; one that overrides neither ignores taps.
     */
    public interface MovementListener {

        default void onClick(int position) {
            onItemClick(position);
        }

        /** The name MovementsFragment's listener uses. */
        default void onItemClick(int position) {
        }
    }
}
