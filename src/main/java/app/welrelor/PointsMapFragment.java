/*
 * Map screen for points: one second after its view is created a LoadMapTask posts a BackgroundTask
 * on the UI thread, and the map is then delivered to onMapReady, which centers the camera on the
 * given coordinates, registers this fragment as listener and adds one marker per point. Markers
 * carry their point's list index in the title, so a marker tap can show that point in the card,
 * and a map tap hides it. Points and coordinates survive re-creation through the saved state, back
 * presses are swallowed, and markersPending asks the next resume to redraw the markers.
 */
package app.welrelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsTracker;
import app.changephone.BackgroundTask;
import app.core.DialogHelper;
import model.OfficePoint;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zentelix.bim.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PointsMapFragment extends Fragment implements MapOwner, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationButtonClickListener{

    /**
     * Timer task of the map screens: a second after the view exists it posts a BackgroundTask with
     * itself, and that task asks the map fragment for the map on behalf of owner.
     */
    public abstract static class LoadMapTask extends TimerTask {
        public final MapOwner owner;

        public LoadMapTask(MapOwner owner) {
            this.owner = owner;
        }
    }


    public GoogleMap map;
    public AnalyticsTracker loader;
    /**
     * Supplies resizeBitmap for marker icons and formatDistance for the card.
     */
    public DialogHelper utils = new DialogHelper();
    public List<OfficePoint> points;
    public double latitude;
    public double longitude;
    /**
     * Read in onResume: when true the map is cleared and all markers rebuilt once.
     */
    public boolean markersPending = false;
    /**
     * Kept so onDestroyView can cancel the load if the view goes before it fires.
     */
    private Timer timer;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PointsMapFragment() {
    }

    public PointsMapFragment(List<OfficePoint> points, String latitude, String longitude) {
        this.points = points;
        // A non-numeric string throws NumberFormatException and null throws NullPointerException,
        // so both coordinates must be numeric text.
        this.latitude = Double.parseDouble(latitude);
        this.longitude = Double.parseDouble(longitude);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored values replace whatever the constructors set; the no-argument constructor
            // leaves points null and the coordinates 0 until this runs.
            this.points = (List<OfficePoint>) savedInstanceState.getSerializable("points");
            this.latitude = savedInstanceState.getDouble("latitude");
            this.longitude = savedInstanceState.getDouble("longitude");
        }

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Acción personalizada o simplemente nada
            }
        };
        // An enabled callback with an empty body consumes back presses while this fragment is
        // started.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_google_map_points_bim, container, false);

        this.loader = new AnalyticsTracker(getActivity());

        timer = new Timer();
        timer.schedule(new LoadMapTask(this){
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    // This runs on the timer's background thread, so the work is posted to the UI
                    // thread; a detached fragment has no activity and the load is skipped.
                    activity.runOnUiThread(new BackgroundTask(this, 1));
                }
            }
        }, 1000);

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("points", this.points == null ? null : new ArrayList<>(this.points));
        outState.putDouble("latitude", this.latitude);
        outState.putDouble("longitude", this.longitude);
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            // Cancels a load not yet run, so it can't reach a fragment whose view is gone.
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    // Screen shown again: track it and redraw the markers if requested
    @Override
    public void onResume() {
        super.onResume();

        this.loader.trackScreen("Mapa PuntosBim");

        if(this.markersPending){
            // Cleared first so the redraw doesn't leave the old markers next to the new ones.
            this.map.clear();
            this.addMarkers();
            this.markersPending = false;
        }

    }

    // Map is ready: center it, register the listeners and add the markers
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Zoom 14 centered on the coordinates given to the constructor or restored in onCreate.
        CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(this.latitude, this.longitude), 14F);
        this.map = googleMap;

        // The location layer needs the location permission already granted; the lint check is
        // silenced above.
        map.setMyLocationEnabled(true);

        map.moveCamera(camera);

        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMyLocationButtonClickListener(this);

        addMarkers();

    }

    public final void addMarkers() {
        int index = 0;
        for(OfficePoint item : points){
            LatLng point = new LatLng(item.getLatitude(), item.getLongitude());

            // The title holds the point's index in the list
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(point);
            // The first point gets title "0", the second "1", and so on; onMarkerClick parses this
            // back into a list index.
            markerOptions.title("" + index++);

            // Each point has its own MarkerOptions, so every callback adds its own marker; markers
            // appear only as their images arrive, and a point whose image fails to load gets none.
            Glide.with(PointsMapFragment.this)
                    .load( item.getImageUrl() )
                    .override(60, 60)
                    .into(new CustomTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, Transition b) {

                            Drawable drawable = (Drawable) resource;
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            // The cast expects a BitmapDrawable; the bitmap, requested at 60 by 60
                            // pixels, goes through resizeBitmap before becoming the icon.
                            Bitmap resizedBitmap = utils.resizeBitmap(bitmapDrawable.getBitmap());

                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap));
                            
                            map.addMarker(markerOptions);

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    // Marker tapped: show the card of its point
    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        int position = 0;
        // Title "3" selects points.get(3), the fourth point.
        position = Integer.parseInt(marker.getTitle());
        OfficePoint item = points.get(position);

        View layout = getView();

        ConstraintLayout cardLayout = layout.findViewById(R.id.viewCardPointBim);
        ImageView imageAgencia = layout.findViewById(R.id.imageAgencia);
        TextView labelAgencia = layout.findViewById(R.id.labelAgencia);
        TextView labelDistance = layout.findViewById(R.id.labelDistance);
        TextView labelCommerceName = layout.findViewById(R.id.labelCommerceName);
        TextView labelAddress = layout.findViewById(R.id.labelAddress);
        TextView labelServices = layout.findViewById(R.id.labelServices);

        Glide.with(getContext()).load( item.getImageUrl() ).into(imageAgencia);
        labelAgencia.setText(item.getAgencyName());
        labelDistance.setText("A " + utils.formatDistance(item.getDistance()) + " metros de ti");
        labelCommerceName.setText(item.getCommerceName());
        labelAddress.setText(item.getAddress());
        labelServices.setText(item.getServices());

        cardLayout.setVisibility(View.VISIBLE);

        // Returning true consumes the tap, so the map skips its default centering and info window.
        return true;
    }

    // Map tapped: hide the card
    @Override
    public void onMapClick(@NonNull LatLng latLng) {
        View layout = getView();
        ConstraintLayout cardLayout = layout.findViewById(R.id.viewCardPointBim);
        // Any tap on the map outside a marker hides the card.
        cardLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // False keeps the default behaviour of moving the camera to the user's location.
        return false;
    }
}
