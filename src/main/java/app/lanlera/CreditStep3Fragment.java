/*
 * Runs the third credit step, where the user enters DNI, email and a PIN of 4 or 6 characters and
 * ticks three acceptance boxes. onClick checks the inputs in a fixed order and shows the first
 * failing message. When all pass it shows a loading dialog and starts CreditSubmitTask on a new
 * thread with the entered values. Only clientName and productName go through the saved bundle.
 */
package app.lanlera;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import navigation.FragmentNavigator;

import com.zentelix.bim.utils.FormEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CreditStep3Fragment extends Fragment implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;
    public String clientName;
    /**
     * Question list from the constructor; the empty constructor sets it to an empty list, and it
     * is neither written to nor read from the saved bundle.
     */
    public List<Object> randomQuestions;
    public String productName;
    public FormEditText dniInput,emailInput;
    public CheckBox termsCheckbox1,termsCheckbox2,termsCheckbox3;
    public ImageView homeButton, menuButton;
    public TextView continueButton;
    public EditText pinInput;
    public AnalyticsTracker tracker;
    public DialogHelper dialogHelper = new DialogHelper();

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CreditStep3Fragment() {
        this.randomQuestions = new ArrayList<>();
    }

    /**
     * productName is read later by CreditSubmitTask on its worker thread and sent as the payment
     * day field.
     */
    public CreditStep3Fragment(String clientName, String productName, List<Object> questions) {
        this.clientName = clientName;
        this.productName = productName;
        this.randomQuestions = questions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only two fields are restored here, matching the two keys onSaveInstanceState writes.
        if (savedInstanceState != null) {
            clientName = savedInstanceState.getString("clientName");
            productName = savedInstanceState.getString("productName");
        }
        // As in the other steps, back while started goes straight to the home screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                FragmentNavigator.navigateHome(transaction, com.zentelix.bim.R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(com.zentelix.bim.R.layout.fragment_lanlera_get_credit_3, container, false);
        tracker = new AnalyticsTracker(getActivity());
        homeButton = (ImageView)view.findViewById(com.zentelix.bim.R.id.btnHome);
        menuButton = (ImageView)view.findViewById(com.zentelix.bim.R.id.btnMenuSide);
        dniInput = (FormEditText)view.findViewById(com.zentelix.bim.R.id.inputDNI);
        emailInput = (FormEditText)view.findViewById(com.zentelix.bim.R.id.inputEmail);
        LinearLayout contentPregaunta = (LinearLayout)view.findViewById(com.zentelix.bim.R.id.contentRandomQuestion);
        termsCheckbox1 = (CheckBox)view.findViewById(com.zentelix.bim.R.id.checkBoxTermino1);
        termsCheckbox2 = (CheckBox)view.findViewById(com.zentelix.bim.R.id.checkBoxTermino2);
        termsCheckbox3 = (CheckBox)view.findViewById(com.zentelix.bim.R.id.checkBoxTermino3);

        pinInput = (EditText)view.findViewById(com.zentelix.bim.R.id.inputPin);

        continueButton = (TextView)view.findViewById(com.zentelix.bim.R.id.btnContinue);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("LanleraCredito Paso3");
    }

    @Override
    public void onClick(View view) {
        if (view == homeButton) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FragmentNavigator.navigateHome(transaction, com.zentelix.bim.R.id.content_frame);
        } else if (view == menuButton) {
            ((DrawerLayout)getActivity().findViewById(com.zentelix.bim.R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (view == continueButton) {
            // Hides the keyboard before validation, whether a message or the loading dialog
            // follows.
            dialogHelper.hideKeyboard(getActivity());
            String dniText = dniInput.getText().toString();
            String correoText = emailInput.getText().toString();
            String pinText = pinInput.getText().toString();

            // Each box becomes "1" or "0"; because the checks below reject any "0", a request only
            // ever goes out with all three set to "1".
            String termino1Selected = termsCheckbox1.isChecked() ? "1" : "0";
            String termino2Selected = termsCheckbox2.isChecked() ? "1": "0";
            String termino3Selected = termsCheckbox3.isChecked() ? "1": "0";
            // An empty message means every check passed; the else-if chain stops at the first
            // failure, so an empty DNI together with a bad email shows only the DNI message.
            String validationMessage ="";
            if(dniText.isEmpty())
                validationMessage = "Debes ingresar tu DNI.";
            else if(termino1Selected.equals("0") || termino2Selected.equals("0") || termino3Selected.equals("0"))
                validationMessage = "Debes aceptar los terminos y condiciones.";
            else if(correoText.isEmpty())
                validationMessage ="Debes ingresar tu correo electrónico.";
            else if(!Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(correoText).matches())
                validationMessage ="Debes ingresar correctamente tu correo electrónico.";
            else if(pinText.isEmpty())
                validationMessage ="Debes ingresar tu contraseña.";
            else if(pinText.length()!=4 && pinText.length()!=6)
                validationMessage ="Debes ingresar correctamente tu contraseña.";

            if(validationMessage.isEmpty()){
                dialogHelper.showLoading(getContext(), "Procesando");
                // Argument order matters: the three checkbox values map to termsAccepted,
                // firstPayDateAccepted and dataUseAccepted of CreditSubmitTask, and the PIN goes
                // last as the password.
                new Thread(new CreditSubmitTask(this, correoText, dniText,  termino1Selected,termino2Selected,termino3Selected, pinText)).start();

            }else{ //validacion error
                dialogHelper.showMessage(getContext(),validationMessage);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("clientName", clientName);
        outState.putString("productName", productName);
    }
}
