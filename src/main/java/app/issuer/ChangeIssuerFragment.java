/*
 * First step of changing the user's financial issuer: the screen loads the issuer list in the
 * background, checks the chosen issuer and PIN, then starts the change request. onCreateView wires
 * the buttons and starts IssuerLoadTask, which fills issuerList and, through IssuerAdapterUpdater,
 * the spinner. On continue, onClick maps the spinner label to a name via issuerList and hands the
 * issuer, promotion flag and PIN to ApiTask on a new thread, showing progressDialog before it
 * starts. The home button and the back button both return to the home fragment.
 */
package app.issuer;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import app.device.change.ApiTask;

import app.entities.EntityListResponse;

import analytics.AnalyticsTracker;

import app.core.DialogHelper;

import navigation.FragmentNavigator;

public class ChangeIssuerFragment extends Fragment implements View.OnClickListener {

    /**
     * Index of the first spinner row; a selection must be past it to count as a choice, and
     * IssuerLoadTask is started with it as its mode.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Written by the loader thread and read on click; it stays null until the list has loaded,
     * which the continue check allows for.
     */
    public EntityListResponse issuerList;

    public AnalyticsTracker analytics;

    public DialogHelper progressDialog = new DialogHelper();
    /** The same helper; ApiTask kind 9 reads it under this name. */
    public DialogHelper helper = progressDialog;

    public ImageView homeButton, menuButton, showPassButton;
    public TextView continueButton;
    public Spinner issuerSpinner;
    public EditText pinInput;
    public CheckBox promotionCheckBox;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_issuer1, container, false);

        // Created here rather than in onCreate, so onResume relies on onCreateView having run
        // first.
        this.analytics = new AnalyticsTracker(getActivity());

        homeButton = (ImageView) view.findViewById(R.id.btnHome);
        menuButton = (ImageView) view.findViewById(R.id.btnMenu);
        issuerSpinner = (Spinner) view.findViewById(R.id.spinnerIssuer);
        pinInput = (EditText) view.findViewById(R.id.inputPin);
        showPassButton = (ImageView) view.findViewById(R.id.btnShowPass);
        promotionCheckBox = (CheckBox) view.findViewById(R.id.checkBoxPromotion);
        continueButton = (TextView) view.findViewById(R.id.btnContinue);


        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        showPassButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);


        // The list is fetched off the main thread; the task posts adapter changes back to the UI
        // thread itself.
        Thread loadIssuer = new Thread(new IssuerLoadTask(this, DEFAULT_INDEX));
        loadIssuer.start();


            return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("Cambiar Entidad Financiera - Paso1");
    }

    @Override
    public void onClick(View view) {

        if (view == homeButton) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            FragmentNavigator.navigateHome(supportFragmentManager.beginTransaction(), R.id.content_frame);

        } else if (view == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);

        } else if (view == showPassButton) {
            // Toggles between the two input types and swaps the eye icon to match. Any type other
            // than the masked one is switched to it.
            if (pinInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                showPassButton.setImageResource(R.drawable.ojo);

            } else {
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                showPassButton.setImageResource(R.drawable.no_ojo);
            }
        } else if (view == continueButton) {

            progressDialog.hideKeyboard(getActivity());

            String message = "";
            String issuer = "";
            String pin = pinInput.getText().toString();
            final String promotionAgree = promotionCheckBox.isChecked() ? "si" : "no";

            // Position 0 or a missing list leaves issuer empty, which produces the selection
            // message below.
            if (issuerSpinner.getSelectedItemPosition() > DEFAULT_INDEX && issuerList != null) {
                issuer = issuerList.findEwpName(issuerSpinner.getSelectedItem().toString());
            }

            // Checks run in order and only the first failure is shown; a PIN must be 4 or 6
            // characters, so for example 5 digits fails the length check.
            if (issuer.isEmpty()) {
                message = "Debes seleccionar tu nueva entidad financiera.";
            } else if (pin.isEmpty()) {
                message = "Debes ingresar tu contraseña.";
            } else if ((pin.length() != 4) && (pin.length() != 6)) {
                message = "Debes ingresar correctamente tu contraseña.";
            }

            if (message.isEmpty()) {
                progressDialog.showProgress(getContext(), "Procesando");

                // ApiTask is given the issuer name, the promotion flag as "si" or "no" and the PIN
                // as plain arguments, plus kind 9.
                new Thread(new ApiTask((Fragment) ChangeIssuerFragment.this, issuer, (Object) promotionAgree, (Object) pin, 9)).start();
            } else {
                progressDialog.showMessage(getContext(), message);
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back press is intercepted for as long as this fragment's lifecycle is active and
        // leads home, matching the home button.
        androidx.activity.OnBackPressedCallback callback =
                new androidx.activity.OnBackPressedCallback(true ) {
                    @Override
                    public void handleOnBackPressed() {
                        FragmentManager supportFragmentManager = ChangeIssuerFragment.this.getActivity().getSupportFragmentManager();
                        FragmentNavigator.navigateHome(supportFragmentManager.beginTransaction(), R.id.content_frame);
                    }
                };

        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);


    }
}
