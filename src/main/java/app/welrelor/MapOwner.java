package app.welrelor;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * A points map screen: a fragment that holds the SupportMapFragment R.id.map and is told when its
 * map is ready (PointsMapFragment.LoadMapTask asks for the map on its behalf).
 */
public interface MapOwner extends OnMapReadyCallback {
    FragmentManager getChildFragmentManager();
}
