/*
 * Second step of a payment flow: shows the name, code and total debt from a DebtResponse, lists
 * its debts and takes an amount to pay. The response arrives through the constructor and the
 * arguments bundle and is read in onCreate. onCreateView and onViewCreated then read it without
 * any null check. A tap on continue checks the amount against the response minimum and, if it
 * passes, starts a ServiceCallTask on a new thread. The logo, the back button and system back each
 * replace the content frame with the home fragment or the code-entry fragment.
 */
package payment3;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.ServiceCallTask;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.core.util.FragmentHelper;
import app.response2.DebtResponse;

import bill.BillAdapter;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;
import com.zentelix.bim.utils.components.ButtonCustomizer;

import analytics.AnalyticsTracker;

public class AmountFragment extends Fragment implements View.OnClickListener {

    /**
     * Compared with the parsed debt count in onViewCreated to decide whether to hide the debt
     * list.
     */
    public static final int ZERO = 0;

    /**
     * Set by the one-argument constructor and read again from the arguments in onCreate. Every
     * later lifecycle step reads it without a null check, so the fragment must have been given a
     * response.
     */
    public DebtResponse response;
    public AnalyticsTracker tracker;

    public ImageView logoView;
    public FormEditText amountInput;
    public RecyclerView debtList;
    public ButtonCustomizer continueButton;
    public LinearLayout backButton;
    public ProgressBar progressBar;

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The arguments hold the response whenever the one-argument constructor made the fragment,
        // including after the framework recreates it. With no arguments, the field keeps whatever
        // the constructor set.
        Bundle arguments = this.getArguments();

        if (arguments != null) {

            this.response = (DebtResponse) arguments.getSerializable("response");

        }

        // Enabled from the start, so system back always replaces the content frame with a new
        // ConsultoraCodeFragment rather than popping the back stack. This matches the back button
        // in onClick.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                transaction.replace(R.id.content_frame, new ConsultoraCodeFragment());
                transaction.commit();

            }
        };

        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is dropped when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_pago_unique2, container, false);

        // Created with each view, so onResume, which runs after onCreateView, can track the
        // screen.
        tracker = new AnalyticsTracker(getActivity());

        progressBar = mainView.findViewById(R.id.progressBar);
        backButton = mainView.findViewById(R.id.back);
        logoView = mainView.findViewById(R.id.logo);

        TextView labelName = mainView.findViewById(R.id.labelNameCNS);
        TextView labelCode = mainView.findViewById(R.id.labelCodeCNS);
        amountInput = mainView.findViewById(R.id.txtmonto);
        TextView txtmontoTotal = mainView.findViewById(R.id.txtmontoTotal);
        debtList = mainView.findViewById(R.id.recyclerDeudas);
        continueButton = mainView.findViewById(R.id.continuar);

        // The name is wrapped in an HTML font tag and parsed by Html.fromHtml, so only the name
        // shows in the accent color after the plain label.
        labelName.setText(Html.fromHtml(FragmentHelper.newBuilder("<html>Nombre CNS: <font color=\'#554AA0\'>")
                .append(this.response.getCnsName())
                .append("</font></html>").toString()));

        labelCode.setText(this.response.getCnsCode());

        // The total debt string must parse as a double. It is passed to DialogHelper.round with 2
        // and shown after the "S/ " prefix.
        txtmontoTotal.setText(String.format("S/ %s", DialogHelper.INSTANCE.round(
                Double.parseDouble(this.response.getTotalDebt()), 2).toString()));

        // Fills the step indicator to 5; the password step sets 50.
        progressBar.setProgress(5);
        amountInput.setProperties(InputTypes.currency);

        return mainView;

    }

    @Override
    public void onResume() {

        super.onResume();

        tracker.trackScreen("PagaLumira Paso2");

    }

    @Override
    public void onViewCreated (@NonNull View view,
                               @Nullable Bundle savedInstanceState) {

        logoView.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Starts disabled; AmountWatcher enables it once the amount field has any text.
        continueButton.setEnabled(false);

        // parseDebts is called twice here. With zero debts the list is hidden, but it still gets
        // an adapter over the empty result.
        if (this.response.parseDebts().size() == ZERO) {

            debtList.setVisibility(View.GONE);

        }

        debtList.setLayoutManager(new LinearLayoutManager(getContext()));
        BillAdapter bill = new BillAdapter(response.parseDebts());

        debtList.setAdapter(bill);

        // The watcher keeps this fragment and toggles continueButton, which onCreateView has
        // already assigned before this runs.
        amountInput.addTextChangedListener(new AmountWatcher(this));

    }

    @Override
    public void onClick(View item) {

        // Views are compared by identity because one listener serves the logo, continue and back
        // buttons.
        if (item == logoView) {

            FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right)
                    .replace(R.id.content_frame, new InicioFragment())
                    .commit();

        } else if (item == continueButton) {

            DialogHelper.INSTANCE.hideKeyboard(item);

            // The typed text goes through cleanAmount before the empty check and parsing, so both
            // checks see the cleaned string, not the raw field.
            String amount = DialogHelper.INSTANCE.cleanAmount(amountInput.getText().toString());

            // An empty string means no error. Each later check runs only while it is still empty,
            // so the first failing check decides the message.
            String error = amount.isEmpty() ? "Ingresa el monto a pagar." : "";

            if (error.isEmpty()) {
                // Both the cleaned amount and the response minimum must parse as floats. Example:
                // amount 5 against a minimum of 10 gives 5.0 < 10.0, so the message ends with the
                // rounded minimum and no request starts. An amount equal to the minimum passes.
                if (Float.valueOf(Float.parseFloat(amount)) < Float.parseFloat(this.response.getMin())) {
                    error = FragmentHelper.newBuilder("El monto ingresado debe ser mínimo de S/ ")
                            .append(DialogHelper.INSTANCE.round(Float.parseFloat(
                            this.response.getMin()), 2)).toString();
                }
            }

            if (error.isEmpty()) {

                // On success a loading dialog opens first, then a new thread runs ServiceCallTask
                // with this fragment, the cleaned amount and the value 13.
                DialogHelper.INSTANCE.showLoading(getContext(),
                        "Procesando");

                (new Thread(new ServiceCallTask(this, amount, 13)))
                        .start();

            } else DialogHelper.INSTANCE.showMessage(getContext(), error, "",
                    "",
                    null,
                    false);

        } else if (item == backButton) {

            // Same destination as system back, using the same left-to-right animations.
            FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right)
                    .replace(R.id.content_frame, new ConsultoraCodeFragment())
                    .commit();

        }

    }

    /**
     * Used to open this step with a known response. The response also goes into the arguments,
     * so a fragment the framework recreates through the no-arg constructor reads it back in
     * onCreate.
     */
    public AmountFragment (DebtResponse response) {

        this.response = response;
        Bundle arguments = new Bundle();
        arguments.putSerializable("response", response);
        setArguments(arguments);

    }

    public AmountFragment () {}

}
