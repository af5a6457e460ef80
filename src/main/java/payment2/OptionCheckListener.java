package payment2;

import android.widget.CompoundButton;

/**
 * Listener of the agents master switch of the in-person points filters: checking it selects every
 * agent (and, when every office is already selected, the "all" switch too); unchecking it clears
 * the agents (and the "all" switch when everything was selected). Changes made in code while an
 * agent item is unchecked (agentSwitchSuppressed) are ignored. The mode is kept for the caller.
 */
public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final BrideRexPresencialFragment owner;

    public OptionCheckListener(final BrideRexPresencialFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        final BrideRexPresencialFragment fragment = this.owner;
        if (fragment.agentSwitchSuppressed) {
            return;
        }
        if (isChecked) {
            if (fragment.allOfficesSelected()) {
                fragment.serviceTypeSwitch.setChecked(true);
            }
            fragment.setAllAgents(true);
            return;
        }
        if (fragment.allAgentsSelected() && fragment.allOfficesSelected()) {
            fragment.agentsLoaded = true;
            fragment.serviceTypeSwitch.setChecked(false);
            fragment.agentsLoaded = false;
        }
        fragment.setAllAgents(false);
    }
}
