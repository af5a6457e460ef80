/*
 * Shows the second credit step: an offer summary built from a LoanOffer plus the amount, term and
 * payment day chosen earlier. The constructor fills the fields, onSaveInstanceState and onCreate
 * carry them across re-creation, and onCreateView writes them into the labels. Home and menu taps
 * go to navigation, and the tariff and contract buttons open their links through ACTION_VIEW. The
 * schedule and continue buttons show a loading dialog and start ScheduleRequestTask or
 * ScreenStepTask on a new thread.
 */
package app.lanlera;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.loan.model.FirstInstallment;
import app.loan.model.LoanOffer;
import navigation.FragmentNavigator;

public class CreditStep2Fragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public String clientName;
    public String paymentFrequency;

    public String installmentCount;
    public String amount;
    public String paymentDay;
    /**
     * Offer details from the earlier step; onCreateView reads the product name, rate, insurance
     * message and first installment from it, so it has to be non-null by then.
     */
    public LoanOffer creditDetails;

    public ImageView homeButton, menuButton;
    public TextView continueButton;
    public TextView messageAmountLabel, monthlyFeeLabel, clientLabel, productLabel, frequencyLabel, installmentLabel, teaLabel, firstPayDateLabel, insuranceLabel;
    public Button scheduleButton, tariffButton, contractButton;
    public AnalyticsTracker tracker;
    public DialogHelper dialogHelper = new DialogHelper();

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CreditStep2Fragment() {
    }

    /**
     * Takes already formatted strings; paymentDay is not shown on screen but is what
     * ScheduleRequestTask sends when the schedule is requested.
     */
    public CreditStep2Fragment(String clientName, String amount, String installmentCount, String paymentFrequency, String paymentDay, LoanOffer creditDetails){
        this.clientName = clientName;
        this.installmentCount = installmentCount;
        this.amount = amount;
        this.paymentFrequency = paymentFrequency;
        this.paymentDay = paymentDay;
        this.creditDetails = creditDetails;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields the empty constructor left null; creditDetails comes back as the
        // Serializable that onSaveInstanceState stored with putSerializable.
        if (savedInstanceState != null) {
            clientName = savedInstanceState.getString("clientName");
            amount = savedInstanceState.getString("amount");
            installmentCount = savedInstanceState.getString("installmentCount");
            paymentFrequency = savedInstanceState.getString("paymentFrequency");
            paymentDay = savedInstanceState.getString("paymentDay");
            creditDetails = (LoanOffer) savedInstanceState.getSerializable("creditDetails");
        }
        // While this fragment is started, back goes to the home screen rather than to the previous
        // step.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                FragmentNavigator.navigateHome(transaction, com.zentelix.bim.R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {


        View view = inflater.inflate(com.zentelix.bim.R.layout.fragment_lanlera_get_credit_2, container, false);
        tracker = new AnalyticsTracker(getActivity());
        homeButton = (ImageView)view.findViewById(com.zentelix.bim.R.id.btnHome);
        menuButton = (ImageView)view.findViewById(com.zentelix.bim.R.id.btnMenuSide);

        messageAmountLabel = (TextView)view.findViewById(com.zentelix.bim.R.id.labelMesageAmount);
        monthlyFeeLabel = (TextView)view.findViewById(com.zentelix.bim.R.id.labelMonthlyFee);
        clientLabel = (TextView)view.findViewById(com.zentelix.bim.R.id.labelClient);
        productLabel = (TextView)view.findViewById(com.zentelix.bim.R.id.labelProduct);
        frequencyLabel = (TextView)view.findViewById(com.zentelix.bim.R.id.labelFrecuencia);
        installmentLabel = (TextView)view.findViewById(com.zentelix.bim.R.id.labelNumeroCuota);
        teaLabel = (TextView)view.findViewById(com.zentelix.bim.R.id.labelTem);
        firstPayDateLabel = (TextView)view.findViewById(com.zentelix.bim.R.id.labelFirstPayDate);
        insuranceLabel = (TextView)view.findViewById(com.zentelix.bim.R.id.labelMsmDesgravamen);

        scheduleButton = (Button)view.findViewById(com.zentelix.bim.R.id.btnShowCronograma);
        tariffButton = (Button)view.findViewById(com.zentelix.bim.R.id.btnShowTarifario);
        contractButton = (Button)view.findViewById(com.zentelix.bim.R.id.btnShowContractual);

        continueButton = (TextView)view.findViewById(com.zentelix.bim.R.id.btnContinue);


        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        scheduleButton.setOnClickListener(this);
        tariffButton.setOnClickListener(this);
        contractButton.setOnClickListener(this);

        // Builds the amount as "S/ " plus the value, e.g. "S/ 2000", and colours the whole string
        // from index 0 to its length.
        String montoTexto = FragmentHelper.newBuilder("S/ ").append(amount).toString();
        int parseColor = Color.parseColor("#554AA0");
        SpannableString coloredAmount = new SpannableString(montoTexto);
        coloredAmount.setSpan(new ForegroundColorSpan(parseColor), 0, coloredAmount.length(), 33);
        // Appends rather than sets, so the text already in the layout's label stays in front of
        // the coloured amount; each onCreateView inflates a fresh label, so the amount is not
        // added twice.
        this.messageAmountLabel.append(coloredAmount);
        this.clientLabel.setText(clientName);
        this.productLabel.setText(this.creditDetails.getProductName());
        this.frequencyLabel.setText(this.paymentFrequency);
        this.installmentLabel.setText(this.installmentCount);
        this.teaLabel.setText(this.creditDetails.getApprovedRate());

        // The first installment supplies both the fee label, prefixed with "S/ " like the amount,
        // and the first payment date.
        FirstInstallment primeraCuota = this.creditDetails.getFirstInstallment();
        String montoCuota= FragmentHelper.newBuilder("S/ ").append(primeraCuota.getInstallmentAmount()).toString();
        this.monthlyFeeLabel.setText(montoCuota);
        this.firstPayDateLabel.setText(primeraCuota.getPaymentDate());
        this.insuranceLabel.setText(this.creditDetails.getInsuranceMessage());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("LanleraCredito Paso2");
    }

    @Override
    public void onClick(View view) {
        Intent browserIntent;
        // Only the tariff and contract branches set url and browserIntent; the other branches
        // leave them untouched.
        String url="";
        if (view == homeButton) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FragmentNavigator.navigateHome(transaction, com.zentelix.bim.R.id.content_frame);
        } else if (view == menuButton) {
            ((DrawerLayout)getActivity().findViewById(com.zentelix.bim.R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (view == scheduleButton) {

            // The schedule request runs as task type 0 of ScheduleRequestTask on its own thread,
            // since that type performs a blocking HTTP call.
            dialogHelper.showLoading(getContext(), "Procesando");
            new Thread(new ScheduleRequestTask(this, 0)).start();

        } else if (view == tariffButton) {
            // Both link buttons hand the URL stored in the offer to whatever app handles
            // ACTION_VIEW for it.
            url = this.creditDetails.getPenaltyTariffUrl();
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } else if (view == contractButton) {
            url = this.creditDetails.getGeneralContractUrl();
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } else if (view == continueButton) {
            // Continue starts ScreenStepTask with step code 6 on a new thread after showing the
            // loading dialog.
            dialogHelper.showLoading(getContext(), "Procesando");
            new Thread(new app.task.ScreenStepTask(this, 6)).start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys onCreate reads; creditDetails goes in as a Serializable, so the
        // whole offer object is stored in the bundle.
        super.onSaveInstanceState(outState);
        outState.putString("clientName", clientName);
        outState.putString("amount", amount);
        outState.putString("installmentCount", installmentCount);
        outState.putString("paymentFrequency", paymentFrequency);
        outState.putString("paymentDay", paymentDay);
        outState.putSerializable("creditDetails", creditDetails);
    }
}
