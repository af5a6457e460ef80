package app.promotions;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DialogHelper;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsTracker;

import model.Promotion;

/**
 * List of promotions. onCreateView shows the loading dialog and starts PromotionsLoader. The
 * loader fills the list, builds the adapter and picks which of the two containers to show.
 */
public class PromotionsFragment extends Fragment implements  View.OnClickListener{

    public AnalyticsTracker analyticsTracker;

    // Definición de Elementos de UI
    public ImageView logoImage;                // ImageView para el logo
    public ImageView menuButton;               // ImageView para el menu
    public TextView backLink;                  // TextView para el link de regreso
    public ConstraintLayout noPromotionsView;  // ConstraintLayout para cuando no hay promociones
    public ConstraintLayout promotionsView;    // ConstraintLayout para cuando hay promociones

    // Definición de Variables para manejar el RecyclerView de Promociones
    public RecyclerView promotionsList;
    public PromotionsAdapter promotionsAdapter;
    /**
     * PromotionsLoader fills this list on the UI thread and clears it before each load. The
     * adapter holds this same list, so item clicks read titles and ids from it by position.
     */
    public List<Promotion> promotions = new ArrayList<>();

    // Definición de Variables para manejar el Popup
    public DialogHelper loadingDialog = new DialogHelper();

    // Definición de Variables para el TextView de Detalle

    public static String detailTitle = "Detalle Promoción";

    // Método para inflar la vista de Promociones

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // Inicializamos la vista
        View rootView = layoutInflater.inflate ( R.layout.fragment_promociones , viewGroup , false );

        analyticsTracker = new AnalyticsTracker(getActivity());

        // Shown before the thread starts, so every loader path can hide it, on success or on
        // failure.
        loadingDialog.showLoading(getContext(), "Cargando\nPromociones");

        // The thread starts before the views below are bound. The loader touches views only inside
        // runOnUiThread, and that runnable cannot run until this method returns on the UI thread.
        // By then the fields are set.
        Thread backgroundThread = new Thread(new PromotionsLoader(this));
        backgroundThread.start();

        // Enlazamos la capa de lógica con la vista de Promociones
        this.logoImage = rootView.findViewById(R.id.logo);
        this.menuButton = rootView.findViewById(R.id.burger);
        this.backLink = rootView.findViewById(R.id.textView45);

        this.noPromotionsView = rootView.findViewById(R.id.viewNoPromociones);
        this.promotionsView = rootView.findViewById(R.id.viewSiPromociones);
        this.promotionsList =  rootView.findViewById(R.id.recyclerView);

        // Asignación de los eventos de click

        this.logoImage.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.backLink.setOnClickListener(this);

        // Configuración del RecyclerView
        // A. Configuración del LayoutManager
        this.promotionsList.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // Por Defecto las vistas deberían estar ocultas al inicio del Fragment
        this.noPromotionsView.setVisibility(View.GONE);
        this.promotionsView.setVisibility(View.GONE);

        return rootView;
    }

    // Método que se ejecuta al detectar un click en un componente de la vista
    @Override
    public void onClick(View view) {
        // Clic para Ir a Home
        if ( view == logoImage ) {
            // La primera línea instancia un objeto de la clase FragmentTransaction
            // con la línea getSupportFragmentManager obtenemos al gestor de fragments
            // para gestionar las transacciones entre los fragments.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    // La siguintes dos líneas le indican algo tipo Reemplaza el fragment
                    // existente por el nuevo
                    // Sintaxis: replace(id_contenedor, fragmento)
                    .replace(R.id.content_frame, new InicioFragment())
                    // Agregamos la transacciones que ha pasado al gestor de fragments
                    // es importante puesto de ahí es que se hace todo desarrollado
                    .commit();
        }
        // Clic para Abrir el Menú
        else if ( view == menuButton ) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        }
        // Clic para Ir a Home
        else if ( view == backLink ) {
            // La primera línea instancia un objeto de la clase FragmentTransaction
            // con la línea getSupportFragmentManager obtenemos al gestor de fragments
            // para gestionar las transacciones entre los fragments.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    // La siguintes dos líneas le indican algo tipo Reemplaza el fragment
                    // existente por el nuevo
                    // Sintaxis: replace(id_contenedor, fragmento)
                    .replace(R.id.content_frame, new InicioFragment())
                    // Agregamos la transacciones que ha pasado al gestor de fragments
                    // es importante puesto de ahí es que se hace todo desarrollado
                    .commit();
        }

    }

    /**
     * El método onCreate es un sobrescritura del método homónimo en la clase
     * Fragment.
     * El objetivo principal del método onCreate es definir el comportamiento del
     * botón físico de regreso.
     * A diferencia de su implementación en las Activities, cuando trabajamos con
     * Fragment las acciones se definen usando el concepto de clases anónimas.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Desarrollamos el onBackPressed personalizado
        // No modificar los parámetros de onBackPressedCallback
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back always navigates the content frame through FragmentNavigator, whatever is
                // on the back stack.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                navigation.FragmentNavigator.navigate(fragmentManager.beginTransaction(), R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(this, onBackPressedCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume.
        analyticsTracker.trackScreen("Promociones");
    }
}
