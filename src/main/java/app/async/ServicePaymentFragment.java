/*
 * Shows the final step of a company payment, either as a receipt or as a service message. It works
 * like the loan variant, and also carries a CompanyOrder so that both repeat and back can reopen
 * PayLoanCompanyFragment. The constructor sets isErrorState, and onCreateView reads it to choose
 * the panel and its widgets. The back button is wired in both panels. onSaveInstanceState and
 * onCreate carry the data fields, including the order, across re-creation. Sending the voucher
 * checks the phone length, shows a loading dialog and hands the work to VoucherSendTask on a new
 * thread; that task reads extraValue and dialogHelper from this fragment.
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
import android.widget.ProgressBar;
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
import app.navigation.FragmentUtils;
import navigation.FragmentNavigator;
import payment.CompanyOrder;
import payment.ServiceDetail;

public class ServicePaymentFragment extends Fragment implements View.OnClickListener {

    /**
     * Read by onCreateView to pick the panel. Only the message constructor sets it true; the data
     * constructor and the no-arg constructor leave it false unless onCreate restores a saved
     * value.
     */
    public boolean isErrorState = false;
    public String errorMessage = "";

    public static final int SUCCESS_CODE = 0;

    /**
     * VoucherSendTask uses this same instance from its thread to hide the loading dialog and show
     * the result, so it has to stay the instance that opened the dialog.
     */
    public DialogHelper dialogHelper = new DialogHelper();

    public AnalyticsTracker tracker;

    public ScrollView contentScroll;
    public ConstraintLayout messageLayout;

    /**
     * Widgets are looked up only in the branch matching isErrorState, so the others stay null, and
     * onClick's comparisons with them never match.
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

    /**
     * amount and commission are shown after the "S/ " prefix. extraValue is sent by
     * VoucherSendTask as the transaction id.
     */
    public String amount;
    public String commission;
    public String identifierTitle;
    public String identifierCode;
    public String extraValue;
    public String operationDate;

    public ServiceDetail provider;

    /**
     * Passed on to PayLoanCompanyFragment by both repeat and back. The message constructor also
     * stores it, so back still has an order to pass from the message panel.
     */
    public CompanyOrder receipt;

    /**
     * Looked up outside the state branch, so back works in both panels.
     */
    public LinearLayout backButton;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // One layout holds both panels and a progress bar; the branches below only switch
        // visibility and progress.
        View view = inflater.inflate(R.layout.fragment_paga_prestamo4_final, container, false);

        tracker = new AnalyticsTracker(getActivity());

        contentScroll = view.findViewById(R.id.viewContent);
        messageLayout = view.findViewById(R.id.viewServiceMessage);

        if(isErrorState)
        {
            serviceResponseLabel = view.findViewById(R.id.labelServiceResponse);
            acceptButton         = view.findViewById(R.id.btnAceptar);

            serviceResponseLabel.setText(errorMessage);

            acceptButton.setOnClickListener(this);

            contentScroll.setVisibility(LinearLayout.GONE);
            messageLayout.setVisibility(LinearLayout.VISIBLE);
            // The progress bar is hidden when only the message is shown.
            ProgressBar progress=view.findViewById(R.id.progressBar);
            progress.setVisibility(View.GONE);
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
            ProgressBar progress=view.findViewById(R.id.progressBar);
            // The progress bar is filled to 100 to mark this as the last step.
            progress.setProgress(100);

            logoView.setOnClickListener(this);
            // On this screen the burger is disabled and gets no click listener, unlike the logo.
            burgerIcon.setEnabled(false);
            shareButton.setOnClickListener(this);
            repeatButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            sendVoucherButton.setOnClickListener(this);

            // Each money label is built from the "S/ " prefix followed by the raw string in its
            // field.
            FragmentNavigator.appendToView(FragmentHelper.newBuilder("S/ "), amount, amountLabel);

            FragmentNavigator.appendToView(FragmentHelper.newBuilder("S/ "), commission, commissionLabel);

            // Needs a non-null provider. The message constructor leaves it null, but it never
            // leads to this branch.
            companyLabel.setText(provider.getCompany());
            serviceLabel.setText(provider.getService());
            identifierTitleLabel.setText(identifierTitle);
            identifierCodeLabel.setText(identifierCode);
            operationDateLabel.setText(operationDate);

            ConstraintLayout layout=view.findViewById(R.id.constraintLayout6);
            // constraintLayout6 is hidden only for the profile "USUARIO". userProfile must be
            // non-null, because equals is called on it.
            if(DeviceInfo.INSTANCE.userProfile.equals("USUARIO")){
                layout.setVisibility(View.GONE);
            }

            contentScroll.setVisibility(LinearLayout.VISIBLE);
            messageLayout.setVisibility(LinearLayout.GONE);
        }
        backButton=view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Logged on each resume, including when the user returns to this screen.
        tracker.trackScreen("PagaPrestamo Paso4");
    }

    @Override
    public void onClick(View v) {

        // Non-navigating branches leave these null, so the commit at the end is skipped for them.
        FragmentTransaction transaction = null;
        Fragment mFragment = null;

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
            // Share passes the event name and the root view to DialogHelper.trackEvent, and then
            // returns without navigating.
            dialogHelper.trackEvent(getActivity(),"pago_servicio", getView());
            return;

        }else if(v == repeatButton){
            FragmentManager fm = getActivity().getSupportFragmentManager();
            transaction = fm.beginTransaction();
            // Repeat uses a plain transaction. It opens the company payment again with the same
            // order and identifiers.
            mFragment = new PayLoanCompanyFragment(receipt, identifierTitle, identifierCode);

        }else if(v == sendVoucherButton){
            // Clears any earlier dialog before the phone is checked.
            dialogHelper.resetDialog(getActivity());

            String phone = phoneInput.getText().toString();
            // Because the prefix is added first, the typed number must have exactly 9 characters.
            // Example: "123456789" becomes "51123456789", 11 characters, and passes; a
            // 10-character entry gives 12 and shows the message. Only the length is checked.
            phone = "51" + phone;

            if(phone.length() != 11){
                dialogHelper.showMessage(getContext(), "Debes ingresar correctamente el número celular del destino.");
                return;
            }

            // The loading dialog opens before the thread starts, and VoucherSendTask hides it in
            // each of its outcomes that still has an activity.
            dialogHelper.showLoading(getContext(), "Enviando\nComprobante");
            Thread thread = new Thread(new VoucherSendTask(this,phone));
            thread.start();
            // Returns explicitly, because this branch never navigates.
            return;

        }else if (v==backButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Back opens the same fragment as repeat; the only difference is the four animation
            // resources passed to FragmentUtils.createAnimatedTransaction.
            transaction= FragmentUtils.createAnimatedTransaction(fragmentManager, R.anim.from_left, R.anim.to_right,
                    R.anim.from_right, R.anim.to_left) ;
            mFragment = new PayLoanCompanyFragment(receipt, identifierTitle, identifierCode);
        }

        if(transaction != null && mFragment != null)
        {
            // The new fragment replaces whatever content_frame currently shows.
            transaction.replace(R.id.content_frame, mFragment);
            transaction.commit();
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public ServicePaymentFragment() {
    }

    /**
     * Constructor con los datos de la operación
     */
    public ServicePaymentFragment(CompanyOrder factura, String amount, String commission,
                                String identifierTitle, String identifierCode,
                                ServiceDetail provider, String extraValue, String operationDate)
    {
        // isErrorState stays false, so the receipt panel is built. The given order is kept as
        // receipt for repeat and back.
        this.amount = amount;
        this.commission = commission;
        this.identifierTitle = identifierTitle;
        this.identifierCode = identifierCode;
        this.extraValue=extraValue;
        this.provider = provider;
        this.operationDate = operationDate;
        this.receipt = factura;
    }

    /**
     * Constructor para mostrar solo el mensaje del servicio
     */
    public ServicePaymentFragment(CompanyOrder factura, String errorMessage)
    {
        // Shows only the message panel. The order is kept so that the back button, which is wired
        // in this state too, can reopen the company payment.
        isErrorState = true;
        this.errorMessage = errorMessage;
        this.receipt = factura;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance has no bundle and keeps its constructor values. On re-creation, every
        // saved field, including receipt, is restored before onCreateView runs.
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
            receipt = (CompanyOrder) savedInstanceState.getSerializable("receipt");
        }

        // This enabled no-op callback consumes back presses while the fragment is at least
        // started, so the back button in the layout is the only way back. Tying it to the fragment
        // removes it when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read in onCreate exactly. provider and receipt are stored
        // as Serializable and cast back on restore.
        outState.putBoolean("isErrorState", isErrorState);
        outState.putString("errorMessage", errorMessage);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("identifierTitle", identifierTitle);
        outState.putString("identifierCode", identifierCode);
        outState.putString("extraValue", extraValue);
        outState.putString("operationDate", operationDate);
        outState.putSerializable("provider", provider);
        outState.putSerializable("receipt", receipt);
    }
}
