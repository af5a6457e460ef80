/*
 * Lets the user pick an electronic-money issuer for the operator chosen on the previous screen.
 * The RegistrationData constructor copies its fields and sets the inherited registrationInfo and
 * migrationInfo, and onCreate restores the same strings from the bundle after re-creation.
 * onViewCreated shows a loading dialog and starts a ScreenTask on a worker thread. populateIssuers
 * fills a four-column grid and records taps into selectedOperator. Continue sends the choice
 * through RequestSenderRunnable, the back arrow starts a RegistrationRequestTask at step 0, and
 * the info icon opens a help dialog.
 */
package app.migration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.core.InfoDialog;

import app.adapter.IssuerAdapter;
import app.account.RequestSenderRunnable;
import app.changephone.ScreenTask;
import app.core.DialogClickListener;
import app.core.DialogHelper;
import app.model.EntityListResponse;
import app.model.Operator;
import app.model.RegistrationData;

import com.zentelix.bim.R;

import java.util.List;

public class IssuerFragment extends RegisterDniFragment implements View.OnClickListener {

    public Button continueButton;
    public ViewGroup backView;
    public ProgressBar progressBar;
    public RegistrationData fragmentData;
    public RecyclerView issuerList;
    public IssuerAdapter issuerAdapter;
    /**
     * selectedOperator starts as an empty string so the isEmpty check in onClick works before any
     * tap. It holds the issuer code passed to the adapter's selection callback.
     */
    public String msisdn, selectedOperator = "";
    public String operatorCode, operatorName, issuerType, issuerCode, issuerName, traceCode;
    public List<Operator> issuers;
    /**
     * Passed as the step of RegistrationRequestTask, where 0 picks the branch that sends the
     * request.
     */
    public final static int ZERO_VALUE = 0x00000000;
    public ImageView infoButton;

    public IssuerFragment() {
    }

    /**
     * Builds the fragment from the previous screen's data. The system re-creates fragments with
     * the no-argument constructor, so onCreate has to read the bundle instead.
     */
    public IssuerFragment(RegistrationData registrationData) {
        fragmentData = registrationData;

        msisdn = fragmentData.msisdn;
        operatorCode = fragmentData.operatorCode;
        operatorName = fragmentData.operatorName;
        traceCode = fragmentData.selectedOperator; // operator chosen on the previous screen
        issuerCode = fragmentData.issuerCode;
        issuerName = fragmentData.issuerName;
        issuerType = fragmentData.issuerType;
        issuers = fragmentData.operators;
        // The registration request sends msisdn as its "token" header and operatorCode as the
        // document number (app.account.RequestSenderRunnable).
        registrationInfo = msisdn;
        migrationInfo = operatorCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only while fragmentData is still null, meaning the no-argument constructor ran.
        // A fragment built with RegistrationData keeps the values it already has.
        if (fragmentData == null && savedInstanceState != null) {
            fragmentData = (RegistrationData) savedInstanceState.getSerializable("fragmentData");
            msisdn = savedInstanceState.getString("msisdn");
            operatorCode = savedInstanceState.getString("operatorCode");
            operatorName = savedInstanceState.getString("operatorName");
            traceCode = savedInstanceState.getString("traceCode");
            issuerCode = savedInstanceState.getString("issuerCode");
            issuerName = savedInstanceState.getString("issuerName");
            issuerType = savedInstanceState.getString("issuerType");
            registrationInfo = msisdn;
            migrationInfo = operatorCode;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable takes a Serializable value, which matches the cast back to
        // RegistrationData in onCreate.
        outState.putSerializable("fragmentData", fragmentData);
        outState.putString("msisdn", msisdn);
        outState.putString("operatorCode", operatorCode);
        outState.putString("operatorName", operatorName);
        outState.putString("traceCode", traceCode);
        outState.putString("issuerCode", issuerCode);
        outState.putString("issuerName", issuerName);
        outState.putString("issuerType", issuerType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration4, container, false);

        continueButton = view.findViewById(R.id.btnContinuar);

        progressBar = view.findViewById(R.id.progressBar);

        infoButton = view.findViewById(R.id.btnInfo);

        backView = view.findViewById(R.id.back);

        issuerList = view.findViewById(R.id.rvEmisores);

        backView = view.findViewById(R.id.back);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        continueButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        infoButton.setOnClickListener(this);

        // 80 here, against 55 on OperatorFragment, places this screen later in the flow.
        progressBar.setProgress(80);


        // The loading dialog stays up until hideLoading runs, and populateIssuers calls that
        // first.
        DialogHelper.INSTANCE.showLoading(this.getActivity(), "Procesando");

        // The lookup runs off the main thread, so any view update from its result has to be posted
        // back to it.
        new Thread(new ScreenTask(this, "USUARIO", 8)).start();

    }

    /**
     * Touches views, so it must run on the main thread. Loading is hidden on both outcomes. Only a
     * status of exactly COMPLETED builds the grid; any other status shows the server's message and
     * leaves the list empty.
     */
    public final void populateIssuers(EntityListResponse data) {
        DialogHelper.INSTANCE.hideLoading();
        if (data.status.equals("COMPLETED")) {

            issuerAdapter = new IssuerAdapter(getContext(), data.entityList);
            issuerList.setAdapter(issuerAdapter);
            // Four columns per row, the same as the operator grid.
            issuerList.setLayoutManager(new GridLayoutManager(this.getActivity(), 4));

            issuerAdapter.listener = new IssuerAdapter.IssuerSelectionListener() {
                @Override
                public void onIssuerSelected(String issuerCode) {
                    // Continue sends the chosen issuer as emisor.
                    selectedOperator = issuerCode;
                }
            };
        } else {
            DialogHelper.INSTANCE.showMessage(getActivity(), data.message);
        }
    }




    @Override
    public void onClick(View view) {

        if (view == continueButton) {
            // Empty means no issuer has been tapped yet, so the user is asked to pick one instead
            // of a request being sent.
            if (!selectedOperator.isEmpty()) {

                DialogHelper.INSTANCE.showLoading(this.getActivity(), "Procesando");

                // Passes the chosen issuer code alongside operatorCode, traceCode and
                // operatorName. 2 is the step value handed to that runnable.
                new Thread(
                        new RequestSenderRunnable(this, operatorCode, selectedOperator, traceCode,
                                operatorName, 2))
                        .start();

            } else {

                DialogHelper.INSTANCE.showMessage(getContext(), "Elije un Emisor de dinero electrónico");
            }

        } else if (view == infoButton) {

            Context context = getContext();
            String title = getString(R.string.infor_emisor_title);
            String description = getString(R.string.info_emisor_description);

            InfoDialog infoDialog = new InfoDialog(context);

            // The content view must be set before the findViewById calls below, or they would find
            // nothing.
            infoDialog.dialog
                    .setContentView(infoDialog.inflater.inflate(R.layout.dialog_info_emisor, null));

            TextView labelTitle = (TextView) infoDialog.dialog.findViewById(R.id.labelTitle);
            TextView labelDescription = (TextView) infoDialog.dialog.findViewById(R.id.labelDescription);
            ImageView btnClose = (ImageView) infoDialog.dialog.findViewById(R.id.btnClose);

            labelDescription.setText(description);

            btnClose.setOnClickListener(new DialogClickListener(infoDialog, null, 1));

            if (title != null) {
                labelTitle.setText(title);
            }

            // The isShowing check keeps show from being called again on a dialog that is already
            // visible.
            if (!infoDialog.dialog.isShowing()) {
                infoDialog.dialog.show();
            }

        } else if (view == backView) {

            DialogHelper.INSTANCE.showLoading(this.getActivity(), "Procesando");

            // Step 0 sends the registration request on a worker thread, and its outcome reaches
            // the UI through runOnUiThread.
            new Thread(new RegistrationRequestTask(this, ZERO_VALUE)).start();
        }

    }

}
