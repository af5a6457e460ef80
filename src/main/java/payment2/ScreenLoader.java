/*
 * Runs UI work for the BrideRexPresencialFragment, and mode chooses the task. Mode 0 fades in the
 * back button, the button bar and the main container, and mode 1 starts location updates. Any
 * other mode acts on the repository status. On "COMPLETED", it builds the two filter lists the
 * first time, when autoLocate is set. On later runs it pushes fresh points to the list and map
 * fragments and stores the current selections as saved. Any other status shows the error dialog.
 */
package payment2;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.welrelor.PointsListFragment;
import app.welrelor.PointsMapFragment;
import app.core.DialogHelper;
import model.FilterItem;
import com.google.gson.Gson;

public final class ScreenLoader implements Runnable {
    public final int mode;
    public final BrideRexPresencialFragment owner;

    public ScreenLoader(final BrideRexPresencialFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final BrideRexPresencialFragment fragment = this.owner;
                // Alpha drops to 0 before the views are made visible, so each view
                // fades in over 500 ms instead of appearing at once.
                fragment.activityBackButton.setAlpha(0.0f);
                fragment.activityButtons.setAlpha(0.0f);
                fragment.mainContainer.setAlpha(0.0f);
                fragment.activityBackButton.setVisibility(View.VISIBLE);
                fragment.activityButtons.setVisibility(View.VISIBLE);
                fragment.mainContainer.setVisibility(View.VISIBLE);
                fragment.activityBackButton.animate().alpha(1.0f).setDuration(500L).start();
                fragment.activityButtons.animate().alpha(1.0f).setDuration(500L).start();
                fragment.mainContainer.animate().alpha(1.0f).setDuration(500L).start();
                break;
            }
            case 1: {
                final BrideRexPresencialFragment fragment = this.owner;
                final int filterNone = BrideRexPresencialFragment.FILTER_NONE;
                fragment.startLocationUpdates();
                break;
            }
            default: {
                final BrideRexPresencialFragment fragment = this.owner;
                // The status must not be null, since equals is called on it directly.
                final String status = fragment.repository.getStatus();
                Objects.requireNonNull(DialogHelper.instance);
                if (status.equals("COMPLETED")) {
                    DialogHelper.instance.hideLoading();
                    fragment.agentsTitle.setVisibility(View.VISIBLE);
                    fragment.presencialButtons.setVisibility(View.VISIBLE);
                    // autoLocate is cleared at the end of this branch, so the next completion
                    // takes the refresh path below unless autoLocate is set again.
                    if (fragment.autoLocate) {
                        // A parse failure is swallowed, so agentItems and officeItems keep their
                        // previous values.
                        try {
                            final Gson parser = new Gson();
                            fragment.agentItems = (List) parser.fromJson(fragment.repository.getAgentsJson(), new AgentListTypeTokenOne(fragment).getType());
                            fragment.officeItems = (List) new Gson().fromJson(fragment.repository.getOfficesJson(), new AgentListTypeTokenTwo(fragment).getType());
                        }
                        catch (Exception ex) {}
                        String initialMode;
                        // A missing initialMode counts as "1", which takes the else branch and
                        // selects every agent and office.
                        if ((initialMode = fragment.initialMode) == null) {
                            initialMode = "1";
                        }
                        // Mode "0" restores a stored selection. The agent and office id lists
                        // arrive as JSON arrays of labels, and a null list is read as an empty
                        // array.
                        if (initialMode.equals("0")) {
                            String agentIdsJson;
                            if ((agentIdsJson = fragment.initialAgentIds) == null) {
                                agentIdsJson = "[]";
                            }
                            String actionIdsJson;
                            if ((actionIdsJson = fragment.initialActionIds) == null) {
                                actionIdsJson = "[]";
                            }
                            final Gson parser2 = new Gson();
                            final ArrayList list = (ArrayList) parser2.fromJson(agentIdsJson, new StringListTypeTokenOne(fragment).getType());
                            // Matching is by exact label. An id with no matching item is dropped,
                            // and an id that several items match is added once per match. For
                            // example, ids ["A","X"] against items A and B check only A, and add
                            // "A" to both the selected and saved lists.
                            for (final String agentId : (ArrayList<String>) list) {
                                for (final FilterItem filterItem : fragment.agentItems) {
                                    if (filterItem.getLabel().equals(agentId)) {
                                        fragment.selectedAgentIds.add(agentId);
                                        fragment.savedAgentIds.add(agentId);
                                        filterItem.checked = true;
                                    }
                                }
                            }
                            final Gson parser3 = new Gson();
                            final ArrayList list2 = (ArrayList) parser3.fromJson(actionIdsJson, new StringListTypeTokenTwo(fragment).getType());
                            for (final String officeId : (ArrayList<String>) list2) {
                                for (final FilterItem filterItem2 : fragment.officeItems) {
                                    if (filterItem2.getLabel().equals(officeId)) {
                                        fragment.selectedOfficeIds.add(officeId);
                                        fragment.savedOfficeIds.add(officeId);
                                        filterItem2.checked = true;
                                    }
                                }
                            }
                            // Each master switch is on only when every one of its items was
                            // checked.
                            boolean allAgents = true;
                            for (final FilterItem item : fragment.agentItems) {
                                allAgents &= item.checked;
                            }
                            boolean allOffices = true;
                            for (final FilterItem item : fragment.officeItems) {
                                allOffices &= item.checked;
                            }
                            // With empty agent and office lists both flags stay true, so all three
                            // switches turn on.
                            fragment.serviceTypeSwitch.setChecked(allAgents && allOffices);
                            fragment.agentSwitch.setChecked(allAgents);
                            fragment.officeSwitch.setChecked(allOffices);
                        }
                        else {
                            // Any other mode selects everything: each item is checked, and its
                            // label is added to both the selected and saved lists.
                            for (final FilterItem filterItem3 : fragment.agentItems) {
                                filterItem3.checked = true;
                                fragment.selectedAgentIds.add(filterItem3.getLabel());
                                fragment.savedAgentIds.add(filterItem3.getLabel());
                            }
                            for (final FilterItem filterItem4 : fragment.officeItems) {
                                filterItem4.checked = true;
                                fragment.selectedOfficeIds.add(filterItem4.getLabel());
                                fragment.savedOfficeIds.add(filterItem4.getLabel());
                            }
                        }
                        // The adapters are created only after the flags are set, so the first bind
                        // already shows each switch in its restored state.
                        fragment.agentFilterState = new FilterAdapter(fragment.agentItems);
                        fragment.serviceTypeRecycler.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
                        fragment.serviceTypeRecycler.setAdapter(fragment.agentFilterState);
                        fragment.officeFilterState = new FilterAdapter(fragment.officeItems);
                        fragment.officeRecycler.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
                        fragment.officeRecycler.setAdapter(fragment.officeFilterState);
                        // Runs after both FilterAdapters are assigned, so agentFilterState and
                        // officeFilterState are already set when it is called.
                        fragment.setupFilterListeners();
                        fragment.showPointsFragment();
                        fragment.autoLocate = false;
                    }
                    else {
                        // On the refresh path, the list fragment gets the repository's points and
                        // rebuilds its list. The current selections then become the saved ones,
                        // stored as copies so that later toggles do not change them.
                        final PointsListFragment pointsFragment = fragment.pointsFragment;
                        pointsFragment.points = fragment.repository.getPoints();
                        pointsFragment.setupList();
                        fragment.savedAgentIds = new ArrayList<String>(fragment.selectedAgentIds);
                        fragment.savedOfficeIds = new ArrayList<String>(fragment.selectedOfficeIds);
                        Object mapsFragment;
                        // The map is refreshed only when the map fragment's runtime class has the
                        // same simple name as PointsMapFragment. A null map fragment skips the map
                        // refresh.
                        if ((mapsFragment = fragment.mapsFragment) != null && mapsFragment.getClass().getSimpleName().equals(PointsMapFragment.class.getSimpleName())) {
                            mapsFragment = fragment.mapsFragment;
                            final PointsMapFragment pointsMapFragment = (PointsMapFragment)mapsFragment;
                            // markersPending is forced on when the map fragment is added, so the
                            // markers are cleared and redrawn right away. Otherwise the flag keeps
                            // its earlier value and decides on its own.
                            if (((Fragment)mapsFragment).isAdded()) {
                                pointsMapFragment.markersPending = true;
                            }
                            pointsMapFragment.points = fragment.repository.getMapPoints();
                            if (pointsMapFragment.markersPending) {
                                pointsMapFragment.map.clear();
                                pointsMapFragment.addMarkers();
                                // Lowered so the same markers are not redrawn until something sets
                                // the flag again.
                                pointsMapFragment.markersPending = false;
                            }
                        }
                    }
                }
                else {
                    // Any status other than "COMPLETED" shows the error dialog, whose callback
                    // replaces this screen with a VirtualPaymentFragment.
                    DialogHelper.instance.hideLoading();
                    DialogHelper.instance.showError(fragment.getActivity(), "Ocurrió un inconveniente durante el proceso", new ReplaceFragmentCallable(fragment, 1));
                }
            }
        }
    }
}
