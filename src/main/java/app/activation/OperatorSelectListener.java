package app.activation;

import app.adapter.ItemEventHandler;

public class OperatorSelectListener implements ItemEventHandler.Listener{
    public final OperatorTokenFragment fragment;

    /**
     * Stores the chosen name on the fragment; while it stays empty, continuing is blocked.
     */
    @Override
    public void onOperatorSelected(String op) {
        fragment.selectedOperator = op;
    }

    public OperatorSelectListener(OperatorTokenFragment fragment) {
        this.fragment = fragment;
    }
}
