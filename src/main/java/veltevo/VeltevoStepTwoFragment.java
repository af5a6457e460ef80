/*
 * When hasData is set, it shows a quote's amounts, currency and sender with links to the terms and
 * privacy pages, and asks for a PIN and both acceptances; otherwise it hides that section and
 * shows an alternate one with only the tracking code. Continue checks the PIN and the checkboxes,
 * and if all pass it shows a loading dialog and starts a ScreenTask on a new thread with this
 * fragment and the PIN. Constructor inputs survive re-creation through the bundle read in
 * onCreate, before onCreateView uses them. onClick matches the views that onCreateView stored.
 */
package veltevo;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.TextViewTitleDescription;
import app.core.DialogHelper;
import app.transfer.model2.QuoteResponse;
import navigation.FragmentNavigator;
import app.changephone.ScreenTask;

public class VeltevoStepTwoFragment extends Fragment implements View.OnClickListener {
    public AnalyticsTracker tracker;

    public static final int ZERO_CODE = 0;
    /**
     * This is the quote shown in the OK section, and it is only read when hasData is true.
     */
    public QuoteResponse transferInfo;
    public String tertiaryText;
    public String secondaryText;
    public String trackingCode;
    public String extraInfo;
    public String extraText;
    /**
     * When true, the OK container is filled; when false, it is hidden and the KO container is
     * shown with the tracking code.
     */
    public boolean hasData;

    public ImageView homeButton;
    public ImageView menuButton;
    public Button continueButton;

    public TextView amountLabel;
    public TextView commissionLabel;
    public TextView trackingLabel;
    public TextView currencyLabel;
    public TextViewTitleDescription issuerView;
    public TextView originalAmountLabel;

    public CheckBox termsCheckBox;
    public CheckBox privacyCheckBox;
    public EditText pinField;

    public TextView termsLabel;
    public TextView privacyLabel;

    public ViewGroup okContainer;
    public ViewGroup koContainer;
    public TextView trackingKoLabel;

    public Button repeatButton;
    public Button goHomeButton;

    public ImageView eyeIcon;

    public DialogHelper dialogHelper = new DialogHelper();
    public TextViewTitleDescription solesAmountView;
    public TextViewTitleDescription itfView;
    public Button repeatErrorButton;
    public Button goHomeErrorButton;
    /**
     * This is the time of the last accepted continue tap on the elapsedRealtime clock, and it
     * stays 0 until the first tap.
     */
    public long lastClickTime = 0;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View veltevoHeaderView = inflater.inflate(R.layout.fragment_get_veltevo_wu2, container, false);

        // Setup TRACKER
        tracker = new AnalyticsTracker(getActivity());

        homeButton = veltevoHeaderView.findViewById(R.id.btnHome);
        menuButton = veltevoHeaderView.findViewById(R.id.btnMenu);
        continueButton = veltevoHeaderView.findViewById(R.id.btnContinue);

        amountLabel = veltevoHeaderView.findViewById(R.id.labelAmount);
        commissionLabel = veltevoHeaderView.findViewById(R.id.labelCommission);
        trackingLabel = veltevoHeaderView.findViewById(R.id.labelTracking);
        currencyLabel = veltevoHeaderView.findViewById(R.id.labelCurrency);
        issuerView = veltevoHeaderView.findViewById(R.id.labelEmisor);
        originalAmountLabel = veltevoHeaderView.findViewById(R.id.labelOriginAmount);

        termsCheckBox = veltevoHeaderView.findViewById(R.id.chboxTerminosCondiciones);
        privacyCheckBox = veltevoHeaderView.findViewById(R.id.chboxPoliticaPrivacidad);
        pinField = veltevoHeaderView.findViewById(R.id.firstPinView);

        termsLabel = veltevoHeaderView.findViewById(R.id.labelTerminosCondiciones);
        privacyLabel = veltevoHeaderView.findViewById(R.id.labelPoliticaPrivacidad);

        okContainer = veltevoHeaderView.findViewById(R.id.userContainerOK);
        koContainer = veltevoHeaderView.findViewById(R.id.userContainerKO);

        TextView lastnameKoLabel = veltevoHeaderView.findViewById(R.id.labelLastnameKO);

        trackingKoLabel = veltevoHeaderView.findViewById(R.id.labelTrackingKO);

        TextView aproxLabel = veltevoHeaderView.findViewById(R.id.labelAprox);

        repeatButton = veltevoHeaderView.findViewById(R.id.btnRepeat);
        goHomeButton = veltevoHeaderView.findViewById(R.id.btnGoHome);

        eyeIcon = veltevoHeaderView.findViewById(R.id.ojo);

        ScrollView errorContainer = veltevoHeaderView.findViewById(R.id.userContainerERROR);
        repeatErrorButton = veltevoHeaderView.findViewById(R.id.btnRepeatError);
        goHomeErrorButton = veltevoHeaderView.findViewById(R.id.btnGoHomeError);
        TextView errorLabel = veltevoHeaderView.findViewById(R.id.labelTrackingError);

        solesAmountView = veltevoHeaderView.findViewById(R.id.montoOrigenSoles);
        itfView = veltevoHeaderView.findViewById(R.id.labelITF);

        homeButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        goHomeButton.setOnClickListener(this);
        repeatErrorButton.setOnClickListener(this);
        goHomeErrorButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);

        // OK/KO CONTROL DISPLAY

        if (hasData) {

            // If hasData is true but transferInfo is null, the OK section stays as the layout
            // defines it, with nothing filled in.
            if (transferInfo != null) {

                // An exception while filling, such as from a null part of the quote or a short
                // amount string, stops the remaining steps and is only printed.
                try {
                    String receivedAmountString = transferInfo.payoutAmounts.getValue();

                    amountLabel.setText("S/ " + transferInfo.receivedAmount.getTotal());
                    commissionLabel.setText("S/ 0.00");
                    issuerView.setDescriptionText(transferInfo.senderName.getName());

                    // With a currency name N and code USD, the label reads "N (USD)"; without a
                    // name it shows only the code.
                    if (transferInfo.getCurrencyName() != null){
                        currencyLabel.setText(transferInfo.getCurrencyName() + " (" + transferInfo.originAmounts.getCurrency() + ")");
                    } else {
                        currencyLabel.setText(transferInfo.originAmounts.getCurrency());
                    }

                    String amountOrigin = transferInfo.originAmounts.getAmount();
                    // The amount has two implied decimals, so "500" with EUR shows "5.00 EUR". A
                    // string under two characters makes substring throw, which the catch below
                    // handles.
                    originalAmountLabel.setText(amountOrigin.substring(0,amountOrigin.length()-2) + "." + amountOrigin.substring(amountOrigin.length()-2) + " " + transferInfo.originAmounts.getCurrency());
                    solesAmountView.setDescriptionText("S/ " + receivedAmountString);
                    itfView.setDescriptionText("S/ " + transferInfo.receivedAmount.getItf());

                    // The anchor points at the quote's terms URL, and Html.fromHtml turns the
                    // markup into styled, linked spans.
                    String stringTerms = "<html>Acepto <b><font color='#3BBFAD'><a href=\"" + transferInfo.getTermsUrl() + "\">Términos y Condiciones</a></font></b>  de Western Union.</html>";
                    termsLabel.setText( Html.fromHtml(stringTerms) );
                    // LinkMovementMethod makes the link spans respond to taps; without it the text
                    // would be styled but not clickable.
                    termsLabel.setMovementMethod(LinkMovementMethod.getInstance());

                    String stringPrivacy = "<html>Acepto la <b><font color='#3BBFAD'><a href=\"" + transferInfo.getPrivacyUrl() + "\">Política de Privacidad en línea</a></font></b>  de Western Union.</html>";
                    privacyLabel.setText( Html.fromHtml(stringPrivacy) );
                    privacyLabel.setMovementMethod(LinkMovementMethod.getInstance());

                    trackingLabel.setText(trackingCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Only the tracking code is filled in the KO section, and the quote fields stay
            // untouched.
            okContainer.setVisibility(View.GONE);
            koContainer.setVisibility(View.VISIBLE);

            trackingKoLabel.setText(trackingCode);
        }

        return veltevoHeaderView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // tracker is assigned in onCreateView, which runs before onResume.
        tracker.trackScreen("Recibir Veltevo Western Union - Paso2");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("transferInfo", transferInfo);
        outState.putString("trackingCode", trackingCode);
        outState.putString("secondaryText", secondaryText);
        outState.putString("tertiaryText", tertiaryText);
        outState.putString("extraText", extraText);
        outState.putString("extraInfo", extraInfo);
        // hasData has to be saved too, otherwise a re-created fragment would default to false and
        // show the KO section.
        outState.putBoolean("hasData", hasData);
    }

    @Override
    public void onClick(View v) {
        if (v == homeButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction changeScreen = fragmentManager.beginTransaction();
            changeScreen.replace(R.id.content_frame, new InicioFragment());
            changeScreen.commit();
        } else if (v == menuButton) {
            DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if (v == continueButton) {
            // Para evitar el doble click en el boton
            if(SystemClock.elapsedRealtime() - lastClickTime < 400) {
                // A tap less than 400 ms after the last accepted one is dropped, so taps at 1000
                // and 1300 ms elapsed accept only the first. lastClickTime moves only on accepted
                // taps.
                return;
            } else {
                lastClickTime = SystemClock.elapsedRealtime();
            }
            // The button is disabled before validation so further taps do nothing while checks or
            // the task run, and the error branch below enables it again.
            continueButton.setEnabled(false);

            try{
                // If hiding the keyboard fails, the error is printed and the button is re-enabled,
                // but validation still goes on.
                dialogHelper.hideKeyboard(getActivity());
            } catch (Exception e){
                e.printStackTrace();
                continueButton.setEnabled(true);
            }

            // The checks run in order and the first failure sets the message: an empty PIN, a
            // length other than 4 or 6 (5 digits fails here), unticked terms, then unticked
            // privacy.
            String error = "";
            if (pinField.getText().toString().isEmpty()) {
                error = "Debes ingresar tu contraseña.";
            } else if (pinField.getText().toString().length() != 4 && pinField.getText().toString().length() != 6){
                error = "Debes ingresar correctamente tu contraseña.";
            } else if (!termsCheckBox.isChecked()) {
                error = "Debes aceptar los términos y condiciones.";
            } else if (!privacyCheckBox.isChecked()) {
                error = "Debes aceptar la política de privacidad.";
            }

            // This is read after validation but only used when error is empty.
            final String pinCode = pinField.getText().toString();


            if (error.isEmpty()){
                // The loading dialog is shown on the UI thread before the ScreenTask thread
                // starts, and the button stays disabled on this path.
                dialogHelper.showLoading(getContext(), "Procesando");
                (new Thread(new ScreenTask(this, pinCode, 24))).start();
            } else{
                dialogHelper.showMessage(getContext(),error);
                continueButton.setEnabled(true);
            }
        } else if (v == repeatButton || v == repeatErrorButton) {
            // The repeat buttons from the OK section and from the error section lead to the same
            // new RemittanceFormFragment.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction changeScreen = fragmentManager.beginTransaction();
            changeScreen.replace(R.id.content_frame, new RemittanceFormFragment(false));
            changeScreen.commit();
        } else if (v == goHomeButton || v == goHomeErrorButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction changeScreen = fragmentManager.beginTransaction();
            changeScreen.replace(R.id.content_frame, new InicioFragment());
            changeScreen.commit();
        } else if (v == eyeIcon) {
            // Masking follows the input type: numeric password masks the digits, and switching to
            // TYPE_CLASS_DATETIME shows them unmasked. If the layout starts with any other type,
            // the first tap masks.
            if (pinField.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                pinField.setInputType(InputType.TYPE_CLASS_DATETIME);
                eyeIcon.setImageResource(R.drawable.ojo);
            } else {
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                eyeIcon.setImageResource(R.drawable.no_ojo);
            }
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public VeltevoStepTwoFragment() {
    }

    /**
     * This is used for first display only; the system re-creates the fragment through the empty
     * constructor, so every argument is also written to the saved-state bundle.
     */
    public VeltevoStepTwoFragment(QuoteResponse transferInfo, String trackingCode, String secondaryText, String tertiaryText, String extraText, String extraInfo, boolean hasData) {
        this.transferInfo = transferInfo;
        this.secondaryText = secondaryText;
        this.trackingCode = trackingCode;
        this.tertiaryText = tertiaryText;
        this.extraText = extraText;
        this.extraInfo = extraInfo;
        this.hasData = hasData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The cast matches what onSaveInstanceState stored, and on first creation the bundle
            // is null so the constructor values stay.
            transferInfo = (QuoteResponse) savedInstanceState.getSerializable("transferInfo");
            trackingCode = savedInstanceState.getString("trackingCode");
            secondaryText = savedInstanceState.getString("secondaryText");
            tertiaryText = savedInstanceState.getString("tertiaryText");
            extraText = savedInstanceState.getString("extraText");
            extraInfo = savedInstanceState.getString("extraInfo");
            hasData = savedInstanceState.getBoolean("hasData");
        }

        // Back passes a new transaction to FragmentNavigator.navigate, and with this fragment as
        // lifecycle owner the callback is removed when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction changeScreen = fragmentManager.beginTransaction();
                FragmentNavigator.navigate(changeScreen,R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

}
