/*
 * Collects the amount for the second withdrawal step, checks it against fixed limits and note
 * rules, and then moves to the PIN screen with the card data gathered earlier. The four card
 * strings are set through the constructor, written to the saved state, and read back in onCreate,
 * so they survive re-creation. onClick decides which of three actions runs by comparing the
 * clicked view with the stored view fields. Both the back button and the system back press replace
 * this screen with WithdrawStep1Fragment.
 */
package app.withdrawal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.FormEditText;
import com.zentelix.bim.utils.components.ButtonCustomizer;

import analytics.AnalyticsTracker;
import app.core.DialogDismissOnClickListener;
import app.core.DialogHelper;
import app.core.InputTypes;
import navigation.FragmentNavigator;

public class WithdrawAmountFragment extends Fragment implements View.OnClickListener {
    /**
     * The view fields are filled in onCreateView and compared by identity in onClick, so they must
     * be set before any click arrives.
     */
    public ButtonCustomizer continueButton;
    public ProgressBar progressBar;
    public LinearLayout backButton;
    public FormEditText amountField;
    public ImageView homeButton;
    public TextView subtitleText;
    public AnalyticsTracker tracker;
    public String cardNumber;
    public String holderName;
    public String document;
    public String phone;

    /**
     * A public no-arg constructor is needed for the framework to re-create the fragment. Created
     * that way, all four fields hold empty strings until onCreate restores the saved ones.
     */
    public WithdrawAmountFragment() {
        String str = "";
        this.cardNumber = str;
        this.holderName = str;
        this.phone = str;
        this.document = str;
    }

    /**
     * The card data from the earlier step is kept only in these fields. If an argument is null,
     * its field stays null and is saved as null.
     */
    public WithdrawAmountFragment(String cardNumber, String holderName, String phone, String document) {
        String str = "";
        this.cardNumber = str;
        this.holderName = str;
        this.phone = str;
        this.document = str;
        this.cardNumber = cardNumber;
        this.holderName = holderName;
        this.phone = phone;
        this.document = document;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sacar_plata_unicard1, container, false);
        this.tracker = new AnalyticsTracker(getActivity());
        this.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        this.homeButton = (ImageView) v.findViewById(R.id.home);
        this.amountField = (FormEditText) v.findViewById(R.id.editText5);
        this.continueButton = (ButtonCustomizer) v.findViewById(R.id.continuar);
        this.backButton = (LinearLayout) v.findViewById(R.id.back);
        this.subtitleText = (TextView) v.findViewById(R.id.txtsub);
        // Continue starts disabled, and no line in this class enables it again. The
        // CodeTextWatcher attached below is handed this fragment.
        this.continueButton.setEnabled(false);
        this.backButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        this.amountField.setProperties(InputTypes.currency_int);
        // Html.fromHtml is used so the bold tag in the step label is rendered.
        this.subtitleText.setText(Html.fromHtml("<b>Segundo paso:</b> Ingresa el monto que deseas retirar."));
        this.amountField.addTextChangedListener(new CodeTextWatcher(this));
        this.progressBar.setProgress(33);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.tracker.trackScreen("SacarPlataUnicard Paso1");
    }

    @Override
    public void onClick(View v) {
        // These locals are shared by the continue and back branches below.
        FragmentManager fm;
        FragmentTransaction ft;
        // The three checks are separate ifs, not else-ifs. At most one can match, because each
        // compares v with a different view.
        if (v == this.homeButton && getActivity() != null) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            FragmentNavigator.navigateHome(supportFragmentManager.beginTransaction(), R.id.content_frame);
        }
        if (v == this.continueButton) {
            DialogHelper.INSTANCE.hideKeyboard(v);
            this.amountField.clearFocus();
            // An empty result from cleanAmount takes the "enter an amount" branch. Any other
            // result is parsed as a number.
            String montoRetiro = DialogHelper.INSTANCE.cleanAmount(this.amountField.getText().toString());
            // An empty Spanned means "no error". The check below uses it to decide between
            // navigating and showing the dialog.
            Spanned mensajeError = Html.fromHtml("");
            if (montoRetiro.isEmpty()) {
                mensajeError = Html.fromHtml("Debes ingresar el monto a retirar.");
            } else {
                // The value is parsed as a float and then truncated, so "25.9" becomes 25. Text
                // that does not parse throws NumberFormatException here.
                int monto = (int) Float.parseFloat(montoRetiro);
                // For example, 45 gives a remainder of 5 and is rejected, while 70 gives 0 and
                // passes. The checks run in order: minimum 20, maximum 1530, then the note rule.
                int rest = monto % 10;
                if (monto < 20) {
                    mensajeError = Html.fromHtml("El monto mínimo para sacar plata es de S/ 20");
                } else if (monto > 1530) {
                    mensajeError = Html.fromHtml("El monto máximo para sacar plata es de S/ 1,530");
                } else if (rest != 0 || monto == 30) {
                    // ATMs dispense S/20, S/50 and S/100 notes; S/30 cannot be made from them
                    mensajeError = Html.fromHtml("Recuerde que los cajeros suelen tener billetes de <b>S/20, S/50 y S/100.</b> Elija un monto de retiro que se pueda combinar con estos.");
                }
            }
            if (mensajeError.toString().isEmpty()) {
                // The operation amount is built by formatting the cleaned text with the "S/"
                // prefix, then cleaning that result again.
                String montoOperacion = DialogHelper.INSTANCE.cleanAmount(DialogHelper.INSTANCE.formatAmount(montoRetiro, "S/"));
                if (getActivity() != null) {
                    fm = getActivity().getSupportFragmentManager();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.content_frame, new BNacionPinFragment(this.cardNumber, this.holderName, montoOperacion, this.document, this.phone, "SacarPlataUnicard"));
                    // Because this step is on the back stack, popping back from the PIN screen
                    // returns to this fragment.
                    ft.addToBackStack(null);
                    ft.commit();
                }
            } else {
                Context context = getContext();
                Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_action, null);
                dialog.setContentView(dialogView);
                // The dialog can't be cancelled by tapping outside it, so the accept button is the
                // only way it closes.
                dialog.setCancelable(false);
                // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
                // background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                TextView errorMessage = (TextView) dialog.findViewById(R.id.labelDescription);
                TextView tv2 = (TextView) dialog.findViewById(R.id.labelDescriptionAdicional);
                Button btnAccept = (Button) dialog.findViewById(R.id.btnAccion);
                TextView btnCancel = (TextView) dialog.findViewById(R.id.close);
                errorMessage.setText(mensajeError);
                // Only the main message and the accept button stay visible.
                tv2.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnAccept.setOnClickListener(new DialogDismissOnClickListener(dialog, 1));
                dialog.show();
            }
        }
        if (v == this.backButton && getActivity() != null) {
            fm = getActivity().getSupportFragmentManager();
            ft = fm.beginTransaction();
            // This replacement is not added to the back stack, unlike the forward move to the PIN
            // screen.
            ft.replace(R.id.content_frame, new WithdrawStep1Fragment());
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putString("cardNumber", cardNumber);
        outState.putString("holderName", holderName);
        outState.putString("document", document);
        outState.putString("phone", phone);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first creation the bundle is null, and the fields keep their constructor values.
        if (savedInstanceState != null) {
            cardNumber = savedInstanceState.getString("cardNumber");
            holderName = savedInstanceState.getString("holderName");
            document = savedInstanceState.getString("document");
            phone = savedInstanceState.getString("phone");
        }
        // Registering with this fragment as lifecycle owner means the callback is active only
        // while the fragment is at least started. It is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fm;
                FragmentTransaction ft;
                if (WithdrawAmountFragment.this.getActivity() != null) {
                    fm = WithdrawAmountFragment.this.getActivity().getSupportFragmentManager();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.content_frame, new WithdrawStep1Fragment());
                    ft.commit();
                }
            }
        });
    }
}
