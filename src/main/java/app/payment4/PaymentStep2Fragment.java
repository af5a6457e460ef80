/*
 * Second payment screen. It shows the phone, user name, amount, reference and commission passed
 * from step one and asks for a 4- or 6-character PIN. On continue it starts ConfirmPaymentTask on
 * a new thread, which reads phone, amount, commission, userName and reference back from this
 * fragment to build the voucher. These five strings are set by the argument constructor, saved in
 * onSaveInstanceState and read back in onCreate, so a fragment recreated through the empty
 * constructor gets them again. The eye icon switches the PIN field between hidden and visible
 * digits.
 */
package app.payment4;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;

import app.core.DialogHelper;
import app.core.util.FragmentHelper;

import com.zentelix.bim.R;

import navigation.FragmentNavigator;

public class PaymentStep2Fragment extends Fragment implements View.OnClickListener {

    /**
     * Set to 0 in the static block and read by ConfirmPaymentTask on the UI thread.
     */
    public static final int STATE;

    public ImageView logoView;
    public ImageView menuView;
    public EditText pinField;
    public ImageView passwordToggle;
    public TextView backButton;
    public TextView continueButton;
    /**
     * Holds the number as typed on step one, without the 51 prefix, which onClick adds before
     * sending.
     */
    public String phone;
    public String amount;
    public String reference;
    public String userName;
    /**
     * The commission decoded from the step-one reply; it is shown after "S/ " and passed on to the
     * voucher.
     */
    public String commission;

    public DialogHelper paymentUtils = new DialogHelper();
    public AnalyticsTracker analytics;

    static {
        STATE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paga_compra_tlf2, container, false);

        analytics = new AnalyticsTracker(getActivity());

        TextView phoneView = rootView.findViewById(R.id.txtcel);
        TextView nameView = rootView.findViewById(R.id.txtusuario);
        TextView amountView = rootView.findViewById(R.id.txtmonto);
        TextView referenceView = rootView.findViewById(R.id.txtreferencia);
        TextView commissionView = rootView.findViewById(R.id.comisions);

        logoView = rootView.findViewById(R.id.logo);
        menuView = rootView.findViewById(R.id.burger);
        pinField = rootView.findViewById(R.id.firstPinView);
        passwordToggle = rootView.findViewById(R.id.ojo);
        backButton = rootView.findViewById(R.id.volver);
        continueButton = rootView.findViewById(R.id.continuar2);

        passwordToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // Views are filled from the fields, so after recreation they depend on onCreate having
        // restored them first.
        amountView.setText("S/ " + this.amount);
        FragmentNavigator.appendAndSetText(new StringBuilder().append("S/ "), this.commission, commissionView);
        phoneView.setText(this.phone);
        nameView.setText(this.userName);
        referenceView.setText(this.reference);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in onCreate; a mismatch would leave the fields null
        // after recreation.
        outState.putString("phone", this.phone);
        outState.putString("amount", this.amount);
        outState.putString("reference", this.reference);
        outState.putString("userName", this.userName);
        outState.putString("commission", this.commission);
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("PagaCompraTeléfono Paso2");
    }

    @Override
    public void onClick(View view) {
        if (view == logoView) {
            FragmentNavigator.commit(getActivity().getSupportFragmentManager().beginTransaction(), R.id.content_frame);
        } else if (view == menuView) {
            DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if (view == passwordToggle) {
            // The whole input type is compared, so only the exact number-password combination
            // counts as hidden; any other type switches to hidden.
            if (pinField.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
                // ojo is set when the digits become visible, and no_ojo when they are hidden
                // again.
                passwordToggle.setImageResource(R.drawable.ojo);
            } else {
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                passwordToggle.setImageResource(R.drawable.no_ojo);
            }
        } else if (view == backButton) {
            getActivity().onBackPressed();
        } else if (view == continueButton) {
            String pinValue = pinField.getText().toString();
            // The 51 prefix is added here because phone holds the bare number; for example,
            // 987654321 becomes 51987654321.
            String destinationPhone = FragmentHelper.builderOf("51").append(phone).toString();
            String errorMessage = "";

            if (pinValue.isEmpty()) {
                errorMessage = "Debes ingresar tu contraseña.";
            } else if (pinValue.length() != 4 && pinValue.length() != 6) {
                errorMessage = "Debes ingresar correctamente tu contraseña.";
            }

            if (errorMessage.isEmpty()) {
                paymentUtils.showProgress(getContext(), "Procesando");
                // The PIN goes only to the task and is not kept on the fragment.
                new Thread(new ConfirmPaymentTask(this, destinationPhone, this.amount, this.reference, pinValue)).start();
            } else {
                paymentUtils.showMessage(getContext(), errorMessage);
            }
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PaymentStep2Fragment() {
    }

    /**
     * Used by SendPaymentTask. These values survive recreation only through onSaveInstanceState.
     */
    public PaymentStep2Fragment(String phone, String amount, String reference, String userName, String commission) {
        this.phone = phone;
        this.amount = amount;
        this.reference = reference;
        this.userName = userName;
        this.commission = commission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null and the constructor's values stay. After recreation
        // the saved values fill fields that the empty constructor left null.
        if (savedInstanceState != null) {
            this.phone = savedInstanceState.getString("phone");
            this.amount = savedInstanceState.getString("amount");
            this.reference = savedInstanceState.getString("reference");
            this.userName = savedInstanceState.getString("userName");
            this.commission = savedInstanceState.getString("commission");
        }
        // This callback handles the back button presses
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentTransaction transaction = PaymentStep2Fragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, new PaymentStep1Fragment());
                transaction.commit();
            }
        };

        // Register the callback
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
