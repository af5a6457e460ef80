/*
 * Sets the given adapter on step 1's pin spinner. It changes a view, so it has to be run on the
 * main thread.
 */
package app.receipt;

import android.widget.ArrayAdapter;

public class SetSpinnerAdapterTask implements Runnable {

    public final PayNetflixStep1Fragment fragment;
    public final ArrayAdapter adapter;

    public SetSpinnerAdapterTask(PayNetflixStep1Fragment context, ArrayAdapter adapter) {
        this.fragment = context;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        fragment.pinSpinner.setAdapter(adapter);
    }
}
