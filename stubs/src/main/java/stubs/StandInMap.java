package stubs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;

/**
 * STAND-IN (Robolectric shadows; @Config(shadows = {StandInMap.Fragment.class, StandInMap.Map.class,
 * StandInMap.Camera.class, StandInMap.Icons.class})): Google Maps draws through Google Play
 * services, which Robolectric has not got. Here the SupportMapFragment's view is a plain board on
 * which every marker the app adds is an ImageView (its icon; content description = the marker's
 * title) placed by its offset from the camera's centre. Tapping a marker view calls the app's
 * marker listener, tapping the board its map listener. No tiles, no gestures.
 */
public final class StandInMap {
    /** Metres per degree of latitude, and pixels per kilometre on the board. */
    private static final double METRES_PER_DEGREE = 111_320;
    private static final double PIXELS_PER_KM = 40;

    private StandInMap() {
    }

    @Implements(SupportMapFragment.class)
    public static class Fragment {
        private FrameLayout board;

        @Implementation
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            board = new FrameLayout(inflater.getContext());
            return board;
        }

        /** The map is ready at once: a map drawing on this fragment's board. */
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            GoogleMap map = ReflectionHelpers.callConstructor(GoogleMap.class, ClassParameter.from(IGoogleMapDelegate.class, null));
            ((Map) Shadow.extract(map)).board = board;
            callback.onMapReady(map);
        }
    }

    @Implements(GoogleMap.class)
    public static class Map {
        private FrameLayout board;
        private LatLng centre = new LatLng(0, 0);
        private GoogleMap.OnMarkerClickListener markerListener;

        @Implementation
        protected void __constructor__(IGoogleMapDelegate delegate) {
        }

        @Implementation
        protected void setMyLocationEnabled(boolean enabled) {
        }

        @Implementation
        protected void moveCamera(CameraUpdate update) {
            centre = (LatLng) ObjectWrapper.unwrap(update.zzb());
        }

        @Implementation
        protected void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
            board.setOnClickListener(v -> listener.onMapClick(centre));
        }

        @Implementation
        protected void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
            markerListener = listener;
        }

        @Implementation
        protected void setOnMyLocationButtonClickListener(GoogleMap.OnMyLocationButtonClickListener listener) {
        }

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            Marker marker = new Marker((zzt) Proxy.newProxyInstance(zzt.class.getClassLoader(), new Class<?>[]{zzt.class},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getTitle": return options.getTitle();
                            case "getPosition": return options.getPosition();
                            case "getId": return options.getTitle();
                            case "hashCode": return System.identityHashCode(proxy);
                            case "equals": return proxy == args[0];
                            default: return null;
                        }
                    }));
            ImageView pin = new ImageView(board.getContext());
            if (options.getIcon() != null) {
                pin.setImageBitmap((Bitmap) ObjectWrapper.unwrap(options.getIcon().zzb()));
            }
            pin.setContentDescription(options.getTitle());
            double northKm = (options.getPosition().latitude - centre.latitude) * METRES_PER_DEGREE / 1000;
            double eastKm = (options.getPosition().longitude - centre.longitude) * METRES_PER_DEGREE
                    * Math.cos(Math.toRadians(centre.latitude)) / 1000;
            pin.setTranslationX((float) (eastKm * PIXELS_PER_KM));
            pin.setTranslationY((float) (-northKm * PIXELS_PER_KM));
            pin.setOnClickListener(v -> markerListener.onMarkerClick(marker));
            board.addView(pin, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return marker;
        }

        @Implementation
        protected void clear() {
            board.removeAllViews();
        }
    }

    @Implements(CameraUpdateFactory.class)
    public static class Camera {
        @Implementation
        protected static CameraUpdate newLatLngZoom(LatLng centre, float zoom) {
            return ReflectionHelpers.callConstructor(CameraUpdate.class, ClassParameter.from(IObjectWrapper.class, ObjectWrapper.wrap(centre)));
        }
    }

    @Implements(BitmapDescriptorFactory.class)
    public static class Icons {
        @Implementation
        protected static BitmapDescriptor fromBitmap(Bitmap image) {
            return new BitmapDescriptor(ObjectWrapper.wrap(image));
        }
    }
}
