package app.account;

import android.view.View;
import android.widget.AdapterView;

// Loads the provinces of the selected department, or hides the province and district fields when none is chosen.
public class ProvinceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final UpdateAddressFragment parentFragment;

    public ProvinceSpinnerListener(UpdateAddressFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the department spinner itself rather than the callback's position. Position 0
        // counts as no department chosen; any other position requests that department's provinces
        // with an empty province argument.
        if (parentFragment.departmentSpinner.getSelectedItemPosition() != 0) {
            parentFragment.sendUpdate(parentFragment.departmentSpinner.getSelectedItem().toString(), "", "PROVINCIA");
        } else {
            // GONE, so the province and district rows drop out of the layout instead of leaving
            // blank space.
            parentFragment.provinceLabel.setVisibility(View.GONE);
            parentFragment.provinceIndicator.setVisibility(View.GONE);
            parentFragment.provinceSpinner.setVisibility(View.GONE);
            parentFragment.districtLabel.setVisibility(View.GONE);
            parentFragment.districtIndicator.setVisibility(View.GONE);
            parentFragment.districtSpinner.setVisibility(View.GONE);
        }
    }

    @Override public void onNothingSelected(AdapterView<?> parent) { }
}
