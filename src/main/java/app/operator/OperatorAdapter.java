/*
 * Shows mobile operator logos in a RecyclerView and marks one as selected. Each bound position
 * takes its ValueHolder from operators, maps its value to a logo drawable, and sets a highlighted
 * or plain background by comparing the position with selectedPosition. A click is handed to an
 * ItemClickListener built with this adapter, the position and the item. selectedPosition starts at
 * -1, so no item is highlighted until it is changed and the items are bound again.
 */
package app.operator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import app.favorites.ItemClickListener;
import app.holder.ValueHolder;

import java.util.List;

public class OperatorAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ValueHolder> operators;
    public int selectedPosition = -1;
    public OperatorListener listener;

    @Override
    public int getItemCount() {
        // The count is fixed at 4, so operators must hold at least four entries, or binding throws
        // IndexOutOfBoundsException; any entries past the fourth are never shown.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_operadores, parent, false);
        return new OperatorViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        OperatorViewHolder vholder = (OperatorViewHolder) holder;
        int adapterPosition = position;
        // The item comes from the position parameter; the same
        // index drives the selection check and the click listener.
        ValueHolder operator = operators.get(adapterPosition);

        // A value that matches none of the four cases leaves logo at 0, which is passed as the
        // image resource.
        int logo = 0;

        // Matching is exact and case-sensitive, so "Movistar" falls to no case; a null value
        // throws NullPointerException here.
        switch (operator.value){
            case "movistar":
                logo = R.drawable.logo_movistar;
                break;
            case "bitel":
                logo = R.drawable.logo_bitel;
                break;
            case "claro":
                logo = R.drawable.logo_claro;
                break;
            case "entel":
                logo = R.drawable.logo_entel;
                break;
        }

        vholder.logoView.setImageResource(logo);

        // Since selectedPosition is -1 until it is changed, no position matches at first and every
        // logo gets the plain background.
        boolean isSelected = adapterPosition == selectedPosition;
        vholder.logoView.setBackgroundResource(isSelected ? R.drawable.bg_clic_operador : R.drawable.bg_unclic_operador);

        vholder.logoView.setOnClickListener(new ItemClickListener(this, adapterPosition, operator, 1));

    }

    public class OperatorViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoView;

        public OperatorViewHolder(View itemView) {
            super(itemView);

            logoView = itemView.findViewById(R.id.imageOperador);
        }

    }

    public OperatorAdapter(Context context, List<ValueHolder> operators) {
        this.context = context;
        this.operators = operators;
    }

    public interface OperatorListener {

    }
}
