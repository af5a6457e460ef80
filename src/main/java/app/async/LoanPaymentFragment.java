/*
 * Shows the last step of a loan payment in one of two panels: a receipt with amount, commission,
 * company, service, identifier and operation date, or just a service message with an accept
 * button. The constructor that is used sets isErrorState, and onCreateView reads it to decide
 * which panel to show and which widgets to wire. onSaveInstanceState and onCreate carry the data
 * fields across re-creation, so the same panel comes back. onClick dispatches on the clicked view:
 * home-type buttons and repeat replace the content frame, the burger opens the drawer, share goes
 * to DialogHelper, and send-voucher checks the phone and then starts a background task.
 */
package app.async;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import analytics.AnalyticsTracker;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import navigation.FragmentNavigator;
import payment.ServiceDetail;

public class LoanPaymentFragment extends Fragment implements View.OnClickListener{

    /**
     * onCreateView branches on this flag, so it must be settled before the view is built, either
     * by a constructor or by the restore in onCreate. Only the data constructor leaves it false;
     * the other two constructors set it true.
     */
    public boolean isErrorState = false;
    /**
     * Text for the message panel. With the default empty string, that panel shows no text.
     */
    public String errorMessage = "";
    /**
     * A single helper per fragment, used by onClick for the share action, the loading indicator
     * and the validation messages.
     */
    public DialogHelper dialogHelper = new DialogHelper();

    /**
     * Created in onCreateView, which runs before onResume, so it is set by the time trackScreen is
     * called.
     */
    public AnalyticsTracker tracker;

    /**
     * Both panels come from the same layout; only their visibility decides which one the user
     * sees.
     */
    public ScrollView contentScroll;
    public ConstraintLayout messageLayout;

    /**
     * Each widget field below is looked up only in the branch that matches isErrorState, and the
     * rest stay null. In onClick, a null field never equals the clicked view, so its branch is
     * simply skipped.
     */
    public ImageView logoView;
    public ImageView burgerIcon;

    public TextView amountLabel;
    public TextView commissionLabel;
    public TextView companyLabel;
    public TextView serviceLabel;
    public TextView identifierTitleLabel;
    public TextView identifierCodeLabel;
    public TextView operationDateLabel;

    public TextView shareButton;
    public TextView repeatButton;

    public EditText phoneInput;
    public TextView sendVoucherButton;

    public TextView homeButton;
    public TextView serviceResponseLabel;
    public TextView acceptButton;

    public String amount;
    public String commission;
    public String identifierTitle;
    public String identifierCode;
    public String extraValue;
    public String operationDate;
    public ServiceDetail provider;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The inflated layout holds both the receipt panel and the message panel.
        View view = inflater.inflate(R.layout.fragment_paga_prestamo4, container, false);

        tracker = new AnalyticsTracker(getActivity());

        contentScroll = view.findViewById(R.id.viewContent);
        messageLayout = view.findViewById(R.id.viewServiceMessage);

        if(isErrorState)
        {
            // Message panel: it only needs the response label and the accept button, which onClick
            // treats like the home button.
            serviceResponseLabel = view.findViewById(R.id.labelServiceResponse);
            acceptButton         = view.findViewById(R.id.btnAceptar);

            serviceResponseLabel.setText(errorMessage);

            acceptButton.setOnClickListener(this);

            // Hides the receipt panel so that only the message is visible.
            contentScroll.setVisibility(LinearLayout.GONE);
            messageLayout.setVisibility(LinearLayout.VISIBLE);
        }
        else
        {
            logoView       = view.findViewById(R.id.logo);
            burgerIcon     = view.findViewById(R.id.burger);

            amountLabel             = view.findViewById(R.id.labelAmount);
            commissionLabel         = view.findViewById(R.id.labelCommission);
            companyLabel            = view.findViewById(R.id.labelCompany);
            serviceLabel            = view.findViewById(R.id.labelService);
            identifierTitleLabel    = view.findViewById(R.id.labelIdentifierTitle);
            identifierCodeLabel     = view.findViewById(R.id.labelIdentifierCode);
            operationDateLabel      = view.findViewById(R.id.labelOpeDate);

            shareButton             = view.findViewById(R.id.btnShare);
            repeatButton            = view.findViewById(R.id.btnRepeatOpeartion);
            phoneInput              = view.findViewById(R.id.inputPhoneToSendVoucher);
            sendVoucherButton       = view.findViewById(R.id.btnSendVoucher);
            homeButton              = view.findViewById(R.id.btnHome);

            logoView.setOnClickListener(this);
            burgerIcon.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            repeatButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            sendVoucherButton.setOnClickListener(this);

            // Each money label gets the prefix "S/ " followed by the raw string held in the
            // matching field.
            FragmentNavigator.appendToView(FragmentHelper.newBuilder("S/ "), amount, amountLabel);

            FragmentNavigator.appendToView(FragmentHelper.newBuilder("S/ "), commission, commissionLabel);

            // provider is set by the summary constructor (or restored in onCreate). The message
            // constructor leaves it null, and this branch is never reached in that case.
            companyLabel.setText(provider.getCompany());
            // getService is read from the same provider, so this line has the same non-null
            // requirement as the company label above it.
            serviceLabel.setText(provider.getService());
            identifierTitleLabel.setText(identifierTitle);
            identifierCodeLabel.setText(identifierCode);
            operationDateLabel.setText(operationDate);

            // constraintLayout6 is hidden for the profile "USUARIO" and kept for every other
            // profile. equals is called on userProfile, so that field must not be null here.
            ConstraintLayout layout=view.findViewById(R.id.constraintLayout6);
            if(DeviceInfo.INSTANCE.userProfile.equals("USUARIO")){
                layout.setVisibility(View.GONE);
            }

            // Receipt state: shows the receipt and hides the message panel.
            contentScroll.setVisibility(LinearLayout.VISIBLE);
            messageLayout.setVisibility(LinearLayout.GONE);
        }

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on each resume, so coming back to this screen logs the screen view again.
        tracker.trackScreen("PagarPrestamo Paso4");
    }

    @Override
    public void onClick(View v) {

        // Branches that do not navigate leave these null, and the check at the end then skips the
        // commit.
        FragmentTransaction transaction = null;
        Fragment mFragment = null;

        // All three go home. acceptButton exists only in the message state, and logoView and
        // homeButton only in the receipt state.
        if(v == logoView    ||
           v == homeButton  ||
           v == acceptButton){
            FragmentManager fm = getActivity().getSupportFragmentManager();
            transaction = fm.beginTransaction();
            mFragment = new InicioFragment();
        }
        else if(v == burgerIcon){
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
            return;

        }else if(v == shareButton){
            // Share passes the event name and the fragment's root view to DialogHelper.trackEvent,
            // and then returns without navigating.
            dialogHelper.trackEvent(getActivity(),"pago_servicio", getView());
            return;

        }else if(v == repeatButton){
            // Repeat is wired only in the receipt state, where provider is set. toLowerCase makes
            // the match case-insensitive: a company name containing "lanlera" in any casing
            // reopens PayLoanFragment with the provider and identifier filled in, and any other
            // name opens a blank PayLoanFragment.
            if(provider.getCompany().toLowerCase().contains("lanlera"))
            {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                transaction = fm.beginTransaction();
                mFragment = new PayLoanFragment(provider, identifierTitle, identifierCode);
            }
            else
            {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                transaction = fm.beginTransaction();
                mFragment = new PayLoanFragment();
            }
        }else if(v == sendVoucherButton){

            // Resets the dialog state before validating, so an old message does not stay on
            // screen.
            dialogHelper.resetDialog(getActivity());

            String phone = phoneInput.getText().toString();
            // The prefix is added before the length check, so the typed number must have exactly 9
            // characters. Example: "123456789" becomes "51123456789", which has 11 characters and
            // passes; an empty field gives "51", which has 2 and is rejected. Only the length is
            // checked here.
            phone = "51" + phone;

            if(phone.length() != 11){
                dialogHelper.showMessage(getContext(), "Debes ingresar correctamente el número celular del destino.");
                return;
            }

            // The loading dialog is shown before the thread starts. Nothing in this method hides
            // it again, and execution then falls through to the final check, where transaction is
            // null.
            dialogHelper.showLoading(getContext(), "Enviando\nComprobante");
            // The request runs on its own thread, because a network call on the main thread is not
            // allowed on Android.
            Thread thread = new Thread(new ServiceCallTask(this,phone,0));
            thread.start();
        }

        // Only navigation branches reach this point with both values set. The new fragment
        // replaces whatever is shown in content_frame.
        if(transaction != null && mFragment != null)
        {
            transaction.replace(R.id.content_frame, mFragment);
            transaction.commit();
        }
    }

    /**
     * Constructor con los datos de la operación
     */
    public LoanPaymentFragment(String amount, String commission,
                                String identifierTitle, String identifierCode,
                                ServiceDetail provider, String extraValue, String operationDate)
    {
        // isErrorState stays false, so the receipt panel is built. provider must be non-null,
        // because that panel reads its company and service.
        this.amount = amount;
        this.commission = commission;
        this.identifierTitle = identifierTitle;
        this.identifierCode = identifierCode;
        this.provider = provider;
        this.extraValue = extraValue;
        this.operationDate = operationDate;
    }

    /**
     * Used by the system when it re-creates the fragment; the fields (isErrorState among them)
     * come back in onCreate, so the same view is built.
     */
    public LoanPaymentFragment()
    {
        // If nothing is restored in onCreate, this shows the message panel with the empty default
        // errorMessage.
        isErrorState = true;
    }

    /**
     * Constructor para mostrar solo el mensaje del servicio
     */
    public LoanPaymentFragment(String errorMessage)
    {
        // Shows only the message panel; the receipt fields stay null because that panel never
        // reads them.
        isErrorState = true;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read in onCreate exactly. provider is stored as a
        // Serializable and cast back to ServiceDetail on restore.
        outState.putBoolean("isErrorState", isErrorState);
        outState.putString("errorMessage", errorMessage);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("identifierTitle", identifierTitle);
        outState.putString("identifierCode", identifierCode);
        outState.putString("extraValue", extraValue);
        outState.putString("operationDate", operationDate);
        outState.putSerializable("provider", provider);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance gets no bundle and keeps the values from its constructor. On
        // re-creation, the restored values take their place before onCreateView runs.
        if (savedInstanceState != null) {
            isErrorState = savedInstanceState.getBoolean("isErrorState");
            errorMessage = savedInstanceState.getString("errorMessage");
            amount = savedInstanceState.getString("amount");
            commission = savedInstanceState.getString("commission");
            identifierTitle = savedInstanceState.getString("identifierTitle");
            identifierCode = savedInstanceState.getString("identifierCode");
            extraValue = savedInstanceState.getString("extraValue");
            operationDate = savedInstanceState.getString("operationDate");
            provider = (ServiceDetail) savedInstanceState.getSerializable("provider");
        }

        // The callback is enabled and does nothing, so a back press is consumed and ignored while
        // this fragment is at least started. Passing the fragment as the lifecycle owner removes
        // the callback when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
