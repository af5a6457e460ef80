/*
 * Shows the first credit step, where the approved amount is displayed and the user picks a payment
 * day from a spinner. Data arrives through the CreditCheck constructor, is written to the
 * saved-state bundle in onSaveInstanceState and read back in onCreate. A system re-creation
 * through the empty constructor therefore still has it before onCreateView binds the views.
 * Continue checks the chosen day, shows a loading dialog and starts a BackgroundTask on a new
 * thread.
 */
package app.lanlera;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.task.BackgroundTask;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.loan.model.CreditCheck;
import navigation.FragmentNavigator;

import java.util.ArrayList;

public class CreditStep1Fragment extends Fragment implements View.OnClickListener {

    /**
     * Spinner position that counts as no choice: onClick ignores a selection at this index, so the
     * first entry of paymentDays acts as a placeholder and is never submitted.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * These values come either from the CreditCheck constructor or from the saved bundle in
     * onCreate; the keys written in onSaveInstanceState must match the ones read there.
     */
    public String clientName, paymentFrequency, installmentCount, loanAmount;
    public ArrayList<String> paymentDays;
    public ImageView homeButton, menuButton;
    public TextView amountLabel, continueButton;
    public Spinner daySpinner;
    public AnalyticsTracker tracker;
    public DialogHelper dialogHelper = new DialogHelper();

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CreditStep1Fragment() {
    }

    public CreditStep1Fragment(CreditCheck checkRequest){
        this.clientName = checkRequest.getClientName();
        this.paymentFrequency = checkRequest.getTermMonths();
        this.installmentCount = checkRequest.getLoanTerm();
        this.loanAmount = checkRequest.getApprovedAmount();
        this.paymentDays = checkRequest.getValidDayOptions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system re-created the fragment through the empty
        // constructor, so the fields are read back here, before onCreateView uses loanAmount and
        // paymentDays.
        if (savedInstanceState != null) {
            clientName = savedInstanceState.getString("clientName");
            paymentFrequency = savedInstanceState.getString("paymentFrequency");
            installmentCount = savedInstanceState.getString("installmentCount");
            loanAmount = savedInstanceState.getString("loanAmount");
            paymentDays = savedInstanceState.getStringArrayList("paymentDays");
        }
        // Enabled from the start and tied to this fragment's lifecycle, so while the fragment is
        // started a back press opens the home screen in content_frame instead of going back a
        // step.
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
        View view = inflater.inflate(com.zentelix.bim.R.layout.fragment_lanlera_get_credit_1, container, false);
        tracker = new AnalyticsTracker(getActivity());
        homeButton = (ImageView)view.findViewById(com.zentelix.bim.R.id.btnHome);
        menuButton = (ImageView)view.findViewById(com.zentelix.bim.R.id.btnMenuSide);
        amountLabel = (TextView)view.findViewById(com.zentelix.bim.R.id.labelAmount);
        continueButton = (TextView)view.findViewById(com.zentelix.bim.R.id.btnContinue);
        daySpinner = (Spinner) view.findViewById(com.zentelix.bim.R.id.spinnerDay);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // Prefixes the amount with "S/ ", so a loanAmount of 1500 shows as "S/ 1500".
        String monto = FragmentHelper.newBuilder("S/ ").append(loanAmount).toString();
        this.amountLabel.setText(monto);

        // The adapter lists paymentDays in order, so a spinner position maps straight back to an
        // index in that same list when continue is pressed.
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, paymentDays);
        daySpinner.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("LanleraCredito Paso1");
    }

    @Override
    public void onClick(View view) {
        String selectedpayday="";
        if (view == homeButton) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FragmentNavigator.navigateHome(transaction, com.zentelix.bim.R.id.content_frame);
        } else if (view == menuButton) {
            ((DrawerLayout)getActivity().findViewById(com.zentelix.bim.R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (view == this.continueButton) {
            dialogHelper.hideKeyboard(getActivity());
            // Needs a selection other than position 0. With three entries in paymentDays, choosing
            // position 2 takes the third entry, while position 0 leaves the day empty and triggers
            // the message below.
            if(daySpinner.getSelectedItem()!=null && daySpinner.getSelectedItemPosition()!=this.DEFAULT_INDEX){
                selectedpayday = this.paymentDays.get(daySpinner.getSelectedItemPosition());
                Log.d("selectedday_comp_paso1",selectedpayday);
            }

            String validationMessage ="";
            if(selectedpayday.isEmpty())
                validationMessage = "Debes escoger el día en el cual te gustaría pagar tus cuotas.";
            if(validationMessage.isEmpty()){
                dialogHelper.showLoading(getContext(), "Procesando");
                // Runs off the main thread so the click handler returns at once; the chosen day is
                // handed to BackgroundTask together with the code 9.
                new Thread(new BackgroundTask(this, selectedpayday, 9)).start();

            } else { //validacion error
                dialogHelper.showMessage(getContext(),validationMessage);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves each of the five fields onCreate restores, under the same keys, so the screen
        // survives re-creation.
        outState.putString("clientName", clientName);
        outState.putString("paymentFrequency", paymentFrequency);
        outState.putString("installmentCount", installmentCount);
        outState.putString("loanAmount", loanAmount);
        outState.putStringArrayList("paymentDays", paymentDays);
    }
}
