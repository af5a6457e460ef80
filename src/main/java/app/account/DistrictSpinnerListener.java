package app.account;

import android.view.View;
import android.widget.AdapterView;

// Loads the districts of the selected province, or hides the district fields when none is chosen.
public class DistrictSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final UpdateAddressFragment parentFragment;

    public DistrictSpinnerListener(UpdateAddressFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the province spinner, not the callback's position. Position 0 counts as no
        // province chosen, and the request carries both the department name and the province name.
        if (parentFragment.provinceSpinner.getSelectedItemPosition() != 0) {
            parentFragment.sendUpdate(parentFragment.departmentSpinner.getSelectedItem().toString(),
                    parentFragment.provinceSpinner.getSelectedItem().toString(), "DISTRITO");
        } else {
            // Only the district fields are hidden; the province fields keep their
            // state.
            parentFragment.districtLabel.setVisibility(View.GONE);
            parentFragment.districtIndicator.setVisibility(View.GONE);
            parentFragment.districtSpinner.setVisibility(View.GONE);
        }
    }

    @Override public void onNothingSelected(AdapterView<?> parent) { }
}
