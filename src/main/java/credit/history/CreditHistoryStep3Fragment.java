/*
 * Runs the third step of the credit history flow. It shows the amount, the commission, the
 * document data and a date, and asks for a 4- or 6-digit numeric PIN. Its data arrives through the
 * 11-argument constructor, is saved in onSaveInstanceState under fixed keys, and is read back in
 * onCreate, which runs before onCreateView fills the views. PasswordWatcher enables the continue
 * button only at valid lengths, and onClick checks the length again before it starts a ScreenTask
 * of kind 16 on a new thread. The back arrow and the system back both rebuild step 2 from seven of
 * the fields, while the logo goes home.
 */
package credit.history;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.changephone.ScreenTask;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.TextViewTitleDescription;
import com.zentelix.bim.utils.components.ButtonCustomizer;
import models.ChoiceItem;
import models.CreditSummary;
import model.DocumentInfo;
import models.HistoryResult;
import app.ui.ClickGuard;

/**
 * The fragment is its own click listener, so one onClick serves every view and tells them apart by
 * comparing the clicked view with the stored view fields.
 */
public class CreditHistoryStep3Fragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    public ButtonCustomizer continueButton;
    public ImageView eyeToggle;
    public EditText passwordInput;
    public ProgressBar progressBar;
    public LinearLayout backLayout;
    /**
     * This is a title/description view, and the commission goes into its description text.
     */
    public TextViewTitleDescription commissionText;
    public String documentNumber;
    public String historyTypeLabel;
    public TextView emailText;
    public String operationCode;
    public ImageView logoView;
    public TextView historyTypeText;
    public String referenceCode;
    /**
     * The fields from selectedType down are only carried: they are saved, restored and handed back
     * to step 2, and nothing on this screen displays them.
     */
    public ChoiceItem selectedType;
    public CreditSummary creditSummary;
    public boolean isUserType;
    public boolean hideDocumentType;
    public DocumentInfo documentType;
    public HistoryResult operationResult;
    public String operationDate;
    public TextView documentTypeText;
    public AnalyticsTracker analytics;
    public TextView documentNumberText;
    public TextView amountText;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle state) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root = layoutInflater.inflate(R.layout.fragment_experian_history_credit3, container, false);
            // The tracker is created here and used in onResume, which always runs after
            // onCreateView, so it is set by then.
            this.analytics = new AnalyticsTracker(getActivity());
            this.backLayout = root.findViewById(R.id.back);
            this.progressBar = root.findViewById(R.id.progressBar);
            this.logoView = root.findViewById(R.id.logo);
            this.eyeToggle = root.findViewById(R.id.ojo);
            this.historyTypeText = root.findViewById(R.id.textTipoHistorial);
            this.amountText = root.findViewById(R.id.txtmonto);
            this.commissionText = root.findViewById(R.id.txtcomision);
            this.documentTypeText = root.findViewById(R.id.txtTipoDocumento);
            this.documentNumberText = root.findViewById(R.id.NumDocumento);
            this.emailText = root.findViewById(R.id.txtCorreo);
            this.passwordInput = root.findViewById(R.id.firstPinView);
            this.continueButton = root.findViewById(R.id.continuar);
            // 66 out of the bar's maximum marks this as the middle step; step 4 sets 100.
            this.progressBar.setProgress(66);
            // creditSummary and documentType must be non-null here: the 11-argument constructor
            // sets them, and onCreate restores them on re-creation.
            this.amountText.setText(FragmentHelper.newBuilder("S/ ").append(this.creditSummary.getAmount()).toString());
            // The commission is appended exactly as getCommission returns it, after the "S/ "
            // prefix, and this method applies no rounding or formatting.
            this.commissionText.setDescriptionText(FragmentHelper.newBuilder("S/ ").append(this.creditSummary.getCommission()).toString());
            // The text below is filled in even when hidden,
            // so documentType is needed either way.
            this.documentTypeText.setVisibility(this.hideDocumentType ? View.GONE : View.VISIBLE);
            // Html.fromHtml reads the bold and font tags. The description and documentNumber are
            // spliced into the markup as they are, so any '<' or '&' inside them is parsed as
            // HTML.
            this.documentTypeText.setText(Html.fromHtml(FragmentHelper.newBuilder("<html>Tipo de documento: <b><font color='#554AA0'>").append(this.documentType.getDescription()).append("</font></b></html>").toString()));
            this.historyTypeText.setText(this.historyTypeLabel);
            this.documentNumberText.setText(Html.fromHtml(FragmentHelper.newBuilder("<html>Nro de documento: <b><font color='#554AA0'>").append(this.documentNumber).append("</font></b></html>").toString()));
            // The view held in emailText receives operationDate, not an email address.
            this.emailText.setText(this.operationDate);
            // The button starts disabled. From here on only PasswordWatcher and the continue-click
            // path change its state.
            this.continueButton.setEnabled(false);
            // The watcher keeps a reference to this fragment and reads continueButton, which was
            // assigned above.
            this.passwordInput.addTextChangedListener(new PasswordWatcher(this));
            return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every key written here must match the key read in onCreate. If one side is renamed, the
        // restore silently yields null or false.
        outState.putBoolean("isUserType", isUserType);
        outState.putBoolean("hideDocumentType", hideDocumentType);
        // putSerializable only accepts Serializable values, so CreditSummary, DocumentInfo,
        // HistoryResult and ChoiceItem must all implement it for this code to compile.
        outState.putSerializable("creditSummary", creditSummary);
        outState.putString("historyTypeLabel", historyTypeLabel);
        outState.putString("documentNumber", documentNumber);
        outState.putSerializable("documentType", documentType);
        outState.putSerializable("operationResult", operationResult);
        outState.putSerializable("selectedType", selectedType);
        outState.putString("referenceCode", referenceCode);
        outState.putString("operationCode", operationCode);
        outState.putString("operationDate", operationDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from the background logs the screen again.
        this.analytics.logScreen("Historial Credito Experian - Paso3");
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
            // Listeners are attached here because onViewCreated runs right after onCreateView
            // returns, when all the view fields are already set.
            this.eyeToggle.setOnClickListener(this);
            this.backLayout.setOnClickListener(this);
            this.logoView.setOnClickListener(this);
            this.continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View clicked) {
        // Only the logo and back-arrow branches assign the transaction. Every other branch returns
        // at the end of the else block, before the commit.
        FragmentTransaction transaction;
        if (clicked == this.logoView) {
            transaction = FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
            transaction.replace(R.id.content_frame, new InicioFragment());
        } else if (clicked == this.backLayout) {
            transaction = FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
            transaction.replace(R.id.content_frame, new CreditHistoryStep2Fragment(this.isUserType, this.hideDocumentType, this.operationResult, this.selectedType, this.referenceCode, this.operationCode, this.operationDate));
        } else {
            if (clicked == this.continueButton) {
                // When ClickGuard reports a double click, the tap is ignored completely and the
                // button state is left unchanged.
                if (!ClickGuard.isDoubleClick()) {
                    // The button is disabled before any work so that a second tap cannot start a
                    // second request. It is re-enabled only on the error path below.
                    this.continueButton.setEnabled(false);
                    DialogHelper.instance.hideKeyboard(clicked);
                    this.passwordInput.clearFocus();
                    String password = this.passwordInput.getText().toString();
                    String message = "";
                    // Only the length is checked here, the same rule PasswordWatcher applies. For
                    // example, "1234" and "123456" pass, while "12345" or an empty field show the
                    // message.
                    if (password.length() != 4 && password.length() != 6) {
                        message = "Debes ingresar correctamente tu contrase\u00f1a.";
                    }
                    if (message.isEmpty()) {
                        DialogHelper.instance.showLoading(getContext(), "Procesando");
                        // ScreenTask kind 16 receives the PIN and runs off the UI thread. This
                        // method never hides the loading dialog shown above.
                        new Thread(new ScreenTask(this, password, 16)).start();
                    } else {
                        this.continueButton.setEnabled(true);
                        DialogHelper.instance.showMessage(getContext(), message, "", "", null, false);
                    }
                }
            } else if (clicked == this.eyeToggle) {
                // Toggle between a masked and a visible numeric PIN
                ImageView imageView;
                int resource;
                // Any input type other than the numeric password is treated as visible and
                // switched to masked.
                if (this.passwordInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    this.passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    imageView = this.eyeToggle;
                    resource = R.drawable.ojo;
                } else {
                    this.passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    imageView = this.eyeToggle;
                    resource = R.drawable.no_ojo;
                }
                // Whichever branch ran, the same ImageView gets the icon that matches the new
                // input type.
                imageView.setImageResource(resource);
            }
            return;
        }
        // commit schedules the replace on the fragment manager and does not apply it immediately.
        transaction.commit();
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CreditHistoryStep3Fragment() {
    }

    /**
     * The parameter order must match every call site. The first argument lands in isUserType, and
     * step 2 later receives seven of these values back.
     */
    public CreditHistoryStep3Fragment(boolean userType, boolean hideDocumentType, CreditSummary creditSummary, String historyTypeLabel, String documentNumber, DocumentInfo documentType, HistoryResult operationResult, ChoiceItem selectedType, String referenceCode, String operationCode, String operationDate) {
            this.isUserType = userType;
            this.hideDocumentType = hideDocumentType;
            this.creditSummary = creditSummary;
            this.historyTypeLabel = historyTypeLabel;
            this.documentNumber = documentNumber;
            this.documentType = documentType;
            this.operationResult = operationResult;
            this.selectedType = selectedType;
            this.referenceCode = referenceCode;
            this.operationCode = operationCode;
            this.operationDate = operationDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the constructor values stay. When the system
        // re-creates the fragment, the no-argument constructor left every field at its default,
        // and this block is the only thing that refills them.
        if (savedInstanceState != null) {
            isUserType = savedInstanceState.getBoolean("isUserType");
            hideDocumentType = savedInstanceState.getBoolean("hideDocumentType");
            creditSummary = (CreditSummary) savedInstanceState.getSerializable("creditSummary");
            historyTypeLabel = savedInstanceState.getString("historyTypeLabel");
            documentNumber = savedInstanceState.getString("documentNumber");
            documentType = (DocumentInfo) savedInstanceState.getSerializable("documentType");
            operationResult = (HistoryResult) savedInstanceState.getSerializable("operationResult");
            selectedType = (ChoiceItem) savedInstanceState.getSerializable("selectedType");
            referenceCode = savedInstanceState.getString("referenceCode");
            operationCode = savedInstanceState.getString("operationCode");
            operationDate = savedInstanceState.getString("operationDate");
        }
        // The callback is tied to this fragment's lifecycle, so it handles back presses only while
        // the fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // This builds the transaction directly with the same animations and arguments that
                // the back-arrow branch of onClick uses, so the system back and the back arrow
                // both reach the same step 2.
                FragmentTransaction transaction = CreditHistoryStep3Fragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                transaction.replace(R.id.content_frame, new CreditHistoryStep2Fragment(CreditHistoryStep3Fragment.this.isUserType, CreditHistoryStep3Fragment.this.hideDocumentType, CreditHistoryStep3Fragment.this.operationResult, CreditHistoryStep3Fragment.this.selectedType, CreditHistoryStep3Fragment.this.referenceCode, CreditHistoryStep3Fragment.this.operationCode, CreditHistoryStep3Fragment.this.operationDate));
                transaction.commit();
            }
        });
    }

}
