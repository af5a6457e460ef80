/*
 * First payment screen. It collects the destination phone, amount and reference, validates them,
 * and starts SendPaymentTask on a new thread while a progress dialog shows. On success the task
 * reads these fields again and replaces this fragment with PaymentStep2Fragment. The logo, menu
 * and back controls go home, open the drawer, or go back; the system back action instead swaps in
 * PaymentFragment.
 */
package app.payment4;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;

import app.core.DialogHelper;
import app.core.InputTypes;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.FormEditText;

import navigation.FragmentNavigator;

import app.payment2.PaymentFragment;

public class PaymentStep1Fragment extends Fragment implements View.OnClickListener {

    /**
     * Set to 0 in the static block and read by SendPaymentTask on the UI thread.
     */
    public static final int STATE;

    public ImageView logoView;
    public ImageView menuView;
    public FormEditText phoneField;
    public FormEditText amountField;
    public FormEditText referenceField;
    public TextView backButton;
    public TextView sendButton;
    /**
     * Shared with SendPaymentTask, which uses it to encode fields and to dismiss the dialog shown
     * here.
     */
    public DialogHelper paymentUtils = new DialogHelper();
    public AnalyticsTracker analytics;
    /**
     * Copied into the phone field each time the view is built; empty by default.
     */
    public String initialPhone = "";

    static {
        STATE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paga_compra_tlf1, container, false);

        analytics = new AnalyticsTracker(getActivity());

        logoView = rootView.findViewById(R.id.logo);
        menuView = rootView.findViewById(R.id.burger);
        phoneField = rootView.findViewById(R.id.txtcel);
        amountField = rootView.findViewById(R.id.txtmonto);
        referenceField = rootView.findViewById(R.id.txtreferencia);
        backButton = rootView.findViewById(R.id.volver);
        sendButton = rootView.findViewById(R.id.send);

        backButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Phone and amount get input rules from InputTypes; the reference field keeps the layout's
        // settings.
        phoneField.setProperties(InputTypes.phoneNumber);
        amountField.setProperties(InputTypes.currency);

        phoneField.setText(initialPhone);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("PagaCompraTeléfono Paso1");
    }

    @Override
    public void onClick(View view) {
        if (view == logoView) {
            FragmentNavigator.commit(getActivity().getSupportFragmentManager().beginTransaction(), R.id.content_frame);
        } else if (view == menuView) {
            DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if (view == backButton) {
            getActivity().onBackPressed();
        } else if (view == sendButton) {
            paymentUtils.hideKeyboard(getActivity());

            // The prefix 51 is added before the length check, so the typed number needs 9
            // characters to reach 11. For example, 987654321 gives 51987654321.
            String destinationPhone = "51" + phoneField.getText().toString();
            // An amount that formatAmount turns into an empty string is treated as missing.
            String amount = paymentUtils.formatAmount(amountField.getText().toString());
            String reference = referenceField.getText().toString();
            String errorMessage = "";

            // Only the first failing check is reported; the reference may be left empty.
            if (destinationPhone.length() != 11) {
                errorMessage = "Debes ingresar el número de celular del destino.";
            } else if (amount.isEmpty()) {
                errorMessage = "Debes ingresar el monto que deseas mandar.";
            }

            if (errorMessage.isEmpty()) {
                paymentUtils.showProgress(getContext(), "Procesando");
                // The task blocks on the network, so it gets its own thread; the dialog stays up
                // until the task posts its result.
                new Thread(new SendPaymentTask(this, destinationPhone, amount, reference)).start();
            } else {
                paymentUtils.showMessage(getContext(), errorMessage);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This callback handles the back button presses
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentTransaction transaction = PaymentStep1Fragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, new PaymentFragment());
                transaction.commit();
            }
        };

        // Register the callback
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
