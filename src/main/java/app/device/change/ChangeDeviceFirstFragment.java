/*
 * Runs the first step of changing the device. It collects a document number, the document's issue
 * date from a date picker and a six-character code, checks them, and passes valid input to an
 * ApiTask thread behind a loading dialog. A second control starts ScreenStepTask kind 4 on its own
 * thread instead. The session and credentials strings given to the two-argument constructor go
 * into the saved-state Bundle and are read back in onCreate, so they survive re-creation through
 * the empty constructor. A callback registered in onCreate swallows back presses, and each resume
 * reports the screen to analytics.
 */
package app.device.change;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.core.DeviceInfo;
import com.zentelix.bim.R;
import com.zentelix.bim.utils.CustomPinView;
import com.zentelix.bim.utils.TextViewTitleDescription;

import java.util.Calendar;

public class ChangeDeviceFirstFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    /** Read by app.background.BackgroundTask kind 9; unused otherwise. */
    public static final int UNUSED_ZERO = 0;
    /**
     * Supplies the year, month and day that the date picker opens on.
     */
    public Calendar calendar = Calendar.getInstance();
    public AnalyticsTracker tracker;
    public Button issueDateButton;
    public ImageView issueDateHelpButton;
    public final DialogHelper dialogs = new DialogHelper();
    public EditText dniInput;
    public CustomPinView tokenInput;
    public ConstraintLayout continueButton;
    public ConstraintLayout callForTokenView;
    /**
     * Holds the values from the two-argument constructor or from the saved Bundle keys "session"
     * and "credentials". Both stay null when the fragment is built empty with no saved state.
     */
    public String session;
    public String credentials;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public ChangeDeviceFirstFragment() {
    }

    public ChangeDeviceFirstFragment(String session, String credentials) {
        this.session = session;
        this.credentials = credentials;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInf, ViewGroup viewGr, Bundle b) {
        // Passing false for attachToRoot uses the container only for layout parameters; the
        // fragment manager attaches the returned view itself.
        final View view = layoutInf.inflate(R.layout.fragment_change_device_first, viewGr, false);
        // Created here, not in onCreate. onResume dereferences it, and the fragment lifecycle runs
        // onCreateView before onResume.
        this.tracker = new AnalyticsTracker(getActivity());
        final TextViewTitleDescription textViewTitleDescription = view.findViewById(R.id.labelDescriptionStep);
        this.dniInput = view.findViewById(R.id.inputDNI);
        this.issueDateButton = view.findViewById(R.id.inputFechaEmision);
        this.issueDateHelpButton = view.findViewById(R.id.btnShowFechaEmiHelp);
        this.tokenInput = view.findViewById(R.id.inputToken);
        this.continueButton = view.findViewById(R.id.btnContinue);
        this.callForTokenView = view.findViewById(R.id.viewCallForToken);

        // All four views share this fragment as their click listener, and onClick tells them apart
        // by reference equality.
        this.issueDateButton.setOnClickListener(this);
        this.issueDateHelpButton.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        this.callForTokenView.setOnClickListener(this);

        // The step description shows the device's phone number as DialogHelper.formatPhone renders
        // it.
        textViewTitleDescription.setDescriptionText(this.dialogs.formatPhone(DeviceInfo.INSTANCE.phoneNumber));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.tracker.trackScreen("CambiarDispositivo Paso1");
    }

    @Override
    public void onClick(View view) {
        if (view == this.issueDateButton) {
            // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects. The chosen
            // date goes to a DateSetListener built with this fragment and a fresh Calendar.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.MySpinnerDatePickerStyle, new DateSetListener(this, Calendar.getInstance(), 0),
                    this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else if (view == this.issueDateHelpButton) {
            this.dialogs.showHelp(getContext(), "FECHA_EMISION");
        } else if (view == this.continueButton) {
            String dni = this.dniInput.getText().toString();
            String issueDate = this.issueDateButton.getText().toString();
            String token = this.tokenInput.getText().toString();
            String message;
            // Only the first failing check is reported. For example, a 7-character DNI with an
            // empty date shows only the DNI message. Lengths are compared in characters: exactly 8
            // for the DNI and exactly 6 for the code. The date only has to be non-empty button
            // text.
            if (dni.length() != 8) {
                message = "El DNI debe tener 8 dígitos.";
            } else if (issueDate.isEmpty()) {
                message = "Debes ingresar la fecha de emisión de tu DNI.";
            } else if (token.length() != 6) {
                message = "Ingresa el código de verificación que te enviamos por un SMS.";
            } else {
                message = "";
            }

            if (message.isEmpty()) {
                // The loading dialog appears before the worker starts. The return skips the
                // message dialog below.
                this.dialogs.showLoading(getContext(), "Procesando");
                Thread thread = new Thread(new ApiTask(this, dni, (Object) issueDate, (Object) token, 1));
                thread.start();
                return;
            }

            this.dialogs.showMessage(getContext(), message);
        } else if (view == this.callForTokenView) {
            this.dialogs.showLoading(getContext(), "Procesando");
            Thread thread = new Thread(new app.task.ScreenStepTask(this, 4));
            thread.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle is non-null only on re-creation. It refills the two strings that the empty
        // constructor left null.
        if (savedInstanceState != null) {
            this.session = savedInstanceState.getString("session");
            this.credentials = savedInstanceState.getString("credentials");
        }
        // The callback is enabled from the start and is tied to this fragment's lifecycle, so back
        // presses are consumed while the fragment is started and the callback is dropped when the
        // fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // No hacer nada para deshabilitar el retroceso
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putString("session", this.session);
        outState.putString("credentials", this.credentials);
    }
}
