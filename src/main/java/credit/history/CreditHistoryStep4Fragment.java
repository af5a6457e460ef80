/*
 * Shows the final receipt of the credit history flow: the amount, the commission, the history
 * type, the document data, the email, the operation number and the date. From here the user can
 * share a screenshot, send the voucher to a phone, repeat the flow or go home. The fields come
 * from the constructor and are saved and restored under three bundle keys. The user-profile check
 * on DeviceInfo.current decides both whether the message container is shown and where the repeat
 * button leads. An empty back callback swallows the system back press, so the PIN step cannot be
 * reached again from here.
 */
package credit.history;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.changephone.ScreenTask;
import app.core.util.FragmentHelper;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import model.DocumentInfo;
import models.OperationInfo;

public class CreditHistoryStep4Fragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    public boolean hideDocumentType;
    public TextView commissionText;
    public TextView operationText;
    public DocumentInfo documentType;
    public TextView dateText;
    public TextView documentNumberText;
    public ImageView logoView;
    public OperationInfo operation;
    public TextView historyTypeText;
    public TextView emailText;
    public TextView sendVoucherButton;
    public TextView shareButton;
    public TextView repeatButton;
    public TextView homeButton;
    public EditText phoneInput;
    public TextView documentTypeText;
    /**
     * The tracker is created in onCreateView and used in onResume, which runs later.
     */
    public AnalyticsTracker analytics;
    public ProgressBar loadingBar;
    public TextView amountText;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(R.layout.fragment_experian_history_credit4, container, false);
        this.analytics = new AnalyticsTracker(getActivity());
        this.logoView = root.findViewById(R.id.logo);
        this.loadingBar = root.findViewById(R.id.progressBar);
        this.amountText = root.findViewById(R.id.txtmonto);
        this.commissionText = root.findViewById(R.id.txtcomision);
        this.historyTypeText = root.findViewById(R.id.TipoHistorial);
        this.documentTypeText = root.findViewById(R.id.TipoDocumento);
        this.documentNumberText = root.findViewById(R.id.txtNumeroDocumento);
        this.emailText = root.findViewById(R.id.txtCorreo);
        this.dateText = root.findViewById(R.id.txtfecha);
        this.operationText = root.findViewById(R.id.txtOperacion);
        this.shareButton = root.findViewById(R.id.btn_share);
        this.repeatButton = root.findViewById(R.id.btnRepeatOpeartion);
        this.homeButton = root.findViewById(R.id.inicio);
        this.sendVoucherButton =  root.findViewById(R.id.btnSendVoucher);
        this.phoneInput = root.findViewById(R.id.inputPhoneToSendVoucher);
        // 100 fills the bar and marks the last step; step 3 used 66.
        this.loadingBar.setProgress(100);
        // documentType and operation must be non-null (set by the constructor, or restored in
        // onCreate). The document type text is still filled in when hidden.
        this.documentTypeText.setVisibility(this.hideDocumentType ? View.GONE : View.VISIBLE);
        this.amountText.setText(FragmentHelper.newBuilder("S/ ").append(this.operation.getAmount()).toString());
        this.commissionText.setText(FragmentHelper.newBuilder("S/ ").append(this.operation.getCommission()).toString());
        // History type, document number and email are all read from operation. Only the document
        // type comes from the separate documentType field.
        this.historyTypeText.setText(Html.fromHtml(FragmentHelper.newBuilder("<html><b>Tipo de historial: </b>").append(this.operation.getHistoryType()).append("</html>").toString()));
        this.documentTypeText.setText(Html.fromHtml(FragmentHelper.newBuilder("<html><b>Tipo de documento: </b>").append(this.documentType.getDescription()).append("</html>").toString()));
        this.documentNumberText.setText(Html.fromHtml(FragmentHelper.newBuilder("<html><b>Nro de documento: </b>").append(this.operation.getDocumentNumber()).append("</html>").toString()));
        this.emailText.setText(Html.fromHtml(FragmentHelper.newBuilder("<html><b>Correo electr\u00f3nico: </b>").append(this.operation.getEmail()).append("</html>").toString()));
        // Appending to an empty builder turns the operation number into text whatever type
        // getOperationNumber returns.
        this.operationText.setText(FragmentHelper.newBuilder("").append(this.operation.getOperationNumber()).toString());
        this.dateText.setText(this.operation.getDate());
        // The container is looked up locally because it is only needed for the visibility decision
        // below.
        ConstraintLayout messageContainer = root.findViewById(R.id.messageContainer);
        // This is the same profile check as the repeat button, and userProfile must be
        // non-null. For "USUARIO" the message container is hidden.
        if (DeviceInfo.current.userProfile.equals("USUARIO")) {
            messageContainer.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hideDocumentType", hideDocumentType);
        outState.putSerializable("documentType", documentType);
        outState.putSerializable("operation", operation);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.analytics.logScreen("Historial Credito Experian - Paso4");
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        this.logoView.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.repeatButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.sendVoucherButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View clicked) {
        FragmentTransaction navigator;
        if (clicked == this.logoView) {
            navigator = FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
            navigator.replace(R.id.content_frame, new InicioFragment());
        } else if (clicked == this.shareButton) {
            // The screenshot is taken of this fragment's whole view. The branch returns early
            // because sharing does not navigate.
            DialogHelper.instance.shareScreenshot(getActivity(), "pago_historial_credito_sentinel", getView());
            return;
        } else if (clicked == this.repeatButton) {
            // For "USUARIO" the flow restarts at the type screen with hideDocumentType true and
            // isUserType false, because that constructor takes hideDocumentType first. Every other
            // profile goes to ExperianAgentFragment with true.
            if (DeviceInfo.current.userProfile.equals("USUARIO")) {
                navigator = FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
                navigator.replace(R.id.content_frame, new CreditHistoryTypeFragment(true, false));
            } else {
                navigator = FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
                navigator.replace(R.id.content_frame, new ExperianAgentFragment(true));
            }
        } else {
            // The home button falls through to the home navigation below, and any other view
            // returns without committing anything.
            if (clicked != this.homeButton) {
                if (clicked == this.sendVoucherButton) {
                    DialogHelper.instance.closeKeyboard(getActivity());
                    // The country prefix "51" is prepended, so exactly 9 typed characters are
                    // required. For example, "987654321" becomes "51987654321", which is 11 long
                    // and passes, while an empty field gives "51", which is 2 long and shows the
                    // message. Only the length is checked.
                    String phone = "51" + this.phoneInput.getText().toString();
                    if (phone.length() != 11) {
                        DialogHelper.instance.showMessage(getContext(), "Debes ingresar correctamente el n\u00famero celular del destino.", "", "", null, false);
                    } else {
                        DialogHelper.instance.showLoading(getContext(), "Enviando\nComprobante");
                        // ScreenTask kind 17 gets the full prefixed number and runs on a new
                        // thread behind the loading dialog.
                        new Thread(new ScreenTask(this, phone, 17)).start();
                    }
                }
                return;
            }
            navigator = FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
            navigator.replace(R.id.content_frame, new InicioFragment());
        }
        navigator.commit();
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CreditHistoryStep4Fragment() {
    }

    /**
     * This fills the three fields that onCreateView reads and onSaveInstanceState stores.
     */
    public CreditHistoryStep4Fragment(boolean userType, boolean hideDocumentType, DocumentInfo documentType, OperationInfo operation) {
            this.hideDocumentType = hideDocumentType;
            this.documentType = documentType;
            this.operation = operation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation. On re-creation the fields were left at their
        // defaults by the no-argument constructor, so they are refilled here.
        if (savedInstanceState != null) {
            hideDocumentType = savedInstanceState.getBoolean("hideDocumentType");
            documentType = (DocumentInfo) savedInstanceState.getSerializable("documentType");
            operation = (OperationInfo) savedInstanceState.getSerializable("operation");
        }
        // An enabled callback with an empty body consumes the back press, so while this fragment
        // is started the system back does nothing at all.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }

}
