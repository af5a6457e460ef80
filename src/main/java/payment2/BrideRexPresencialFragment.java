/*
 * Location-gated screen that waits for permission, GPS and a first fix, then calls loadWelreLor,
 * which shows a progress dialog and runs a RequestRunnable on a new thread. The first load uses
 * the constructor's four values, which are kept across re-creation through the saved-instance
 * bundle. Later loads come from the filter drawer, whose seek bar, search field and agent and
 * office checklists (two FilterAdapter instances) become a service-type code and Gson JSON arrays
 * of labels. Two buttons swap a lazily built list fragment or map fragment into frameBimGoogle.
 * Location updates and a 15-second timeout stop on pause and destroy, and restart on resume if no
 * fix had arrived.
 */
package payment2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.welrelor.PointsListFragment;
import app.welrelor.PointsMapFragment;
import app.pay.receipt.RequestRunnable;
import app.viewmodel.ClassViewModel;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.zentelix.bim.R;
import com.zentelix.bim.brideRex.activity.BrideRexBim;

import app.core.DialogHelper;
import model.BimRepository;
import model.FilterItem;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.Gson;

public class BrideRexPresencialFragment extends Fragment implements View.OnClickListener {

    public TextView pointsButton;
    public TextView mapsButton;
    public ImageView filterIcon;
    public DrawerLayout drawer;
    public ConstraintLayout filterContainer;
    /**
     * Looked up in the host activity's layout in onCreateView rather than in this fragment's view.
     */
    public LinearLayout activityBackButton;
    public LinearLayout activityButtons;
    public TextView activityTitle;
    public ImageView showAgentsList;
    public ImageView showOfficesList;

    public ConstraintLayout mainContainer;
    public TextView agentsTitle;
    public LinearLayout presencialButtons;

    public LinearLayout closeFilterButton;

    public SwitchCompat serviceTypeSwitch;
    public SwitchCompat agentSwitch;
    public SwitchCompat officeSwitch;

    public RecyclerView serviceTypeRecycler;
    public RecyclerView officeRecycler;

    public Button filterButton;

    public EditText searchInput;
    public SeekBar ratioSeekBar;

    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallback locationCallback;
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;

    /**
     * Decimal strings taken from the first fix; they stay empty until that fix and are passed to
     * the map fragment when it is first built.
     */
    public String latitude = "";
    public String longitude = "";

    /**
     * Full item lists that the drawer adapters are pointed at each time the drawer opens; applying
     * the filter sets each item's selected flag from the label lists below.
     */
    public List<FilterItem> agentItems = new ArrayList<>();
    public List<FilterItem> officeItems = new ArrayList<>();

    /**
     * Labels currently chosen in the drawer, matched against FilterItem.getLabel(); on apply a
     * non-empty list is sent as a Gson JSON array and an empty one as an empty string.
     */
    public List<String> selectedAgentIds = new ArrayList<>();
    public List<String> selectedOfficeIds = new ArrayList<>();

    /**
     * Snapshot that the close button restores: items are re-checked by these labels and the
     * selected lists are replaced by copies of them.
     */
    public List<String> savedAgentIds = new ArrayList<>();
    public List<String> savedOfficeIds = new ArrayList<>();

    public PointsListFragment pointsFragment;
    public Fragment mapsFragment;

    public BimRepository repository;

    /**
     * Baseline for the seek bar mapping on apply: progress 0, or anything above 2, sends "2"; 1
     * sends "5"; 2 sends "11".
     */
    public static final int FILTER_NONE = 0;

    /**
     * Besides rendering items, these adapters hold the checked state and the per-item check
     * listener; they must be non-null before the filter icon is clicked.
     */
    public FilterAdapter agentFilterState;
    public FilterAdapter officeFilterState;

    /**
     * Last applied seek bar progress; it is pushed back into the seek bar on each drawer open, so
     * a slider moved and then closed without applying is reset.
     */
    public int selectedRatio = FILTER_NONE;

    /**
     * Parameters for the first load after a fix; any that is null falls back to "0", "2", "" and
     * "" in the location callback.
     */
    public String initialMode;
    public String initialServiceType;
    public String initialAgentIds;
    public String initialActionIds;

    public LocationManager locationManager;

    public boolean autoLocate = true;

    /**
     * Registered in a field initializer because androidx requires registerForActivityResult before
     * the fragment is created; RESULT_OK posts ScreenLoader variant 1 to the main looper with zero
     * delay, and any other code shows the location-required dialog.
     */
    public ActivityResultLauncher<IntentSenderRequest> locationPermissionLauncher =
            registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(),
                    (ActivityResult result) -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new ScreenLoader(this, 1),
                                    0
                            );
                        } else {
                            DialogHelper.dialogs.showMessage(
                                    getActivity(),
                                    "Es necesario el permiso de ubicación para utilizar esta funcionalidad.",
                                    new SettingsCallable(this, 0)
                            );
                        }
                    }
            );

    /**
     * The values live only in fields, not in the arguments bundle, which is why
     * onSaveInstanceState writes them out for a re-created instance.
     */
    public BrideRexPresencialFragment(
            String mod,
            String tipoServ,
            String entidadesJson,
            String accionJson
    ) {
        this.initialMode = mod;
        this.initialServiceType = tipoServ;
        this.initialAgentIds = entidadesJson;
        this.initialActionIds = accionJson;
    }

    /**
     * Needed when the framework re-creates the fragment. The initial* fields come back in
     * onCreate; built this way by a caller, they stay null, so the defaults apply.
     */
    public BrideRexPresencialFragment() {
    }

    public boolean agentsLoaded = false;
    /** Raised while an agent item handler unchecks the agent master switch in code. */
    public boolean agentSwitchSuppressed = false;
    public boolean officesLoaded = false;
    public boolean locationStarted = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read back in onCreate.
        outState.putString("initialMode", initialMode);
        outState.putString("initialServiceType", initialServiceType);
        outState.putString("initialAgentIds", initialAgentIds);
        outState.putString("initialActionIds", initialActionIds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A null bundle means a fresh instance, so the constructor's values are kept; on
        // re-creation the no-arg constructor left them null and they are restored here.
        if (savedInstanceState != null) {
            initialMode = savedInstanceState.getString("initialMode");
            initialServiceType = savedInstanceState.getString("initialServiceType");
            initialAgentIds = savedInstanceState.getString("initialAgentIds");
            initialActionIds = savedInstanceState.getString("initialActionIds");
        }

        // Enabled from the start, so while this fragment is at least started a back press never
        // reaches the activity or the back stack.
        OnBackPressedCallback callback =
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // Back presses are consumed without any action
                        return;
                    }
                };

        // Passing the fragment as lifecycle owner ties the callback to its lifecycle, so it is
        // removed automatically when the fragment is destroyed.
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(this, callback);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(
                R.layout.fragment_pon_plata_presencial_2,
                container,
                false
        );

        // The header views exist only under a BrideRexBim host. With any other host they stay
        // null, yet the filter open and apply handlers use them, so those handlers require that
        // host.
        try {

            if (getActivity() instanceof BrideRexBim) {

                activityBackButton =
                        getActivity().findViewById(R.id.back);

                activityButtons =
                        getActivity().findViewById(R.id.buttons);

                activityTitle =
                        getActivity().findViewById(R.id.title);
            }

        } catch (Exception e) {}

        mainContainer =
                root.findViewById(R.id.containerMainPresencial);

        agentsTitle =
                root.findViewById(R.id.tituloAgentes);

        presencialButtons =
                root.findViewById(R.id.buttonsPresencial);

        ProgressBar progressBar =
                root.findViewById(R.id.loadingWelreLor);

        pointsButton =
                root.findViewById(R.id.btnPuntosBim);

        mapsButton =
                root.findViewById(R.id.btnMapsGoogle);

        filterIcon =
                root.findViewById(R.id.btnFiltro);

        drawer =
                root.findViewById(R.id.drawerLayout);

        filterContainer =
                root.findViewById(R.id.containerFiltros);

        closeFilterButton =
                root.findViewById(R.id.btnCloseFilter);

        ratioSeekBar =
                root.findViewById(R.id.seekBarRatio);

        searchInput =
                root.findViewById(R.id.inputSearch);

        serviceTypeSwitch =
                root.findViewById(R.id.swtFilterTipoServicio);

        agentSwitch =
                root.findViewById(R.id.swtFilterAgente);

        officeSwitch =
                root.findViewById(R.id.swtFilterOficina);

        serviceTypeRecycler =
                root.findViewById(R.id.recyclerServiceTypeFilter);

        officeRecycler =
                root.findViewById(R.id.recyclerServiceTypeFilterOficina);

        filterButton =
                root.findViewById(R.id.btnFiltrar);

        TextView labelIcon =
                root.findViewById(R.id.labelFilter2);

        TextView labelIcon2 =
                root.findViewById(R.id.labelFilter5);

        TextView labelIcon3 =
                root.findViewById(R.id.labelFilter11);

        showAgentsList =
                root.findViewById(R.id.mostrarAgentesList);

        showOfficesList =
                root.findViewById(R.id.mostrarOficinasList);

        // Every listener is this fragment; onClick tells the views apart by reference.
        pointsButton.setOnClickListener(this);
        mapsButton.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        closeFilterButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        showAgentsList.setOnClickListener(this);
        showOfficesList.setOnClickListener(this);

        // isGpsEnabled needs this, both below and in later permission and settings callbacks, so
        // it is assigned before the permission check.
        locationManager =
                (LocationManager)
                        getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Below API 23 permissions are granted at install, so the check is skipped; from 23 on,
        // missing either fine or coarse location triggers a request for both.
        if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        &&
                        (
                                androidx.core.content.ContextCompat.checkSelfPermission(
                                        getContext(),
                                        Manifest.permission.ACCESS_FINE_LOCATION
                                ) != PackageManager.PERMISSION_GRANTED
                                        ||
                                        androidx.core.content.ContextCompat.checkSelfPermission(
                                                getContext(),
                                                Manifest.permission.ACCESS_COARSE_LOCATION
                                        ) != PackageManager.PERMISSION_GRANTED
                        )
        ) {

            // Requesting through the fragment sends the answer, with request code 1000, to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    1000
            );

        } else {

            // A locked-closed drawer cannot be swiped open but can still be opened in code, as the
            // filter icon handler does; this lock is set only when permission was already granted
            // here.
            drawer.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            );

            // With GPS on, updates start directly; with GPS off, the location-settings check runs
            // and its result goes to PermissionHandler.
            if (isGpsEnabled()) {
                startLocationUpdates();
            } else {
                enableGpsSettings();
            }
        }

        DisplayMetrics displayMetrics =
                new DisplayMetrics();

        getActivity()
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        // Full screen width in pixels, so the filter panel opens over the whole screen rather than
        // at the drawer's default width.
        int width =
                displayMetrics.widthPixels;

        // The cast holds only while filterContainer is a direct child of the DrawerLayout.
        DrawerLayout.LayoutParams params =
                (DrawerLayout.LayoutParams)
                        filterContainer.getLayoutParams();

        params.width = width;

        filterContainer.setLayoutParams(params);

        filterContainer.requestLayout();

        return root;
    }

    @Override
    public void onDestroy() {

        // Removes the location callback and cancels the timeout so that neither fires into a
        // destroyed fragment.
        stopLocationUpdates();

        // Marks the lifecycle callback as handled
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Fixes and the 15-second timeout are not handled while paused.
        stopLocationUpdates();

        // Updates still waiting for a fix are requested again in onResume.
        updatesPaused = updatesRequested;

        super.onPause();
    }

    /**
     * True from startLocationUpdates until the first non-null fix; read by onPause.
     */
    public boolean updatesRequested = false;

    /**
     * Set by onPause when a fix was still pending, and consumed once by onResume.
     */
    public boolean updatesPaused = false;

    @Override
    public void onResume() {

        super.onResume();

        if (updatesPaused) {
            updatesPaused = false;
            // Restarting builds a new client and callback and arms a new 15-second timeout, so the
            // countdown starts over after each resume.
            startLocationUpdates();
        }

        // The ViewModel is scoped to the activity, so other components of the same activity share
        // it; setValue is allowed because onResume runs on the main thread.
        ClassViewModel classViewModel =
                new ViewModelProvider(requireActivity())
                        .get(ClassViewModel.class);

        classViewModel.classLiveData.setValue(
                this.getClass()
        );
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {

        // Walks the results in parallel with permissions. For the usual pair [fine, coarse], both
        // granted and GPS on, index 0 skips ahead and index 1 starts updates once; with GPS off,
        // index 1 asks to enable it instead. An empty array, as after a cancelled request, does
        // nothing.
        if (requestCode == 1000) {

            for (int i = 0; i < permissions.length; i++) {

                if (
                        permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                                ||
                                permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                ) {

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        // Each denied entry shows its own dialog, so denying both permissions
                        // shows two.
                        DialogHelper.dialogs.showMessage(
                                getActivity(),
                                "Es necesario el permiso de ubicación para utilizar esta funcionalidad.",
                                new SettingsCallable(this, 1)
                        );

                        continue;
                    }

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }

                    if (!isGpsEnabled()) {

                        // Only ask to enable GPS once every permission has been handled
                        if (i == permissions.length - 1) {
                            enableGpsSettings();
                        }

                        continue;
                    }

                    // Earlier granted entries defer to the last one, so updates start only once
                    // per result.
                    if (i != permissions.length - 1) {
                        continue;
                    }
                }

                startLocationUpdates();
            }
        }
    }

    /**
     * The null checks let this run before any start, for example on pause or destroy when
     * permission was never granted. updatesRequested is left unchanged so that onPause can still
     * record a pending fix.
     */
    public final void stopLocationUpdates() {

        if (
                fusedLocationClient != null
                        &&
                        locationCallback != null
        ) {

            ((FusedLocationProviderClient) fusedLocationClient).removeLocationUpdates(
                    locationCallback
            );
        }

        if (
                timeoutHandler != null
                        &&
                        timeoutRunnable != null
        ) {

            timeoutHandler.removeCallbacks(
                    timeoutRunnable
            );
        }
    }

    /**
     * Lint's permission check is suppressed; the method assumes that location permission is
     * already granted when it is called.
     */
    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {

        FragmentActivity activity = getActivity();


        // Each call creates a new client, callback and timeout handler, which replace the previous
        // references in the fields.
        fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(
                        activity
                );

        LocationRequest locationRequest =
                LocationRequest.create();


        // High accuracy priority
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Updates come every 5 s, never faster than every 2 s, until the callback removes itself.
        locationRequest.setInterval(5000L);

        locationRequest.setFastestInterval(2000L);

        // Handles only the first non-null fix. It unregisters itself and cancels the timeout, so
        // loadWelreLor runs once per start. A null location keeps it waiting while the timeout
        // stays armed.
        locationCallback =
                new LocationCallback() {

                    @Override
                    public void onLocationResult(
                            LocationResult locationResult
                    ) {

                        Location location =
                                locationResult.getLastLocation();

                        if (location != null) {

                            updatesRequested = false;

                            ((FusedLocationProviderClient) fusedLocationClient).removeLocationUpdates(
                                    locationCallback
                            );

                            if (
                                    timeoutHandler != null
                                            &&
                                            timeoutRunnable != null
                            ) {

                                timeoutHandler.removeCallbacks(
                                        timeoutRunnable
                                );
                            }

                            // These fields are read when the fix arrives, not when updates start,
                            // so values restored in onCreate are used.
                            String encts =
                                    initialMode != null
                                            ? initialMode
                                            : "0";

                            String fsContrato =
                                    initialServiceType != null
                                            ? initialServiceType
                                            : "2";

                            String entidadesJson =
                                    initialAgentIds != null
                                            ? initialAgentIds
                                            : "";

                            String accionJson =
                                    initialActionIds != null
                                            ? initialActionIds
                                            : "";

                            // Java's double-to-string form: 19.4326 becomes "19.4326", while very
                            // small magnitudes switch to exponent form such as "1.0E-4".
                            latitude =
                                    String.valueOf(
                                            location.getLatitude()
                                    );

                            longitude =
                                    String.valueOf(
                                            location.getLongitude()
                                    );

                            // The search text is empty on the first load.
                            loadWelreLor(
                                    encts,
                                    fsContrato,
                                    entidadesJson,
                                    accionJson,
                                    ""
                            );
                        }
                    }
                };

        ((FusedLocationProviderClient) fusedLocationClient).requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
        );

        // Set after the request so onPause can tell a pending fix from a completed one.
        updatesRequested = true;

        // Unless a fix or stopLocationUpdates cancels it first, ErrorRunnable variant 0 runs on
        // the main thread 15000 ms after this call.
        timeoutHandler =
                new Handler(Looper.getMainLooper());

        timeoutRunnable =
                new ErrorRunnable(
                        this,
                        0
                );

        timeoutHandler.postDelayed(
                timeoutRunnable,
                15000
        );
    }

    /**
     * Shows the progress dialog on the calling thread, so callers must be on the main thread, then
     * runs RequestRunnable on a new thread. Its argument order differs from this method's: service
     * type, agents, actions, search, mode, then the constant 2. Each call starts another thread,
     * so loads are not serialized.
     */
    public final void loadWelreLor(
            String encts,
            String fsContrato,
            String sEntidades,
            String sAcciones,
            String cadena
    ) {

        DialogHelper.dialogs.showProgress(
                getActivity(),
                "Cargando Datos"
        );

        Thread thread =
                new Thread(
                        new RequestRunnable(
                                this,
                                fsContrato,
                                sEntidades,
                                sAcciones,
                                cadena,
                                encts,
                                2
                        )
                );

        thread.start();
    }

    /**
     * Checks only the GPS provider, so a device with network location but GPS off counts as
     * disabled; locationManager must already be set from onCreateView.
     */
    public boolean isGpsEnabled() {

        return locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
        );
    }

    public final void enableGpsSettings() {

        // Because of this repeated check, a call made while GPS is already on does nothing.
        if (!isGpsEnabled()) {

            LocationRequest locationRequest =
                    LocationRequest.create();


            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            List<LocationRequest> requests =
                    new ArrayList<>();

            requests.add(locationRequest);

            FragmentActivity activity = getActivity();


            // setAlwaysShow(true) marks location as required for the settings dialog; the complete
            // listener receives both success and failure.
            LocationServices.getSettingsClient(activity)
                    .checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build())
                    .addOnCompleteListener(new PermissionHandler(this));
        }
    }

    @Override
    public void onClick(View v) {

        // The selected button gets the filled background and white text, the other the outline and
        // #3BBFAD.
        if (v == pointsButton) {

            pointsButton.setBackgroundResource(
                    R.drawable.bg_select_blue
            );

            pointsButton.setTextColor(
                    Color.parseColor("#FFFFFF")
            );

            mapsButton.setBackgroundResource(
                    R.drawable.bg_unselect_blue
            );

            mapsButton.setTextColor(
                    Color.parseColor("#3BBFAD")
            );

            showPointsFragment();
        }

        if (v == mapsButton) {

            pointsButton.setBackgroundResource(
                    R.drawable.bg_unselect_blue
            );

            pointsButton.setTextColor(
                    Color.parseColor("#3BBFAD")
            );

            mapsButton.setBackgroundResource(
                    R.drawable.bg_select_blue
            );

            mapsButton.setTextColor(
                    Color.parseColor("#FFFFFF")
            );

            if (getActivity() != null) {
                // Built once with the repository's map data and the coordinates current at that
                // moment; later clicks reuse it, so a later fix does not reach it. repository must
                // be set by then.
                if (mapsFragment == null) {
                    mapsFragment =
                            new PointsMapFragment(
                                    repository.getMapData(),
                                    latitude,
                                    longitude
                            );
                }

                // commit is asynchronous and throws if the activity has already saved its state.
                FragmentManager fm =
                        getActivity().getSupportFragmentManager();

                FragmentTransaction ft =
                        fm.beginTransaction();

                ft.replace(
                        R.id.frameBimGoogle,
                        mapsFragment
                );

                ft.commit();
            }
        }

        if (v == filterIcon) {

            // Needs the BrideRexBim header views; hiding them and mainContainer leaves only the
            // drawer content in view.
            activityBackButton.setVisibility(View.GONE);
            activityButtons.setVisibility(View.GONE);

            mainContainer.setVisibility(View.GONE);

            activityTitle.setText("Filtros");

            // Listeners are reattached on every open because the close handler detaches the switch
            // listeners.
            setupFilterListeners();

            drawer.openDrawer(Gravity.RIGHT);

            // Discards unapplied slider moves by restoring the last applied value.
            ratioSeekBar.setProgress(selectedRatio);

            // The adapters receive the list references themselves, so later changes to agentItems
            // or officeItems show after the next notifyDataSetChanged.
            agentFilterState.items = agentItems;
            agentFilterState.notifyDataSetChanged();

            officeFilterState.items = officeItems;
            officeFilterState.notifyDataSetChanged();

            // Each open starts with an empty search, so search text is sent only if typed during
            // this drawer session.
            searchInput.setText("");
        }

        if (v == filterButton) {

            // Starts the delayed ScreenLoader and restores the title before the new request is
            // sent.
            resetTitleAndClose();

            drawer.closeDrawer(Gravity.RIGHT);

            selectedRatio =
                    ratioSeekBar.getProgress();

            // Copies the drawer choice into each item's selected flag by label; checked is the
            // drawer's pending state, selected the applied one.
            for (FilterItem item : agentItems) {

                if (selectedAgentIds.contains(item.getLabel())) {

                    item.selected = true;

                } else {

                    item.selected = false;
                }
            }

            for (FilterItem item : officeItems) {

                if (selectedOfficeIds.contains(item.getLabel())) {

                    item.selected = true;

                } else {

                    item.selected = false;
                }
            }

            Gson factory = new Gson();

            String cadena =
                    searchInput.getText().toString();

            // Trace: FILTER_NONE + 1 is 1 and FILTER_NONE + 2 is 2, so progress 1 matches the
            // first test and progress 2 the second, while 0 or 3 fall through to "2".
            String fsContrato =
                    selectedRatio == BrideRexPresencialFragment.FILTER_NONE + 1 ? "5" :
                            selectedRatio == BrideRexPresencialFragment.FILTER_NONE + 2 ? "11" : "2";

            // A list holding A and B becomes the JSON text ["A","B"]; an empty list is sent as ""
            // rather than "[]", the same form the first load uses for no entries.
            String entidades =
                    selectedAgentIds.size() > 0
                            ? factory.toJson(selectedAgentIds)
                            : "";

            String acciones =
                    selectedOfficeIds.size() > 0
                            ? factory.toJson(selectedOfficeIds)
                            : "";

            Log.e("entidades", entidades);
            Log.e("acciones", acciones);

            // The mode is always "0" for a filtered load, whatever the initial mode was.
            loadWelreLor(
                    "0",
                    fsContrato,
                    entidades,
                    acciones,
                    cadena
            );
        }

        if (v == closeFilterButton) {

            // Re-checks each adapter item only if its label is in the saved list, which drops
            // changes made since the drawer opened.
            List<String> selectedLabels = savedAgentIds;

            for (FilterItem item : agentFilterState.items) {

                item.checked =
                        selectedLabels.contains(
                                item.getLabel()
                        );
            }

            agentFilterState.notifyDataSetChanged();

            List<String> selectedLabelsOffice = savedOfficeIds;

            for (FilterItem item : officeFilterState.items) {

                item.checked =
                        selectedLabelsOffice.contains(
                                item.getLabel()
                        );
            }

            officeFilterState.notifyDataSetChanged();

            // These are copies, so later edits to the selected lists do not alter the saved ones.
            selectedAgentIds = new ArrayList<>(savedAgentIds);
            selectedOfficeIds = new ArrayList<>(savedOfficeIds);

            // Listeners are cleared before setChecked so that restoring the switches triggers none
            // of them; they stay cleared until the next open.
            agentSwitch.setOnCheckedChangeListener(null);

            agentSwitch.setChecked(
                    agentFilterState.isAllChecked()
            );

            officeSwitch.setOnCheckedChangeListener(null);

            officeSwitch.setChecked(
                    officeFilterState.isAllChecked()
            );

            serviceTypeSwitch.setOnCheckedChangeListener(null);

            // The service-type switch shows on only when every agent item and every office item is
            // checked.
            serviceTypeSwitch.setChecked(
                    agentFilterState.isAllChecked()
                            &&
                            officeFilterState.isAllChecked()
            );

            resetTitleAndClose();

            drawer.closeDrawer(Gravity.RIGHT);
        }

        if (v == showAgentsList) {

            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            showAgentsList.setVisibility(View.INVISIBLE);

            // The agents button reveals serviceTypeRecycler; alpha is set to 0 before the list
            // becomes visible so it fades in over 400 ms without a flash at full opacity.
            serviceTypeRecycler.setAlpha(0f);

            serviceTypeRecycler.setVisibility(View.VISIBLE);

            serviceTypeRecycler
                    .animate()
                    .alpha(1f)
                    .setDuration(400)
                    .start();
        }

        if (v == showOfficesList) {

            // Same fade-in reveal, applied to officeRecycler.
            showOfficesList.setVisibility(View.INVISIBLE);

            officeRecycler.setAlpha(0f);

            officeRecycler.setVisibility(View.VISIBLE);

            officeRecycler
                    .animate()
                    .alpha(1f)
                    .setDuration(400)
                    .start();
        }
    }

    /**
     * Checks or unchecks every adapter item, then rebuilds selectedAgentIds: false leaves it
     * empty, and true replaces it with the labels the adapter reports after checking all items.
     */
    public void setAllAgents(boolean selected) {

        agentFilterState.setAllChecked(selected);

        if (!selected) {

            selectedAgentIds.clear();

        } else {

            selectedAgentIds.clear();

            // From here the field refers to the list returned by getSelectedLabels, not the list
            // cleared above.
            selectedAgentIds =
                    agentFilterState.getSelectedLabels();
        }
    }

    /**
     * Office counterpart of setAllAgents, driving officeFilterState and selectedOfficeIds.
     */
    public void setAllOffices(boolean selected) {

        officeFilterState.setAllChecked(selected);

        if (!selected) {

            selectedOfficeIds.clear();

        } else {

            selectedOfficeIds.clear();

            selectedOfficeIds =
                    officeFilterState.getSelectedLabels();
        }
    }

    /**
     * Delegates to the adapter, so the answer reflects the checked flags, not the selected id
     * lists.
     */
    public boolean allAgentsSelected() {

        return agentFilterState.isAllChecked();
    }

    public boolean allOfficesSelected() {

        return officeFilterState.isAllChecked();
    }

    public void resetTitleAndClose() {

        // Handler() binds to the calling thread's looper, here the main thread; ScreenLoader
        // variant 0 runs 300 ms later while the title changes at once. activityTitle must exist,
        // which only a BrideRexBim host provides.
        new Handler().postDelayed(
                new ScreenLoader(
                        this,
                        0
                ),
                300
        );

        activityTitle.setText("Pon plata");
    }

    public final void showPointsFragment() {

        // Same lazy pattern as the map: built once from the repository's list data and reused, and
        // skipped when the fragment is detached.
        if (getActivity() != null) {
            if (pointsFragment == null) {
                pointsFragment =
                        new PointsListFragment(
                                repository.getListData()
                        );
            }

            FragmentManager fm =
                    getActivity().getSupportFragmentManager();

            FragmentTransaction ft =
                    fm.beginTransaction();

            ft.replace(
                    R.id.frameBimGoogle,
                    pointsFragment
            );

            ft.commit();
        }
    }

    /**
     * Each switch and adapter gets a fresh listener bound to this fragment; the office items use
     * PermissionHandler, the same class that receives the location-settings result.
     */
    public final void setupFilterListeners() {
        this.serviceTypeSwitch.setOnCheckedChangeListener(
                new AllToggleListener(this, 0)
        );
        this.agentSwitch.setOnCheckedChangeListener(
                new OptionCheckListener(this, 1)
        );
        this.officeSwitch.setOnCheckedChangeListener(
                new AllToggleListener(this, 1)
        );
        this.agentFilterState.checkListener = new ItemCheckHandler(this, 2);
        this.officeFilterState.checkListener = new PermissionHandler(this);
    }

    /**
     * Result of the location-settings resolution: RESULT_OK loads the screen (after this callback
     * returns); anything else explains that location is needed (same as the launcher's callback).
     */
    public static void onLocationPermissionResult(BrideRexPresencialFragment fragment, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            new Handler(Looper.getMainLooper()).postDelayed(new ScreenLoader(fragment, 1), 0);
        } else {
            // Uses SettingsCallable variant 0, as the launcher does; the permission-denied path in
            // onRequestPermissionsResult uses variant 1.
            DialogHelper.dialogs.showMessage(fragment.getActivity(),
                    "Es necesario el permiso de ubicación para utilizar esta funcionalidad.",
                    new SettingsCallable(fragment, 0));
        }
    }
}
