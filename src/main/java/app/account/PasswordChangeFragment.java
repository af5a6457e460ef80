/*
 * Screen for changing a numeric PIN. onCreateView inflates the layout, binds the logo, menu, back
 * label, three PIN fields with their eye toggles and the change button, and registers this
 * fragment as the click listener for all of them. onClick finds the clicked view by comparing it
 * with those fields, so it relies on onCreateView having run. Navigation replaces content_frame
 * with the home or profile fragment, and the system back button also returns to the profile
 * through a callback registered in onCreate. Valid PINs are handed to ApiTask on a background
 * thread while a progress dialog is shown.
 */
package app.account;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import app.core.DialogHelper;

import app.device.change.ApiTask;

public class PasswordChangeFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared helper for the progress dialog and message dialogs shown by onClick.
     */
    public DialogHelper dialogs = new DialogHelper();
    /**
     * Stays null until onCreateView assigns it; onResume uses it, which works because the view is
     * created before the fragment resumes.
     */
    public AnalyticsTracker screenTracker;

    /**
     * Assigned in onCreateView; onClick matches the clicked view against these exact instances.
     */
    public ImageView logoView, menuButton, currentPinToggle, newPinToggle, confirmPinToggle;
    public TextView backLabel;
    public EditText currentPinField, newPinField, confirmPinField;
    public Button changePinButton;

    public static final int NO_FLAGS = 0;

    @Override public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from the background records the screen again.
        screenTracker.trackScreen("EditarContraseña");
    }

    @Override public void onClick(View view) {
        FragmentTransaction transaction;

        // Identity comparison (==) works because each field holds the same view instance that had
        // this listener attached.
        if (view == logoView) {
            // The transaction has no addToBackStack, so going back from the home screen is not
            // handled by a back stack entry from here.
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, new InicioFragment());
            transaction.commit();
        } else if (view == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (view == backLabel) {
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, new ProfileFragment());
            transaction.commit();
        // The eye icons switch each PIN field between masked and visible digits.
        } else if (view == currentPinToggle) {
            // The field counts as masked only when its input type equals exactly TYPE_CLASS_NUMBER
            // | TYPE_NUMBER_VARIATION_PASSWORD. Any other value, including that pair with extra
            // flags, counts as visible, so a click switches it to masked.
            if (currentPinField.getInputType() == (InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER)) {
                currentPinField.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The ojo icon is set when the digits become visible, and no_ojo when they are
                // masked again. The other two toggles follow the same pattern.
                currentPinToggle.setImageResource(R.drawable.ojo);
            } else {
                currentPinField.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                currentPinToggle.setImageResource(R.drawable.no_ojo);
            }
        } else if (view == newPinToggle) {
            if (newPinField.getInputType() == (InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER)) {
                newPinField.setInputType(InputType.TYPE_CLASS_NUMBER);
                newPinToggle.setImageResource(R.drawable.ojo);
            } else {
                newPinField.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                newPinToggle.setImageResource(R.drawable.no_ojo);
            }
        } else if (view == confirmPinToggle) {
            if (confirmPinField.getInputType() == (InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER)) {
                confirmPinField.setInputType(InputType.TYPE_CLASS_NUMBER);
                confirmPinToggle.setImageResource(R.drawable.ojo);
            } else {
                confirmPinField.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                confirmPinToggle.setImageResource(R.drawable.no_ojo);
            }
        } else if (view == changePinButton) {
            // validationError stays empty when every check passes, and that empty value is the
            // success signal tested below.
            String currentPin = currentPinField.getText().toString(),
                   newPin = newPinField.getText().toString(),
                   confirmPin = confirmPinField.getText().toString(), validationError = "";

            // Checks run in order and only the first failure is reported. For example, a 5-digit
            // current PIN fails here even if the new PINs also differ. confirmPin gets no length
            // check of its own; it only has to equal newPin.
            if (currentPin.length() != 4 && currentPin.length() != 6)
                validationError = "Debes ingresar la contraseña actual.";
            else if (newPin.length() != 4 && newPin.length() != 6)
                validationError = "Debes ingresar la nueva contraseña.";
            else if (!newPin.equals(confirmPin))
                validationError = "Las contraseñas que ingresaste no son iguales.";

            if (validationError.isEmpty()) {
                dialogs.showProgress(getContext(), "Procesando");
                // The request runs on a new plain Thread so the UI thread is not blocked. ApiTask
                // receives this fragment, the three PIN strings and the integer 8 as they stand.
                new Thread(new ApiTask((Fragment) this, currentPin, (Object) newPin, (Object) confirmPin, 8)).start();
            } else {
                // On failed validation only a message is shown; no request is started and no
                // progress dialog appears.
                dialogs.showMessage(getContext(), validationError);
            }
        }
    }

    @Override public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Created enabled (true), so it takes over the back press as soon as it is registered.
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                FragmentTransaction transaction = PasswordChangeFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, new ProfileFragment());
                transaction.commit();
            }
        };
        // Tied to this fragment's lifecycle, so the callback only acts while the fragment is at
        // least started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_contrasena, container, false);
        screenTracker = new AnalyticsTracker(getActivity());

        logoView = rootView.findViewById(R.id.logo);
        menuButton = rootView.findViewById(R.id.burger);
        backLabel = rootView.findViewById(R.id.textView45);
        currentPinField = rootView.findViewById(R.id.firstPinView);
        currentPinToggle = rootView.findViewById(R.id.ojo);
        newPinField = rootView.findViewById(R.id.secondPinView);
        newPinToggle = rootView.findViewById(R.id.ojo2);
        confirmPinField = rootView.findViewById(R.id.thirdPinView);
        confirmPinToggle = rootView.findViewById(R.id.ojo3);
        changePinButton = rootView.findViewById(R.id.btncambiarcontra);

        // All seven clickable views share this one listener, and onClick tells them apart by
        // identity.
        logoView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        backLabel.setOnClickListener(this);
        currentPinToggle.setOnClickListener(this);
        newPinToggle.setOnClickListener(this);
        confirmPinToggle.setOnClickListener(this);
        changePinButton.setOnClickListener(this);

        return rootView;
    }
}
