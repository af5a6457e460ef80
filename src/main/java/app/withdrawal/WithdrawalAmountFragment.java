/*
 * Screen where the user types the amount to withdraw. It carries channel, approvalId, commission
 * and operationDate from its creator and keeps them across re-creation through the saved-state
 * bundle. On continue, it hands them with the cleaned amount to BNacionPinFragment. Two text
 * watchers resize the amount text and toggle the continue button. The home icon opens the default
 * screen, while the back area and the system Back both replace the content with
 * WithdrawStep1Fragment.
 */
package app.withdrawal;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import app.core.InputTypes;
import app.core.DialogHelper;
import navigation.FragmentNavigator;

public class WithdrawalAmountFragment extends Fragment implements View.OnClickListener {

    /**
     * Empty-string defaults keep channel.equalsIgnoreCase in onCreateView from failing when the
     * no-argument constructor is used without saved state.
     */
    public String channel = "";
    public String approvalId = "";
    public String commission = "";
    public String operationDate = "";

    /*Required objects*/
    public AnalyticsTracker analyticsTracker;

    /*Required views*/
    public ProgressBar progressBar;
    public ImageView homeIcon;
    public FormEditText amountInput;
    public ButtonCustomizer continueButton;
    public LinearLayout backLayout;
    public TextView messageLabel;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public WithdrawalAmountFragment(){}

    /**
     * Argument order is channel, code, date, commission; code is stored as approvalId and date as
     * operationDate.
     */
    public WithdrawalAmountFragment(String channel, String code, String date,String commission){
        this.channel = channel;
        this.approvalId = code;
        this.commission = commission;
        this.operationDate = date;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("channel", channel);
        outState.putString("approvalId", approvalId);
        outState.putString("commission", commission);
        outState.putString("operationDate", operationDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created fragment has saved state; a fresh one keeps the constructor values.
        if (savedInstanceState != null) {
            channel = savedInstanceState.getString("channel");
            approvalId = savedInstanceState.getString("approvalId");
            commission = savedInstanceState.getString("commission");
            operationDate = savedInstanceState.getString("operationDate");
        }
        // Enabled from the start and registered with this fragment as lifecycle owner, so it is
        // dropped when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                // Skips navigation when the fragment is no longer attached.
                if (WithdrawalAmountFragment.this.getActivity() != null) {
                    FragmentManager fm = WithdrawalAmountFragment.this.getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Not added to the back stack, so this screen is swapped out rather than
                    // stacked.
                    ft.replace(R.id.content_frame, new WithdrawStep1Fragment());
                    ft.commit();
                }
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_b_nacion, container, false);

        /*Sync required objects*/
        analyticsTracker = new AnalyticsTracker(getActivity());

        /*Sync required views*/
        progressBar = rootView.findViewById(R.id.progressBar);
        homeIcon = rootView.findViewById(R.id.home);
        amountInput = rootView.findViewById(R.id.editText5);
        continueButton = rootView.findViewById(R.id.continuar);
        backLayout = rootView.findViewById(R.id.back);

        messageLabel = rootView.findViewById(R.id.messageAmount);

        // Stays disabled until ContinueButtonWatcher sees text in the field.
        continueButton.setEnabled(false);

        homeIcon.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        amountInput.setProperties(InputTypes.currency_int);
        // Both watchers see every change: the size watcher acts in onTextChanged and the button
        // watcher in afterTextChanged.
        amountInput.addTextChangedListener(new AmountTextSizeWatcher(this, this.amountInput));
        amountInput.addTextChangedListener(new ContinueButtonWatcher(this));

        // The Cajeros channel, in any letter case, gets a bold step-numbered prompt; any other
        // channel gets the plain prompt.
        if (channel.equalsIgnoreCase("Cajeros")) {
            messageLabel.setText(Html.fromHtml("<html><b>Segundo paso:</b> Ingresa el monto que deseas retirar.</html>"));
        }else{
            messageLabel.setText("Ingresa el monto que deseas retirar.");
        }
        // Marks 33 out of the bar's maximum as done for this step.
        progressBar.setProgress(33);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.logEvent("SacarPlataBNacion Paso1");
    }

    @Override
    public void onClick(View v) {

        // Independent ifs rather than else-if, so each click is tested against all three views,
        // and at most one of them matches.
        if (v == homeIcon && getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentNavigator.openDefault(fm.beginTransaction(), R.id.content_frame);
        }

        if (v == continueButton) {

            DialogHelper.instance.hideKeyboardFor(v);
            amountInput.clearFocus();

            String amount = DialogHelper.instance.cleanAmount(amountInput.getText().toString());
            String errorText = "";

            // An amount that cleans down to empty gets the required-amount message instead of
            // navigation.
            if (amount.isEmpty()) {
                errorText = "Debes ingresar el monto a retirar.";
            }

            if (errorText.isEmpty()) {
                // The S/ prefix is removed and the amount cleaned once more before it is passed
                // on.
                amount = DialogHelper.instance.removeText(amount, "S/");
                amount = DialogHelper.instance.cleanAmount(amount);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Fragment fragmentInfo = new BNacionPinFragment(channel, approvalId, amount, commission, operationDate, "SacarPlataBNacion");
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.content_frame, fragmentInfo);
                // Stacked, so Back from the PIN screen can return to this one.
                ft.addToBackStack(null);
                ft.commit();
            } else {
                DialogHelper.instance.showMessage(getContext(), errorText);
            }
        }

        // Same destination as the system Back callback, also without a back-stack entry.
        if (v == backLayout && getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment fragmentInfo = new WithdrawStep1Fragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, fragmentInfo);
            ft.commit();
        }
    }

}
