/*
 * Builds step 1 of the cash withdrawal flow. onCreateView inflates the screen, wires home, back
 * and the agencies button, hides the main container, shows a loading dialog and hands loading to a
 * RequestRunnable on a new thread. populateRows turns a list of financial entities into rows of
 * three equal cards inside a given container, and each card is clickable through its own
 * ActionClickListener. Home, the back view and system back all navigate home; only the agencies
 * button opens another screen on the back stack. density is set in onCreateView and must be in
 * place before populateRows or dpToPx run.
 */
package app.withdrawal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.entities.EntityAdapter;
import app.entities.FinancialEntity;
import navigation.FragmentNavigator;
import briderex.PaymentMethodFragment;

// Pantalla del paso 1 de Saca Plata
public class WithdrawStep1Fragment extends Fragment implements View.OnClickListener
{
    public LinearLayout agentsContainer, cashiersContainer, officesContainer;
    public TextView agentsTitle, cashiersTitle, officesTitle;
    public EntityAdapter entity;
    /**
     * Screen density from the display metrics. It stays 0 until onCreateView runs, and dpToPx then
     * returns 0 for every input.
     */
    public float density;
    public ConstraintLayout btnWatchAgencies;//Boton para ver las agencias
    public ImageView home;
    public LinearLayout back;
    public ConstraintLayout containerGeneral;
    public AnalyticsTracker tracker;
    public List<FinancialEntity> agentList, cashierList, officeList;
    public String entityCode, entityType, entityName;

    public static final int DEFAULT_COUNT = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v;
        v = inflater.inflate(R.layout.fragment_saca_plata1, container,false);
        // Created here rather than in onCreate, and read by onResume, which runs after the view
        // exists.
        tracker = new AnalyticsTracker(getActivity());
        //Densidad de la pantalla
        density = getResources().getDisplayMetrics().density;
        home = v.findViewById(R.id.home);
        //Layout
        containerGeneral = v.findViewById(R.id.containerGeneral);
        back = v.findViewById(R.id.back);

        //Listas
        RecyclerView listEntidadesFinancieras = v.findViewById(R.id.collectionFinancialEntities);
        btnWatchAgencies = v.findViewById(R.id.btnWatchAgenciesBim);

        agentsContainer = v.findViewById(R.id.containerAgentes);
        cashiersContainer = v.findViewById(R.id.containerCajeros);
        officesContainer = v.findViewById(R.id.containerOficinas);

        // Títulos
        agentsTitle = v.findViewById(R.id.titleAgentes);
        cashiersTitle = v.findViewById(R.id.titleCajero);
        officesTitle = v.findViewById(R.id.titleOficina);


        home.setOnClickListener(this);
        btnWatchAgencies.setOnClickListener(this);
        back.setOnClickListener(this);

        // The content container starts hidden while the loading dialog is shown.
        containerGeneral.setVisibility(View.GONE);

        Map<String, FinancialEntity> allEntities = new HashMap<>();
        Objects.requireNonNull(allEntities, "Map must not be null.");
        ArrayList<String> order = new ArrayList<>(allEntities.keySet());
        Map<String, FinancialEntity> newAllEntities = new LinkedHashMap<>();
        Map<String,FinancialEntity> agentesMap = new HashMap<>();


        // The dialog is shown on the main thread before the worker thread starts, so it is already
        // up when loading begins.
        DialogHelper.INSTANCE.showLoading(getContext(), "Cargando Datos");

        (new Thread(new RequestRunnable(this, 0))).start();// Carga los datos en segundo plano

        return v;
    }

    //Metodo necesario
    //Para el llamado de eventos de Click
    //ir a otras vistas
    @Override
    public void onClick(View v) {
        //Codigo para que cuando se clickee home se vaya al FRAGMENT HOME
        if(v == this.home){
            // getActivity is null once the fragment is detached, and the tap is then ignored.
            if(getActivity() != null){
                FragmentManager manager =  getActivity().getSupportFragmentManager();
                FragmentTransaction transaction =  manager.beginTransaction();
                FragmentNavigator.navigateHome(transaction,R.id.content_frame);
            }
        }
        //Es el Boton para ver las agencias
        if(v == this.btnWatchAgencies){
            if(getActivity() != null){
                FragmentManager manager =  getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // Unlike home and back, this replacement goes on the back stack, so popping it
                // brings step 1 back.
                transaction.replace(R.id.content_frame, new PaymentMethodFragment("EXTERNO"));
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
        // The on-screen back view goes home, the same as home, rather than to a previous screen.
        if(v == this.back){
            if(getActivity() != null){
                FragmentManager manager =  getActivity().getSupportFragmentManager();
                FragmentTransaction transaction =  manager.beginTransaction();
                FragmentNavigator.navigateHome(transaction,R.id.content_frame);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.logScreen("SacarPlata Paso1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // System back also goes home instead of popping the fragment stack. The callback is tied
        // to this fragment's lifecycle, so it stops intercepting once the fragment is no longer
        // started and is removed when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true  /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {

                if(getActivity() != null){
                    FragmentManager manager =  getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction =  manager.beginTransaction();
                    FragmentNavigator.navigateHome(transaction,R.id.content_frame);
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this  /* LifecycleOwner */,
                callback);
    }

    /**
     * Lays financialList out in rows of three. Every slot, card or spacer, has width 0 and weight
     * 1, so each takes a third of the row. With 5 items, i = 0 gives a full row and i = 3 gives
     * two cards plus one trailing spacer. With 4 items the last row is spacer, card, spacer, which
     * centres the card. An empty list adds nothing.
     */
    public final void populateRows(List<FinancialEntity> financialList, LinearLayout container,String title) {
        int totalItems = financialList.size();
        int itemsPerRow = 3;

        for (int i = 0; i < totalItems; i += itemsPerRow) {
            int itemsInRow = Math.min(itemsPerRow, totalItems - i);
            LinearLayout rowLayout = new LinearLayout(getActivity());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(rowParams);

            // Agregar una vista vacía antes si hay una sola imagen en la fila
            if (itemsInRow == 1 && totalItems != 1) {
                View emptyView = new View(getActivity());
                LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(
                        0, dpToPx(60), 1); // Ajustar el ancho al mismo que otras vistas
                emptyViewParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
                emptyView.setLayoutParams(emptyViewParams);
                rowLayout.addView(emptyView);
            }

            for (int j = 0; j < itemsPerRow; j++) {
                int itemIndex = i + j;
                if (itemIndex >= totalItems) {
                    break;
                }
                FinancialEntity entity = financialList.get(itemIndex);


                // Use CardView for the image
                CardView cardView = new CardView(getActivity());
                cardView.setCardElevation(dpToPx(3));  // Elevación en dp
                cardView.setRadius(dpToPx(14));  // Ajustar aquí para el radio en dp
                cardView.setCardBackgroundColor(getResources().getColor(R.color.blanco));

                LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(
                        0, dpToPx(60), 1); // Ajustar el tamaño en dp
                cardLayoutParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));  // Márgenes en dp
                cardView.setLayoutParams(cardLayoutParams);
                cardView.setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
                // Create an ImageView inside the CardView
                ImageView imageView = new ImageView(getActivity());
                // The logo resource id comes from the entity, resolved against the current
                // activity.
                imageView.setImageResource(entity.getLogoResource(getActivity()));
                imageView.setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
                FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                        -1, -1);
                imageLayoutParams.setMargins(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2)); // Ajustar márgenes si es necesario
                imageView.setLayoutParams(imageLayoutParams);

                // Each card gets its own listener, holding its entity and the section title passed
                // in.
                cardView.setOnClickListener(new ActionClickListener(this,entity,title));
                cardView.addView(imageView);
                rowLayout.addView(cardView);
            }
            // Agregar una vista vacía después si hay una o dos imágenes en la fila
            if ((itemsInRow == 1 || itemsInRow == 2) && totalItems !=1) {
                View emptyView = new View(getActivity());
                LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(
                        0, dpToPx(60), 1); // Ajustar el tamaño en dp
                emptyViewParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
                emptyView.setLayoutParams(emptyViewParams);
                rowLayout.addView(emptyView);
            }
            // Con un solo elemento se agregan dos vistas vacías
            if(totalItems == 1){
                for (int j = 0; j < 2; j++) {
                    View emptyView = new View(getActivity());
                    LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(
                            0, dpToPx(60), 1); // Ajustar el tamaño en dp
                    emptyViewParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
                    emptyView.setLayoutParams(emptyViewParams);
                    rowLayout.addView(emptyView);
                }
            }


            // Rows are appended, so calling this again on the same container adds rows below the
            // existing ones rather than replacing them.
            container.addView(rowLayout);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. With density 2.75, 60 dp gives
     * 165.5 and then 165 px, and 5 dp gives 14.25 and then 14.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }
}
