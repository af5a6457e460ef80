package app.payment6;

import android.widget.CompoundButton;

import app.migration.MigrationStepOneFragment;

import com.zentelix.bim.R;

/**
 * The simplified-account check box of the migration's first step (mode 2): checking it unchecks
 * the general account and takes the highlight off its row, so only one type stays chosen.
 * Unchecking does nothing.
 */
public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MigrationStepOneFragment target;
    public final int mode;

    public OptionCheckListener(MigrationStepOneFragment target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            target.generalCheckBox.setChecked(false);
            target.generalOption.setBackgroundResource(R.drawable.bg_unclic_operador);
        }
    }
}
