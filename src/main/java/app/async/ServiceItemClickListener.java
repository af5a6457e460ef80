/*
 * Handles a tap on a search result. The row index picks the service from searchResults, which
 * afterTextChanged fills in row order. populateCompanies then replays the cascade for that
 * service, and the screen leaves search mode.
 */
package app.async;

import android.view.View;
import android.widget.AdapterView;

public final class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    public final PayLoanFragment fragment;

    public ServiceItemClickListener(PayLoanFragment payLoanFragment) {
        this.fragment = payLoanFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long j) {
        this.fragment.selectedEntity = this.fragment.searchResults.get(index);
        this.fragment.loader.hideKeyboard(this.fragment.getActivity());
        this.fragment.populateCompanies();
        // Clearing the text runs afterTextChanged with an empty query, which empties the result
        // list.
        this.fragment.searchInput.setText("");
        this.fragment.cancelSearchButton.setVisibility(View.GONE);
        this.fragment.servicesList.setVisibility(View.GONE);
        this.fragment.contentScroll.setVisibility(View.VISIBLE);
    }
}
