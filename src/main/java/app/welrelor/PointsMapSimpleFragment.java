package app.welrelor;

import android.annotation.SuppressLint;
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

import app.analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.payment.BackgroundTask;
import app.points.model.OfficePoint;
import app.util.MathUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zentelix.bim.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Same map-and-card behaviour as PointsMapFragment, but back presses are not intercepted and the
 * shared DialogHelper instance is used.
 */
public class PointsMapSimpleFragment extends Fragment implements n4.d_2, n4.b_2.c_2, n4.b_2.b_3, n4.b_2.a_2 {

    public n4.b_2 map;
    public AnalyticsTracker loader;
    public List<OfficePoint> points;
    public double latitude;
    public double longitude;
    public boolean markersPending = false;

    /**
     * Leaves points null and both coordinates at 0.0. points must be set before the map is ready,
     * because addMarkers iterates it.
     */
    public PointsMapSimpleFragment(){
    }

    public PointsMapSimpleFragment(List<OfficePoint> points, String latitude, String longitude) {
        this.points = points;
        // The coordinates arrive as strings. A non-numeric value throws NumberFormatException
        // while the fragment is being built.
        this.latitude = Double.parseDouble(latitude);
        this.longitude = Double.parseDouble(longitude);
    }

    @Override
    public void G(Bundle savedInstanceState) {
        super.G(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mapa_bim, container, false);

        this.loader = new AnalyticsTracker(l());

        Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                // One second after the view is created, the payment BackgroundTask with mode 4 is
                // posted to the UI thread from the timer's thread.
                l().runOnUiThread(new BackgroundTask(this, 4));
            }
        }, 1000);

        return view;
    }

    // Screen shown again: track it and redraw the markers if requested
    @Override
    public void Q() {
        V = true;

        this.loader.trackScreen("Mapa PuntosBim");

        // Markers are redrawn only when markersPending is set, and the flag is then cleared.
        // this.map is assigned only in a(), so the flag must not be set earlier.
        if(this.markersPending){
            this.map.c();
            this.addMarkers();
            this.markersPending = false;
        }

    }

    // Map is ready: center it, register the listeners and add the markers
    @SuppressLint("MissingPermission")
    @Override
    public void a(n4.b_2 googleMap) {
        // The camera is centered on the given coordinates at zoom 14.
        n4.a_2 camera = MathUtils.cameraAt(new LatLng(this.latitude, this.longitude), 14F);
        this.map = googleMap;

        try {
            map.a.g0(true);
        } catch (RemoteException e) {
            // RemoteException is checked, so it is rethrown unchecked.
            throw new c1.d_2(e);
        }

        map.b(camera);

        // Listeners are registered before the markers exist, so taps on them reach d.
        map.f(this);
        map.e(this);
        map.d(this);

        addMarkers();

    }

    /**
     * Markers are added from the image callbacks, in load order. A point whose image never arrives
     * has no marker.
     */
    public final void addMarkers() {
        int index = 0;
        for(OfficePoint item : points){
            LatLng point = new LatLng(item.getLatitude(), item.getLongitude());

            // The title holds the point's index in the list
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.t = point;
            // The title is the list index, for example "0" for the first point. d parses it back,
            // so the order of points must stay fixed.
            markerOptions.v = "" + index++;

            Glide.with(PointsMapSimpleFragment.this)
                    .load( item.getImageUrl() )
                    .override(60, 60)
                    .into(new k2.c_2() {
                        @Override
                        public void i(@NonNull Object resource, l2.b_2 b) {

                            Drawable drawable = (Drawable) resource;
                            // The cast assumes a BitmapDrawable. Any other drawable type throws
                            // ClassCastException.
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            Bitmap resizedBitmap = DialogHelper.INSTANCE.resizeBitmap(bitmapDrawable.getBitmap());

                            markerOptions.w = MathUtils.fromBitmap(resizedBitmap);

                            map.a(markerOptions);

                        }

                        @Override
                        public void j(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    // Marker tapped: show the card of its point
    @Override
    public boolean d(@NonNull p4.a_2 marker) {
        int position = 0;
        try {
            // A non-numeric value throws NumberFormatException, and an index beyond points throws
            // at get.
            position = Integer.parseInt(marker.a.q());
        } catch (RemoteException e) {
            throw new c1.d_2(e);
        }
        OfficePoint item = points.get(position);

        View layout = X;

        ConstraintLayout cardLayout = layout.findViewById(R.id.viewCardPointBim);
        ImageView imageAgencia = layout.findViewById(R.id.imageAgencia);
        TextView labelAgencia = layout.findViewById(R.id.labelAgencia);
        TextView labelDistance = layout.findViewById(R.id.labelDistance);
        TextView labelCommerceName = layout.findViewById(R.id.labelCommerceName);
        TextView labelAddress = layout.findViewById(R.id.labelAddress);
        TextView labelServices = layout.findViewById(R.id.labelServices);

        Glide.with(n()).load( item.getImageUrl() ).into(imageAgencia);
        labelAgencia.setText(item.getAgencyName());
        // Produces text such as "A <formatted distance> metros de ti".
        labelDistance.setText("A " + DialogHelper.INSTANCE.formatDistance(item.getDistance()) + " metros de ti");
        labelCommerceName.setText(item.getCommerceName());
        labelAddress.setText(item.getAddress());
        labelServices.setText(item.getServices());

        cardLayout.setVisibility(View.VISIBLE);

        return true;
    }

    // Map tapped: hide the card
    @Override
    public void h(@NonNull LatLng latLng) {
        View layout = X;
        ConstraintLayout cardLayout = layout.findViewById(R.id.viewCardPointBim);
        cardLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean c() {
        return false;
    }
}
