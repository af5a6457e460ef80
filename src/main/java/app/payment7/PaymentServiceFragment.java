/*
 * Runs the first step of a provider payment. The step has a service spinner filled by a background
 * request, an identifier spinner that depends on it, and a code field whose format and length come
 * from the chosen ServiceDetail. onCreateView wires the views and starts ServerRequestTask only
 * when serviceKey is a key of providerNames. After that, the service spinner listener fills the
 * identifier spinner and shows the identifier section, and the identifier spinner listener shows
 * the code box. onClick checks the selections in order and then either starts ServiceCallTask or
 * opens FinancialPaymentStep2Fragment. serviceKey, selectedService and the preset values survive
 * re-creation through onSaveInstanceState and onCreate.
 */
package app.payment7;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.model.ServicesResponse;

import app.async.ServiceCallTask;
import app.core.DialogHelper;
import app.navigation.DispatchCallable;
import app.navigation.FragmentUtils;

import helpers.IntentFactory;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

import analytics.AnalyticsTracker;

import navigation.FragmentNavigator;

import payment.ServiceDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the logo, menu icon and continue button through the single onClick below.
 */
public class PaymentServiceFragment extends Fragment implements View.OnClickListener {

    public ImageView logoView; //IG
    public ImageView burgerIcon; //IG

    public ConstraintLayout serviceLayout; //VG
    public Spinner serviceSpinner; //SPN
    public ConstraintLayout identifierLayout, identifierSection; //VG
    public Spinner identifierSpinner; //SPN
    public FormEditText identifierInput; //EDITTEXT

    public TextView continueButton; //BTN
    public TextView titleLabel, identifierTitleLabel; //LABEL

    /**
     * Picks the screen title from providerNames and gates all setup in onCreateView; a key missing
     * from the map leaves both spinners without listeners and starts no request.
     */
    public String serviceKey = "";
    /**
     * Set by the service spinner listener when a real entry is picked. onClick reads it for the
     * minimum length and the online check, and it is passed on to step two.
     */
    public ServiceDetail selectedService;
    /**
     * Position p of the service spinner maps to index p-1 here, because spinner position 0 is a
     * prompt; for example, spinner position 3 reads serviceItems.get(2).
     */
    public List<ServiceDetail> serviceItems = new ArrayList<>();

    public ServicesResponse providerLogo;

    public DialogHelper paymentHelper = new DialogHelper();
    public AnalyticsTracker tracker;

    /**
     * Maps a service key to the title shown on this step and on step two; containsKey on this map
     * decides whether the step loads at all.
     */
    public Map<String, String> providerNames = new HashMap<String, String>() {{
        put("lanlera", "Paga Lanlera");
        put("crandes", "Paga CR Los Andes");
        put("confianza", "Paga Financiera Confianza");
        put("credivision", "Paga Edipyme Credivision");
    }};

    /**
     * Index where the prompt entry is inserted into the identifier list; the identifier listener
     * and onClick both treat position 0 as nothing chosen.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * A non-empty presetIdentifier makes the service listener reselect that identifier and refill
     * presetCode each time a service is chosen.
     */
    public String presetIdentifier = "";
    public String presetCode = "";

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PaymentServiceFragment() {
    }

    /**
     * Sets only the key, so both presets stay empty and nothing is restored when a service is
     * picked.
     */
    public PaymentServiceFragment(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    //constructor to maintain the status and values after the operation
    public PaymentServiceFragment(String serviceKey, ServiceDetail serviceDetail, String presetIdentifier, String presetCode) {
        this.serviceKey = serviceKey;
        selectedService = serviceDetail;
        // Removes every colon so the value can match a plain identifier name in the spinner list;
        // for example, "DNI:" becomes "DNI".
        this.presetIdentifier = presetIdentifier.replace(":", "");
        this.presetCode = presetCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it to container; the fragment manager attaches the
        // returned view.
        View rootView = inflater.inflate(R.layout.fragment_financial_servicio1, container, false);
        tracker = new AnalyticsTracker(getActivity());

        logoView = rootView.findViewById(R.id.logo);
        titleLabel = rootView.findViewById(R.id.labelTitleFragment);
        burgerIcon = rootView.findViewById(R.id.burger);

        serviceLayout = rootView.findViewById(R.id.viewServicio);
        serviceSpinner = rootView.findViewById(R.id.spn3);
        identifierLayout = rootView.findViewById(R.id.viewServicioIden);
        identifierSpinner = rootView.findViewById(R.id.identificador);
        identifierSection = rootView.findViewById(R.id.viewIdentificador);
        identifierTitleLabel = rootView.findViewById(R.id.labelIdentifierTitle);
        identifierInput = rootView.findViewById(R.id.labelIdentifierCode);
        continueButton = rootView.findViewById(R.id.continuar);

        //first hidden
        serviceLayout.setVisibility(View.GONE);
        // Both identifier sections start hidden and appear only as the two spinner listeners
        // reveal them.
        identifierLayout.setVisibility(View.GONE);
        identifierSection.setVisibility(View.GONE);

        //listeners
        logoView.setOnClickListener(this);
        burgerIcon.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // Everything inside runs only for known keys, so the title, listeners and data request are
        // skipped for any other serviceKey.
        if (providerNames.containsKey(serviceKey)){
            titleLabel.setText(providerNames.get(serviceKey));

            // Subclasses ListSpinnerListener, so inside onItemSelected the word this is the
            // listener itself, and that is the object handed to DispatchCallable.
            serviceSpinner.setOnItemSelectedListener(new ListSpinnerListener(this) {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    //validation because the number 0 item is a message
                    if (serviceSpinner.getSelectedItemPosition() != 0){
                        //here the index is verified, to match the same content of the message to what is selected in the spinner
                        selectedService = serviceItems.get(i-1); //The -1 is used to take into account an indication element in the spinner

                        // A service whose status equals NO_DISPONIBLE shows its status description
                        // with an action, and the identifier spinner is not rebuilt for it.
                        if (selectedService.getStatus().equals("NO_DISPONIBLE")){
                            paymentHelper.showMessageWithAction(getContext(), selectedService.getStatusDescription(), new DispatchCallable(this, 18));
                        }
                        else {
                            String defaultIdentifier = "selecciona";

                            // Copies the array into an ArrayList because the fixed-size list from
                            // Arrays.asList would throw UnsupportedOperationException on the add
                            // below.
                            List<String> identifiers = new ArrayList<>(Arrays.asList(selectedService.getIdentifiers()));
                            // With identifiers DNI and RUC the list becomes selecciona, DNI, RUC,
                            // so the real entries sit at spinner positions 1 and 2.
                            identifiers.add(DEFAULT_POSITION, defaultIdentifier);

                            //generate list identifiers
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, identifiers);
                            identifierSpinner.setAdapter(adapter);

                            //identifier code
                            identifierLayout.setVisibility(View.VISIBLE);
                            // Applies the service's id format and maximum length to the input; the
                            // minimum length is checked separately in onClick.
                            identifierInput.setProperties(selectedService.getIdFormat(), selectedService.getMaxLength());

                            //restore the identifier and code passed to the constructor
                            if (presetIdentifier != null && !presetIdentifier.isEmpty()){
                                // Looks up the index in the list that includes the prompt, so it
                                // equals the spinner position; preset DNI in the list above gives
                                // 1.
                                int locate = identifiers.indexOf(presetIdentifier);
                                // The false argument selects the entry without the selection
                                // animation.
                                identifierSpinner.setSelection(locate, false); //list of identifiers
                                identifierInput.setText(presetCode); //identifier code
                            }
                        }
                    }
                    else {
                        //hide identifiers
                        identifierLayout.setVisibility(View.GONE);
                        identifierSection.setVisibility(View.GONE);
                        // Clears the code so a value typed for one service is not carried into
                        // another.
                        identifierInput.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Shows the code box only for a real identifier and uses that identifier's text as the
            // box title.
            identifierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (identifierSpinner.getSelectedItemPosition() != 0){
                        String selectedItem = identifierSpinner.getSelectedItem().toString();
                        // This label text is reused in the validation messages and passed on as
                        // the identifier type.
                        identifierTitleLabel.setText(selectedItem);

                        //identifier code
                        identifierSection.setVisibility(View.VISIBLE);
                    }
                    else {
                        //hide identifier code and clean
                        identifierSection.setVisibility(View.GONE);
                        // Going back to the prompt clears the code, so an old value cannot pass
                        // validation.
                        identifierInput.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Opens the loading dialog before the request thread starts, so it is already showing
            // while the list loads.
            paymentHelper.showLoading(getContext(), "Cargando Datos");
            // Runs the service list request off the main thread, passing this fragment and the
            // value 0 to ServerRequestTask.
            Thread thread = new Thread(new ServerRequestTask(this, 0));
            thread.start();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen view on every resume, not just on creation.
        tracker.logScreenView("PagaFinanciera Paso1");
    }

    @Override
    public void onClick(View view) {
        // Replaces the content frame with the home fragment without adding to the back stack.
        if (view == logoView){
            Fragment fragment = new InicioFragment();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
        else if(view == burgerIcon){
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        }
        else if (view == continueButton){
            // Hides the keyboard first, so a message dialog or the next screen is not covered by
            // it.
            paymentHelper.hideKeyboard(getActivity());

            // Both positions count the prompt as 0, and the checks below use these values rather
            // than selectedService.
            int selectedPosition = serviceSpinner.getSelectedItemPosition();
            int selectedId = identifierSpinner.getSelectedItemPosition();

            String validationMessage = ""; //validation for forms

            //here I validate all the inputs, starting with the service list and from there I go to the child
            if (selectedPosition == 0){
                validationMessage = "Debes seleccionar un servicio.";
            }
            else {
                // Reached only when a service is chosen, so the identifier check depends on the
                // service check passing first.
                if (selectedId == 0){
                    validationMessage = "Debes seleccionar un identificador del servicio a pagar.";
                }
                else { //here I validate the content of the text box
                    if (IntentFactory.isEmpty(identifierInput)){
                        // The message names the identifier from the label; with label DNI it reads
                        // "Debes ingresar el DNI.".
                        validationMessage = "Debes ingresar el " + identifierTitleLabel.getText().toString() + ".";
                    }
                    else {
                        // With a minimum of 8 and a code of length 7, the message becomes "El DNI
                        // debe tener un mínimo de 8 caracteres.".
                        int min = selectedService.getMinLength();
                        if (identifierInput.getText().toString().length() < min){
                            validationMessage = "El " + identifierTitleLabel.getText().toString() + " debe tener un mínimo de " + min + " caracteres.";
                        }
                    }
                }
            }

            // An empty message means every check passed; otherwise only the first failing check is
            // reported.
            if (validationMessage.isEmpty()){
                //validate if the operation about is online or offline
                if (FragmentNavigator.hasType(selectedService, "online")){
                    // Online services send the code to ServiceCallTask on a worker thread, passing
                    // this fragment and the value 19.
                    paymentHelper.showLoading(getContext(), "Procesando");
                    String code = identifierInput.getText().toString();
                    //start the service
                    Thread thread = new Thread(new ServiceCallTask(this, code, 19));
                    thread.start();
                }
                //in the case of offline
                else {
                    // The offline path shows the loading dialog and hides it again on the same
                    // thread before navigating.
                    paymentHelper.showLoading(getContext(), "Procesando");

                    StringBuilder type = new StringBuilder();
                    // Builds the identifier type from the label text with ":" through the
                    // StringBuilder; the preset constructor strips colons from a value that comes
                    // back this way.
                    String identifierTypeString = FragmentUtils.appendViewText(identifierTitleLabel, type, ":");
                    String code = identifierInput.getText().toString();

                    paymentHelper.hideLoading();
                    // Passes the provider title, key, chosen service, identifier type and code to
                    // step two.
                    FinancialPaymentStep2Fragment step2 = new FinancialPaymentStep2Fragment(providerNames.get(serviceKey), serviceKey, selectedService, identifierTypeString, code);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.content_frame, step2);
                    // Keeps this step on the back stack, unlike the home navigation from the logo.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
            else {
                // Shows the first failed check in a dialog and stays on this step.
                paymentHelper.showMessage(getContext(), validationMessage);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields saved in onSaveInstanceState; the keys must match the ones written
        // there.
        if (savedInstanceState != null) {
            this.serviceKey = savedInstanceState.getString("serviceKey");
            this.selectedService = (ServiceDetail) savedInstanceState.getSerializable("selectedService");
            this.presetIdentifier = savedInstanceState.getString("presetIdentifier");
            this.presetCode = savedInstanceState.getString("presetCode");
        }
        // Back goes to the home screen through FragmentNavigator.openHome instead of popping the
        // back stack.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                FragmentNavigator.openHome(transaction, R.id.content_frame);
            }
        };
        // Passing this as the lifecycle owner removes the callback automatically when the fragment
        // is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("serviceKey", serviceKey);
        // Stored as a Serializable, which matches the cast made when the value is read back in
        // onCreate.
        outState.putSerializable("selectedService", selectedService);
        outState.putString("presetIdentifier", presetIdentifier);
        outState.putString("presetCode", presetCode);
    }

    /**
     * Listener of the service spinner. An unavailable service's notice runs DispatchCallable kind
     * 18 with this listener, which reaches the fragment through outer to clear the selection.
     */
    public abstract static class ListSpinnerListener implements AdapterView.OnItemSelectedListener {
        /**
         * Lets listener code reach the fragment's fields, since this inside the listener refers to
         * the listener.
         */
        public final PaymentServiceFragment outer;

        public ListSpinnerListener(PaymentServiceFragment outer) {
            this.outer = outer;
        }
    }
}
