/*
 * Forwards a FilterAdapter switch change to the adapter's current listener, with the item's name
 * and the row's switch. The isChecked argument is not passed on, so the receiver reads the state
 * from the switch. adapter.listener is read on each change, so a listener set after binding still
 * receives events.
 */
package app.points;

import android.widget.CompoundButton;

import model.FilterItem;

public final class FilterSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterAdapter adapter;
    public final FilterItem item;
    public final FilterAdapter.FilterViewHolder holder;

    public FilterSwitchListener(FilterAdapter adapter, FilterItem item, FilterAdapter.FilterViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        FilterItem filterItem = this.item;
        FilterAdapter.FilterViewHolder viewHolder = this.holder;
        FilterAdapter.FilterListener filterListener = this.adapter.listener;
        if (filterListener != null) {
            filterListener.onFilterToggled(filterItem.getName(), viewHolder.toggle);
        }

    }
}
