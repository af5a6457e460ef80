/*
 * Screen that lists the user's commissions. It builds the views, opens a progress dialog and
 * starts a background request. The list and adapter are created before that request starts, so
 * whatever later fills the public comisiones list can redraw through the same adapter. The logo,
 * both back links and the system back button all leave through the same navigator call, while the
 * menu icon opens the side drawer.
 */
package app.commissions;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import app.task.RequestStepTask;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsTracker;

import app.core.DialogHelper;

import navigation.FragmentNavigator;

public class ComisionesFragment extends Fragment implements View.OnClickListener {

    public ImageView logo, burger;
    public TextView txtvolver;
    public TextView txtvolver1;
    public ConstraintLayout Nocomisiones;
    public ConstraintLayout sicomisiones;

    public AnalyticsTracker analyticsTracker;
    public RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing it.
     */
    public List<Comision> comisiones = new ArrayList<>();
    public ComisionesAdapter adapter;

    /**
     * One instance per fragment. Other classes reach it through this field to hide the same
     * progress dialog this fragment opens.
     */
    public DialogHelper dialogHelper = new DialogHelper();

    /**
     * Compared with the length of the received array to choose the empty panel.
     */
    public static final int zeroValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View theView = inflater.inflate(R.layout.fragment_comisiones,
                container, false);
        analyticsTracker = new AnalyticsTracker(getActivity());
        logo = theView.findViewById(R.id.logo);
        burger = theView.findViewById(R.id.burger);
        Nocomisiones = theView.findViewById(R.id.nocomisiones);
        txtvolver = theView.findViewById(R.id.txtvolver);

        //si
        sicomisiones = theView.findViewById(R.id.sicomisiones);
        txtvolver1 = theView.findViewById(R.id.txtvolver1);
        recyclerView = theView.findViewById(R.id.recyclerView);


        burger.setOnClickListener(this);
        logo.setOnClickListener(this);
        txtvolver1.setOnClickListener(this);
        txtvolver.setOnClickListener(this);

        // Both panels start hidden, so only the progress dialog is visible until a result arrives
        // and one of them is turned on.
        Nocomisiones.setVisibility(View.GONE);
        sicomisiones.setVisibility(View.GONE);

        dialogHelper.showProgress(getContext(), "Cargando\nComisiones");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ComisionesAdapter(comisiones);
        // Attached while the list is still empty. The request started next runs off the main
        // thread and shows its results through this same adapter.
        recyclerView.setAdapter(adapter);


        // tarea en segundo plano que obtiene las comisiones
        new Thread(new RequestStepTask(this, 9)).start();


        return theView;
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.logScreen("Comisiones");
    }

    @Override
    public void onClick(View v) {
        // The logo and both back links share one exit: the navigator gets a fresh transaction and
        // the content container id.
        if (v == logo || v == txtvolver1 || v == txtvolver) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentNavigator.replaceAndCommit(
                    fragmentManager.beginTransaction(),
                    R.id.content_frame
            );

        } else if (v == burger) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        OnBackPressedCallback callback = new OnBackPressedCallback(true /* habilitado por defecto */) {
            @Override
            public void handleOnBackPressed() {

                FragmentManager fragmentManager = ComisionesFragment.this.getActivity().getSupportFragmentManager();
                FragmentNavigator.replaceAndCommit(
                        fragmentManager.beginTransaction(),
                        R.id.content_frame
                );

            }
        };
        // Registered with this fragment as lifecycle owner, so the callback intercepts back
        // presses only while the fragment is at least started, and it is removed when the fragment
        // is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }


}
