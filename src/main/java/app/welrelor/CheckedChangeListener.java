/*
 * Select-all checkbox listener for two filters: mode 0 drives the agent filter and
 * selectedAgentNames, any other mode the office filter and selectedOfficeNames. It acts only while
 * the owner's matching flag is false, then applies the state to every entry of the filter adapter
 * and rebuilds the selected names.
 */
package app.welrelor;

import android.widget.CompoundButton;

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
                if (!owner.checkListenerEnabled) {

                    owner.agentFilterAdapter.setSelectAll(isChecked);

                    // Unchecking empties the list in place; checking clears the old list and then
                    // replaces the reference with the adapter's getSelectedNames() result.
                    if (!isChecked) {
                        owner.selectedAgentNames.clear();
                    } else {
                        owner.selectedAgentNames.clear();
                        owner.selectedAgentNames = owner.agentFilterAdapter.getSelectedNames();
                    }
                }

                return;
            }
            default: {
                WelreLorFragment owner = this.owner;
                if (!owner.secondCheckListenerEnabled) {

                    owner.officeFilterAdapter.setSelectAll(isChecked);

                    if (!isChecked) {
                        owner.selectedOfficeNames.clear();
                    } else {
                        owner.selectedOfficeNames.clear();
                        owner.selectedOfficeNames = owner.officeFilterAdapter.getSelectedNames();
                    }

                }

                return;
            }
        }
    }
}
