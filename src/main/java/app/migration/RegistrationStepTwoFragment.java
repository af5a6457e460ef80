/*
 * Drives the second registration screen. It collects the document number, the issue date and three
 * consent checkboxes, validates them, and starts RequestTask on a background thread. The terms and
 * privacy labels become clickable links built from RegistrationData URLs. The date button opens a
 * picker seeded from the calendar field, and the back control starts RegisterRequestTask.
 * RegistrationData and the token survive re-creation through the saved-instance bundle.
 */
package app.migration;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.welrelor.RequestTask;
import app.changephone.DateSetListener;
import app.core.DialogHelper;
import app.model.RegistrationData;
import com.zentelix.bim.R;

import java.util.Calendar;

public class RegistrationStepTwoFragment
        extends Fragment
        implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    public EditText dniInput;

    public Button continueButton;

    /**
     * Continue reads the issue date from this button's text, not from a stored date.
     */
    public Button issueDateButton;

    public CheckBox termsCheckBox;

    public CheckBox promoCheckBox;

    public CheckBox dataLawCheckBox;

    public ViewGroup backContainer;

    public ImageView infoIcon;

    public ProgressBar progressBar;

    public TextView termsLabel;

    public TextView dataLawLabel;

    /**
     * Seeds the date picker's starting day, month and year.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * This field and the four strings after it start empty and are filled from the form only when
     * continue is tapped. The three consent values become "si" or "no".
     */
    public String dni = "";

    public String issueDate = "";

    public String promoAccepted = "";

    public String termsAccepted = "";

    public String dataLawAccepted = "";
    public RegistrationData registrationData;
    /**
     * RegisterRequestTask sends this as the "token" header.
     */
    public String token;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public RegistrationStepTwoFragment() {
    }

    /**
     * Copies the token out of the data so it can be saved on its own in onSaveInstanceState.
     */
    public RegistrationStepTwoFragment(RegistrationData registrationData) {
        this.registrationData = registrationData;
        this.token = registrationData.token;
        registrationData.linkStepNames();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        infoIcon.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        issueDateButton.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        progressBar.setProgress(30);
        RegistrationData registrationData = this.registrationData;
        // Each label gets a link to the matching RegistrationData URL, and LinkMovementMethod
        // below makes the link open on tap.
        String termsHtml = "<html>Acepto <b><a href=\"" + registrationData.termsUrl
                + "\">términos y condiciones</a></b>  del uso de la app</html>";
        String dataLawHtml = "<html>Acepto la <b><a href=\"" + registrationData.privacyPolicyUrl
                + "\">política de tratamiento de datos personales</a></b></html>";
        termsLabel.setText(Html.fromHtml(termsHtml));
        termsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        dataLawLabel.setText(Html.fromHtml(dataLawHtml));
        dataLawLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        if (view == continueButton) {
            this.dni = dniInput.getText().toString();
            this.issueDate = issueDateButton.getText().toString();
            // The consent values are recorded before validation, so they hold the latest choice
            // even when the form is rejected.
            this.promoAccepted = promoCheckBox.isChecked() ? "si" : "no";
            this.termsAccepted = termsCheckBox.isChecked() ? "si" : "no";
            this.dataLawAccepted = !dataLawCheckBox.isChecked() ? "no" : "si";
            String dniValue = this.dni;
            String issueDateValue = this.issueDate;
            boolean termsChecked = termsCheckBox.isChecked();
            boolean dataLawChecked = dataLawCheckBox.isChecked();
            String message;
            // The checks run in order and only the first failure is shown. For example, a
            // seven-character number such as "1234567" gets the invalid-document message even if
            // the date is also empty. The promotions box is recorded but never required.
            if (dniValue.isEmpty()) {
                message = "Debes ingresar tu DNI.";
            } else if (dniValue.length() < 8) {
                message = "El documento ingresado es inválido, inténtelo de nuevo.";
            } else if (issueDateValue.isEmpty()) {
                message = "Debes ingresar la fecha de emisión de tu DNI.";
            } else if (!termsChecked) {
                message = "Para seguir con el proceso debes aceptar los términos y condiciones";
            } else if (!dataLawChecked) {
                message = "Para seguir con el proceso debes aceptar la política de tratamiento de datos personales";
            } else {
                message = "";
            }
            if (message.isEmpty()) {
                DialogHelper.INSTANCE.showLoading(this.getActivity(), "Procesando");
                // RequestTask gets the five form values and mode 1, on a new thread.
                new Thread(new RequestTask(this, this.dni, this.issueDate, this.promoAccepted, this.termsAccepted, this.dataLawAccepted, 1)).start();
            } else {
                DialogHelper.INSTANCE.showAlertDialog(this.getContext(), message);
            }
        } else if (view == issueDateButton) {
            Calendar instance = Calendar.getInstance();
            // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH is zero-based,
            // which is what DatePickerDialog expects.
            int day = this.calendar.get(5);
            int month = this.calendar.get(2);
            int year = this.calendar.get(1);
            // DateSetListener gets a fresh Calendar rather than the calendar field.
            new DatePickerDialog(this.getContext(), R.style.MySpinnerDatePickerStyle, new DateSetListener(this, instance, 1), year,
                    month, day).show();
        } else if (view == infoIcon) {
            DialogHelper.INSTANCE.showInfoDialog(this.getContext(), "FECHA_EMISION");
        } else if (view == backContainer) {
            // Back does not leave the screen here. It starts the registration request, whose
            // result is posted to a ScreenTask on the UI thread.
            DialogHelper.INSTANCE.showLoading(this.getActivity(), "Procesando");
            new Thread(new RegisterRequestTask(this, 0)).start();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // Restores what the constructor received, because the no-argument constructor used on
            // re-creation leaves both fields unset.
            this.registrationData = (RegistrationData) bundle.getSerializable("registrationData");
            this.token = bundle.getString("token");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("registrationData", this.registrationData);
        outState.putString("token", this.token);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_registration2, group, false);
        dniInput = (EditText) view.findViewById(R.id.inputDNI);
        issueDateButton = (Button) view.findViewById(R.id.inputFechaEmision);
        infoIcon = (ImageView) view.findViewById(R.id.btnInfo);
        continueButton = (Button) view.findViewById(R.id.btnContinuar);
        issueDateButton = (Button) view.findViewById(R.id.inputFechaEmision);
        infoIcon = (ImageView) view.findViewById(R.id.btnInfo);
        termsCheckBox = (CheckBox) view.findViewById(R.id.chboxTerminosCondiciones);
        promoCheckBox = (CheckBox) view.findViewById(R.id.chboxPromociones);
        dataLawCheckBox = (CheckBox) view.findViewById(R.id.chboxLeyProteccionDatos);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        termsLabel = (TextView) view.findViewById(R.id.labelTerminos);
        TextView promoLabel = (TextView) view.findViewById(R.id.labelPromo);
        dataLawLabel = (TextView) view.findViewById(R.id.labelLeyProteccionDatos);
        backContainer = (ViewGroup) view.findViewById(R.id.back);
        // Any failure here, such as a missing topContainer, is rethrown
        // unchecked.
        try {
            ((ViewGroup) getActivity().findViewById(R.id.topContainer)).setVisibility(View.VISIBLE);
            return view;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
