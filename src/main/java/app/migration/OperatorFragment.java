/*
 * Lets the user choose a mobile operator from the list carried in RegistrationData, shown as a
 * four-column grid of logos. The constructors copy msisdn and operators out of that data, and
 * onCreate restores the data, the retry flag and the selection from the bundle after re-creation.
 * Continue stores the choice in registrationData.selectedOperator and replaces the frame with
 * IssuerFragment. The back arrow either returns to RegistrationStepTwoFragment in retry mode or
 * starts a SecondRegisterRequestTask. onClick builds at most one transaction and commits it only
 * when one was prepared.
 */
package app.migration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapter.ItemEventHandler;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.model.Operator;
import app.model.RegistrationData;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.List;

public class OperatorFragment extends Fragment implements View.OnClickListener {

    public Button continueButton;
    public ViewGroup backView;
    public ProgressBar progressBar;
    public RegistrationData registrationData;
    public RecyclerView operatorList;



    public ItemEventHandler operatorAdapter;
    public List<Operator> operators;
    /**
     * selectedOperator starts empty so the Continue check works before any choice. It is saved and
     * restored across re-creation.
     */
    public String msisdn, selectedOperator="";
    public final static int ZERO_VALUE = 0x00000000;
    /**
     * Decides what the back arrow does: true navigates to step two on the device, false sends a
     * request.
     */
    public boolean retryMode;
    public TextView phoneLabel;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public OperatorFragment() {
    }

    public OperatorFragment(RegistrationData registrationData) {
        // ZERO_VALUE > 1 is 0 > 1, which is false, so this constructor always builds a fragment
        // that is not in retry mode.
        this(registrationData, ZERO_VALUE > 1);
    }

    public OperatorFragment(RegistrationData registrationData, boolean retryMode) {
        this.registrationData = registrationData;
        // Steps one and two stored their values under their own names.
        registrationData.linkStepNames();
        msisdn = registrationData.msisdn;
        operators = registrationData.operators;
        this.retryMode = retryMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike IssuerFragment, any saved state overwrites the fields. registrationData must have
        // been saved non-null, or reading msisdn from it throws.
        if (savedInstanceState != null) {
            this.registrationData = (RegistrationData) savedInstanceState.getSerializable("registrationData");
            this.msisdn = registrationData.msisdn;
            this.operators = registrationData.operators;
            this.retryMode = savedInstanceState.getBoolean("retryMode");
            this.selectedOperator = savedInstanceState.getString("selectedOperator", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration3, container, false);

        continueButton = view.findViewById(R.id.btnContinuar);

        progressBar = view.findViewById(R.id.progressBar);

        backView = view.findViewById(R.id.back);

        operatorList = view.findViewById(R.id.rvOperadores);

        phoneLabel = view.findViewById(R.id.labelPhone);

        backView = view.findViewById(R.id.back);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("registrationData", this.registrationData);
        outState.putBoolean("retryMode", this.retryMode);
        outState.putString("selectedOperator", this.selectedOperator);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        continueButton.setOnClickListener(this);

        backView.setOnClickListener(this);

        progressBar.setProgress(55);


        // Drops the first two characters of the stored number, so "12345" shows as "345". A number
        // shorter than two characters throws.
        phoneLabel.setText(DeviceInfo.INSTANCE.phoneNumber.substring(2));

        // Maps the four lowercase names to logo drawables. The match is case-sensitive, any other
        // name keeps its current operatorId, and a null name throws in the string switch.
        for (Operator operator : operators) {
            switch (operator.operatorName) {
                case "claro":
                    operator.operatorId = R.drawable.logo_claro;
                    break;
                case "movistar":
                    operator.operatorId = R.drawable.logo_movistar;
                    break;
                case "entel":
                    operator.operatorId = R.drawable.logo_entel;
                    break;
                case "bitel":
                    operator.operatorId = R.drawable.logo_bitel;
                    break;
            }
        }


        operatorAdapter = new ItemEventHandler(this.getContext(), operators);
        operatorList.setAdapter(operatorAdapter);
        operatorList.setLayoutManager(new GridLayoutManager(this.getActivity(), 4));

        // Selection events arrive through ValueCallbackAdapter, which is given this fragment.
        operatorAdapter.listener = new ValueCallbackAdapter(this);
    }

    @Override
    public void onClick(View view) {

        FragmentTransaction fragmentTransaction = null;

        if (view == continueButton) {
            if (selectedOperator.isEmpty()){
                

                DialogHelper.INSTANCE.showMessage(getContext(), "Elije un operador");
            } else {
                // IssuerFragment reads this value as its traceCode.
                registrationData.selectedOperator = selectedOperator;
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                fragmentTransaction = fragmentManager.beginTransaction();
                // The four animations are enter, exit, pop enter and pop exit. The pop pair plays
                // only when this change is later undone from the back stack.
                fragmentTransaction.setCustomAnimations(
                        R.anim.from_bottom,
                        R.anim.to_top,
                        R.anim.from_top,
                        R.anim.to_bottom);
                // This replace is not added to the back stack, so the system Back does not undo
                // it.
                fragmentTransaction.replace(R.id.frame, new IssuerFragment(registrationData));
            }
        } else if (view == backView) {
            if(retryMode) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(
                        R.anim.from_bottom,
                        R.anim.to_top,
                        R.anim.from_top,
                        R.anim.to_bottom);
                fragmentTransaction.replace(R.id.frame, new RegistrationStepTwoFragment(registrationData));
                // Added to the back stack, so Back from step two returns to the operator screen.
                fragmentTransaction.addToBackStack(null);
            } else {
                DialogHelper.INSTANCE.showLoading(getActivity(), "Procesando");
                // No transaction is built on this path, so the commit below is skipped.
                new Thread(new SecondRegisterRequestTask(this, ZERO_VALUE)).start();
            }
        }

        // Nothing to commit when no screen change was prepared
        if (fragmentTransaction == null) {
            return;
        }
        fragmentTransaction.commit();
    }

}
