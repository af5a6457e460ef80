package app.debts;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

/**
 * Last screen of a Caja Sullana credit payment: the receipt of the paid instalment (amount, fee,
 * service, credit, client, date and payment code). The payment task sets the public fields before
 * showing it. It uses the loan-payment receipt layout; home, logo and back go to the home screen.
 */
public class ReceiptDetailFragment extends Fragment implements View.OnClickListener {
    public String amount = "";
    public String commission = "";
    public String serviceName = "";
    public String creditNumber = "";
    public String dni = "";
    public String clientName = "";
    public String operationDate = "";
    public String payCode = "";
    public String creditType = "";

    public View homeButton;
    public View logoView;
    public View backButton;
    public View menuButton;

    public ReceiptDetailFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("serviceName", serviceName);
        outState.putString("creditNumber", creditNumber);
        outState.putString("clientName", clientName);
        outState.putString("operationDate", operationDate);
        outState.putString("payCode", payCode);
        outState.putString("creditType", creditType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            amount = savedInstanceState.getString("amount");
            commission = savedInstanceState.getString("commission");
            serviceName = savedInstanceState.getString("serviceName");
            creditNumber = savedInstanceState.getString("creditNumber");
            clientName = savedInstanceState.getString("clientName");
            operationDate = savedInstanceState.getString("operationDate");
            payCode = savedInstanceState.getString("payCode");
            creditType = savedInstanceState.getString("creditType");
        }
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goHome();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paga_prestamo4_final, container, false);
        view.findViewById(R.id.viewServiceMessage).setVisibility(View.GONE);
        view.findViewById(R.id.viewContent).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.labelAmount)).setText("S/ " + amount);
        ((TextView) view.findViewById(R.id.labelCommission)).setText("S/ " + commission);
        ((TextView) view.findViewById(R.id.labelCompany)).setText(serviceName);
        ((TextView) view.findViewById(R.id.labelService)).setText(creditType + " - " + clientName);
        ((TextView) view.findViewById(R.id.labelIdentifierTitle)).setText("Crédito: " + creditNumber);
        ((TextView) view.findViewById(R.id.labelIdentifierCode)).setText("Código de pago: " + payCode);
        ((TextView) view.findViewById(R.id.labelOpeDate)).setText(operationDate);
        homeButton = view.findViewById(R.id.btnHome);
        logoView = view.findViewById(R.id.logo);
        backButton = view.findViewById(R.id.back);
        menuButton = view.findViewById(R.id.burger);
        homeButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == menuButton) {
            ((DrawerLayout) requireActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else {
            goHome();
        }
    }

    /** Replaces the content with the home screen. */
    public final void goHome() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
        transaction.replace(R.id.content_frame, new InicioFragment());
        transaction.commit();
    }
}
