/*
 * Second screen of the payment flow: it shows amount and commission with a currency prefix,
 * highlights the phone, and asks for a 4- or 6-digit password. Continue then starts
 * PaymentRequestTask on a new thread. The values come from the four-argument constructor;
 * onSaveInstanceState stores them and onCreate reads them back, so a re-created fragment keeps
 * them. continueButton stays disabled while a request runs. PaymentRequestTask re-enables it on
 * each failure path and replaces this screen with step 3 on success.
 */
package app.receipt;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import app.core.DialogHelper;

import model.ServiceInfo;

public class PayNetflixStep2Fragment extends Fragment implements View.OnClickListener {

    public static final int DEFAULT_CODE = 0;
    public ImageView homeButton;
    public ImageView menuButton;
    public TextView backButton;
    public TextView continueButton;
    public DialogHelper dialogs = new DialogHelper();

    public TextView amountLabel;
    public TextView commissionLabel;
    public TextView phoneLabel;
    public EditText pinInput;
    public ImageView showPassButton;

    public String amount;
    public String commission;
    public String phone;

    /**
     * Starts at 0, so the first tap passes the 400 ms check: at an elapsedRealtime of 120000 the
     * difference is 120000.
     */
    public long lastClickTime = 0L;

    /**
     * Saved and restored with putSerializable/getSerializable. PaymentRequestTask reads the
     * collector, transaction type, subtype and additional data from it.
     */
    public ServiceInfo serviceInfo;

    public AnalyticsTracker analytics;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PayNetflixStep2Fragment() {
    }

    public PayNetflixStep2Fragment(String amount, String commission, String phone, ServiceInfo serviceInfo) {
        this.amount = amount;
        this.commission = commission;
        this.phone = phone;
        this.serviceInfo = serviceInfo;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_netflix2, container, false);
        analytics = new AnalyticsTracker(getActivity());
        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);
        amountLabel = view.findViewById(R.id.labelAmount);
        commissionLabel = view.findViewById(R.id.labelCommission);
        phoneLabel = view.findViewById(R.id.labelPhone);
        pinInput = view.findViewById(R.id.inputPin);
        showPassButton = view.findViewById(R.id.btnShowPass);
        backButton = view.findViewById(R.id.btnBack);
        continueButton = view.findViewById(R.id.btnContinue);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        showPassButton.setOnClickListener(this);

        // A null amount or commission would read "S/ null", because StringBuilder.append writes
        // null as text.
        amountLabel.setText(new StringBuilder().append("S/ ").append(amount).toString());
        commissionLabel.setText(new StringBuilder().append("S/ ").append(commission).toString());

        // The phone is appended to the text the layout gave the label, and only the appended part
        // gets styled. For example, a 5-character label and a 9-digit phone give a span from 5 to
        // 14.
        int phoneStart = phoneLabel.getText().toString().length();
        String phoneStr = phoneLabel.getText().toString() + phone;
        int phoneEnd = phoneStr.length();

        Spannable wordToSpan = new SpannableString(phoneStr);
        // With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the span does not take
        // the color or bold style.
        wordToSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#554AA0")), phoneStart, phoneEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), phoneStart, phoneEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneLabel.setText(wordToSpan);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("phone", phone);
        outState.putSerializable("serviceInfo", serviceInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("PagarNetflix Paso2");
    }

    @Override
    public void onClick(View v) {

        // The back button goes to home, not to step 1. Neither path adds a back-stack entry.
        if (v == homeButton || v == backButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragmentInstance = new InicioFragment();
            fragmentTransaction.replace(R.id.content_frame, fragmentInstance);
            fragmentTransaction.commit();

        } else if (v == menuButton) {

            DrawerLayout mDrawer = getActivity().findViewById(R.id.drawer_layout);
            mDrawer.openDrawer(Gravity.LEFT);

        } else if (v == showPassButton) {
            // The masked type is the one set in the else branch. Any other type counts as visible and switches to masked.
            if (pinInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                showPassButton.setImageResource(R.drawable.ojo);
            } else {
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                showPassButton.setImageResource(R.drawable.no_ojo);
            }

        } else if (v == continueButton) {

            // ignore repeated taps within 400 ms
            if (SystemClock.elapsedRealtime() - lastClickTime < 400L)
                return;
            lastClickTime = SystemClock.elapsedRealtime();

            // Stays disabled until the request ends. The validation error below and every failure
            // path in PaymentRequestTask enable it again, while success leaves the screen.
            continueButton.setEnabled(false);
            dialogs.dismissDialogs(getActivity());

            // Lengths 4 and 6 pass. For example, 5 digits gives the second message and an empty
            // field gives the first.
            String dialPin = pinInput.getText().toString();
            String errorMessage = "";
            if (dialPin.isEmpty()) {
                errorMessage = "Debes ingresar tu contraseña.";
            } else if (dialPin.length() != 4 && dialPin.length() != 6) {
                errorMessage = "Debes ingresar correctamente tu contraseña.";
            }

            if (errorMessage.isEmpty()) {
                dialogs.showProgress(getContext(), "Procesando");
                // The password goes only to the task, which builds it into the Authorization
                // header; this fragment keeps no field for it.
                Thread paySendT = new Thread(new PaymentRequestTask(this, dialPin));
                paySendT.start();
            } else {
                dialogs.showMessage(getContext(), errorMessage);
                continueButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only on re-creation. The saved values then replace the nulls left by the
        // no-argument constructor, while a first creation keeps the constructor's values.
        if (savedInstanceState != null) {
            this.amount = savedInstanceState.getString("amount");
            this.commission = savedInstanceState.getString("commission");
            this.phone = savedInstanceState.getString("phone");
            this.serviceInfo = (ServiceInfo) savedInstanceState.getSerializable("serviceInfo");
        }

        // Same home redirect as the on-screen back button, applied to the system back gesture
        // while this fragment is started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragmentInstance = new InicioFragment();
                fragmentTransaction.replace(R.id.content_frame, fragmentInstance);
                fragmentTransaction.commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
