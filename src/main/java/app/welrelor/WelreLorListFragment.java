package app.welrelor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.List;

import analytics.AnalyticsTracker;
import model.OfficePoint;
import app.points.PointAdapter;

/**
 * Shows the given office points in a vertical list and reports a screen view through
 * AnalyticsTracker.
 */
public class WelreLorListFragment extends Fragment
{
    public AnalyticsTracker analyticsTracker;

    public List<OfficePoint> points;
    public RecyclerView pointsList;

    /**
     * This constructor leaves points null, and the null is passed to PointAdapter as is.
     */
    public WelreLorListFragment() { }

    public WelreLorListFragment(List<OfficePoint> points) {
        this.points = points;
    }
    @Override
    public void G(Bundle savedInstanceState) {
        super.G(savedInstanceState);
    }

    @Override
    public View H(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puntos_bim, container, false);
        // The tracker is created here, so the screen-tracking override depends on this running
        // first.
        analyticsTracker = new AnalyticsTracker(l());
        pointsList = view.findViewById(R.id.recyclerAgenciaBim);
        setupList();
        return view;
    }

    @Override
    public void Q() {
        super.Q();
        // Uses the tracker created while the view was inflated.
        analyticsTracker.trackScreen("Lista PuntosBim");
    }

    public final void setupList() {
        pointsList.setLayoutManager(new LinearLayoutManager(n()));
        PointAdapter adapter = new PointAdapter(points, n());
        pointsList.setAdapter(adapter);
    }
}
