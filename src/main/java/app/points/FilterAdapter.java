/*
 * Shows one switch row per FilterItem with the item's name. Each bind installs a fresh
 * FilterSwitchListener that forwards toggles to the adapter's listener field, which may be null.
 * The listener is installed before the switch is set from item.selected, so restoring a recycled
 * row's state can itself fire the listener.
 */
package app.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.List;

import model.FilterItem;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    public List<FilterItem> items;
    /**
     * Set by the owner after construction. While it is null, toggles are not reported anywhere.
     */
    public FilterListener listener;

    public FilterAdapter(List<FilterItem> items){
        this.items = items;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.card_filter_points_bim, parent, false);
        parent.getContext();
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.label.setText(item.getName());

        holder.toggle.setOnCheckedChangeListener(new FilterSwitchListener(this, item, holder));

        // This adapter never writes item.selected, because FilterSwitchListener only reports the
        // toggle. The flag changes only if the listener's owner sets it.
        holder.toggle.setChecked(item.selected);
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public SwitchCompat toggle;

        public FilterViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.labelFilter);
            toggle = itemView.findViewById(R.id.swtFilter);
        }
    }

    public interface FilterListener {
        void onFilterToggled(String label, SwitchCompat button);
    }
}
