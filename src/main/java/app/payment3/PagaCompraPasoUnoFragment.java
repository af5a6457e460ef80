/*
 * First step of a purchase payment. The user enters a numeric PIN and can toggle whether it is
 * masked. On continue, the PIN is checked locally before a background OtpRequestTask sends it. A
 * progress dialog opens here and is closed by that task, which also handles the move to the next
 * step. The system back button and the volver link both return to the payment screen, the logo
 * uses the shared navigator, and the menu icon opens the drawer.
 */
package app.payment3;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.payment2.PaymentFragment;

import analytics.AnalyticsTracker;

import app.core.DialogHelper;

import navigation.FragmentNavigator;

public class PagaCompraPasoUnoFragment extends Fragment implements View.OnClickListener {

    public ImageView logo, burger, ojo;
    public TextView volver, continuar2;
    public EditText pinView;

    public AnalyticsTracker analyticsTracker;

    /**
     * Public so the request task can hide the progress dialog and show messages through the same
     * instance.
     */
    public DialogHelper dialogHelper = new DialogHelper();

    public static final int zeroValue = 0;

    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.logScreen("PagaCompraProcesoMC Paso1");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View theView = inflater.inflate(R.layout.fragment_paga_compra_pos_mc1,
                container, false);
        analyticsTracker = new AnalyticsTracker(getActivity());
        logo = theView.findViewById(R.id.logo);
        burger = theView.findViewById(R.id.burger);
        pinView = theView.findViewById(R.id.pinView);
        ojo = theView.findViewById(R.id.ojo);
        volver = theView.findViewById(R.id.volver);
        continuar2 = theView.findViewById(R.id.continuar2);
        logo.setOnClickListener(this);
        burger.setOnClickListener(this);
        ojo.setOnClickListener(this);
        volver.setOnClickListener(this);
        continuar2.setOnClickListener(this);

        return theView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* habilitado por defecto */) {
            @Override
            public void handleOnBackPressed() {
                // Replaces this screen with a new PaymentFragment without adding to the back
                // stack.
                FragmentManager fragmentManager = PagaCompraPasoUnoFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                PaymentFragment fragment = new PaymentFragment();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onClick(View v) {
        if (v == logo) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentNavigator.replaceAndCommit(
                    fragmentManager.beginTransaction(),
                    R.id.content_frame
            );

        } else if (v == burger) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (v == ojo) {
            // The field counts as masked only when its input type is exactly numeric plus password
            // variation. Any other value, such as plain numeric, is treated as visible and
            // switched to masked.
            if (pinView.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                pinView.setInputType(InputType.TYPE_CLASS_NUMBER);
                ojo.setImageResource(R.drawable.ojo);
            } else {
                pinView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                ojo.setImageResource(R.drawable.no_ojo);
            }
        } else if (v == volver) {
            // Goes through the activity's back dispatcher, so it reaches the callback registered
            // in onCreate and lands on the payment screen.
            getActivity().onBackPressed();
        } else if (v == continuar2) {
            String codigo = pinView.getText().toString();
            String validate = "";

            // Example: "" gives the empty-PIN message, "12345" (length 5) gives the wrong-length
            // message, and "1234" or "123456" pass.
            if (codigo.isEmpty()) {
                validate = "Debes ingresar tu contraseña.";
            } else if (codigo.length() != 4 && codigo.length() != 6) {
                validate = "Debes ingresar correctamente tu contraseña.";
            }

            // Any message stops here, before the progress dialog is shown, so no dialog is left
            // open after a validation failure.
            if (!validate.isEmpty()) {
                dialogHelper.showMessage(
                        getContext(),
                        validate
                );
                return;
            }

            dialogHelper.showProgress(getContext(), "Procesando");
            // The network call runs on its own thread, so the click handler returns at once and
            // the task reports back on the UI thread.
            new Thread(new OtpRequestTask(this, codigo)).start();

        }
    }
}
