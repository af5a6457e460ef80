/*
 * Reacts to a master switch on the BrideRexPresencialFragment being toggled, and mode chooses
 * which switch it serves. Mode 0 copies the new state to the agent and office switches and to both
 * item lists. Any other mode changes only the offices and keeps the service-type switch in step.
 * The fragment's officesLoaded and agentsLoaded flags act as guards: while the matching flag is
 * raised, the branch does nothing. This lets other code set the switches without running it.
 */
package payment2;

import android.widget.CompoundButton;

public final class AllToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final BrideRexPresencialFragment owner;

    public AllToggleListener(final BrideRexPresencialFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        switch (this.mode) {
            default: {
                final BrideRexPresencialFragment fragment = this.owner;
                if (!fragment.officesLoaded) {
                    if (isChecked) {
                        // Turning offices on also turns the service-type switch on, but only when
                        // allAgentsSelected already holds.
                        if (fragment.allAgentsSelected()) {
                            fragment.serviceTypeSwitch.setChecked(true);
                        }
                        fragment.setAllOffices(true);
                        return;
                    }
                    if (fragment.allAgentsSelected() && fragment.allOfficesSelected()) {
                        // agentsLoaded is raised only around this call, so a mode 0 listener skips
                        // its work while the service-type switch is turned off here.
                        fragment.agentsLoaded = true;
                        fragment.serviceTypeSwitch.setChecked(false);
                        fragment.agentsLoaded = false;
                    }
                    fragment.setAllOffices(false);
                    return;
                }
                return;
            }
            case 0: {
                final BrideRexPresencialFragment fragment = this.owner;
                if (!fragment.agentsLoaded) {
                    fragment.agentSwitch.setChecked(isChecked);
                    fragment.officeSwitch.setChecked(isChecked);
                    fragment.setAllAgents(isChecked);
                    fragment.setAllOffices(isChecked);
                }
            }
        }
    }
}
