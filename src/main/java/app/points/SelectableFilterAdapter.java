/*
 * Holds a list of FilterItem rows, and each item's selected flag decides the state of its switch.
 * A bind sets the switch from the item with its listener detached, then attaches a kind-0
 * FilterCheckListener that updates items and owner state on user toggles. selectAll,
 * setSelectedNames and the query methods read or write the same flags, and every bulk change ends
 * with notifyDataSetChanged.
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

import java.util.ArrayList;
import java.util.List;

import model.FilterItem;

public class SelectableFilterAdapter extends RecyclerView.Adapter<SelectableFilterAdapter.SelectableFilterViewHolder> {

    public List<FilterItem> items;
    /**
     * FilterCheckListener also reads this field. When it is set it must be a ResultListener, which
     * decides where the selection is mirrored.
     */
    public SelectionListener listener;
    /** Told after the user ticks or unticks a row (WelreLorFragment sets it). */
    public Runnable selectionListener;

    public SelectableFilterAdapter(List<FilterItem> items){
        this.items = items;
    }

    @Override
    public SelectableFilterViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.card_filter_points_bim, parent, false);
        parent.getContext();
        return new SelectableFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectableFilterViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.label.setText(item.getName());

        // Detach the listener so restoring the state does not trigger it
        holder.toggle.setOnCheckedChangeListener(null);
        // Because the listener is null at this point, a recycled row taking the new item's state
        // does not report a toggle.
        holder.toggle.setChecked(item.selected);

        holder.toggle.setOnCheckedChangeListener(new FilterCheckListener(this, item, holder, 0));
    }

    /**
     * Sets every item to the same value, so false clears them all. Rows update only through the
     * notify that follows.
     */
    public void selectAll(boolean isActive){
        for (FilterItem selected : items) {
            selected.selected = isActive;
        }
        notifyDataSetChanged();
    }

    /** Same as selectAll (the "all" switches call it under this name). */
    public void setSelectAll(boolean isActive) {
        selectAll(isActive);
    }

    public void setSelectedNames(List<String> selectedFilter){
        for (FilterItem selected : items) {
            // Items whose names are not in selectedFilter are unticked, so this replaces the
            // selection instead of adding to it. A repeated name ticks every item with that name.
            selected.selected = selectedFilter.contains(selected.getName());
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list counts as all selected and returns true.
     */
    public boolean areAllSelected(){
        for (FilterItem item : items) {
            if (!item.selected) return false;
        }
        return true;
    }

    /**
     * Returns the names of the selected items, in list order.
     */
    public List<String> getSelectedNames(){
        List<String> selected = new ArrayList<>();
        for (FilterItem item : items) {
            if (item.selected) selected.add(item.getName());
        }
        return selected;
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    public static class SelectableFilterViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public SwitchCompat toggle;

        public SelectableFilterViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.labelFilter);
            toggle = itemView.findViewById(R.id.swtFilter);
        }
    }

    /**
     * Empty marker type. FilterCheckListener casts an implementation to ResultListener to act on
     * it.
     */
    public interface SelectionListener {}
}
