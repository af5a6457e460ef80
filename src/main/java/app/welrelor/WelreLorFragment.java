/*
 * Finds the device location, loads points with the chosen filters, and shows them as a list or a
 * map inside the frameBimGoogle container. onCreateView either asks for location permission or
 * checks the location settings. startLocationUpdates then waits for the first fix, stores latitude
 * and longitude, and calls loadData, which runs a RequestTask on a new thread behind a loading
 * dialog. A right-hand drawer edits the agent and office selections, a three-step seek bar and a
 * search text; the filter button serializes these with Gson and loads again. Location updates and
 * their 15-second timeout stop in onPause and onDestroy, and restart in onResume if no fix had
 * arrived yet.
 */
package app.welrelor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.zentelix.bim.R;

import java.util.ArrayList;
import java.util.List;

import app.core.DialogHelper;
import model.BimRepository;
import model.FilterItem;
import app.points.SelectableFilterAdapter;
import briderex.PaymentMethodFragment;
import com.google.gson.Gson;

public class WelreLorFragment extends Fragment implements View.OnClickListener
{
    /**
     * Views bound in onCreateView. onClick tells the pressed view apart by comparing references
     * against these fields.
     */
    public TextView pointsButton;
    public TextView mapsButton;
    public ImageView filterToggleButton;
    public Button filterButton;
    public TextView filterLabel2;
    public TextView filterLabel5;
    public TextView filterLabel11;
    public ConstraintLayout mainContainer;
    /**
     * buttonsLayout, backLayout and titleText belong to the host activity's layout, not this
     * fragment's, and are looked up in onViewCreated. They stay null if that lookup throws.
     */
    public LinearLayout buttonsLayout;
    public LinearLayout backLayout;
    public LinearLayout closeFilterButton;
    public TextView titleText;
    public DrawerLayout drawerLayout;
    /**
     * The filter lists fade in when showAgentsButton or showOfficesButton is pressed; onClick sets
     * their adapters' items each time the drawer opens.
     */
    public RecyclerView agentFilterList;
    public RecyclerView officeFilterList;
    public ConstraintLayout filterContainer;
    public SwitchCompat agentSwitch;
    public SwitchCompat officeSwitch;
    public EditText searchInput;
    public SeekBar ratioSeekBar;
    public ProgressBar loadingProgress;
    public LinearLayout presencialButtons;
    public TextView agentsTitle;
    public ImageView showAgentsButton;
    public ImageView showOfficesButton;

    /**
     * setupFilterListeners hooks into these adapters, copying their selection into
     * selectedAgentNames and selectedOfficeNames and keeping each "all" switch in step.
     */
    public SelectableFilterAdapter agentFilterAdapter;
    public SelectableFilterAdapter officeFilterAdapter;

    /**
     * Supplies the map points and list points, read only when each child fragment is first built.
     */
    public BimRepository bimRepository;
    /**
     * Child fragments are created on their first use and then reused on later tab switches, so
     * they keep the data they were built with.
     */
    public WelreLorListFragment pointsListFragment;
    public Fragment mapFragment;

    /**
     * Request parameters from the constructor, written to and read back from the saved-state
     * bundle. The location callback replaces null values with defaults before loading.
     */
    public String mode, serviceType, agentsFilter, officesFilter, origin;
    public boolean initialLoad = true;
    /**
     * Empty strings until the first location fix; the map fragment receives whatever values are
     * present at the moment it is created.
     */
    public String latitude = "", longitude = "";

    /**
     * agentPoints feeds the agent list, selectedAgentNames holds the edits made in the drawer, and
     * savedAgentNames is what the close button restores.
     */
    public List<FilterItem> agentPoints = new ArrayList<>();
    public List<String> selectedAgentNames = new ArrayList<>();
    public List<String> savedAgentNames = new ArrayList<>();

    /**
     * Same three roles as the agent lists, for offices.
     */
    public List<FilterItem> officeItems = new ArrayList<>();
    public List<String> selectedOfficeNames = new ArrayList<>();
    public List<String> savedOfficeNames = new ArrayList<>();

    /**
     * Last applied seek-bar step, 0 to 2. The filter button maps it to a service type: 1 gives
     * "5", 2 gives "11", and 0 gives "2".
     */
    public int ratio = 1;

    /**
     * locationClient and locationCallback are replaced on every startLocationUpdates call;
     * stopLocationUpdates removes the latest pair.
     */
    public LocationManager locationManager;
    public FusedLocationProviderClient locationClient;
    public LocationCallback locationCallback;

    /**
     * Posted in startLocationUpdates to run after 15 seconds, and cancelled when a fix arrives or
     * updates stop.
     */
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;
    public static final int DEFAULT_STATE = 0;
    /** Placeholder modes the result and error tasks read. */
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_VALUE = 0;
    /** True while an "all" switch follows its list, so its listener ignores the change. */
    public boolean checkListenerEnabled = false;
    /**
     * Counterpart guard for the office switch; updateCheckboxes raises it only around
     * officeSwitch.setChecked.
     */
    public boolean secondCheckListenerEnabled = false;
    /** True while FilterCheckListener clears an "all" switch after a single untick. */
    public boolean updatingProducts = false;
    public boolean updatingServices = false;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public WelreLorFragment() {
        // Registered while the fragment is being constructed, because the androidx result API
        // accepts registration only before the fragment is started; both constructors do this.
        settingsLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(), (ActivityResult result) -> handleLocationSettingsResult(this, result));
        settingsRequested = false;
        locationRequested = false;
    }

    /**
     * The arguments land in fields that onSaveInstanceState stores, so they survive when the
     * system re-creates the fragment through the no-argument constructor.
     */
    public WelreLorFragment(String mode, String serviceType, String agentsFilter, String officesFilter, String origin) {
        settingsLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(), (ActivityResult result) -> handleLocationSettingsResult(this, result));
        settingsRequested = false;
        locationRequested = false;
        this.mode = mode;
        this.serviceType = serviceType;
        this.agentsFilter = agentsFilter;
        this.officesFilter = officesFilter;
        this.origin = origin;
    }

    // Result of the location settings resolution request.
    public static void handleLocationSettingsResult(WelreLorFragment fragment, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // A fix was granted: the start is posted to the main looper with no delay, so it runs
            // after this result callback returns.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                fragment.startLocationUpdates();
            }, 0);
        } else {
            // The user declined: a message explains that location is required, and its action
            // opens the system location settings screen.
            DialogHelper.Companion.showMessage(fragment.getActivity(),
                    "Es necesario el permiso de ubicación para utilizar esta funcionalidad.",
                    () -> {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        fragment.getActivity().startActivity(intent);
                    });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match those read back in onCreate.
        outState.putString("mode", mode);
        outState.putString("serviceType", serviceType);
        outState.putString("agentsFilter", agentsFilter);
        outState.putString("officesFilter", officesFilter);
        outState.putString("origin", origin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the values from the constructor are kept.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getString("mode");
            serviceType = savedInstanceState.getString("serviceType");
            agentsFilter = savedInstanceState.getString("agentsFilter");
            officesFilter = savedInstanceState.getString("officesFilter");
            origin = savedInstanceState.getString("origin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pon_plata_presencial, container, false);
        mainContainer = view.findViewById(R.id.containerMainPresencial);
        agentsTitle = view.findViewById(R.id.tituloAgentes);
        presencialButtons = view.findViewById(R.id.buttonsPresencial);
        agentSwitch = view.findViewById(R.id.swtFilterAgente);
        officeSwitch = view.findViewById(R.id.swtFilterOficina);
        showAgentsButton = view.findViewById(R.id.mostrarAgentesList);
        showOfficesButton = view.findViewById(R.id.mostrarOficinasList);
        loadingProgress = view.findViewById(R.id.loadingWelreLor);
        pointsButton = view.findViewById(R.id.btnPuntosBim);
        mapsButton = view.findViewById(R.id.btnMapsGoogle);
        filterToggleButton = view.findViewById(R.id.btnFiltro);

        drawerLayout = view.findViewById(R.id.drawerLayout);
        filterContainer = view.findViewById(R.id.containerFiltros);
        closeFilterButton = view.findViewById(R.id.btnCloseFilter);
        ratioSeekBar = view.findViewById(R.id.seekBarRatio);
        searchInput = view.findViewById(R.id.inputSearch);
        agentFilterList = view.findViewById(R.id.recyclerServiceTypeFilterAgente);
        officeFilterList = view.findViewById(R.id.recyclerServiceTypeFilterOficina);
        filterButton = view.findViewById(R.id.btnFiltrar);
        filterLabel2 = view.findViewById(R.id.labelFilter2);
        filterLabel5 = view.findViewById(R.id.labelFilter5);
        filterLabel11 = view.findViewById(R.id.labelFilter11);

        // Every button routes to onClick, which compares the clicked view against each field.
        pointsButton.setOnClickListener(this);
        mapsButton.setOnClickListener(this);
        filterToggleButton.setOnClickListener(this);
        closeFilterButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        showAgentsButton.setOnClickListener(this);
        showOfficesButton.setOnClickListener(this);

        // Must be set before isGpsEnabled runs, because that method dereferences it.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Runtime permission check on API 23 and later. If either location permission is missing,
        // both are requested with code 1000, which onRequestPermissionsResult matches; otherwise
        // the drawer is locked and location starts right away, or the settings check runs first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
        } else {
            // LOCK_MODE_LOCKED_CLOSED blocks swipe gestures; onClick still opens the drawer with
            // openDrawer.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (isGpsEnabled()) {
                startLocationUpdates();
            } else {
                checkLocationSettings();
            }
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        // The cast requires filterContainer's parent to be the DrawerLayout. The panel is widened
        // to the full screen width in pixels, for example 1080 on a 1080-pixel-wide display.
        ViewGroup.MarginLayoutParams layoutParams = (DrawerLayout.LayoutParams) filterContainer.getLayoutParams();
        layoutParams.width = screenWidth;

        filterContainer.setLayoutParams(layoutParams);
        filterContainer.requestLayout();

        return view;
    }

    @Override
    public void onDestroy() {
        // Removes location updates and the pending timeout, so neither fires after the fragment is
        // gone.
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        stopLocationUpdates();
        // Remembers whether a fix was still pending when paused. Once a fix has arrived,
        // locationRequested is false and onResume does not restart the updates.
        updatesPaused = locationRequested;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Publishes this fragment's class to the shared classLiveData each time it resumes.
        PaymentMethodFragment.viewModel.classLiveData.setValue(getClass());
        if (updatesPaused) {
            updatesPaused = false;
            startLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            // Walks every entry in the result. A denial shows the settings dialog at once, while a
            // grant acts only at the last index. For example, with [FINE, COARSE] both granted,
            // index 0 does nothing and index 1 starts updates or the settings check. If FINE is
            // denied and COARSE granted, the dialog appears and updates still start at index 1.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        DialogHelper.Companion.showMessage(getActivity(),
                                "Es necesario el permiso de ubicación para utilizar esta funcionalidad.",
                                () -> {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    getActivity().startActivity(intent);
                                });
                    } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (isGpsEnabled()) {
                            if (i == permissions.length - 1) {
                                startLocationUpdates();
                            }
                        } else {
                            if (i == permissions.length - 1) {
                                checkLocationSettings();
                            }
                        }
                    }
                } else {
                    // Any other permission in the result starts the updates directly.
                    startLocationUpdates();
                }
            }
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ConstraintLayout containerNavigation;
        try {
            containerNavigation = requireActivity().findViewById(R.id.containerNavBar);
            backLayout = requireActivity().findViewById(R.id.back);
            buttonsLayout = requireActivity().findViewById(R.id.buttons);
            titleText = requireActivity().findViewById(R.id.title);
        } catch (Exception ignored) { }
    }

    /**
     * Assigned in both constructors; its results go to handleLocationSettingsResult.
     */
    public ActivityResultLauncher<IntentSenderRequest> settingsLauncher;

    public boolean settingsRequested = false;

    /**
     * Does nothing when GPS is already on. Otherwise it builds a one-request settings check at
     * high-accuracy priority, and its response lambda starts location updates.
     */
    public final void checkLocationSettings() {
        if (!isGpsEnabled()) {
            LocationRequest request = LocationRequest.create();
            // Priority 100 (high accuracy), validated before it is set.
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            ArrayList<LocationRequest> requests = new ArrayList<>();
            requests.add(request);

            // setAlwaysShow(true) asks the settings client to always show the resolution dialog
            // when location is off.
            LocationServices.getSettingsClient(getActivity()).checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build())
                    .addOnCompleteListener(response -> {
                        Exception error = response.getException();
                        // A ResolvableApiException means the user can turn location on from a
                        // system dialog, which is launched here. Any other outcome, including
                        // success with no exception, starts updates directly.
                        if (error instanceof ResolvableApiException) {
                            settingsLauncher.launch(new IntentSenderRequest.Builder(((ResolvableApiException) error).getResolution()).build());
                        } else {
                            startLocationUpdates();
                        }
                    });
        }
    }

    /**
     * True from the moment updates are requested until the first fix arrives; onPause copies it
     * into updatesPaused.
     */
    public boolean locationRequested = false;

    public boolean updatesPaused = false;

    /**
     * Lint's permission check is suppressed; the method itself does not check permissions, so it
     * relies on its callers.
     */
    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for a fix every 5 s, or 2 s at the fastest, but the callback removes itself after
        // the first non-null location, so in practice this is a single request.
        request.setInterval(5000L);
        request.setFastestInterval(2000L);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                Location location = result.getLastLocation();
                // Null locations are ignored and updates keep running until a real fix or the
                // timeout.
                if (location != null) {
                    locationRequested = false;
                    ((FusedLocationProviderClient) locationClient).removeLocationUpdates(locationCallback);
                    if (timeoutHandler != null && timeoutRunnable != null) {
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                    }
                    // Null fields fall back to defaults; for example, with mode and serviceType
                    // both null, loadData receives "0" and "2".
                    String currentMode = mode != null ? mode : "0";
                    String currentTyp = serviceType != null ? serviceType : "2";
                    String currentAgents = agentsFilter != null ? agentsFilter : "";
                    String currentOffices = officesFilter != null ? officesFilter : "";

                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());

                    // The first load after a fix uses an empty search text.
                    loadData(currentMode, currentTyp, currentAgents, currentOffices, "");
                }
            }
        };

        ((FusedLocationProviderClient) locationClient).requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
        locationRequested = true;

        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutRunnable = new ActionRunnable(this, 1);
        // ActionRunnable with code 1 runs after 15000 ms unless the location callback or
        // stopLocationUpdates removes it first.
        timeoutHandler.postDelayed(timeoutRunnable, 15000);
    }

    public final void stopLocationUpdates() {
        // The null checks let onPause and onDestroy call this before any start. It leaves
        // locationRequested untouched, because onPause reads it right after.
        if (locationClient != null && locationCallback != null) {
            ((FusedLocationProviderClient) locationClient).removeLocationUpdates(locationCallback);
        }
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs, but the clicked view matches at most one field, so only
        // one branch runs.
        if (v == pointsButton) {
            pointsButton.setBackgroundResource(R.drawable.bg_select_blue);
            pointsButton.setTextColor(Color.parseColor("#FFFFFF"));
            mapsButton.setBackgroundResource(R.drawable.bg_unselect_blue);
            mapsButton.setTextColor(Color.parseColor("#3BBFAD"));
            showPointsList();
        }

        if(v == mapsButton) {
            pointsButton.setBackgroundResource(R.drawable.bg_unselect_blue);
            pointsButton.setTextColor(Color.parseColor("#3BBFAD"));
            mapsButton.setBackgroundResource(R.drawable.bg_select_blue);
            mapsButton.setTextColor(Color.parseColor("#FFFFFF"));
            if (getActivity() != null) {
                // The map fragment is built once, from the repository's map points and the
                // coordinates known at that moment, then reused.
                if (mapFragment == null) {
                    mapFragment = new PointsMapSimpleFragment(
                            bimRepository.getMapPoints(),
                            latitude,
                            longitude
                    );
                }
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Swaps through the activity's fragment manager, so frameBimGoogle shows either
                // the map or the list, never both.
                fragmentTransaction.replace(R.id.frameBimGoogle, mapFragment);
                fragmentTransaction.commit();
            }
        }

        // Opening the filters hides the activity's header, sets the title, and reinstalls the
        // switch and adapter listeners that the close button detached.
        if(v == filterToggleButton) {
            backLayout.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
            mainContainer.setVisibility(View.GONE);
            titleText.setText("Filtros");
            setupFilterListeners();
            drawerLayout.openDrawer(Gravity.RIGHT);
            ratioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label for the current step becomes bold in the highlight color; the
                    // other two return to the default typeface and the plain color.
                    if (progress == 0) {
                        filterLabel2.setTextColor(Color.parseColor("#563AB7"));
                        filterLabel2.setTypeface(Typeface.DEFAULT_BOLD);
                        filterLabel5.setTextColor(Color.parseColor("#A9A9A9"));
                        filterLabel11.setTextColor(Color.parseColor("#A9A9A9"));
                        filterLabel5.setTypeface(Typeface.DEFAULT);
                        filterLabel11.setTypeface(Typeface.DEFAULT);
                    }
                    if (progress == 1) {
                        filterLabel5.setTextColor(Color.parseColor("#563AB7"));
                        filterLabel5.setTypeface(Typeface.DEFAULT_BOLD);
                        filterLabel2.setTextColor(Color.parseColor("#A9A9A9"));
                        filterLabel11.setTextColor(Color.parseColor("#A9A9A9"));
                        filterLabel2.setTypeface(Typeface.DEFAULT);
                        filterLabel11.setTypeface(Typeface.DEFAULT);
                    }
                    if (progress == 2) {
                        filterLabel11.setTextColor(Color.parseColor("#563AB7"));
                        filterLabel11.setTypeface(Typeface.DEFAULT_BOLD);
                        filterLabel2.setTextColor(Color.parseColor("#A9A9A9"));
                        filterLabel5.setTextColor(Color.parseColor("#A9A9A9"));
                        filterLabel2.setTypeface(Typeface.DEFAULT);
                        filterLabel5.setTypeface(Typeface.DEFAULT);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });
            // Restores the last applied step. It is set after the listener is attached, so a
            // change of step updates the labels.
            ratioSeekBar.setProgress(ratio);

            // Rebinds both adapters to the current item lists and clears the search field each
            // time the drawer opens.
            agentFilterAdapter.items = agentPoints;
            agentFilterAdapter.notifyDataSetChanged();
            officeFilterAdapter.items = officeItems;
            officeFilterAdapter.notifyDataSetChanged();
            searchInput.setText("");
        }

        if(v == filterButton) {
            updateTitle();
            drawerLayout.closeDrawer(Gravity.RIGHT);
            // The new step is stored before the mapping below, so the service type follows the
            // step just chosen.
            ratio = ratioSeekBar.getProgress();

            // Marks each item as selected only when its name is in the drawer selection, so the
            // FilterItem flags match what is sent.
            for (FilterItem item : agentPoints) {
                if (selectedAgentNames.contains(item.getName())) item.selected = true;
                else item.selected = false;
            }
            for (FilterItem item : officeItems) {
                if (selectedOfficeNames.contains(item.getName())) item.selected = true;
                else item.selected = false;
            }

            Gson parser = new Gson();

            String search = searchInput.getText().toString();
            // For example, ratio 2 gives "11", ratio 1 gives "5", and ratio 0 gives "2".
            String service_type = ratio == 1 ? "5" : (ratio == 2 ? "11" : "2");

            // An empty selection is sent as "[]"; otherwise Gson writes a JSON array, for example
            // ["A","B"] for two names.
            String agentes = "[]";
            if(selectedAgentNames.size() > 0) {
                agentes = parser.toJson(selectedAgentNames);
            }

            String oficinas = "[]";
            if(selectedOfficeNames.size() > 0) {
                oficinas = parser.toJson(selectedOfficeNames);
            }

            Log.e("agentes", agentes);
            Log.e("oficinas", oficinas);

            // Applying filters always sends mode "0" together with the current search text.
            loadData("0", service_type, agentes, oficinas, search);
        }

        if(v == closeFilterButton) {
            // Discards the drawer edits by copying the saved lists back into the working
            // selections.
            selectedAgentNames = new ArrayList<>(savedAgentNames);
            selectedOfficeNames = new ArrayList<>(savedOfficeNames);

            agentFilterAdapter.setSelectedNames(savedAgentNames);
            // The listener is removed before setChecked so the switch does not select or clear
            // every row and overwrite the restored selection. It stays detached until
            // setupFilterListeners runs again.
            agentSwitch.setOnCheckedChangeListener(null);
            agentSwitch.setChecked(agentFilterAdapter.areAllSelected());

            officeFilterAdapter.setSelectedNames(savedOfficeNames);
            officeSwitch.setOnCheckedChangeListener(null);
            officeSwitch.setChecked(officeFilterAdapter.areAllSelected());

            updateTitle();
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }

        if(v == showAgentsButton) {
            showAgentsButton.setVisibility(View.INVISIBLE);
            // Alpha starts at 0 so the list fades in over 400 ms rather than appearing at full
            // opacity.
            agentFilterList.setAlpha(0.0f);
            agentFilterList.setVisibility(View.VISIBLE);
            agentFilterList.animate().alpha(1.0f).setDuration(400).start();
        }
        if(v == showOfficesButton) {
            showOfficesButton.setVisibility(View.INVISIBLE);
            officeFilterList.setAlpha(0.0f);
            officeFilterList.setVisibility(View.VISIBLE);
            officeFilterList.animate().alpha(1.0f).setDuration(400).start();
        }
    }

    public final void setupFilterListeners() {
        // Toggling the switch selects or clears every agent row, then copies the adapter's
        // selection into a new list.
        agentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            agentFilterAdapter.setSelectAll(isChecked);
            selectedAgentNames = new ArrayList<>(agentFilterAdapter.getSelectedNames());
        });

        // When the adapter reports a change, the switch follows the rows: with 3 agents and 2
        // already ticked, ticking the third turns the switch on. The listener is detached around
        // setChecked so that step does not call setSelectAll, then reattached.
        agentFilterAdapter.selectionListener = () -> {
            List<String> currentSelection = agentFilterAdapter.getSelectedNames();
            selectedAgentNames = new ArrayList<>(currentSelection);
            final boolean isAllSelected = agentFilterAdapter.areAllSelected();
            agentSwitch.setOnCheckedChangeListener(null);
            agentSwitch.setChecked(isAllSelected);
            agentSwitch.setOnCheckedChangeListener((btnView, checked) -> {
                agentFilterAdapter.setSelectAll(checked);
                selectedAgentNames = new ArrayList<>(agentFilterAdapter.getSelectedNames());
            });
        };

        // The office switch and list follow the same pattern as the agent pair above.
        officeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            officeFilterAdapter.setSelectAll(isChecked);
            selectedOfficeNames = new ArrayList<>(officeFilterAdapter.getSelectedNames());
        });

        officeFilterAdapter.selectionListener = () -> {
            List<String> currentSelection = officeFilterAdapter.getSelectedNames();
            selectedOfficeNames = new ArrayList<>(currentSelection);
            final boolean isAllSelected = officeFilterAdapter.areAllSelected();
            officeSwitch.setOnCheckedChangeListener(null);
            officeSwitch.setChecked(isAllSelected);
            officeSwitch.setOnCheckedChangeListener((btnView, checked) -> {
                officeFilterAdapter.setSelectAll(checked);
                selectedOfficeNames = new ArrayList<>(officeFilterAdapter.getSelectedNames());
            });
        };
    }

    public final void loadData(String mode, String serviceType, String agentsFilter, String officesFilter, String filter) {
        // The dialog appears before the thread starts. RequestTask receives its arguments in a
        // different order than this method: service type, agents, offices, filter, mode, then 0.
        DialogHelper.Companion.showLoading(getActivity(), "Cargando Datos");
        new Thread(new RequestTask(
                this,
                serviceType,
                agentsFilter,
                officesFilter,
                filter,
                mode,
                0
        )).start();
    }

    /** Same as handleLocationSettingsResult (the settings-resolution callback uses this name). */
    public static void handleActivityResult(WelreLorFragment fragment, ActivityResult result) {
        handleLocationSettingsResult(fragment, result);
    }

    /** Loads again with the current mode, service type, filters and search text. */
    public final void loadData() {
        // searchInput is null until onCreateView runs, so the search term falls back to an empty
        // string.
        loadData(mode, serviceType, agentsFilter, officesFilter, searchInput == null ? "" : searchInput.getText().toString());
    }

    /** Sets each "all" switch from its list (ticked when every entry is selected). */
    public final void updateCheckboxes() {
        // Each guard flag is raised only around its own setChecked call and lowered immediately
        // afterwards.
        checkListenerEnabled = true;
        agentSwitch.setChecked(agentFilterAdapter.areAllSelected());
        checkListenerEnabled = false;
        secondCheckListenerEnabled = true;
        officeSwitch.setChecked(officeFilterAdapter.areAllSelected());
        secondCheckListenerEnabled = false;
    }

    public void updateTitle() {
        // new Handler() uses the calling thread's looper to run ActionRunnable with code 0 after
        // 300 ms.
        new Handler().postDelayed(new ActionRunnable(this, 0), 300);
        // An origin of "EXTERNO" gives "Saca plata"; any other value, including null, gives "Pon
        // plata", because equals is called on the literal.
        titleText.setText(!"EXTERNO".equals(origin) ? "Pon plata" : "Saca plata");
    }

    public final void showPointsList() {
        // Nothing happens while the fragment is detached. The list fragment is built once from the
        // repository's list points and then reused.
        if (getActivity() != null) {
            if(pointsListFragment == null) {
                pointsListFragment = new WelreLorListFragment(bimRepository.getListPoints());
            }
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frameBimGoogle, pointsListFragment);
            fragmentTransaction.commit();
        }
    }

    public boolean isGpsEnabled() {
        // Only the GPS provider counts; a device with only network location enabled reports false,
        // and callers then run checkLocationSettings.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

}
