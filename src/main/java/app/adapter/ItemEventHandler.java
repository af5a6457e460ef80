package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Operator;
import app.operators.OperatorClickListener;

import com.zentelix.bim.R;

import java.util.List;

/**
 * Grid of mobile operators shown by their logos (registration and CE activation). A tap selects
 * the operator (OperatorClickListener kind 4), which highlights it and tells the listener.
 * selectedPosition stays -1 until a logo is tapped.
 */
public class ItemEventHandler extends RecyclerView.Adapter<ItemEventHandler.OperatorViewHolder> {

    /**
     * Told the operator the user picked (onOperatorSelected). Some screens implement it as
     * onValueSelected, which the default passes the choice on to.
     */
    public interface Listener {
        default void onOperatorSelected(String operator) {
            onValueSelected(operator);
        }

        default void onValueSelected(String operator) {
        }
    }

    public final Context context;
    public final List<Operator> operators;
    public Listener listener;
    public int selectedPosition = -1;

    public ItemEventHandler(Context context, List<Operator> operators) {
        this.context = context;
        this.operators = operators;
    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OperatorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_operadores, parent, false));
    }

    @Override
    public void onBindViewHolder(OperatorViewHolder holder, int position) {
        Operator operator = operators.get(position);
        // operatorId holds the logo drawable the screens set for each known operator.
        holder.logoView.setImageResource(operator.operatorId);
        holder.logoView.setBackgroundResource(position == selectedPosition ? R.drawable.bg_clic_operador : R.drawable.bg_unclic_operador);
        holder.logoView.setOnClickListener(new OperatorClickListener(this, position, operator, 4));
    }

    @Override
    public int getItemCount() {
        return operators.size();
    }

    public static class OperatorViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logoView;

        public OperatorViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.imageOperador);
        }
    }
}
