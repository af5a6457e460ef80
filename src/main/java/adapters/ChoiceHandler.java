package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.operators.OperatorClickListener;
import models.ChoiceItem;

/**
 * Grid of credit-history report types (CreditHistoryTypeFragment). A tap goes through
 * OperatorClickListener (its default kind), which stores the position and the choice on the
 * fragment named by the listener (a TaggedCallback).
 */
public class ChoiceHandler extends RecyclerView.Adapter<ChoiceHandler.ViewHolder> {

    /** OperatorClickListener's kind for this adapter (its default branch). */
    public static final int CLICK_KIND = 5;

    public final Context context;
    public final List<ChoiceItem> items;
    /** A TaggedCallback whose target is the CreditHistoryTypeFragment. */
    public Object listener;
    public int selectedPosition = -1;

    public ChoiceHandler(Context context, List<ChoiceItem> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setGravity(Gravity.CENTER);
        label.setPadding(8, 24, 8, 24);
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(label);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChoiceItem item = items.get(position);
        holder.label.setText(item.getName());
        holder.label.setTextColor(Color.parseColor(position == selectedPosition ? "#554A9E" : "#A7A7A7"));
        holder.label.setOnClickListener(new OperatorClickListener(this, position, item, CLICK_KIND));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public ViewHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
