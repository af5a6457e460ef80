/*
 * Shows a list of points in a vertical RecyclerView through a BinPointAdapter. The points come
 * from the constructor, or from the saved state when the system re-creates the fragment, and
 * onCreate restores them before onCreateView builds the list. Back presses are taken by a callback
 * that does nothing while the fragment is started, and each resume tracks the screen.
 */
package app.welrelor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.points.BinPointAdapter;
import model.OfficePoint;

import com.zentelix.bim.R;

import java.util.ArrayList;
import java.util.List;

public class PointsListFragment extends Fragment {

    public RecyclerView recyclerView;
    public List<OfficePoint> points;
    public AnalyticsTracker loader;

    public PointsListFragment() {
        // The no-argument form, used when the system re-creates the fragment, starts with an empty
        // list that onCreate replaces.
        this(new ArrayList<>());
    }

    public PointsListFragment(List<OfficePoint> points) {
        // the helper instance is created but not kept
        new DialogHelper();
        this.points = points;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because List itself isn't Serializable; a null list is stored
        // as null.
        outState.putSerializable("points", points == null ? null : new ArrayList<>(points));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            points = (List<OfficePoint>) savedInstanceState.getSerializable("points");
        }

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Acción personalizada o simplemente nada
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_point_bim, container, false);

        this.loader = new AnalyticsTracker(getActivity());
        this.recyclerView = view.findViewById(R.id.recyclerAgenciaBim);
        // setupList needs recyclerView set first, and loader must exist before onResume uses it.
        this.setupList();

        return view;
    }

    // Screen shown again: track it
    @Override
    public void onResume() {
        super.onResume();
        this.loader.trackScreen("Lista PuntosBim");
    }

    public final void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BinPointAdapter adapter = new BinPointAdapter(points, getContext());
        recyclerView.setAdapter(adapter);
        
    }
}
