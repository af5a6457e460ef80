/*
 * Shows the result of a service payment in one of two modes: a message screen holding a server
 * response text, or a receipt listing amount, commission, service, credit number, DNI, client,
 * operation date and operation number. The constructor that is used sets the mode and the data
 * fields. onSaveInstanceState writes all of them to the bundle and onCreate reads them back, so
 * onCreateView fills the same views after the system re-creates the fragment. onCreateView binds
 * only the views of the chosen mode, then shows that mode's container and hides the other. onClick
 * routes taps to the home screen, the side drawer, sharing or a repeat payment, while the system
 * back button does nothing on this screen.
 */
package app.payment6;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.core.DialogHelper;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.TextViewTitleDescription;
import com.zentelix.bim.utils.components.FormButton;

import analytics.AnalyticsTracker;

import payment.ServiceDetail;

public class PaymentReceiptFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView, which runs before onResume, where it logs the screen name.
     */
    public AnalyticsTracker analyticsTracker;

    // UI Componentes del Layout de Pago de Servicios

    public ImageView logoBim;
    /**
     * Bound only in receipt mode. In message mode these fields stay null, so the identity checks
     * in onClick never match them.
     */
    public ImageView menuButton;
    public TextView amountLabel;
    public TextView commissionLabel;
    public TextView serviceLabel;
    public TextViewTitleDescription creditNumberLabel;
    public TextViewTitleDescription dniLabel;
    public TextView clientLabel;
    public TextViewTitleDescription operationDateLabel;
    public TextViewTitleDescription operationNumberLabel;
    public Button homeButton;
    public FormButton shareButton;
    public FormButton repeatOperationButton;
    public ScrollView contentScroll;

    // UI Componentes del Mensaje de Respuesta del Servicio

    public ConstraintLayout serviceMessageView;
    /**
     * Bound only in message mode and null in receipt mode.
     */
    public TextView        serviceResponseLabel;
    public TextView        acceptButton;

    // Variables con los datos de la operación

    public String dni;
    public String clientName;
    public String amount;
    public String commission;
    public String creditNumber;
    public String operationNumber;
    public String operationDate;
    public String serviceName;

    // Variables de control
    public boolean isServiceResponse= false;

    /**
     * Text shown in message mode. It stays empty in receipt mode.
     */
    public String serviceResponseText = "";
    /**
     * Used here only to share the rendered screen from onClick.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public DialogHelper loadingDialog = new DialogHelper();

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PaymentReceiptFragment() {
    }

    /**
     * Selects message mode and leaves every receipt field null.
     */
    public PaymentReceiptFragment(String serviceResponseText) {
        this.isServiceResponse = true;
        this.serviceResponseText = serviceResponseText;
    }

    /**
     * Stores the eight receipt strings and leaves isServiceResponse false, which selects receipt
     * mode.
     */
    public PaymentReceiptFragment(String dni,
                                  String clientName,
                                  String amount,
                                  String commission,
                                  String operationQr,
                                  String creditNumber,
                                  ServiceDetail serviceDetail,
                                  String operationNumber,
                                  String operationDate,
                                  String serviceName) {
        this.dni = dni;
        this.clientName = clientName;
        this.amount = amount;
        this.commission = commission;
        this.creditNumber = creditNumber;
        this.operationNumber = operationNumber;
        this.operationDate = operationDate;
        this.serviceName = serviceName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on re-creation. It reads the same keys that onSaveInstanceState writes, so
        // renaming a key on one side would bring that field back as null.
        if (savedInstanceState != null) {
            this.isServiceResponse = savedInstanceState.getBoolean("isServiceResponse");
            this.serviceResponseText = savedInstanceState.getString("serviceResponseText");
            this.dni = savedInstanceState.getString("dni");
            this.clientName = savedInstanceState.getString("clientName");
            this.amount = savedInstanceState.getString("amount");
            this.commission = savedInstanceState.getString("commission");
            this.creditNumber = savedInstanceState.getString("creditNumber");
            this.operationNumber = savedInstanceState.getString("operationNumber");
            this.operationDate = savedInstanceState.getString("operationDate");
            this.serviceName = savedInstanceState.getString("serviceName");
        }

        // Registrar el callback del botón back personalizado
        OnBackPressedCallback callback = new OnBackPressedCallback(true ) {
            @Override
            public void handleOnBackPressed() {
                // Se ignora el botón back en esta pantalla
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pay_caja_r_los_andes5, container, false);

        analyticsTracker = new AnalyticsTracker(getActivity());

        // Asociación de variables UI con componentes del Layout Básico
        this.contentScroll = rootView.findViewById(R.id.viewContent);
        // Both containers are looked up in either mode because each branch below sets the
        // visibility of both.
        this.serviceMessageView = rootView.findViewById(R.id.viewServiceMessage);

        // Tipo de operación a Mostrar
        if( isServiceResponse ) {
            // Message mode binds only its label and accept button.
            this.serviceResponseLabel = rootView.findViewById(R.id.labelServiceResponse);
            this.acceptButton = rootView.findViewById(R.id.btnAceptar);

            // Shows the text given to the message constructor or restored from the bundle.
            this.serviceResponseLabel.setText(serviceResponseText);

            // The accept button goes to the home screen through the first branch of onClick.
            this.acceptButton.setOnClickListener(this);
                // Activamos el layout (por defecto está desactivado)
                contentScroll.setVisibility(View.GONE);
                // Reveals the message container and hides the receipt scroll view.
                serviceMessageView.setVisibility(View.VISIBLE);
        }
        else {
            // Asociación de variables UI con componentes del Resto del Layout
            this.logoBim = rootView.findViewById(R.id.LogoBIM);
            // Receipt mode binds every receipt view, and the buttons all share this fragment's
            // onClick.
            this.menuButton = rootView.findViewById(R.id.btnMenu);

            // Amounts are shown as given behind a currency prefix, with no number formatting. For
            // example, amount "25.00" displays as "S/ 25.00".
            this.amountLabel = rootView.findViewById(R.id.labelAmount);
            this.commissionLabel = rootView.findViewById(R.id.labelCommission);
            this.serviceLabel = rootView.findViewById(R.id.labelService);
            this.creditNumberLabel = rootView.findViewById(R.id.labelNumCredit);
            this.dniLabel = rootView.findViewById(R.id.labelNumDNI);
            this.clientLabel = rootView.findViewById(R.id.labelClient);
            this.operationDateLabel = rootView.findViewById(R.id.labelOperationDate);
            this.operationNumberLabel = rootView.findViewById(R.id.labelOperationNumber);
            this.shareButton = rootView.findViewById(R.id.btnShare);
            this.repeatOperationButton = rootView.findViewById(R.id.btnRepeatOperation);

            this.homeButton = rootView.findViewById(R.id.btnHome);

            this.menuButton.setOnClickListener(this);
            this.logoBim.setOnClickListener(this);

            this.homeButton.setOnClickListener(this);
            this.shareButton.setOnClickListener(this);
            this.repeatOperationButton.setOnClickListener(this);

            this.amountLabel.setText("S/ " + amount);
            this.commissionLabel.setText("S/ " + commission);
            this.serviceLabel.setText(serviceName);
            // On these title-and-description rows only the description part is set from the stored
            // data.
            this.creditNumberLabel.setDescriptionText(creditNumber);
            this.dniLabel.setDescriptionText(dni);
            this.clientLabel.setText(clientName);
            this.operationDateLabel.setDescriptionText(operationDate);
            this.operationNumberLabel.setDescriptionText(operationNumber);

            // Activamos el layout (por defecto está desactivado)
            contentScroll.setVisibility(View.VISIBLE);
            // Reveals the receipt and hides the message container, the reverse of the other
            // branch.
            serviceMessageView.setVisibility(View.GONE);
        }
        // The view is returned with the visibility of the chosen mode already set, so only one
        // container is ever shown.
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the mode flag and every text field, whichever mode is active. Null strings are
        // stored as null and come back as null in onCreate.
        super.onSaveInstanceState(outState);
        outState.putBoolean("isServiceResponse", this.isServiceResponse);
        outState.putString("serviceResponseText", this.serviceResponseText);
        outState.putString("dni", this.dni);
        outState.putString("clientName", this.clientName);
        outState.putString("amount", this.amount);
        outState.putString("commission", this.commission);
        outState.putString("creditNumber", this.creditNumber);
        outState.putString("operationNumber", this.operationNumber);
        outState.putString("operationDate", this.operationDate);
        outState.putString("serviceName", this.serviceName);
    }

    /**
     * Taps are matched by object identity. The logo, the home button and the accept button all
     * lead home, so the first branch serves both modes.
     */
    @Override
    public void onClick(View view) {

        // Clic para Ir a Home
        if (view == logoBim || view == homeButton || view == acceptButton) {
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
        else if (view == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        }
        // Clic para Compartir la operación
        else if ( view == shareButton) {
            // Passes the activity, the fixed name "pago_servicio" and this fragment's root view to
            // the dialog helper, which handles the sharing.
            loadingDialog.shareView(getActivity(), "pago_servicio", getView());


        }
        else if (view == repeatOperationButton) {
            // Starts a new payment flow with the stored DNI. Like the home transition, it replaces
            // the content frame without adding to the back stack.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, new CajaRuralPayFragment(dni))
                    .commit();
        }
    }

    /**
     * Logs a fixed screen name each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.trackScreen("Pay CR Los andes Paso5");
    }
}
