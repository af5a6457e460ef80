/*
 * Shows a list of OfficePoint entries in a RecyclerView through PointAdapter, and reports a screen
 * view to AnalyticsTracker each time the fragment resumes. The points come from the constructor
 * and survive re-creation through the saved-state bundle as a serializable ArrayList.
 */
package app.welrelor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsTracker;
import model.OfficePoint;
import app.points.PointAdapter;

public class WelreLorListFragment extends Fragment
{
    public AnalyticsTracker analyticsTracker;

    public List<OfficePoint> points;
    public RecyclerView pointsList;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public WelreLorListFragment() { }

    public WelreLorListFragment(List<OfficePoint> points) {
        this.points = points;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The points are copied into an ArrayList because putSerializable needs a Serializable
        // value; a null list is stored as null.
        outState.putSerializable("points", points == null ? null : new ArrayList<>(points));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Unchecked cast back from the ArrayList stored in onSaveInstanceState.
            points = (List<OfficePoint>) savedInstanceState.getSerializable("points");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puntos_bim, container, false);
        analyticsTracker = new AnalyticsTracker(getActivity());
        pointsList = view.findViewById(R.id.recyclerAgenciaBim);
        setupList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // analyticsTracker is created in onCreateView, which runs before onResume.
        analyticsTracker.trackScreen("Lista PuntosBim");
    }

    /** Shows the points set after a new load (same as setupList; does nothing before the view exists). */
    public final void reloadPoints() {
        if (pointsList != null) {
            setupList();
        }
    }

    public final void setupList() {
        // Each call builds a new adapter over the current points list, replacing any previous one.
        pointsList.setLayoutManager(new LinearLayoutManager(getContext()));
        PointAdapter adapter = new PointAdapter(points, getContext());
        pointsList.setAdapter(adapter);
    }
}
