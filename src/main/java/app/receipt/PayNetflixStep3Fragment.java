/*
 * Receipt screen shown after a successful payment. It displays amount, commission, phone and
 * operation date. From here the user can share the screen, repeat the payment from a fresh step 1,
 * go home, or send the voucher to another 9-character number through ReceiptSendTask.
 * PaymentRequestTask creates it with values taken from the server reply. onSaveInstanceState
 * stores them and onCreate restores them, so a re-created fragment keeps them. The system back
 * press is consumed, so only the on-screen buttons move away.
 */
package app.receipt;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import app.core.DeviceInfo;
import app.core.DialogHelper;

import analytics.AnalyticsTracker;

public class PayNetflixStep3Fragment extends Fragment implements View.OnClickListener {

    public ImageView homeButton;
    public ImageView menuButton;

    public DialogHelper dialogs = new DialogHelper();

    public String amount;
    public String commission;
    public String phone;
    public String operationDate;
    /**
     * operationNumber is not displayed here, but it is saved and restored with the other values.
     */
    public String operationNumber;

    public EditText voucherPhoneInput;
    public TextView sendVoucherButton;

    public TextView shareButton;
    public TextView repeatButton;
    public TextView inicioButton;

    public AnalyticsTracker analytics;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PayNetflixStep3Fragment() {
    }

    public PayNetflixStep3Fragment(String amount, String commission, String phone, String operationDate, String operationNumber) {
        this.amount = amount;
        this.commission = commission;
        this.phone = phone;
        this.operationDate = operationDate;
        this.operationNumber = operationNumber;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_netflix3, container, false);
        analytics = new AnalyticsTracker(getActivity());
        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);
        shareButton = view.findViewById(R.id.btn_share);
        repeatButton = view.findViewById(R.id.btnRepeatOpeartion);
        voucherPhoneInput = view.findViewById(R.id.inputPhoneToSendVoucher);
        sendVoucherButton = view.findViewById(R.id.btnSendVoucher);
        inicioButton = view.findViewById(R.id.inicio);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        inicioButton.setOnClickListener(this);
        sendVoucherButton.setOnClickListener(this);


        // Kept as locals because nothing else in the class changes them after this.
        TextView amountLabel = view.findViewById(R.id.labelAmount);
        TextView commissionLabel = view.findViewById(R.id.labelCommission);
        TextView phoneLabel = view.findViewById(R.id.labelPhone);
        TextView opeDateLabel = view.findViewById(R.id.labelOpeDate);

        amountLabel.setText(new StringBuilder().append("S/ ").append(amount).toString());
        commissionLabel.setText(new StringBuilder().append("S/ ").append(commission).toString());
        // The date is shown exactly as the decoded reply gave it, with no formatting.
        opeDateLabel.setText(operationDate);

        // Same span logic as step 2: only the appended phone text gets the color and bold style,
        // from the label's original length to the end.
        int phoneStart = phoneLabel.getText().toString().length();
        String phoneStr = phoneLabel.getText().toString() + phone;
        int phoneEnd = phoneStr.length();

        Spannable wordToSpan = new SpannableString(phoneStr);
        wordToSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#554AA0")), phoneStart, phoneEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), phoneStart, phoneEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneLabel.setText(wordToSpan);

        ConstraintLayout sendVoucherView = view.findViewById(R.id.viewSendVoucher);

        // For the user profile "USUARIO" the voucher section is hidden, so its send button cannot
        // be tapped.
        if (DeviceInfo.instance.userProfile.equals("USUARIO")) {
            sendVoucherView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("phone", phone);
        outState.putString("operationDate", operationDate);
        outState.putString("operationNumber", operationNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("PagarNetlix Paso3");
    }

    @Override
    public void onClick(View v) {

        if (v == homeButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Fragment fragmentInstance = new InicioFragment();
            fragmentTransaction.replace(R.id.content_frame, fragmentInstance);
            fragmentTransaction.commit();

        } else if (v == menuButton) {

            DrawerLayout mDrawer = getActivity().findViewById(R.id.drawer_layout);
            mDrawer.openDrawer(Gravity.LEFT);

        } else if (v == shareButton) {

            // Passes the fragment's root view and a fixed tag to the dialog helper's share call.
            dialogs.share(getActivity(), "pagar_netflix", getView());

        } else if (v == repeatButton) {

            // Repeat starts a blank step 1 fragment. Nothing from this payment carries over, and
            // no back-stack entry is added.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragmentInstance = new PayNetflixStep1Fragment();
            fragmentTransaction.replace(R.id.content_frame, fragmentInstance);
            fragmentTransaction.commit();
        } else if (v == inicioButton) {

            // Same target as homeButton: both replace the content frame with the home fragment.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Fragment fragmentInstance = new InicioFragment();
            fragmentTransaction.replace(R.id.content_frame, fragmentInstance);
            fragmentTransaction.commit();

        } else if (v == sendVoucherButton) {

            // As in step 1, earlier dialogs are closed before the input is checked.
            dialogs.dismissDialogs(getActivity());

            // Same rule as step 1: "51" plus exactly 9 characters gives length 11. An empty field
            // gives "51" and triggers the message.
            String sendVoucherPhone = "51" + voucherPhoneInput.getText().toString();

            if (sendVoucherPhone.length() != 11) {
                dialogs.showMessage(getContext(), "Debes ingresar correctamente el número celular del destino.");
                return;
            }

            // The newline splits the progress text over two lines.
            dialogs.showProgress(getContext(), "Enviando\nComprobante");
            // The send runs on its own thread with this fragment and the full 11-character number,
            // keeping the network call off the main thread.
            Thread paySendT = new Thread(new ReceiptSendTask(PayNetflixStep3Fragment.this, sendVoucherPhone));
            paySendT.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the five values from onSaveInstanceState when the system re-creates the
        // fragment through the no-argument constructor.
        if (savedInstanceState != null) {
            this.amount = savedInstanceState.getString("amount");
            this.commission = savedInstanceState.getString("commission");
            this.phone = savedInstanceState.getString("phone");
            this.operationDate = savedInstanceState.getString("operationDate");
            this.operationNumber = savedInstanceState.getString("operationNumber");
        }

        // back navigation is disabled on the receipt screen
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        };
        // With this fragment as owner, the no-op callback is active only while this screen is
        // started, so back works again on other screens.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
