/*
 * Lighter map screen for points built on the same flow as PointsMapFragment: a one-shot timer
 * posts a BackgroundTask one second after the view exists, onMapReady centers the camera and adds
 * a marker per point, and a marker tap shows that point's card while a map tap hides it. Unlike
 * that fragment, this one registers no back-press callback, skips marker drawing when points is
 * null, and stops its timer from inside the task. Points and coordinates are saved and restored
 * across re-creation.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.payment.BackgroundTask;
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

public class PointsMapSimpleFragment extends Fragment implements MapOwner, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationButtonClickListener {

    /**
     * Null until onMapReady; onResume uses it only when markersPending is set.
     */
    public GoogleMap map;
    public AnalyticsTracker loader;
    public List<OfficePoint> points;
    public double latitude;
    public double longitude;
    /**
     * When true, the next onResume clears the map and redraws every marker, then resets it.
     */
    public boolean markersPending = false;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PointsMapSimpleFragment(){
    }

    public PointsMapSimpleFragment(List<OfficePoint> points, String latitude, String longitude) {
        this.points = points;
        // Coordinates arrive as text: "-12.05" parses to -12.05, while a non-numeric string throws
        // NumberFormatException.
        this.latitude = Double.parseDouble(latitude);
        this.longitude = Double.parseDouble(longitude);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("points", points == null ? null : new ArrayList<>(points));
        outState.putDouble("latitude", latitude);
        outState.putDouble("longitude", longitude);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved values win over anything the constructor set; this runs before onCreateView
            // schedules the map load.
            points = (List<OfficePoint>) savedInstanceState.getSerializable("points");
            latitude = savedInstanceState.getDouble("latitude");
            longitude = savedInstanceState.getDouble("longitude");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mapa_bim, container, false);

        this.loader = new AnalyticsTracker(getActivity());

        // Local, since the task cancels it after its single run and nothing else needs it.
        Timer timer = new Timer();
        timer.schedule(new PointsMapFragment.LoadMapTask(this){
            @Override
            public void run() {
                // Cancelling first ends the timer's thread once this run returns.
                timer.cancel();
                Activity activity = getActivity();
                if (activity != null) {
                    // Posted to the UI thread; a detached fragment has no activity and the load is
                    // dropped.
                    activity.runOnUiThread(new BackgroundTask(this, 4));
                }
            }
        }, 1000);

        return view;
    }

    // Screen shown again: track it and redraw the markers if requested
    @Override
    public void onResume() {
        super.onResume();

        this.loader.trackScreen("Mapa PuntosBim");

        if(this.markersPending){
            // Cleared first so old markers don't remain beside the redrawn ones.
            this.map.clear();
            this.addMarkers();
            this.markersPending = false;
        }

    }

    // Map is ready: center it, register the listeners and add the markers
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Zoom level 14 on the stored coordinates.
        CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(this.latitude, this.longitude), 14F);
        this.map = googleMap;

        // Requires the location permission granted beforehand; the lint warning is suppressed
        // above.
        map.setMyLocationEnabled(true);

        map.moveCamera(camera);

        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMyLocationButtonClickListener(this);

        addMarkers();

    }

    public final void addMarkers() {
        // No points, as after the no-argument constructor with no saved state, means no markers.
        if (points == null) {
            return;
        }
        int index = 0;
        for(OfficePoint item : points){
            LatLng point = new LatLng(item.getLatitude(), item.getLongitude());

            // The title holds the point's index in the list
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(point);
            // Titles count up from "0" in list order, the index onMarkerClick reads back.
            markerOptions.title("" + index++);

            Glide.with(PointsMapSimpleFragment.this)
                    .load( item.getImageUrl() )
                    .override(60, 60)
                    .into(new CustomTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, Transition b) {

                            Drawable drawable = (Drawable) resource;
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            // The cast assumes Glide returns a BitmapDrawable; the bitmap, asked
                            // for at 60 by 60, passes through resizeBitmap before it becomes the
                            // icon.
                            Bitmap resizedBitmap = DialogHelper.INSTANCE.resizeBitmap(bitmapDrawable.getBitmap());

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
        // Title "2" maps back to points.get(2).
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
        // The distance goes through formatDistance and is placed inside the card's sentence.
        labelDistance.setText("A " + DialogHelper.INSTANCE.formatDistance(item.getDistance()) + " metros de ti");
        labelCommerceName.setText(item.getCommerceName());
        labelAddress.setText(item.getAddress());
        labelServices.setText(item.getServices());

        cardLayout.setVisibility(View.VISIBLE);

        // True consumes the tap, so the map neither centers on the marker nor opens an info
        // window.
        return true;
    }

    // Map tapped: hide the card
    @Override
    public void onMapClick(@NonNull LatLng latLng) {
        View layout = getView();
        ConstraintLayout cardLayout = layout.findViewById(R.id.viewCardPointBim);
        // A tap anywhere off the markers hides the card again.
        cardLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // False lets the map run its default move to the user's location.
        return false;
    }
}
