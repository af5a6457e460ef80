/*
 * Runs work for ShowTeldaDorActivity, chosen by kind. Kind 0 only starts location updates. Any
 * other kind handles the presenter's answer: it always hides the progress dialog, and on status
 * COMPLETED it either builds the filters on the first load or refreshes the list and map on later
 * loads; any other status shows an error whose action finishes the activity. On the first load two
 * FilterItem lists are parsed from JSON, marked selected from the launching intent or all at once,
 * bound to two FilterAdapters, and then showPoints draws them.
 */
package app.teldador.tasks;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import app.welrelor.PointsListFragment;
import app.welrelor.PointsMapFragment;
import app.dispatch2.TaggedCallback;
import model.FilterItem;
import com.google.gson.Gson;
import app.points.FilterAdapter;

import java.util.ArrayList;
import java.util.List;

public final class PointsLoadTask implements Runnable {
    public final int kind;
    public final ShowTeldaDorActivity activity;

    public PointsLoadTask(ShowTeldaDorActivity showTeldaDorActivity, int kind) {
        this.kind = kind;
        this.activity = showTeldaDorActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                int i2 = ShowTeldaDorActivity.DEFAULT_RATIO_CODE;
                this.activity.startLocationUpdates();
                return;
            }
            default: {
                ShowTeldaDorActivity showTeldaDorActivity3 = this.activity;
                // COMPLETED is the only success case; any other string, including a different
                // casing, takes the error branch, and a null status throws here.
                if (showTeldaDorActivity3.presenter.getStatus().equals("COMPLETED")) {
                    showTeldaDorActivity3.dialogHelper.hideProgress();
                    // firstLoad stays true until the end of the first successful pass, so the
                    // filter lists and adapters are built once and later results only refresh the
                    // points.
                    if (showTeldaDorActivity3.firstLoad) {
                        // If either parse throws, the catch leaves both lists with the values they
                        // already had.
                        try {
                            showTeldaDorActivity3.welreLor = (List) new Gson().fromJson(showTeldaDorActivity3.presenter.getPointsJson(), new PointsListTypeToken(showTeldaDorActivity3).getType());
                            showTeldaDorActivity3.welreLorFiltered = (List) new Gson().fromJson(showTeldaDorActivity3.presenter.getFilteredPointsJson(), new SecondPointsListTypeToken(showTeldaDorActivity3).getType());
                        } catch (Exception exception) {
                        }
                        Intent intent = showTeldaDorActivity3.getIntent();
                        String INICIAL = intent.getStringExtra("INICIAL");
                        // A missing INICIAL extra counts as "1", so by default every filter starts
                        // selected; only "0" applies the caller's own selection.
                        if (INICIAL == null) {
                            INICIAL = "1";
                        }
                        if (INICIAL.equals("0")) {
                            // A missing ENTITY_TYPE or ACTION_TYPE becomes "[]", which parses to
                            // an empty list and preselects nothing in that list.
                            String ENTITY_TYPE = intent.getStringExtra("ENTITY_TYPE");
                            if (ENTITY_TYPE == null) {
                                ENTITY_TYPE = "[]";
                            }
                            String ACTION_TYPE = intent.getStringExtra("ACTION_TYPE");
                            if (ACTION_TYPE == null) {
                                ACTION_TYPE = "[]";
                            }
                            // Each requested name is matched against every service-type item with
                            // exact, case-sensitive equals; e.g. ["ATM","Agent"] against items ATM
                            // and Bank selects only ATM and adds "ATM" to selectedServiceTypes,
                            // and names with no match are dropped.
                            ArrayList<String> entityTypes = (ArrayList) new Gson().fromJson(ENTITY_TYPE, new EntityTypesTypeToken(showTeldaDorActivity3).getType());
                            for (String str : entityTypes) {
                                for (FilterItem item : showTeldaDorActivity3.welreLor) {
                                    if (item.getName().equals(str)) {
                                        showTeldaDorActivity3.selectedServiceTypes.add(str);
                                        item.selected = true;
                                    }
                                }
                            }
                            // Action names select items in the filtered list and fill
                            // selectedWelreLor the same way.
                            ArrayList<String> actionTypes = (ArrayList) new Gson().fromJson(ACTION_TYPE, new ActionTypesTypeToken(showTeldaDorActivity3).getType());
                            for (String str : actionTypes) {
                                for (FilterItem item : showTeldaDorActivity3.welreLorFiltered) {
                                    if (item.getName().equals(str)) {
                                        showTeldaDorActivity3.selectedWelreLor.add(str);
                                        item.selected = true;
                                    }
                                }
                            }
                        } else {
                            // Default path: every item in both lists is marked selected and its
                            // name recorded, so the first display includes all points.
                            for (FilterItem item : showTeldaDorActivity3.welreLor) {
                                item.selected = true;
                                showTeldaDorActivity3.selectedServiceTypes.add(item.getName());
                            }
                            for (FilterItem item : showTeldaDorActivity3.welreLorFiltered) {
                                item.selected = true;
                                showTeldaDorActivity3.selectedWelreLor.add(item.getName());
                            }
                        }
                        // Each adapter wraps the same list objects whose selected flags were just
                        // set.
                        showTeldaDorActivity3.serviceTypeAdapter = new FilterAdapter(showTeldaDorActivity3.welreLor);
                        // Orientation 1 is vertical, and false means the layout is not reversed.
                        showTeldaDorActivity3.recyclerServiceTypeFilter.setLayoutManager(new LinearLayoutManager(showTeldaDorActivity3, 1, false));
                        showTeldaDorActivity3.recyclerServiceTypeFilter.setAdapter(showTeldaDorActivity3.serviceTypeAdapter);
                        // Service-type toggles go to TaggedCallback tag 13. Bim-point toggles go
                        // to PointsEventHandler, which keeps selectedWelreLor in step.
                        showTeldaDorActivity3.serviceTypeAdapter.listener = new TaggedCallback(showTeldaDorActivity3, 13);
                        showTeldaDorActivity3.bimPointAdapter = new FilterAdapter(showTeldaDorActivity3.welreLorFiltered);
                        showTeldaDorActivity3.recyclerBimPointFilter.setLayoutManager(new LinearLayoutManager(showTeldaDorActivity3, 1, false));
                        showTeldaDorActivity3.recyclerBimPointFilter.setAdapter(showTeldaDorActivity3.bimPointAdapter);
                        showTeldaDorActivity3.bimPointAdapter.listener = new PointsEventHandler(showTeldaDorActivity3);
                        showTeldaDorActivity3.showPoints();
                        // Cleared last, so the next COMPLETED result takes the refresh branch
                        // instead.
                        showTeldaDorActivity3.firstLoad = false;
                    } else {
                        // Later loads keep the filters as they are and only push new list points
                        // into listFragment, which must be non-null here, then rebuild its list.
                        PointsListFragment listFragment = showTeldaDorActivity3.listFragment;
                        listFragment.points = showTeldaDorActivity3.presenter.getListPoints();
                        listFragment.setupList();
                        Fragment fragment2 = showTeldaDorActivity3.mapFragment;
                        // The map is updated only when mapFragment exists and its simple class
                        // name is PointsMapFragment, which guards the cast below.
                        if (fragment2 != null
                                && fragment2.getClass().getSimpleName().equals(PointsMapFragment.class.getSimpleName())) {
                            Fragment fragment3 = showTeldaDorActivity3.mapFragment;
                            PointsMapFragment mapFragment = (PointsMapFragment) fragment3;
                            // Only an added fragment is flagged; otherwise markersPending keeps
                            // its earlier value and the new points are just stored.
                            if (fragment3.isAdded()) {
                                mapFragment.markersPending = true;
                            }
                            mapFragment.points = showTeldaDorActivity3.presenter.getMapPoints();
                            // A redraw clears every marker from the map before adding the new
                            // ones, then resets the flag.
                            if (mapFragment.markersPending) {
                                mapFragment.map.clear();
                                mapFragment.addMarkers();
                                mapFragment.markersPending = false;
                            }
                        }
                    }
                } else {
                    // On failure the error's action is SettingsCloseCallable kind 2, which
                    // finishes the activity.
                    showTeldaDorActivity3.dialogHelper.hideProgress();
                    showTeldaDorActivity3.dialogHelper.showError(showTeldaDorActivity3, "Ocurri\u00f3 un inconveniente durante el proceso", new SettingsCloseCallable(showTeldaDorActivity3, 2));
                }
                return;
            }
        }
    }
}
