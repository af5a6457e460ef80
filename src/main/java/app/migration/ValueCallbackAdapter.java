/*
 * Stores each value picked in the operator list in OperatorFragment.selectedOperator, overwriting
 * any earlier pick.
 */
package app.migration;

import app.adapter.ItemEventHandler;

public class ValueCallbackAdapter
        implements ItemEventHandler.Listener {
    public final OperatorFragment fragment;

    public ValueCallbackAdapter(OperatorFragment operatorFragment) {
        this.fragment = operatorFragment;
    }

    @Override
    public void onValueSelected(String value) {
        this.fragment.selectedOperator = value;
    }
}
