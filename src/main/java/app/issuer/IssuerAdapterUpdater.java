/*
 * Runs on the UI thread to install a prepared adapter on the fragment's issuer spinner. Every mode
 * sets the same adapter; IssuerLoadTask posts mode 0 after a successful load and mode 1 from its
 * error path.
 */
package app.issuer;

import android.widget.ArrayAdapter;

public final class IssuerAdapterUpdater implements Runnable {

    public final int mode;
    public final ChangeIssuerFragment fragment;
    public final ArrayAdapter adapter;

    public IssuerAdapterUpdater(ChangeIssuerFragment fragment, ArrayAdapter someAdapter, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.adapter = someAdapter;
    }

    @Override
    public void run() {

        switch(this.mode) {

            case 0:{
                this.fragment.issuerSpinner.setAdapter(this.adapter);
                break;
            }

            default:{
                this.fragment.issuerSpinner.setAdapter(this.adapter);
                break;
            }

        }

    }
}
