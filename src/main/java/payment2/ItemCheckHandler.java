/*
 * Connects the agent filter list and an activity result to the BrideRexPresencialFragment.
 * onActivityResult casts the result to ActivityResult and hands it to the fragment's
 * onLocationPermissionResult, whatever the mode. onItemChecked copies a row toggle into the item's
 * flag and into the fragment's selectedAgentIds. It also keeps the agent and service-type master
 * switches in line with the selection.
 */
package payment2;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.SwitchCompat;

import java.util.Objects;

import model.FilterItem;

public final class ItemCheckHandler implements ActivityResultCallback, FilterAdapter.FilterCheckListener {
    public final int mode;
    public final BrideRexPresencialFragment owner;

    public ItemCheckHandler(final BrideRexPresencialFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(final Object o) {
        switch (this.mode) {
            default:
                BrideRexPresencialFragment.onLocationPermissionResult(this.owner, (ActivityResult)o);
        }
    }

    @Override
    public void onItemChecked(final FilterItem filterItem, final String s, final SwitchCompat switchCompat) {
        final BrideRexPresencialFragment fragment = this.owner;
        final int filterNone = BrideRexPresencialFragment.FILTER_NONE;
        Objects.requireNonNull(fragment);
        if (switchCompat.isChecked()) {
            filterItem.checked = true;
            if (!fragment.selectedAgentIds.contains(s)) {
                fragment.selectedAgentIds.add(s);
            }
        }
        else {
            // On uncheck, agentsLoaded and agentSwitchSuppressed are raised only while the two
            // master switches are turned off, so listeners that test these flags skip their work
            // during those calls. Both flags are lowered afterwards.
            fragment.agentsLoaded = true;
            fragment.agentSwitchSuppressed = true;
            filterItem.checked = false;
            fragment.selectedAgentIds.remove(s);
            fragment.agentSwitch.setChecked(false);
            fragment.serviceTypeSwitch.setChecked(false);
            fragment.agentsLoaded = false;
            fragment.agentSwitchSuppressed = false;
        }
        // Turns the agent master switch back on when allAgentsSelected holds after this change.
        if (fragment.allAgentsSelected()) {
            fragment.agentSwitch.setChecked(true);
        }
    }
}
