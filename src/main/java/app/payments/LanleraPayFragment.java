/*
 * Drives the screen for paying or depositing with up to three entered codes. On view creation it
 * wires every button to onClick, shows a progress dialog and starts PaymentRequestTask 0 on a new
 * thread, which fills services with the offered items. A continue button picks the item at its
 * position in services.items and checks the matching code's length against that item's limits. It
 * then starts a background task chosen by the item's type, and those tasks hand their results back
 * on the UI thread. The title, limit, switch, home and menu buttons handle navigation and dialogs.
 */
package app.payments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.accountswitch.PinEntryFragment;
import analytics.AnalyticsTracker;
import app.background.BackgroundTask;
import app.core.AlertDismissSafeListener;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.model.Account;
import app.model.ServicesResponse;
import navigation.FragmentNavigator;
import app.ui.ClickGuard;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.FormEditText;

public class LanleraPayFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public AnalyticsTracker analytics;
    public FormEditText code1Input;
    public FormEditText code2Input;
    public FormEditText code3Input;
    public Button showLimitButton;
    public Button continueButton1;
    public Button continueButton2;
    public Button continueButton3;
    public Button switchAccountButton;
    public ViewGroup switchAccountContainer;
    /**
     * Filled by PaymentRequestTask on a worker thread; onClick reads items 0 to 2 from it, so a
     * continue tap needs the list loaded and holding an item at the button's position.
     */
    public ServicesResponse services;
    /**
     * Shared with the background tasks, which use it to encrypt request fields and to hide the
     * progress dialog or show errors.
     */
    public DialogHelper dialogHelper = new DialogHelper();
    /** The same helper under the name the account-lookup replies use. */
    public DialogHelper progressHelper = dialogHelper;
    public ImageButton homeButton, menuButton;
    public ConstraintLayout contentLayout, messageLayout, footerLayout;
    public TextView accountTypeLabel;
    public TextView titleView;
    public ImageView serviceIcon1;
    public TextView serviceTitle1Label;
    public TextView serviceDescription1View;
    public ImageView serviceIcon2;
    public TextView serviceTitle2Label;
    public TextView serviceDescription2View;
    public ImageView serviceIcon3;
    public TextView serviceTitle3Label;
    public TextView serviceDescription3View;
    /**
     * Counts title taps; it stops growing at 7 because the tap that finds 7 shows the switch
     * container instead of incrementing.
     */
    public int tapCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_lanlera, container, false);

        analytics = new AnalyticsTracker(getActivity());

        homeButton = (ImageButton) rootView.findViewById(R.id.btnHome);
        menuButton = (ImageButton) rootView.findViewById(R.id.btnMenu);

        contentLayout = (ConstraintLayout) rootView.findViewById(R.id.constraintLayout2);
        messageLayout = (ConstraintLayout) rootView.findViewById(R.id.messageContainer);
        footerLayout = (ConstraintLayout) rootView.findViewById(R.id.constraintLayout6);

        switchAccountContainer = (ViewGroup) rootView.findViewById(R.id.cambioCuentaContainer);
        titleView = (TextView) rootView.findViewById(R.id.titulo);
        // The account switch section starts hidden and is revealed only through title taps.
        switchAccountContainer.setVisibility(View.GONE);

        accountTypeLabel = (TextView) rootView.findViewById(R.id.labelProfileAccountType);

        code1Input = (FormEditText) rootView.findViewById(R.id.inputCode1);
        serviceIcon1 = (ImageView) rootView.findViewById(R.id.imgService1);
        serviceTitle1Label = (TextView) rootView.findViewById(R.id.labelServiceTitle1);
        serviceDescription1View = (TextView) rootView.findViewById(R.id.labelServiceDescription1);

        code2Input = (FormEditText) rootView.findViewById(R.id.inputCode2);
        serviceIcon2 = (ImageView) rootView.findViewById(R.id.imgService2);
        serviceTitle2Label = (TextView) rootView.findViewById(R.id.labelServiceTitle2);
        serviceDescription2View = (TextView) rootView.findViewById(R.id.labelServiceDescription2);

        code3Input = (FormEditText) rootView.findViewById(R.id.inputCode3);
        serviceIcon3 = (ImageView) rootView.findViewById(R.id.imgService3);
        serviceTitle3Label = (TextView) rootView.findViewById(R.id.labelServiceTitle3);
        serviceDescription3View = (TextView) rootView.findViewById(R.id.labelServiceDescription3);

        continueButton1 = (Button) rootView.findViewById(R.id.btnContinue1);
        continueButton2 = (Button) rootView.findViewById(R.id.btnContinue2);
        continueButton3 = (Button) rootView.findViewById(R.id.btnContinue3);
        showLimitButton = (Button) rootView.findViewById(R.id.btnShowLimit);
        switchAccountButton = (Button) rootView.findViewById(R.id.btnCambioCuenta);


        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        continueButton1.setOnClickListener(this);
        continueButton2.setOnClickListener(this);
        continueButton3.setOnClickListener(this);
        showLimitButton.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        // The progress dialog is shown before the services request starts, so the screen waits on
        // the list that onClick depends on.
        dialogHelper.showProgress(getContext(), "Procesando");
        new Thread(new PaymentRequestTask(this, 0)).start();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back navigation goes to the home screen in content_frame instead of popping the fragment
        // stack.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager m = LanleraPayFragment.this.getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction b = m.beginTransaction();
                FragmentNavigator.showHome(
                        b,
                        R.id.content_frame
                );

            }
        };
        // Registering with this fragment as lifecycle owner ties the callback to the fragment, so
        // it is removed when the fragment is destroyed.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // analytics is created in onCreateView, which runs before onResume, so it is set here; the
        // event is logged on every resume, not only the first.
        analytics.logEvent("PagaLanlera Inicio");
    }

    @Override
    public void onClick(View buttonPressed) {
        // An errorMessage still empty after validation means the input passed.
        int indexSelected = 0;
        String errorMessage = "";
        String code = "";
        if (buttonPressed == homeButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FragmentNavigator.showHome(fragmentTransaction, R.id.content_frame);


        } else if (buttonPressed == menuButton) {
            // The drawer is looked up in the hosting activity's views, not in this fragment's
            // layout.
            DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);

        } else if (buttonPressed == titleView) {
            // Tapping the title enough times reveals the account switch option.
            if (this.tapCount == 7) {
                switchAccountContainer.setVisibility(View.VISIBLE);
            } else {
                this.tapCount++;
            }
        } else if (buttonPressed == continueButton1 || buttonPressed == continueButton2 || buttonPressed == continueButton3) {
            // A blocked guard drops the tap entirely, before the keyboard is hidden or any input
            // is read.
            if (ClickGuard.isBlocked()) {
                return;
            }
            Log.d("ButtonClick", "consultando lanlera");
            dialogHelper.hideKeyboard(getActivity());
            if (buttonPressed == continueButton1) {
                indexSelected = 0;
                code = code1Input.getText().toString();
            } else if (buttonPressed == continueButton2) {
                indexSelected = 1;
                code = code2Input.getText().toString();
            } else if (buttonPressed == continueButton3) {
                indexSelected = 2;
                code = code3Input.getText().toString();
            }
            // The button's position, 0 to 2, indexes services.items, so each input field is tied
            // to the item at the same position.
            Account selectedAccount = services.items.get(indexSelected);
            if (code.isEmpty()) {
                errorMessage = "Debes ingresar el " + selectedAccount.getLabels()[0] + ".";
            } else {
                int lengthInputCode = code.length();
                // Bounds are inclusive: with a minimum of 6 and a maximum of 10, lengths 6 through
                // 10 pass, while a 5 character code yields the message naming 6 and 10.
                if (lengthInputCode < selectedAccount.getMinLength() || lengthInputCode > selectedAccount.getMaxLength()) {
                    errorMessage = "El " + selectedAccount.getLabels()[0] + " debe tener entre " + selectedAccount.getMinLength() + " y " + selectedAccount.getMaxLength() + " caracteres.";
                }
            }
            if (errorMessage.isEmpty()) {
                dialogHelper.showProgress(getContext(), "Procesando");
                // The item type picks the worker: personal credit goes to BackgroundTask with code
                // 20, group credit to AccountLookupTask index 1 and savings deposit to
                // AccountLookupTask index 0; any other type starts no request.
                if (selectedAccount.getType().equals("PAY_CREDIT_PERSONAL")) {
                    new Thread(new BackgroundTask(this, code, 20)).start();

                } else if (selectedAccount.getType().equals("PAY_CREDIT_GROUP")) {
                    new Thread(new AccountLookupTask(this, code, 1)).start();
                } else if (selectedAccount.getType().equals("DEPOSIT_SAVING")) {
                    new Thread(new AccountLookupTask(this, code, 0)).start();

                }
            } else {
                // Validation failures show an error dialog without any network call.
                dialogHelper.showError(getContext(), errorMessage);
            }
        } else if (buttonPressed == showLimitButton) {
            Context context = getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.dialog_limit_pay_lanlera, null);
            androidx.appcompat.app.AlertDialog alertDialog = FragmentHelper.createAlertDialog(context, dialogView, false);
            dialogView.findViewById(R.id.btnAccept).setOnClickListener(new AlertDismissSafeListener(alertDialog, 1));
            alertDialog.show();
        } else if (buttonPressed == switchAccountButton) {
            // Opens PinEntryFragment in content_frame, passing "lanlera_inicio".
            PinEntryFragment fragment = new PinEntryFragment("lanlera_inicio");
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction t = fragmentManager.beginTransaction();
            t.replace(R.id.content_frame, fragment);
            // Adding to the back stack lets popping the stack return to this screen after the PIN
            // entry.
            t.addToBackStack(null);
            t.commit();

        }
    }

}
