/*
 * Applies the outcome of a point search on the UI thread. In mode 0 it reads the status of the
 * fragment's bimRepository. On COMPLETED, the first load builds the agent and office filter lists
 * and their selection, and later loads push new points into the list and map fragments. On FAILED
 * it shows the server's message, and on any other status a generic message, each with a callback
 * that moves to VirtualPaymentFragment. Any other mode only calls fragment.loadData().
 */
package app.welrelor;

import android.util.Log;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.DialogHelper;
import app.points.SelectableFilterAdapter;
import model.FilterItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import com.google.gson.Gson;

public final class ResultTask implements Runnable {
    public final int mode;
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
    WelreLorFragment welreLorFragment = this.fragment;
    // getStatus() must be non-null, or the equals checks throw. RequestTask mode 0 fills
    // bimRepository before posting this task.
    String status = welreLorFragment.bimRepository.getStatus();
    Objects.requireNonNull(DialogHelper.instance);
    if (status.equals("COMPLETED")) {
        DialogHelper.instance.dismissLoading();
        welreLorFragment.loadingProgress.setVisibility(View.GONE);
        welreLorFragment.mainContainer.setVisibility(View.VISIBLE);
        welreLorFragment.presencialButtons.setVisibility(View.VISIBLE);
        // initialLoad is cleared at the end of this block, so only the first COMPLETED result
        // builds the filters. Later results take the refresh path below.
        if (welreLorFragment.initialLoad) {
            try {
                // A Gson failure here is swallowed, leaving agentPoints and officeItems as they
                // were before.
                welreLorFragment.agentPoints = (List) new Gson().fromJson(welreLorFragment.bimRepository.getOperatorsJson(), new AgentListToken(welreLorFragment).getType());
                welreLorFragment.officeItems = (List) new Gson().fromJson(welreLorFragment.bimRepository.getOfficesJson(), new OfficeListToken(welreLorFragment).getType());
            } catch (Exception ignored) {
            }
            // A null fragment mode counts as "1", so only an explicit "0" restores the saved
            // filters; any other value selects everything.
            boolean equals = (welreLorFragment.mode == null ? "1" : welreLorFragment.mode).equals("0");
            // "[]" is both the default for office ids and the fallback for agent ids. A null or
            // empty saved filter therefore parses to an empty list and selects nothing.
            String officeIds = "[]";
            if (equals) {
                String agentIds = welreLorFragment.agentsFilter;
                if (agentIds == null || agentIds.isEmpty()) {
                    agentIds = officeIds;
                }
                String savedOfficeIds = welreLorFragment.officesFilter;
                if (savedOfficeIds != null && !savedOfficeIds.isEmpty()) {
                    officeIds = savedOfficeIds;
                }
                ArrayList agentIdList = (ArrayList) new Gson().fromJson(agentIds, new AgentIdListToken(welreLorFragment).getType());
                boolean allOfficesSelected = true;
                // Each saved id marks every agent with a matching id and adds that id to both the
                // selected and saved names. An id with no matching agent is dropped, and a
                // repeated id is added again.
                Iterator agentIdIterator = agentIdList.iterator();
                while (true) {
                    if (!agentIdIterator.hasNext()) {
                        break;
                    }
                    String agentId = (String) agentIdIterator.next();
                    Iterator<FilterItem> agentIterator = welreLorFragment.agentPoints.iterator();
                    while (agentIterator.hasNext()) {
                        FilterItem agent = agentIterator.next();
                        if (agent.getId().equals(agentId)) {
                            welreLorFragment.selectedAgentNames.add(agentId);
                            welreLorFragment.savedAgentNames.add(agentId);
                            agent.selected = true;
                        }
                    }
                }
                ArrayList officeIdList = (ArrayList) new Gson().fromJson(officeIds, new OfficeIdListToken(welreLorFragment).getType());
                Iterator officeIdIterator = officeIdList.iterator();
                while (officeIdIterator.hasNext()) {
                    String officeId = (String) officeIdIterator.next();
                    Iterator<FilterItem> officeIterator = welreLorFragment.officeItems.iterator();
                    while (officeIterator.hasNext()) {
                        FilterItem office = officeIterator.next();
                        if (office.getId().equals(officeId)) {
                            welreLorFragment.selectedOfficeNames.add(officeId);
                            welreLorFragment.savedOfficeNames.add(officeId);
                            office.selected = true;
                        }
                    }
                }
                // Each select-all is checked only when every item in its list was selected.
                boolean allAgentsSelected = true;
                // Example: agents A and B with saved ids ["A"] leave B unselected, so the switch
                // is unchecked. An empty agent list keeps the flag true and the switch checked.
                for (FilterItem agent : welreLorFragment.agentPoints) {
                    if (!agent.selected) {
                        allAgentsSelected = false;
                    }
                }
                welreLorFragment.agentSwitch.setChecked(allAgentsSelected);
                for (FilterItem office : welreLorFragment.officeItems) {
                    if (!office.selected) {
                        allOfficesSelected = false;
                    }
                }
                welreLorFragment.officeSwitch.setChecked(allOfficesSelected);
            } else {
                // Without saved filters, every agent and office starts selected. Their ids go only
                // into the selected lists; the saved lists are copied from them after the next
                // non-initial load.
                for (FilterItem agent : welreLorFragment.agentPoints) {
                    agent.selected = true;
                    welreLorFragment.selectedAgentNames.add(agent.getId());
                }
                for (FilterItem office : welreLorFragment.officeItems) {
                    office.selected = true;
                    welreLorFragment.selectedOfficeNames.add(office.getId());
                }
            }
            // The adapters wrap the same lists whose selected flags were set above, so they show
            // that selection.
            welreLorFragment.agentFilterAdapter = new SelectableFilterAdapter(welreLorFragment.agentPoints);
            welreLorFragment.agentFilterList.setLayoutManager(new LinearLayoutManager(welreLorFragment.getActivity()));
            welreLorFragment.agentFilterList.setAdapter(welreLorFragment.agentFilterAdapter);
            welreLorFragment.officeFilterAdapter = new SelectableFilterAdapter(welreLorFragment.officeItems);
            welreLorFragment.officeFilterList.setLayoutManager(new LinearLayoutManager(welreLorFragment.getActivity()));
            welreLorFragment.officeFilterList.setAdapter(welreLorFragment.officeFilterAdapter);
            welreLorFragment.setupFilterListeners();
            welreLorFragment.updateCheckboxes();
            // The next COMPLETED result skips the filter setup and refreshes the points instead.
            welreLorFragment.initialLoad = false;
            return;
        }
        WelreLorListFragment welreLorListFragment = welreLorFragment.pointsListFragment;
        welreLorListFragment.points = welreLorFragment.bimRepository.getListPoints();
        welreLorListFragment.reloadPoints();
        // These are copies rather than aliases, so later changes to the selected lists leave this
        // snapshot of the applied filter unchanged.
        welreLorFragment.savedAgentNames = new ArrayList<>(welreLorFragment.selectedAgentNames);
        welreLorFragment.savedOfficeNames = new ArrayList<>(welreLorFragment.selectedOfficeNames);
        Fragment fragment = welreLorFragment.mapFragment;
        // The simple-name comparison matches only the exact PointsMapSimpleFragment class, not a
        // subclass with a different name.
        if (fragment != null && fragment.getClass().getSimpleName().equals(PointsMapSimpleFragment.class.getSimpleName())) {
            Fragment fragment2 = welreLorFragment.mapFragment;
            PointsMapSimpleFragment pointsMapSimpleFragment = (PointsMapSimpleFragment) fragment2;
            // Markers are redrawn when the map fragment is added or already had markersPending
            // set. Otherwise only its points are replaced and the map is left untouched.
            if (fragment2.isAdded()) {
                pointsMapSimpleFragment.markersPending = true;
            }
            pointsMapSimpleFragment.points = welreLorFragment.bimRepository.getMapPoints();
            if (pointsMapSimpleFragment.markersPending) {
                pointsMapSimpleFragment.map.clear();
                pointsMapSimpleFragment.addMarkers();
                pointsMapSimpleFragment.markersPending = false;
            }
        }
    } else {
        String status2 = welreLorFragment.bimRepository.getStatus();
        Objects.requireNonNull(DialogHelper.instance);
        if (status2.equals("FAILED")) {
            DialogHelper.instance.dismissLoading();
            Log.e("Failed", "" + welreLorFragment.bimRepository.getStatus());
            welreLorFragment.loadingProgress.setVisibility(View.GONE);
            // SettingsCallable with mode 1 takes its default branch, which replaces R.id.frame
            // with VirtualPaymentFragment when the message callback runs.
            DialogHelper.instance.showMessage(welreLorFragment.getActivity(), welreLorFragment.bimRepository.getMessage(), new SettingsCallable(welreLorFragment, 1));
        } else {
            DialogHelper.instance.dismissLoading();
            welreLorFragment.loadingProgress.setVisibility(View.GONE);
            // Covers every status other than COMPLETED and FAILED, empty included. FrameCallable
            // with mode 3 also only opens VirtualPaymentFragment.
            DialogHelper.instance.showMessage(welreLorFragment.getActivity(), "Ocurrió un inconveniente durante el proceso", new FrameCallable(welreLorFragment, 3));
        }
    }
                return;
            default:
                int defaultMode = WelreLorFragment.DEFAULT_MODE;
                // Any mode other than 0 reloads the data through the fragment.
                this.fragment.loadData();
                return;
        }
    }
    public final WelreLorFragment fragment;
    public ResultTask(WelreLorFragment welreLorFragment, int mode) {
        
        this.mode = mode;
        this.fragment = welreLorFragment;
    }
}
