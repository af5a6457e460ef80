/*
 * Shows a payment summary, collects the user's 4- or 6-digit PIN, runs the payment request on a
 * background thread and sends the result to the next screen. The payment data arrives through one
 * of two constructors and is saved to and restored from the instance Bundle under matching keys,
 * so it survives re-creation. On a valid continue press the button is disabled, a progress dialog
 * is shown, and OnlinePaymentTask or OfflinePaymentTask starts depending on the service mode.
 * Those tasks read this fragment's public fields and call the static handlers back on the UI
 * thread. The handlers close the progress dialog and then open a voucher screen, show an error, or
 * go back, and origin "FAVORITOS" picks the favorites variant at each step.
 */
package app.voucher;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.navigation.FragmentUtils;
import payment.CompanyOrder;
import payment.DebtItem;
import payment.OperationResult;
import payment.PopArrayResponse;
import payment.ServiceDetail;
import app.core.util.FragmentHelper;
import navigation.FragmentNavigator;

import com.zentelix.bim.R;
import com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment;

public class PaymentPinFragment extends Fragment implements OnClickListener {


    /**
     * These fields are public so that OnlinePaymentTask, OfflinePaymentTask and the static result
     * handlers below can read them directly from the instance.
     */
    public String amount;
    public String commission;
    public String identifierTitle;
    public String paramOrdinal;
    public String identifierCode;
    public String additionalData;
    public ServiceDetail serviceInfo;
    /**
     * May be null, in which case OnlinePaymentTask sends an empty transaction id.
     */
    public DebtItem transactionPrefix;
    /**
     * Defaults to empty because only the first constructor sets it, and the equals calls on origin
     * in back handling and in the result handlers need a non-null value.
     */
    public String origin = "";
    /**
     * Set only by the second constructor and passed on to the non-favorites screens, so it stays
     * null when the first constructor was used.
     */
    public CompanyOrder serviceType;


    /**
     * Shared with the payment tasks, which use it to encode request values, show and dismiss the
     * progress dialog, and display errors.
     */
    public DialogHelper dialogs = new DialogHelper();
    /**
     * Time of the last continue press, from SystemClock.elapsedRealtime, used by the 500
     * ms repeat guard.
     */
    public long lastClickTime = 0;

    public AnalyticsTracker analytics;

    public ImageView logoImage;
    public ImageView burgerIcon;
    public TextView amountLabel;
    public TextView commissionLabel;
    public TextView companyLabel;
    public TextView serviceLabel;
    public TextView identifierTitleLabel;
    public TextView identifierCodeLabel;

    public EditText pinInput;
    public ImageView eyeIcon;
    public TextView continueButton;
    public LinearLayout backLayout;

   

    public static final int NO_VALUE = 0x0;


    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PaymentPinFragment() {
    }

    /**
     * Sets origin and leaves serviceType null, so navigation should go through the favorites
     * branches chosen by origin.
     */
    public PaymentPinFragment(String amount, String commission, String identifierTitle, String paramOrdinal,
                              String identifierCode, String additionalData, 
            ServiceDetail serviceInfo, DebtItem transactionPrefix, String origin) {
        this.amount = amount;
        this.commission = commission;
        this.identifierTitle = identifierTitle;
        this.paramOrdinal = paramOrdinal;
        this.identifierCode = identifierCode;
        this.additionalData = additionalData;
        this.serviceInfo = serviceInfo;
        this.transactionPrefix = transactionPrefix;
        this.origin = origin;
      

    }

    /**
     * Leaves origin at its empty default, so every origin check below takes the non-favorites
     * branch and uses serviceType.
     */
    public PaymentPinFragment(String amount, String commission, String identifierTitle, String paramOrdinal,
                              String identifierCode, String additionalData, ServiceDetail serviceInfo, DebtItem transactionPrefix, CompanyOrder serviceType) {
        this.amount = amount;
        this.commission = commission;
        this.identifierTitle = identifierTitle;
        this.paramOrdinal = paramOrdinal;
        this.identifierCode = identifierCode;
        this.additionalData = additionalData;
        this.serviceInfo = serviceInfo;
        this.transactionPrefix = transactionPrefix;
        this.serviceType = serviceType;


    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields only on re-creation; the keys must match those written in
        // onSaveInstanceState, or the field comes back null.
        if (savedInstanceState != null) {
            this.amount = savedInstanceState.getString("amount");
            this.commission = savedInstanceState.getString("commission");
            this.identifierTitle = savedInstanceState.getString("identifierTitle");
            this.paramOrdinal = savedInstanceState.getString("paramOrdinal");
            this.identifierCode = savedInstanceState.getString("identifierCode");
            this.additionalData = savedInstanceState.getString("additionalData");
            this.serviceInfo = (ServiceDetail) savedInstanceState.getSerializable("serviceInfo");
            this.transactionPrefix = (DebtItem) savedInstanceState.getSerializable("transactionPrefix");
            this.origin = savedInstanceState.getString("origin");
            this.serviceType = (CompanyOrder) savedInstanceState.getSerializable("serviceType");
        }
        // For favorites, a system back press pops the stack just like the back layout does in
        // onClick; any other origin goes to the home screen instead of the company screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if (origin.equals("FAVORITOS")) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    FragmentNavigator.showHome(getActivity().getSupportFragmentManager().beginTransaction(), R.id.content_frame);
                }
            }
        };
        // Registered with this fragment as the lifecycle owner, so the callback takes part only
        // while the fragment is started and is removed when the fragment is destroyed.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every field restored in onCreate is written here, so a new field needs to be added in
        // both places.
        super.onSaveInstanceState(outState);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("identifierTitle", identifierTitle);
        outState.putString("paramOrdinal", paramOrdinal);
        outState.putString("identifierCode", identifierCode);
        outState.putString("additionalData", additionalData);
        outState.putSerializable("serviceInfo", serviceInfo);
        outState.putSerializable("transactionPrefix", transactionPrefix);
        outState.putString("origin", origin);
        outState.putSerializable("serviceType", serviceType);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_paga_servicio3_info_pago, container, false);

        this.analytics = new AnalyticsTracker(getActivity());

        logoImage = view.findViewById(R.id.logo);
        burgerIcon = view.findViewById(R.id.burger);

        amountLabel = view.findViewById(R.id.labelAmount);
        commissionLabel = view.findViewById(R.id.labelCommission);
        companyLabel = view.findViewById(R.id.labelCompany);
        serviceLabel = view.findViewById(R.id.labelService);
        identifierTitleLabel = view.findViewById(R.id.labelIdentifierTitle);
        identifierCodeLabel = view.findViewById(R.id.labelIdentifierCode);

        pinInput = view.findViewById(R.id.firstPinView);
        eyeIcon = view.findViewById(R.id.ojo);
        continueButton = view.findViewById(R.id.continuar2);
        backLayout = view.findViewById(R.id.back);

        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setProgress(75);

        logoImage.setOnClickListener(this);
        // The burger icon is disabled and gets no listener, so the drawer branch in onClick is not
        // reached through it.
        burgerIcon.setEnabled(false);
        eyeIcon.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);


        FragmentNavigator.appendAndShow(FragmentHelper.builderOf("S/ "), this.amount, this.amountLabel);
        FragmentNavigator.appendAndShow(FragmentHelper.builderOf("S/ "), this.commission, this.commissionLabel);

        // serviceInfo must be set before the view is created, because its getters are called here
        // without a null check.
        this.companyLabel.setText(this.serviceInfo.getCompany());
        this.serviceLabel.setText(this.serviceInfo.getService());
        this.identifierTitleLabel.setText(this.identifierTitle);
        this.identifierCodeLabel.setText(this.identifierCode);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.analytics.trackScreen("PagaServicio Paso3");
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view by identity; each listener registered in onCreateView
        // lands in one branch.
        if (v == this.logoImage) {
            FragmentNavigator.showHome(getActivity().getSupportFragmentManager().beginTransaction(), R.id.content_frame);
        } else if (v == this.burgerIcon) {
            DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else {
            // Any input type other than the numeric password counts as visible, so on a field in another type the
            // first tap hides the PIN and shows the no_ojo icon.
            if (v == this.eyeIcon) {
                if (this.pinInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    this.pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    this.eyeIcon.setImageResource(R.drawable.ojo);
                } else {
                    this.pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    this.eyeIcon.setImageResource(R.drawable.no_ojo);
                }
            } else {
                TextView button = this.continueButton;
                if (v == this.continueButton) {
                    // Disabled first so a second press cannot start another request; every path
                    // below that does not start a task re-enables it.
                    button.setEnabled(false);
                    this.dialogs.hideKeyboard(this.getActivity());
                    String pin = this.pinInput.getText().toString();
                    String message;
                    // The PIN must be non-empty and exactly 4 or 6 characters long, e.g. "12345"
                    // fails the length check while "1234" and "123456" pass.
                    if (pin.isEmpty()) {
                        message = "Debes ingresar tu contrase\u00f1a.";
                    } else if (pin.length() != 4 && pin.length() != 6) {
                        message = "Debes ingresar correctamente tu contrase\u00f1a.";
                    } else {
                        message = "";
                    }
                    if (message.isEmpty()) {
                        // Presses less than 500 ms after the last recorded press are dropped, e.g.
                        // an invalid press at 10,000 ms records 10,000, then a valid press at
                        // 10,300 ms gives 300 < 500 and returns without updating lastClickTime.
                        if (SystemClock.elapsedRealtime() - this.lastClickTime < (long)500) {
                            this.continueButton.setEnabled(true);
                            return;
                        }
                        this.dialogs.showProgress(this.getContext(), "Procesando");
                        // matchesMode with "online" chooses the task; either way it runs on its
                        // own new thread and reports back through runOnUiThread.
                        if (FragmentNavigator.matchesMode(serviceInfo, "online")) {
                            (new Thread(new OnlinePaymentTask(this, pin))).start();
                        } else {
                            (new Thread(new OfflinePaymentTask(this, pin))).start();
                        }
                    } else {
                        this.dialogs.showMessage(getContext(), message);
                        this.continueButton.setEnabled(true);
                    }

                    // The time is recorded after validation errors as well as after started
                    // requests, but not for presses dropped by the guard above.
                    this.lastClickTime = SystemClock.elapsedRealtime();
                } else if (v == this.backLayout) {
                    FragmentTransaction transaction;
                    if (this.origin.equals("FAVORITOS")) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        // Outside favorites, back rebuilds the company screen with the same
                        // serviceType and identifier instead of popping the stack.
                        Fragment fragment = new PayServiceCompanyFragment(this.serviceType, this.identifierTitle, this.identifierCode);
                        transaction = FragmentUtils.createAnimatedTransaction(this.getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                        transaction.replace(R.id.content_frame, fragment);
                        transaction.commit();
                    }
                }
            }
        }

    }

    /**
     * Runs on the UI thread with the HTTP status and the decoded OperationResult, and checks the
     * cases in order. Status code 520 or TIMEOUT opens a VoucherFragment with only the message and
     * re-enables continue. COMPLETED opens a VoucherFragment with the payment details, operation
     * number and date, and a favorite flag that is true only for "1". FAILED with pop code "04"
     * shows the error and then goes back. Any other result shows the error and leaves continue
     * disabled.
     */
    public static void handlePaymentResult(final PaymentPinFragment owner, final int rc, OperationResult opr) {
        FragmentTransaction transaction;
        FragmentManager fragmentManager;
        // Status code 520 is checked first, so it wins even when the body's status says COMPLETED.
        if (rc == 520 || opr.getStatus().equals("TIMEOUT")) {
            owner.dialogs.dismissProgress();
            VoucherFragment fragment;
            if (owner.origin.equals("FAVORITOS")) {
                fragment = new VoucherFragment(opr.getMessage(), "FAVORITOS");
                fragmentManager = owner.getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                // Added to the back stack, so popping it restores this PIN screen.
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                fragment = new VoucherFragment(owner.serviceType, opr.getMessage());
                fragmentManager = owner.getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }

            owner.continueButton.setEnabled(true);
        } else if (opr.getStatus().equals("COMPLETED")) {
            owner.dialogs.dismissProgress();
            VoucherFragment fragment;
            if (owner.origin.equals("FAVORITOS")) {
                fragment = new VoucherFragment(owner.amount, owner.commission, owner.identifierTitle, owner.identifierCode, owner.serviceInfo, opr.getOperationNumber(), opr.getDate(), "1".equals(opr.favorite), "FAVORITOS");
                fragmentManager = owner.getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                fragment = new VoucherFragment(owner.serviceType, owner.amount, owner.commission, owner.identifierTitle, owner.identifierCode, owner.serviceInfo, opr.getOperationNumber(), opr.getDate(), "1".equals(opr.favorite));
                fragmentManager = owner.getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        } else if (!opr.getStatus().equals("FAILED") || !"04".equals(opr.getPopCode())) {
            // The enclosing branch runs for every result except FAILED with pop code "04", e.g.
            // FAILED/"01" and an unknown status such as "PENDING" both enter it. FAILED/"01"
            // returns before the disable below, so the button stays disabled as onClick left it.
            if (opr.getStatus().equals("FAILED") && "01".equals(opr.getPopCode())) {
                owner.dialogs.dismissProgress();
                owner.dialogs.showError(owner.getContext(), opr.getMessage());
                return;
            }
            owner.dialogs.dismissProgress();
            owner.dialogs.showError(owner.getContext(), opr.getMessage());
            owner.continueButton.setEnabled(false);


        } else {
            owner.dialogs.dismissProgress();
            Fragment fragment;

            if (owner.origin.equals("FAVORITOS")) {
                fragment = new ListarFavoritosFragment();
            } else {
                fragment = new PayServiceCompanyFragment(owner.serviceType, owner.identifierTitle, owner.identifierCode);
            }

            // The return screen is favorites or the company screen, and it is handed to
            // showErrorThen wrapped in ShowFragmentCallable instead of being committed here.
            owner.dialogs.showErrorThen(owner.getContext(), opr.getMessage(), new ShowFragmentCallable(owner, fragment));
            owner.continueButton.setEnabled(false);
        }

    }

    /**
     * Uses the same decision order as handlePaymentResult for PopArrayResponse replies, reading
     * status and message as fields. On COMPLETED it builds a PaymentVoucherFragment from the
     * operation array, instead of a single operation number and date.
     */
    public static void handleSimpleResult(final PaymentPinFragment owner, final int rc, PopArrayResponse opr) {
        FragmentTransaction transaction;
        FragmentManager fragmentManager;
        // Status code 520 again takes priority over whatever status the body carries.
        if (rc == 520 || opr.status.equals("TIMEOUT")) {
            owner.dialogs.dismissProgress();
            PaymentVoucherFragment fragment;
            if (owner.origin.equals("FAVORITOS")) {
                fragment = new PaymentVoucherFragment(opr.message, "FAVORITOS");
                fragmentManager = owner.getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                fragment = new PaymentVoucherFragment(owner.serviceType, opr.message);
                fragmentManager = owner.getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }

            owner.continueButton.setEnabled(true);
        } else if (opr.status.equals("COMPLETED")) {
            owner.dialogs.dismissProgress();
            PaymentVoucherFragment fragment;
            if (owner.origin.equals("FAVORITOS")) {
                fragment = new PaymentVoucherFragment(opr.getOperationArray(), owner.amount, owner.commission, owner.identifierTitle, owner.identifierCode, owner.serviceInfo, "1".equals(opr.favorite), "FAVORITOS");
                fragmentManager = owner.getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                fragment = new PaymentVoucherFragment(owner.serviceType, opr.getOperationArray(), owner.amount, owner.commission, owner.identifierTitle, owner.identifierCode, owner.serviceInfo, "1".equals(opr.favorite));
                fragmentManager = owner.getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        } else if (!opr.status.equals("FAILED") || !"04".equals(opr.getPopCode())) {
            // As in handlePaymentResult, the enclosing branch covers everything except FAILED with
            // pop code "04", and FAILED/"01" returns without changing the button.
            if (opr.status.equals("FAILED") && "01".equals(opr.getPopCode())) {
                owner.dialogs.dismissProgress();
                owner.dialogs.showError(owner.getContext(), opr.message);
                return;
            }
            owner.dialogs.dismissProgress();
            owner.dialogs.showError(owner.getContext(), opr.message);
            owner.continueButton.setEnabled(false);


        } else {
            owner.dialogs.dismissProgress();
            Fragment fragment;

            if (owner.origin.equals("FAVORITOS")) {
                fragment = new ListarFavoritosFragment();
            } else {
                fragment = new PayServiceCompanyFragment(owner.serviceType, owner.identifierTitle, owner.identifierCode);
            }

            // The chosen screen is shown through ShowFragmentCallable passed to showErrorThen, so
            // nothing is committed directly here.
            owner.dialogs.showErrorThen(owner.getContext(), opr.message, new ShowFragmentCallable(owner, fragment));
            owner.continueButton.setEnabled(false);
        }

    }
}
