/*
 * When an occupation is chosen, it reads the entry at the same position in the fragment's
 * occupationItems and asks profileRepository whether that occupation has a job category. If it
 * does, the job-category spinner and its three companion views are shown. If not, they are set to
 * GONE and take no layout space. The job-category spinner is then reset to its first entry on
 * every selection.
 */
package app.profile.update;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final UpdateProfileFragment fragment;


    public SpinnerSelectionListener(UpdateProfileFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // Relies on occupationItems being in the same order as the spinner's adapter, since the
        // position is used as an index into it.
        if (this.fragment.profileRepository.hasJobCategory(this.fragment.occupationItems.get(position).toString())) {
            this.fragment.jobCategorySpinner.setVisibility(View.VISIBLE);
            this.fragment.infoLabel12.setVisibility(View.VISIBLE);
            this.fragment.separator8.setVisibility(View.VISIBLE);
            this.fragment.imageView5.setVisibility(View.VISIBLE);
        } else {
            this.fragment.jobCategorySpinner.setVisibility(View.GONE);
            this.fragment.infoLabel12.setVisibility(View.GONE);
            this.fragment.separator8.setVisibility(View.GONE);
            this.fragment.imageView5.setVisibility(View.GONE);
        }

        // Runs for both outcomes, so a choice left over from an earlier occupation is always
        // cleared.
        this.fragment.jobCategorySpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
