package app.activation;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.changephone.DateSetListener;
import app.core.DialogDismissListener;
import app.core.DialogHelper;
import helpers.IntentFactory;
import app.pay.receipt.RequestRunnable;
import app.payment.BackgroundTask;
import app.session.ActivationSession;

import com.zentelix.bim.R;

import java.util.Calendar;

/**
 * Step collecting the CE number, its issue date and the consent checkboxes.
 */
public class PersonalDataFragment extends Fragment implements View.OnClickListener {
    public ActivationSession session;
    public ViewGroup backContainer;
    public EditText dniInput;
    public Button issueDateButton;
    public Button continueButton;
    public ImageView infoButton;

    public ProgressBar progressBar;

    public CheckBox termsCheckBox, promoCheckBox, dataPolicyCheckBox;
    public TextView termsLabel, dataPolicyLabel;

    public String dni, issueDate, promoAccepted, termsAccepted, dataPolicyAccepted;
    public Calendar calendar = Calendar.getInstance();
    public String activationKey;


    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PersonalDataFragment() {
        this(new ActivationSession());
    }

    public PersonalDataFragment(ActivationSession session) {
        // Fields start as empty strings rather than null.
        dni = "";
        issueDate = "";
        promoAccepted = "";
        termsAccepted = "";
        dataPolicyAccepted = "";
        this.session = session;
        session.linkNames();
        // The activation id is copied out of the session once, at construction.
        this.activationKey = session.activationId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.session = (ActivationSession) savedInstanceState.getSerializable("session");
            this.activationKey = savedInstanceState.getString("activationKey");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("session", this.session);
        outState.putString("activationKey", this.activationKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.
                        fragment_activacion_ce2,
                container, false);
        dniInput = (EditText) view.findViewById(R.id.inputDNI);
        issueDateButton = (Button) view.findViewById(R.id.inputFechaEmision);
        infoButton = view.findViewById(R.id.btnInfo);

        continueButton = (Button) view.findViewById(R.id.btnContinuar);
        issueDateButton = (Button) view.findViewById(R.id.inputFechaEmision);
        infoButton = view.findViewById(R.id.btnInfo);
        termsCheckBox = view.findViewById(R.id.chboxTerminosCondiciones);
        promoCheckBox = view.findViewById(R.id.chboxPromociones);
        dataPolicyCheckBox = view.findViewById(R.id.chboxLeyProteccionDatos);

        progressBar = view.findViewById(R.id.progressBar);

        termsLabel = view.findViewById(R.id.labelTerminos);
        TextView promoLabel = view.findViewById(R.id.labelPromo);
        dataPolicyLabel = view.findViewById(R.id.labelLeyProteccionDatos);
        backContainer = view.findViewById(R.id.back);

        try {
            ((ViewGroup) getActivity().findViewById(R.id.topContainer)).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        infoButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        issueDateButton.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        progressBar.setProgress(65);
        // Both URLs are spliced into the HTML anchors; LinkMovementMethod below makes those links
        // tappable.
        String terminosCondiciones = IntentFactory.concat("<html>Acepto <b><a href=\"", session.termsUrl, "\">términos y condiciones</a></b>  del uso de la app</html>");
        String proteccionDatos = IntentFactory.concat("<html>Acepto la <b><a href=\"", session.dataPolicyUrl, "\">política de tratamiento de datos personales</a></b></html>");
        termsLabel.setText(Html.fromHtml(terminosCondiciones));
        termsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        dataPolicyLabel.setText(Html.fromHtml(proteccionDatos));
        dataPolicyLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v == this.continueButton) {
            this.dni = this.dniInput.getText().toString();
            this.issueDate = this.issueDateButton.getText().toString();
            // Checkbox states are sent as "si" or "no" strings, while the checks below use the
            // booleans.
            this.promoAccepted = this.promoCheckBox.isChecked() ? "si" : "no";
            this.termsAccepted = this.termsCheckBox.isChecked() ? "si" : "no";
            this.dataPolicyAccepted = this.dataPolicyCheckBox.isChecked() ? "si" : "no";
            String dni = this.dni;
            String errorMessage = "";
            String issueDate = this.issueDate;
            boolean terms = this.termsCheckBox.isChecked();
            boolean dataPolicy = this.dataPolicyCheckBox.isChecked();
            // Checks run in order and only the first failure is shown; the CE needs at least 9
            // characters, so 8 fails.
            if (dni.isEmpty()) {
                errorMessage = "Debes ingresar tu CE.";
            } else if (dni.length() < 9) {
                errorMessage = "Debes ingresar correctamente tu número de CE";
            } else {
                if (issueDate.isEmpty()) {
                    errorMessage = "Debes ingresar la fecha de emisión de tu CE.";
                } else if (!(terms)) {
                    errorMessage = "Para seguir con el proceso debes aceptar los términos y condiciones";
                } else if (!(dataPolicy)) {
                    errorMessage = "Para seguir con el proceso debes aceptar la política de tratamiento de datos personales";
                }
            }

            if (errorMessage.isEmpty()) {
                DialogHelper.INSTANCE.showLoading(getActivity(), "Procesando");
                new Thread(new RequestRunnable(this, this.dni, this.issueDate, this.promoAccepted, this.termsAccepted, this.dataPolicyAccepted, 3)).start();
            } else {
                    DialogHelper.INSTANCE.showWarning(getContext(), errorMessage);
            }
        } else if (v == this.issueDateButton) { 
                Calendar selectedDate = Calendar.getInstance();
                // The picker opens on the date held in calendar, which starts as the current date.
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                int mMonth = calendar.get(Calendar.MONTH);
                int mYear = calendar.get(Calendar.YEAR);
                DatePickerDialog dateEmisionPickerDialog = new DatePickerDialog(getContext(), R.style.MySpinnerDatePickerStyle, new DateSetListener(this, selectedDate, 3), mYear, mMonth, mDay);
                dateEmisionPickerDialog.show();
        } else if (v == this.infoButton) {
            Context context = getContext();
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only the accept button closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_alert_check_digit);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ImageView popupImage = (ImageView) dialog.findViewById(R.id.imgPopup);
            TextView title = (TextView) dialog.findViewById(R.id.titulo);
            popupImage.setImageResource(R.drawable.info_carnet_ce_imagen);
            title.setVisibility(View.GONE);
            Button acceptButton = (Button) dialog.findViewById(R.id.btnAccept);
            acceptButton.setText("Aceptar");
            acceptButton.setOnClickListener(new DialogDismissListener(dialog, 3));
            dialog.show();

        } else if (v == this.backContainer) {
            // Going back shows a loader and runs a background task instead of simply leaving the
            // screen.
            DialogHelper.INSTANCE.showLoading(getActivity(), "Procesando");
            new Thread(new BackgroundTask(this, 15)).start();
        }
    }
}
