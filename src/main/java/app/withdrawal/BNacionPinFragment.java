/*
 * Collects the withdrawal PIN in the second step, showing the amount and how long the code lasts.
 * PinTextWatcher enables continue only while the field has text. On continue, the PIN must be 4 or
 * 6 digits long, and a background task is started with a progress dialog. ResponseTask is used for
 * "unicard" and ScreenTask for other entities. The outcome reaches onPaymentResult, which opens
 * BNacionOtpFragment on success. Back and the back layout return to the amount screen, and all
 * arguments are kept in the saved-state bundle.
 */
package app.withdrawal;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsTracker;
import app.changephone.ScreenTask;
import app.core.DialogHelper;
import app.migration.ResponseTask;
import navigation.FragmentNavigator;
import app.payment.PaymentResult;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.components.ButtonCustomizer;

public class BNacionPinFragment extends Fragment implements View.OnClickListener {

    /**
     * The empty defaults keep the fields non-null when the framework builds the fragment through
     * the no-argument constructor and no bundle is present.
     */
    public String channel = "";
    public String amount = "";
    public String reference = "";
    public String minutes = "";
    public String entity = "";
    public String stepLabel = "";

    public ImageView eyeButton;
    public ButtonCustomizer continueButton;
    public ImageView homeButton;
    public AnalyticsTracker tracker;
    public EditText pinField;
    public ProgressBar progressBar;
    public LinearLayout backLayout;
    public TextView amountText;
    public TextView subtitleText;
    public TextView passwordMessage;

    public BNacionPinFragment()
    {
    }

    /**
     * The arguments are, in order: channel, entity, amount, reference, code duration in minutes,
     * and the analytics step label.
     */
    public BNacionPinFragment(String pChannel, String pEntity, String pAmount, String pReference,String minutes, String stepLabel)
    {
        super();
        channel = pChannel;
        entity = pEntity;
        amount = pAmount;
        reference = pReference;
        this.minutes = minutes;
        this.stepLabel = stepLabel;

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_b_nacion2, viewGroup, false);

        tracker = new AnalyticsTracker(getActivity());

        // Declarar elementos de la interfaz de usuario
        progressBar = view.findViewById(R.id.progressBar);
        homeButton = view.findViewById(R.id.home);
        amountText = view.findViewById(R.id.montos);
        pinField = view.findViewById(R.id.firstPinView);
        eyeButton = view.findViewById(R.id.ojo);
        continueButton = view.findViewById(R.id.continuar);
        backLayout = view.findViewById(R.id.back);
        subtitleText = view.findViewById(R.id.txtsub);
        passwordMessage = view.findViewById(R.id.messageContrasena);


        // Agregar listeners
        homeButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // Only the "Cajeros" channel, compared without case, gets the bold "Tercer paso" prefix
        // that numbers the step.
        if (channel.equalsIgnoreCase("Cajeros")){
            passwordMessage.setText(Html.fromHtml("<html><b>Tercer paso:</b> Ingresa tu contrase\u00f1a para poder retirar.</html>"));
        }else{
            passwordMessage.setText("Ingresa tu contrase\u00f1a para poder retirar.");
        }
        // Mostrar monto y duración del código
        amountText.setText(DialogHelper.helper.formatCurrency(amount, "S/ "));
        // The minutes value is inserted as-is between bold tags, so an empty string shows just "
        // minutos".
        subtitleText.setText(Html.fromHtml("<html>Recuerda que el c\u00f3digo tiene una duraci\u00f3n de <b>" + minutes + " minutos</b></html>"));

        // Ajustar el tamaño del texto del monto según su longitud
        int length = amountText.length();
        // The size is picked from the formatted text's length. For example, 6 characters give
        // 37sp, 14 give 29sp, and 16 or more give 25sp.
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, length < 4 ? 40 : length < 8 ? 37 : length < 13 ? 33 : length < 16 ? 29 : 25);

        // Configurar campo de PIN
        continueButton.setEnabled(false);
        // Continue starts disabled. The watcher enables it once the field has text and disables it
        // again when the field is emptied.
        pinField.addTextChangedListener(new PinTextWatcher(this));

        // Avance de la barra de progreso
        progressBar.setProgress(66);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked as stepLabel plus " Paso2", matching " Paso3" on the OTP screen.
        tracker.trackScreen(stepLabel + " Paso2");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("channel", channel);
        outState.putString("entity", entity);
        outState.putString("amount", amount);
        outState.putString("reference", reference);
        outState.putString("minutes", minutes);
        outState.putString("stepLabel", stepLabel);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            channel = bundle.getString("channel");
            entity = bundle.getString("entity");
            amount = bundle.getString("amount");
            reference = bundle.getString("reference");
            minutes = bundle.getString("minutes");
            stepLabel = bundle.getString("stepLabel");
        }

        // Back press rebuilds the amount screen in the same way as backLayout in onClick. It is
        // not added to the back stack, so this screen is replaced rather than stacked.
        androidx.activity.OnBackPressedCallback callback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (BNacionPinFragment.this.getActivity() != null) {
                    androidx.fragment.app.FragmentTransaction transaction;
                    FragmentManager fragmentManager = BNacionPinFragment.this.getActivity().getSupportFragmentManager();

                    // Unicard goes back to WithdrawAmountFragment and other entities to
                    // WithdrawalAmountFragment, the same split ActionClickListener makes between
                    // its cases 2 and 1.
                    if (entity.equals("unicard")) {
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content_frame, new WithdrawAmountFragment(channel, entity, minutes, reference));
                    }else{
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content_frame, new WithdrawalAmountFragment(channel, entity, minutes, reference));
                    }
                    transaction.commit();

                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * It changes dialogs and fragment transactions, which Android requires on the main thread.
     * WithdrawalTask is the Runnable that calls it. hideProgress is called on every path, closing
     * the dialog opened in onClick.
     */
    public final void onPaymentResult(PaymentResult response) {
        try {

            // Any other status shows the server's message. A null status, a detached activity or
            // any other exception falls into the catch and shows the generic error.
            if (response.status().equals("COMPLETED")) {

                // Other entities show the returned code. Unicard shows "SMS", which
                // BNacionOtpFragment pairs with its "te llegará por" label.
                String text = !entity.equals("unicard")? response.code(): "SMS";

                DialogHelper.helper.hideProgress();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The reference is passed as the OTP screen's subtitle, and the fixed label makes
                // that screen track "SacarPlataBNacion Paso3".
                transaction.replace(R.id.content_frame, new BNacionOtpFragment(entity, text, reference, "SacarPlataBNacion"));

                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                DialogHelper.helper.hideProgress();
                DialogHelper.helper.showError(getContext(), response.message());
            }
        } catch (Exception e) {
            DialogHelper.helper.hideProgress();
            DialogHelper.helper.showError(getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
        }
    }

    @Override
    public void onClick(View view) {

        if (view == homeButton && getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentNavigator.openHome(fragmentManager.beginTransaction(), R.id.content_frame);
        }

        if (view == eyeButton) {
            // Alterna entre PIN oculto y visible
            if (pinField.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER);
                eyeButton.setImageResource(R.drawable.ojo);
            } else {
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                eyeButton.setImageResource(R.drawable.no_ojo);
            }
        }

        if (view == continueButton) {
            DialogHelper.helper.hideKeyboard(view);
            String editable = pinField.getText().toString();
            // For example, "" gives the must-enter message, "1234" or "123456" gives an empty
            // message and proceeds, and "12345" gives the enter-correctly message.
            String message = editable.isEmpty() ? "Debes ingresar tu contrase\u00f1a." : (editable.length() == 4 || editable.length() == 6) ? "" : "Debes ingresar correctamente tu contrase\u00f1a.";
            if (message.isEmpty()) {
                DialogHelper.helper.showProgress(getContext(), "Procesando");
                if (entity.equals("unicard")) {
                    // The request runs on a new thread. The progress dialog shown above stays open
                    // until onPaymentResult hides it.
                    new Thread(new ResponseTask(this, editable, 8)).start();
                } else {
                    new Thread(new ScreenTask(this, editable, 13)).start();
                }
            } else {
                DialogHelper.helper.showError(getContext(), message);
            }
        }


        // The back layout mirrors the back-press callback, also without a back-stack entry.
        if (view == backLayout && getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction;
            if (entity.equals("unicard")) {
                 transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, new WithdrawAmountFragment(channel, entity,minutes, reference));
            } else {
                 transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, new WithdrawalAmountFragment(channel, entity,minutes, reference));
            }

            transaction.commit();
        }

    }

}
