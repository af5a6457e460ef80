/*
 * Lists FilterItem entries as rows, each with a label and a switch, and treats each item's checked
 * flag as the state its switch shows. onBindViewHolder copies the flag into the switch, then
 * installs a listener that forwards every toggle to the optional FilterCheckListener. The adapter
 * never writes the flag on a toggle; that is left to the listener. isAllChecked, setAllChecked and
 * getSelectedLabels read or rewrite the same flags across the whole list, and setAllChecked
 * redraws every row afterwards.
 */
package payment2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.ArrayList;
import java.util.List;

import model.FilterItem;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * Receives the item, its label as the id, and the row's switch, whose isChecked already holds
     * the new state.
     */
    public    interface FilterCheckListener {
        void onItemChecked(FilterItem item, String id, SwitchCompat toggle);
    }

    public  List<FilterItem> items;

    public FilterAdapter(List<FilterItem> items) {
        this.items = items;
    }

    public  FilterCheckListener checkListener;


    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_filter_points_bim, parent, false);
        parent.getContext();
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder( FilterViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.labelView.setText(item.getLabel());

        // The listener is cleared before setChecked because a recycled holder still carries the
        // previous row's listener, which would otherwise fire for the wrong item.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setChecked(item.checked);

        holder.switchView.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (checkListener != null) {
                checkListener.onItemChecked(item, item.getLabel(), holder.switchView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public  static class FilterViewHolder extends RecyclerView.ViewHolder {
         public TextView labelView;
         public SwitchCompat switchView;

        public FilterViewHolder( View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.labelFilter);
            switchView = itemView.findViewById(R.id.swtFilter);
        }
    }

    /**
     * Returns true for an empty list, since no item fails the check.
     */
    public boolean isAllChecked() {
        for (FilterItem item : items) {
            if (!item.checked) {
                return false;
            }
        }
        return true;
    }

    public void setAllChecked(boolean checked) {
        for (FilterItem item : items) {
            item.checked = checked;
        }
        notifyDataSetChanged();
    }

    /**
     * Collects labels in list order; an empty list yields an empty result.
     */
    public List<String> getSelectedLabels() {
        List<String> selected = new ArrayList<>();
        for (FilterItem item : items) {
            if (item.checked) {
                selected.add(item.getLabel());
            }
        }
        return selected;
    }
}
