package app.promotions;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.changephone.BackgroundTask;
import app.core.DialogHelper;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import analytics.AnalyticsTracker;

import app.deeplink.DeepLinkHandler;

import model.ServiceResponseData;

/**
 * Detail of one promotion. Content stays invisible while BackgroundTask loads. Then
 * PromotionDetailUpdater fills it, or PromotionDetailErrorHandler shows a message.
 */
public class PromotionDetailFragment extends Fragment implements  View.OnClickListener{

    public AnalyticsTracker analyticsTracker;

    // Constante para indicar que no hay flag
    public static final int NO_FLAG;

    static {
        NO_FLAG = 0;
    }

    // Definición de Elementos de UI
    public ImageView homeButton;               // ImageView para el homeButton
    public ImageView menuButton;               // ImageView para el menu
    public ConstraintLayout detailContent;     // ConstraintLayout para todo el contenido del detalle
    public ImageView backgroundImage;
    public ImageView mainImage;
    public Button mainButton;
    public TextView backLink;
    public TextView titleLabel;                // TextView para el encabezado
    public TextView descriptionLabel;          // TexTView para la descripción

    // Definición de Variables para manejar el Popup
    public DialogHelper loadingDialog = new DialogHelper();
    /** The same helper; changephone.BackgroundTask kind 2 reads it under this name. */
    public DialogHelper dialogHelper = loadingDialog;

    //Id de Promoción

    public String promotionId = "";
    /**
     * Stays null until the background load assigns it. PromotionDetailUpdater reads the status,
     * message and promotion data from it.
     */
    public ServiceResponseData promotion;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PromotionDetailFragment() {
    }

    // Constructor con el Id de la Promoción
    public PromotionDetailFragment(String promotionId) {
        this.promotionId = promotionId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("promotionId", promotionId);
    }

    // Método para inflar la vista de Promociones

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // Inicializamos la vista
        View rootView = layoutInflater.inflate ( R.layout.fragment_promotion_detail , viewGroup , false );

        analyticsTracker = new AnalyticsTracker(getActivity());

        // Enlazamos la capa de lógica con la vista del Detalle de Promociones
        this.detailContent = rootView.findViewById(R.id.viewContent);
        this.homeButton = rootView.findViewById(R.id.btnHome);
        this.menuButton = rootView.findViewById(R.id.btnMenu);
        this.titleLabel = rootView.findViewById(R.id.labelTitleNav);
        this.descriptionLabel = rootView.findViewById(R.id.tvDesc);

        this.backgroundImage = rootView.findViewById(R.id.imgBackGround);   // Imagen de Objetos Decorativos
        this.mainImage = rootView.findViewById(R.id.imgMain);
        this.mainButton = rootView.findViewById(R.id.btnMain);

        // The title comes from the static set by the list click, not from loaded data. It shows
        // before loading finishes.
        this.titleLabel.setText(PromotionsFragment.detailTitle);

        this.backLink = rootView.findViewById(R.id.textView45);

        // Asignación de los eventos de click
        this.homeButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.mainButton.setOnClickListener(this);
        this.backLink.setOnClickListener(this);

        // Por Defecto las vistas deberían estar ocultas al inicio del Fragment
        this.detailContent.setVisibility(View.INVISIBLE);

        // Activamos el Popup de Carga
        loadingDialog.showLoading(getContext(), "Cargando");
        // Started after every view is bound, because the result handlers write into these fields.
        Thread backgroundThread = new Thread(new BackgroundTask(this, 2));
        backgroundThread.start();

        return rootView;
    }

    // Método que se ejecuta al detectar un click en un componente de la vista
    @Override
    public void onClick(View view) {
        // Clic para Ir a Home
        if ( view == homeButton ) {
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

        else if ( view == mainButton ) {
            // The loaded promotion's link is handed to DeepLinkHandler and opened from the
            // activity.
            Uri universalLink = Uri.parse(this.promotion.promotion.getLink());
            if (universalLink != null) {
                DeepLinkHandler.setUri(universalLink);
                DeepLinkHandler.open(getActivity());
            }
        }

        // Clic para volver a Promociones
        else if ( view == backLink ) {
            // La primera línea instancia un objeto de la clase FragmentTransaction
            // con la línea getSupportFragmentManager obtenemos al gestor de fragments
            // para gestionar las transacciones entre los fragments.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    // La siguintes dos líneas le indican algo tipo Reemplaza el fragment
                    // existente por el nuevo
                    // Sintaxis: replace(id_contenedor, fragmento)
                    .replace(R.id.content_frame, new PromotionsFragment())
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
        if (savedInstanceState != null) {
            this.promotionId = savedInstanceState.getString("promotionId");
        }
        // Desarrollamos el onBackPressed personalizado
        // No modificar los parámetros de onBackPressedCallback
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Back always navigates the content frame through FragmentNavigator, like the list
                // screen.
                navigation.FragmentNavigator.navigate(fragmentManager.beginTransaction(), R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(this, onBackPressedCallback);
    }
}
