package app.welrelor;

import android.widget.CompoundButton;

/**
 * Mode 0 drives the first selection list and any other mode drives the second. Both branches
 * follow the same steps.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

    public final WelreLorFragment owner;
    public final int mode;

    public CheckedChangeListener(WelreLorFragment owner, int mode){
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        switch (mode) {
            case 0: {
                WelreLorFragment owner = this.owner;
                // The change is ignored while checkListenerEnabled is true.
                if (!owner.checkListenerEnabled) {

                    owner.firstSelection.setAllChecked(isChecked);

                    if (!isChecked) {
                        owner.firstSelectedItems.clear();
                    } else {
                        // The old list is cleared before the field is replaced, so any other
                        // reference to that list also sees it empty.
                        owner.firstSelectedItems.clear();
                        owner.firstSelectedItems = owner.firstSelection.getSelection();
                    }
                }

                return;
            }
            default: {
                WelreLorFragment owner = this.owner;
                // The change is ignored while secondCheckListenerEnabled is true.
                if (!owner.secondCheckListenerEnabled) {

                    owner.secondSelection.setAllChecked(isChecked);

                    if (!isChecked) {
                        owner.secondSelectedItems.clear();
                    } else {
                        owner.secondSelectedItems.clear();
                        owner.secondSelectedItems = owner.secondSelection.getSelection();
                    }

                }

                return;
            }
        }
    }
}
