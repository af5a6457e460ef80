/*
 * Handles switch changes for two adapter types, chosen by kind: 0 means SelectableFilterAdapter
 * rows, and any other value means the payment2 FilterAdapter. adapter and holder are stored as
 * Object and cast back according to kind, so the pair given to the constructor must match it. For
 * kind 0 with a listener set, that listener is cast to ResultListener, and its mode picks which
 * WelreLorFragment list, switch and adapter are updated. Without a listener, the tick is stored on
 * the item and selectionListener is told. Both branches end with notifyDataSetChanged, which
 * rebinds the rows.
 */
package app.points;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import app.welrelor.WelreLorFragment;
import app.welrelor.ResultListener;

import model.FilterItem;

public final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object adapter;
    public final FilterItem item;
    public final Object holder;

    public FilterCheckListener(RecyclerView.Adapter adapter, FilterItem item, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.kind) {
            case 0:
                SelectableFilterAdapter selectableFilterAdapter = (SelectableFilterAdapter) this.adapter;
                FilterItem item = this.item;
                SelectableFilterAdapter.SelectableFilterViewHolder holder = (SelectableFilterAdapter.SelectableFilterViewHolder) this.holder;
                SelectableFilterAdapter.SelectionListener listener = selectableFilterAdapter.listener;
                if (listener != null) {
                    // Any SelectionListener that is not a ResultListener fails here with a
                    // ClassCastException.
                    ResultListener resultListener = (ResultListener) listener;
                    String nameSelectedFilter = item.getName();
                    CompoundButton buttonFilter = holder.toggle;
                    // Mode 1 updates the agent list and agentSwitch; every other mode updates the
                    // office list and officeSwitch.
                    switch (resultListener.mode) {
                        case 1: {
                            WelreLorFragment welreLorFragment = resultListener.fragment;
                            int defaultSelectedProduct = WelreLorFragment.DEFAULT_VALUE;
                            Objects.requireNonNull(welreLorFragment);
                            List<String> selectedProducts = welreLorFragment.selectedAgentNames;

                            // The state is read from the row's switch, which is the same toggle
                            // this listener is attached to in SelectableFilterAdapter.
                            if (buttonFilter.isChecked()) {
                                item.selected = true;
                                // The contains check keeps a name from being added twice, for
                                // example when a row fires checked again after a rebind.
                                if (!selectedProducts.contains(nameSelectedFilter)) {
                                    selectedProducts.add(nameSelectedFilter);
                                }
                            } else {
                                // updatingProducts is true only while agentSwitch is forced off
                                // here, so code that reads the flag can tell this change came from
                                // a row and not from the user.
                                welreLorFragment.updatingProducts = true;
                                item.selected = false;
                                // remove drops a single occurrence, and the contains check above
                                // keeps it to at most one.
                                selectedProducts.remove(nameSelectedFilter);
                                welreLorFragment.agentSwitch.setChecked(false);
                                welreLorFragment.updatingProducts = false;
                            }

                            // After any change, the "all" switch is turned back on once every row
                            // is selected. For example, ticking the last unticked row of three
                            // turns it back on.
                            if (welreLorFragment.agentFilterAdapter.areAllSelected()) {
                                welreLorFragment.agentSwitch.setChecked(true);
                            }

                            break;
                        }
                        default: {
                            WelreLorFragment welreLorFragment = resultListener.fragment;
                            int defaultSelectedProduct = WelreLorFragment.DEFAULT_VALUE;
                            Objects.requireNonNull(welreLorFragment);
                            // These are the same steps as mode 1, but with the office list,
                            // updatingServices, officeSwitch and officeFilterAdapter.
                            List<String> selectedServices = welreLorFragment.selectedOfficeNames;
                            if (buttonFilter.isChecked()) {
                                item.selected = true;
                                if (!selectedServices.contains(nameSelectedFilter)) {
                                    selectedServices.add(nameSelectedFilter);
                                }
                            } else {
                                welreLorFragment.updatingServices = true;
                                item.selected = false;
                                selectedServices.remove(nameSelectedFilter);
                                welreLorFragment.officeSwitch.setChecked(false);
                                welreLorFragment.updatingServices = false;
                            }

                            if (welreLorFragment.officeFilterAdapter.areAllSelected()) {
                                welreLorFragment.officeSwitch.setChecked(true);
                            }

                            break;
                        }
                    }
                }

                // Without a ResultListener the adapter keeps the tick itself and tells its
                // selection listener (WelreLorFragment syncs its lists and "all" switch there).
                if (listener == null) {
                    item.selected = isChecked;
                    // selectionListener is optional; when it is null, the change is kept only on
                    // the item.
                    if (selectableFilterAdapter.selectionListener != null) {
                        selectableFilterAdapter.selectionListener.run();
                    }
                }

                // Rebinding every row re-runs onBindViewHolder, which detaches this listener
                // before setting the switch. So the refresh does not loop back into this method.
                selectableFilterAdapter.notifyDataSetChanged();
                break;
            default:
                // For a non-zero kind, the item, its name and the row switch are only forwarded to
                // the payment adapter's checkListener, and item.selected is left to that listener.
                payment2.FilterAdapter adapterPayment = (payment2.FilterAdapter)this.adapter;
                FilterItem itemPayment = this.item;
                payment2.FilterAdapter.FilterViewHolder holderPayment = (payment2.FilterAdapter.FilterViewHolder)this.holder;
                payment2.FilterAdapter.FilterCheckListener listenerPayment = adapterPayment.checkListener;
                if (listenerPayment != null) {
                    listenerPayment.onItemChecked(itemPayment, itemPayment.getName(), holderPayment.switchView);
                }

                adapterPayment.notifyDataSetChanged();
        }

    }
}
