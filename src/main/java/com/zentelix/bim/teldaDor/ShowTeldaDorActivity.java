/*
 * Shows points on a list or a map around the device's current position, with a side drawer to
 * filter them. Startup runs the permission check (request code 1000), then either the GPS check or
 * a settings prompt (result code 111), then startLocationUpdates. The first non-null fix stops
 * updates and the 15-second timeout, stores the coordinates and calls loadWelreLor, which runs
 * RequestRunnable on a new thread. Filtrar rebuilds the selection flags and reloads with the
 * drawer's radius, ids and keyword. updatesRequested and updatesPaused carry a pending request
 * across onPause and onResume, and presenter supplies both fragments, which are built lazily and
 * then reused.
 */
package com.zentelix.bim.teldaDor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.zentelix.bim.R;

import app.welrelor.PointsListFragment;
import app.welrelor.PointsMapFragment;
import app.core.DialogHelper;
import app.pay.receipt.RequestRunnable;
import app.teldador.tasks.FinishActivityCallable;
import app.teldador.tasks.PointsEventHandler;
import app.teldador.tasks.PointsLoadTask;
import app.teldador.tasks.SettingsCloseCallable;
import app.teldador.tasks.ShowPointsErrorTask;
import app.points.FilterAdapter;
import model.BimRepository;
import model.FilterItem;



import com.google.gson.Gson;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity que muestra los puntos Bim.
 */

public class ShowTeldaDorActivity extends AppCompatActivity implements View.OnClickListener{

    // Views para los filtros
    public DrawerLayout drawerLayout;
    public ImageButton btnBack;
    /**
     * List and map toggles: the active one gets the rosado background with white text, the other
     * the bordered white style. The location callback makes both visible.
     */
    public Button btnShowListBimPoint;
    public Button btnShowMapWelreLor;

    public Button btnFiltrar;
    public ImageButton btnCloseFilter;
    public ImageButton btnOpenFilter;

    /**
     * Progress 0, 1 and 2 map to radius "2", "5" and "11" in the Filtrar branch. Any other value
     * falls back to "2".
     */
    public SeekBar seekBarRatio;
    public RecyclerView recyclerServiceTypeFilter;
    public RecyclerView recyclerBimPointFilter;

    public EditText inputSearch;

    public LocationManager locationManager;
    public DialogHelper dialogHelper = new DialogHelper();

    public FilterAdapter serviceTypeAdapter;
    public FilterAdapter bimPointAdapter;

    /**
     * Empty until the first fix, then set with String.valueOf of the fix's coordinates. These
     * values go to PointsMapFragment when the map is first shown.
     */
    public String latitude = "";
    public String longitude = "";

    /**
     * Service-type filter items shown by serviceTypeAdapter. Filtrar resets each item's selected
     * flag from selectedServiceTypes.
     */
    public List<FilterItem> welreLor = new ArrayList<>();
    /**
     * Items shown by bimPointAdapter. Their selected flags are rebuilt from selectedWelreLor each
     * time Filtrar is pressed.
     */
    public List<FilterItem> welreLorFiltered = new ArrayList<>();

    /**
     * Both fragments are created on first show and reused afterwards; nothing in this class
     * recreates them after a reload.
     */
    public Fragment mapFragment;
    public PointsListFragment listFragment;

    /**
     * Ids matched against FilterItem.getId with contains. When non-empty, Filtrar sends them as
     * Gson JSON arrays.
     */
    public List<String> selectedServiceTypes = new ArrayList<>();
    public List<String> selectedWelreLor = new ArrayList<>();

    /**
     * Must be set before the list or map is first shown, because both fragment constructors read
     * their points from it.
     */
    public BimRepository presenter;

    /** True until a completed load has built the filter lists (PointsLoadTask's first-load path). */
    public boolean firstLoad = true;

    /**
     * Progress value 0, which Filtrar turns into radius "2", the same as the intent's default
     * RATIO.
     */
    public static final int DEFAULT_RATIO_CODE = 0;
    /**
     * Last applied slider position. Opening the drawer restores it, and only Filtrar updates it,
     * so closing with the X button discards any slider change.
     */
    public int ratioProgress = DEFAULT_RATIO_CODE;
    public boolean isActive = true;

    // Objetos para actualización forzosa de ubicación
    public FusedLocationProviderClient locationClient;
    public LocationCallback callback;
    /**
     * Runs locationTimeoutRunnable on the main looper. The first fix and stopLocationUpdates both
     * cancel it.
     */
    public Handler locationHandler;
    public Runnable locationTimeoutRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_points_bim);

        // Views para los filtros
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        ProgressBar loadingWelreLor = (ProgressBar) findViewById(R.id.loadingWelreLor);
        this.btnBack = (ImageButton) findViewById(R.id.btnBack);
        this.btnShowListBimPoint = (Button) findViewById(R.id.btnShowListBimPoint);
        this.btnShowMapWelreLor = (Button) findViewById(R.id.btnShowMapWelreLor);
        this.btnOpenFilter = (ImageButton) findViewById(R.id.btnOpenFilter);
        this.btnFiltrar = (Button) findViewById(R.id.btnFiltrar);
        this.btnCloseFilter = (ImageButton) findViewById(R.id.btnCloseFilter);
        this.seekBarRatio = (SeekBar) findViewById(R.id.seekBarRatio);
        this.recyclerServiceTypeFilter = (RecyclerView) findViewById(R.id.recyclerServiceTypeFilter);
        this.recyclerBimPointFilter = (RecyclerView) findViewById(R.id.recyclerBimPointFilter);
        this.inputSearch = (EditText) findViewById(R.id.inputSearch);

        this.btnBack.setOnClickListener(this);
        this.btnShowListBimPoint.setOnClickListener(this);
        this.btnShowMapWelreLor.setOnClickListener(this);
        this.btnOpenFilter.setOnClickListener(this);
        this.btnFiltrar.setOnClickListener(this);
        this.btnCloseFilter.setOnClickListener(this);

        // Revisa si el gps del dispositivo está activado
        this.locationManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );

        // Revisa permisos de ubicación en Android 6.0+
        if (Build.VERSION.SDK_INT >= 23 && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ) {

            // Requests both permissions when either is missing; code 1000 is handled in
            // onRequestPermissionsResult. Below API 23 the condition is false and flow goes
            // straight to the else branch.
            ActivityCompat.requestPermissions(ShowTeldaDorActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);

        } else {
            /** Permisos concedidos, se bloquea el drawerLayout cerrado */
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // With GPS on, updates start now. Otherwise the settings check goes through
            // PointsEventHandler, and onActivityResult case 111 handles the user's answer.
            if (isGpsEnabled()) {
                startLocationUpdates();
            } else {
                requestLocationSettings();
            }
        }
    }

    /**
     * Comprueba si está activo el GPS del dispositivo.
     * @return valor booleano.
     */
    public boolean isGpsEnabled() {
        // Only the GPS provider counts, so a device with network location alone is treated as off.
        return this.locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
    }

    /**
     * Carga los puntos Bim.
     * @param isFilter param para cargar los puntos.
     */
    public final void loadWelreLor(String isFilter, String ratio, String serviceTypes, String welreLor, String keyword) {

        // The loading dialog is shown on the calling thread before the background thread starts.
        dialogHelper.showLoading(this, "Cargando Datos");

        // RequestRunnable takes the arguments in a different order from this method: ratio,
        // serviceTypes, welreLor, keyword, then isFilter. The trailing 1 is passed as is.
        new Thread( new RequestRunnable(ShowTeldaDorActivity.this, ratio, serviceTypes, welreLor, keyword, isFilter, 1)).start();

    }

    /**
     * Muestra el fragmento con el listado de puntos bim.
     */
    /** Shows the points of the first completed load: the list, as the list button does. */
    public final void showPoints() {
        showListFragment();
    }

    public final void showListFragment() {
        this.btnShowListBimPoint.setBackground(getResources().getDrawable(R.drawable.button_rosado_corner));
        this.btnShowListBimPoint.setTextColor(getResources().getColor(R.color.blanco));
        this.btnShowMapWelreLor.setBackground(getResources().getDrawable(R.drawable.cardview_blanco_borde_morado));
        this.btnShowMapWelreLor.setTextColor(getResources().getColor(R.color.colorPrimary));

        FragmentManager fm = getSupportFragmentManager();

        // Built from presenter.getListPoints() on the first call only; later calls reuse this
        // instance rather than building a new one.
        if(listFragment == null) listFragment = new PointsListFragment(presenter.getListPoints());

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace swaps out whatever contentFrame holds, such as the map fragment.
        fragmentTransaction.replace(R.id.contentFrame, listFragment);
        fragmentTransaction.commit();
    }

    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {

        // Se inicializan objetos para la forzada
        locationClient = LocationServices.getFusedLocationProviderClient(ShowTeldaDorActivity.this);

        LocationRequest locationRequest = LocationRequest.create();
        // The same high-accuracy priority is also used in requestLocationSettings. Keep both in step.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A new fix at most every 5000 ms, or 2000 ms when one is available sooner. Only the first
        // non-null fix is used, because the callback removes updates at once.
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);

        callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // May be null. A null result leaves both the updates and the timeout running.
                Location location = locationResult.getLastLocation();
                if (location != null) {
                    // Cleared so that a later onPause does not mark updates for a restart after a
                    // fix was already used.
                    updatesRequested = false;
                    // Detiene temporizador y forzada
                    ((FusedLocationProviderClient) locationClient).removeLocationUpdates(callback);
                    if (locationHandler != null && locationTimeoutRunnable != null) {
                        locationHandler.removeCallbacks(locationTimeoutRunnable);
                    }

                    btnShowListBimPoint.setVisibility(View.VISIBLE);
                    btnShowMapWelreLor.setVisibility(View.VISIBLE);
                    btnOpenFilter.setVisibility(View.VISIBLE);

                    // Se obtienen los parametros del intent.
                    Intent intent = getIntent();
                    String initial = intent.getStringExtra("INICIAL");
                    if (initial == null) initial = "0";
                    String radius = intent.getStringExtra("RATIO");
                    if (radius == null) radius = "2";
                    String entityType = intent.getStringExtra("ENTITY_TYPE");
                    if (entityType == null) entityType = "";
                    String actionType = intent.getStringExtra("ACTION_TYPE");
                    if (actionType == null) actionType = "";

                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());

                    // Maps initial to isFilter, radius to ratio, entityType to serviceTypes and
                    // actionType to welreLor, with an empty keyword.
                    loadWelreLor(initial, radius, entityType, actionType, "");
                }
            }
        };

        // Se inicia la actualización de ubicación
        ((FusedLocationProviderClient) locationClient).requestLocationUpdates(locationRequest, callback, Looper.getMainLooper());
        // Set after the request so that onPause can tell a fix is still pending.
        updatesRequested = true;

        // Inicia el temporizador de 15 segundos FORZADA
        locationHandler = new Handler(Looper.getMainLooper());
        // Runs ShowPointsErrorTask after 15000 ms unless the first fix, onPause or onDestroy
        // removes it first.
        locationTimeoutRunnable = new ShowPointsErrorTask(this, 0);
        locationHandler.postDelayed(locationTimeoutRunnable, 15000);
    }

    public final void stopLocationUpdates() {
        // The null checks cover pause or destroy before startLocationUpdates ever ran, for example
        // while the permission request is still open.
        if (locationClient != null && callback != null) {
            ((FusedLocationProviderClient) locationClient).removeLocationUpdates(callback);
        }
        if (locationHandler != null && locationTimeoutRunnable != null) {
            locationHandler.removeCallbacks(locationTimeoutRunnable);
        }
    }

    @Override
    public void onPause() {
        // Updates still waiting for a fix are requested again in onResume.
        stopLocationUpdates();
        // If the first fix has already come, updatesRequested is false and onResume does nothing,
        // so a finished load is not started again.
        updatesPaused = updatesRequested;
        super.onPause();
    }

    /**
     * True from the update request until the first non-null fix.
     */
    public boolean updatesRequested = false;

    /**
     * Set in onPause, then read and cleared in onResume.
     */
    public boolean updatesPaused = false;

    /**
     * Activa la solicitud de ubicación (GPS)
     */
    public final void requestLocationSettings() {
        // Si la ubicación no está activada, se solicita
        if (!isGpsEnabled()) {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            ArrayList<LocationRequest> requests = new ArrayList<>();
            requests.add(locationRequest);

            // setAlwaysShow(true) asks the settings client to show its dialog. PointsEventHandler
            // receives the check's outcome with this activity.
            LocationServices.getSettingsClient(this)
                    .checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build())
                    .addOnCompleteListener(new PointsEventHandler(this));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Answer to the location settings prompt.
            case 111: // Configuraciones de ubicación
                switch (resultCode) {
                    case RESULT_OK:
                        // Posting with zero delay runs PointsLoadTask on a later main-loop pass
                        // rather than inside this callback.
                        new Handler(Looper.getMainLooper()).postDelayed(new PointsLoadTask(this, 0), 0);
                        break;
                    case RESULT_CANCELED:
                        // Declining GPS shows the alert, and FinishActivityCallable handles its
                        // dismissal. Other result codes do nothing.
                        DialogHelper.instance.showAlert(ShowTeldaDorActivity.this, "Es necesario el permiso de ubicación para utilizar esta funcionalidad.", new FinishActivityCallable(this, 0));
                        break;
                }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1000:
                // With permissions [FINE, COARSE] and both granted, i=0 does nothing and i=1, the
                // last index, starts updates or the settings prompt once. Each denied entry shows
                // the alert with SettingsCloseCallable. An empty array, as from an interrupted
                // request, skips the loop.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            dialogHelper.showAlert(ShowTeldaDorActivity.this, "Es necesario el permiso de ubicación para utilizar esta funcionalidad.", new SettingsCloseCallable(this, 0));
                            continue;
                        } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            if (isGpsEnabled()) {
                                if (i == permissions.length - 1) {
                                    startLocationUpdates();
                                }
                            } else {
                                if (i == permissions.length - 1) {
                                    requestLocationSettings();
                                }
                            }
                        }
                    } else {
                        startLocationUpdates();
                    }
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when onPause stopped a pending request. startLocationUpdates builds a new
        // client, callback and timer, so the 15-second timeout starts from zero.
        if (updatesPaused) {
            updatesPaused = false;
            startLocationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the callback and the timer before teardown so neither one runs against this
        // activity after it is destroyed.
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == btnBack) this.finish();
        else if (view == btnShowListBimPoint) showListFragment();
        else if (view == btnShowMapWelreLor) {
            // Same styling as showListFragment, with the roles of the two buttons swapped.
            this.btnShowMapWelreLor.setBackground(getResources().getDrawable(R.drawable.button_rosado_corner));
            this.btnShowMapWelreLor.setTextColor(getResources().getColor(R.color.blanco));
            this.btnShowListBimPoint.setBackground(getResources().getDrawable(R.drawable.cardview_blanco_borde_morado));
            this.btnShowListBimPoint.setTextColor(getResources().getColor(R.color.colorPrimary));

            FragmentManager fm = getSupportFragmentManager();

            // Built once, with the map points and the coordinates held at the first tap; later
            // taps reuse it.
            if(mapFragment == null) mapFragment = new PointsMapFragment(presenter.getMapPoints(), latitude, longitude);

            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.contentFrame, mapFragment);
            fragmentTransaction.commit();
        }
        else if (view == btnOpenFilter) {
            // Restores the slider to the last applied value and clears the search box. Both
            // adapters must already be assigned, since they are re-pointed at the lists here.
            drawerLayout.openDrawer(Gravity.RIGHT);
            seekBarRatio.setProgress(ratioProgress);

            serviceTypeAdapter.items = welreLor;
            serviceTypeAdapter.notifyDataSetChanged();
            bimPointAdapter.items = welreLorFiltered;
            bimPointAdapter.notifyDataSetChanged();
            inputSearch.setText("");

        } else if (view == btnFiltrar) {
            drawerLayout.closeDrawer(Gravity.RIGHT);

            ratioProgress = this.seekBarRatio.getProgress();

            // Selection flags are rebuilt from the id lists, so each item's state shows the
            // selections as they stand when Filtrar is pressed.
            for (FilterItem item : welreLor) {
                if (selectedServiceTypes.contains(item.getId())) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }

            }

            for (FilterItem item : welreLorFiltered) {
                if (selectedWelreLor.contains(item.getId())) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            }

            Gson parser = new Gson();
            String palabraClave = inputSearch.getText().toString();
            // Progress 1 gives "5" and 2 gives "11"; 0 or any other value gives "2".
            String radius = ratioProgress == 0 ? "2" : (ratioProgress == 1 ? "5" : (ratioProgress == 2 ? "11" : "2"));
            // For example, ids "3" and "7" become ["3","7"]. An empty list becomes "".
            String entityType = selectedServiceTypes.size() > 0 ? parser.toJson(selectedServiceTypes) : "";
            String actionType = selectedWelreLor.size() > 0 ? parser.toJson(selectedWelreLor) : "";

            // A filtered reload always passes "0" here, whatever INICIAL the intent carried.
            String initial = "0";
            loadWelreLor(initial, radius, entityType, actionType, palabraClave);
        } else if (view == btnCloseFilter) {
            // Closes without applying anything, so ratioProgress and the current points stay as
            // they were.
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }
}
