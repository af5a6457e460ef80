/*
 * Reacts to checkbox changes on one of two screens, chosen by mode. Mode 0 casts its target to
 * UpdateProfileFragment: checking stores "1" in countryCode and greys out and disables the
 * expiry-date button, and unchecking stores "0" and turns the button back on with black text.
 * Every other mode casts the target to MigrationStepOneFragment. The target is held as a plain
 * Object, so pairing a mode with the wrong fragment type throws ClassCastException on the first
 * change.
 */
package app.profile.update;

import android.graphics.Color;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;

import app.migration.MigrationStepOneFragment;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public CheckedChangeListener(Fragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0:{
                final UpdateProfileFragment owner = (UpdateProfileFragment) this.target;
                if (isChecked) {
                    // The flag is kept as the string "1" or "0", not as a boolean.
                    owner.countryCode ="1";
                    owner.expiryDateButton.setTextColor(Color.parseColor("#C4C4C4"));
                    owner.expiryDateButton.setEnabled(false);
                } else {
                    owner.countryCode = "0";
                    owner.expiryDateButton.setEnabled(true);
                    owner.expiryDateButton.setTextColor(Color.parseColor("#000000"));
                }
                break;
            }
            default:{
                final MigrationStepOneFragment migrationFragment = (MigrationStepOneFragment) this.target;
                boolean checked = isChecked;
                int DEFAULT_VALUE = MigrationStepOneFragment.DEFAULT_VALUE;
                // Only the checked state acts: it keeps the general option and unchecks the
                // simplified one. Unchecking does nothing here.
                if (checked){
                    migrationFragment.simplifiedCheckBox.setChecked(false);
                    migrationFragment.generalOption.setBackgroundResource(R.drawable.bg_clic_operador);
                }
            }
        }
    }
}
