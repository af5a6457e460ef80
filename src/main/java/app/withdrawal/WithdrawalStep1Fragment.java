/*
 * Screen where the user confirms a withdrawal approval with a PIN, showing the amount and
 * commission after an S/ prefix. approvalId, amount and commission come from the constructor and
 * survive re-creation through the saved-state bundle. Continue checks the PIN length, shows
 * progress and starts an ApprovalRequestTask on a new thread. That task reads uiHelper,
 * approvalId, amount and commission from this fragment and later hides the same progress. The logo
 * and the system Back open the default screen, and the burger icon opens the navigation drawer.
 */
package app.withdrawal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;
import app.core.util.FragmentHelper;
import app.core.DialogHelper;
import navigation.FragmentNavigator;

public class WithdrawalStep1Fragment extends Fragment implements View.OnClickListener {

    public String approvalId;
    public String amount;
    public String commission;
    /**
     * Shared with ApprovalRequestTask for encoding, decoding, progress and alerts, so the task
     * hides the progress this fragment shows.
     */
    public DialogHelper uiHelper = new DialogHelper();
    public static final int defaultIndex = 0;

    /*Required Views*/
    public ImageView logoView;
    public ImageView burgerView;
    public TextView amountLabel;
    public TextView commissionLabel;
    public EditText pinInput;
    public TextView continueButton;

    public AnalyticsTracker analyticsTracker;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public WithdrawalStep1Fragment(){
    }

    public WithdrawalStep1Fragment(String approvalId,String amount, String commission){
       this.approvalId = approvalId;
       this.amount = amount;
       this.commission = commission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the three values written in onSaveInstanceState under the same keys.
        if (savedInstanceState != null) {
            approvalId = savedInstanceState.getString("approvalId");
            amount = savedInstanceState.getString("amount");
            commission = savedInstanceState.getString("commission");
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                // Back always leaves the flow for the default screen, whatever the back stack
                // holds.
                FragmentManager fm = WithdrawalStep1Fragment.this.getActivity().getSupportFragmentManager();
                FragmentNavigator.openDefault(fm.beginTransaction(), R.id.content_frame);
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_aprobar_retiro1, container, false);

        analyticsTracker = new AnalyticsTracker(getActivity());

        /*Views sync*/
        logoView = rootView.findViewById(R.id.logo);
        burgerView = rootView.findViewById(R.id.burger);
        amountLabel = rootView.findViewById(R.id.labelAmount);
        commissionLabel = rootView.findViewById(R.id.labelComision);
        pinInput = rootView.findViewById(R.id.inputPin);
        continueButton = rootView.findViewById(R.id.btnContinue);

        logoView.setOnClickListener(this);
        burgerView.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        FragmentNavigator.appendText(FragmentHelper.newBuilder("S/ "), amount, amountLabel);
        FragmentNavigator.appendText(FragmentHelper.newBuilder("S/ "), commission, commissionLabel);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("approvalId", approvalId);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.logEvent("AprobarRetiro Paso1");
    }

    @Override
    public void onClick(View view) {

        if (view == logoView) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentNavigator.openDefault(fm.beginTransaction(), R.id.content_frame);
        }else if(view == burgerView){
            DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
            // Opens the activity's drawer_layout from the left edge.
            drawerLayout.openDrawer(Gravity.LEFT);
        }else if (view == continueButton){
            uiHelper.hideKeyboard(getActivity());
            String userPin = pinInput.getText().toString();
            String errorPin = "";
            // The PIN must be non-empty and exactly 4 or 6 characters long; a 5-character entry
            // gets the second message.
            if( userPin.isEmpty() ){
                errorPin = "Debes ingresar tu contraseña.";
            }else if( userPin.length()!=4 && userPin.length()!=6 ){
               errorPin = "Debes ingresar correctamente tu contraseña.";
            }

            if (errorPin.isEmpty()){
                // Progress is shown before the thread starts, and ApprovalRequestTask hides it on
                // every path that still has an activity.
                uiHelper.showProgress(getContext(), "Procesando");
                // The network call must stay off the Android main thread, so it runs on a plain
                // new thread.
                new Thread(new ApprovalRequestTask(this, userPin)).start();
            }else{
                uiHelper.showAlert(getContext(), errorPin);
            }

        }
    }

}
