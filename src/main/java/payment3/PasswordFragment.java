/*
 * Third step of the payment flow: shows the amount and commission from an ActionResponse, shows
 * the code and name from a DebtResponse, and takes a 4- or 6-digit numeric password. Both
 * responses come from the two-argument constructor and survive re-creation through
 * onSaveInstanceState and onCreate, not through arguments. A valid password shows a loading dialog
 * and starts a ServiceCallTask on a new thread with this fragment, the password and the value 14.
 * System back and the back button return to a new AmountFragment built from debtResponse, and the
 * logo goes home.
 */
package payment3;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.async.ServiceCallTask;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.response2.ActionResponse;
import app.response2.DebtResponse;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.TextViewTitleDescription;
import com.zentelix.bim.utils.components.ButtonCustomizer;

import analytics.AnalyticsTracker;

public class PasswordFragment extends Fragment implements View.OnClickListener {

    public static final int ZERO = 0;

    public AnalyticsTracker tracker;
    /**
     * Saved under the keys actionResponse and debtResponse in onSaveInstanceState and read back
     * under the same keys in onCreate.
     */
    public ActionResponse actionResponse;
    public DebtResponse debtResponse;

    public ImageView logoView, visibilityToggle;
    public EditText passwordInput;
    public TextView labelName, labelReceipt, labelAmount;
    public TextViewTitleDescription commissionView;
    public LinearLayout backButton;
    public ButtonCustomizer continueButton;
    public ProgressBar progressBar;
    /**
     * Elapsed-realtime time of the last accepted continue tap. Starting at 0 lets the first tap
     * through once the device has been up more than 400 ms.
     */
    public long lastClickTime = 0;

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The saved bundle is non-null only on re-creation, when the no-arg constructor has left
        // both fields null.
        if (savedInstanceState != null) {
            actionResponse = (ActionResponse) savedInstanceState.getSerializable("actionResponse");
            debtResponse = (DebtResponse) savedInstanceState.getSerializable("debtResponse");
        }

        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                // AmountFragment gets the same debtResponse and stores it in its arguments, so the
                // amount step can be rebuilt. It is a new instance, so any amount typed there
                // before is not restored.
                transaction.replace(R.id.content_frame, new AmountFragment(debtResponse));
                transaction.commit();

            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_pago_unique3, container, false);

        tracker = new AnalyticsTracker(getActivity());

        progressBar = mainView.findViewById(R.id.progressBar);
        logoView = mainView.findViewById(R.id.logo);
        labelAmount = mainView.findViewById(R.id.txtmonto);
        commissionView = mainView.findViewById(R.id.txtcomision);
        labelReceipt = mainView.findViewById(R.id.txtreccel);
        labelName = mainView.findViewById(R.id.labelNameCNS);
        passwordInput = mainView.findViewById(R.id.firstPinView);
        visibilityToggle = mainView.findViewById(R.id.ojo);
        continueButton = mainView.findViewById(R.id.continuar);
        backButton = mainView.findViewById(R.id.back);

        // actionResponse and debtResponse must already be non-null: the two-argument constructor
        // sets them, and onCreate restores them on re-creation.
        labelAmount.setText(FragmentHelper.newBuilder("S/ ")
                .append(actionResponse.getAmount()).toString());

        commissionView.setDescriptionText(FragmentHelper.newBuilder("S/ ")
                    .append(actionResponse.getCommission()).toString());

        labelReceipt.setText(debtResponse.getCnsCode());

        // Same accent-colored name as the amount step, but also bold.
        labelName.setText(Html.fromHtml(FragmentHelper.newBuilder("<html>Nombre CNS: <b><font color='#554AA0'>")
                .append(debtResponse.getCnsName())
                .append("</font></b></html>").toString()));

        logoView.setOnClickListener(this);
        visibilityToggle.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // Starts disabled; PasswordWatcher enables it once the password field has text.
        continueButton.setEnabled(false);
        backButton.setOnClickListener(this);

        // Step indicator at 50, after the amount step's 5.
        progressBar.setProgress(50);

        return mainView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads; both responses go in as Serializable
        // values.
        outState.putSerializable("actionResponse", actionResponse);
        outState.putSerializable("debtResponse", debtResponse);
    }

    @Override
    public void onResume() {

        super.onResume();

        tracker.trackScreen("PagaLumira Paso3");

    }

    @Override
    public void onViewCreated (@NonNull View view, Bundle savedInstanceState) {

        // Runs after onCreateView, so passwordInput and continueButton are already set for the
        // watcher.
        passwordInput.addTextChangedListener(new PasswordWatcher(this));

    }

    @Override
    public void onClick(View item) {

        if (item == logoView) {

            FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right)
                    .replace(R.id.content_frame, new InicioFragment())
                    .commit();

        } else if (item == visibilityToggle) {

            // The field counts as masked only when its input type is exactly number plus password
            // variation. Any other type, including one with extra flags from the layout, is
            // treated as visible, and the tap masks it.
            if (passwordInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {

                // Dropping the password variation shows the digits, and the open-eye icon marks
                // that state.
                passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                visibilityToggle.setImageResource(R.drawable.ojo);

            } else {

                passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                visibilityToggle.setImageResource(R.drawable.no_ojo);

            }

        } else if (item == continueButton) {

            // Ignore repeated taps within 400 ms
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 400) {

                return;

            }

            // Only accepted taps update the time. For example, taps at 1000 and 1300 ms leave it
            // at 1000, and a tap at 1450 ms goes through.
            lastClickTime = SystemClock.elapsedRealtime();

            // Disabled before validation and turned back on only when validation fails. After an
            // accepted tap it stays off until PasswordWatcher sees the text change.
            continueButton.setEnabled(false);

            DialogHelper.INSTANCE.hideKeyboard(item);

            String code = passwordInput.getText().toString();

            // Lengths 4 and 6 pass; 5 digits, for example, gives the second message. Beyond
            // length, the content is not checked here.
            String error = code.isEmpty() ? "Debes ingresar tu contraseña." :
                    (code.length() != 4 && code.length() != 6 ? "Debes ingresar correctamente tu contraseña." :
                            "");

            if (error.isEmpty()) {

                // The loading dialog opens before the thread starts, and the thread runs
                // ServiceCallTask with this fragment, the password and 14.
                DialogHelper.INSTANCE.showLoading(getContext(),
                        "Procesando");

                (new Thread(new ServiceCallTask(this, code, 14)))
                        .start();

            } else {

                DialogHelper.INSTANCE.showMessage(getContext(), error, "",
                        "",
                        null,
                        false);

                continueButton.setEnabled(true);

            }

        } else if (item == backButton) {

            // Same destination as system back, rebuilt from debtResponse.
            FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right)
                    .replace(R.id.content_frame, new AmountFragment(debtResponse))
                    .commit();

        }

    }

    /**
     * Used to open this step. The responses are kept only in fields, not arguments, so re-creation
     * depends on the saved state bundle.
     */
    public PasswordFragment (ActionResponse actionResponse, DebtResponse debtResponse) {

        this.actionResponse = actionResponse;
        this.debtResponse = debtResponse;

    }

    public PasswordFragment () {}

}
