/*
 * First step of sending money. It shows the destination taken from a TransferResponse, reads an
 * amount and a comment, checks the amount against 1 and maxAmountSend, and starts a background
 * task on a new Thread. The outcome comes back through onTransferResult: COMPLETED opens
 * PaymentStep2Fragment on the back stack, and any other status shows a message or an action
 * dialog. The six state fields come from the constructor or the saved Bundle, and the back button
 * passes them to a new SendMoneyFragment.
 */
package app.voucher2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.navigation.FragmentUtils;
import app.navigation.NavigationCallable;
import app.device.change.ApiTask;
import app.transfer.model.AccountInfo;
import app.transfer.model.EntitiesResponse;
import app.transfer.model.TransferConfirmResponse;
import app.transfer.model.TransferResponse;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

import java.util.Objects;

public class PaymentStep1Fragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_FLAG;
    public AccountInfo account;
    public EntitiesResponse destination;
    /**
     * Must be non-null before onCreateView. Its entity, msisdn, full name and maxAmountSend are
     * dereferenced there, and maxAmountSend is parsed again in onClick.
     */
    public TransferResponse detail;
    public String source;
    public String note;
    /**
     * On continue, a non-empty value selects ApiTask and an empty one selects ResultStepTask, so
     * it must be non-null by then.
     */
    public String reference;
    public AnalyticsTracker analytics;
    
    public TextView entityLabel;
    public FormEditText amountInput;
    public TextView maxLabel;
    public TextView nameLabel;
    public FormEditText commentInput;
    public TextView phoneLabel;
    public TextView continueButton;
    public LinearLayout backButton;
    public ProgressBar progressBar;
    public ImageView homeButton;
    public ImageView menuButton;
    public ImageView typeImage;
    
    /**
     * The framework recreates fragments through this constructor. When it does, detail and the
     * other fields come back in onCreate.
     */
    public PaymentStep1Fragment() {
    }
    
    /**
     * Used when entering this screen. The same values are kept so that the back button can rebuild
     * the previous screen and onSaveInstanceState can store them.
     */
    public PaymentStep1Fragment(
            String source,
            AccountInfo account,
            EntitiesResponse destination,
            TransferResponse detail,
            String reference,
            String note
    ) {
        this.source = source;
        this.account = account;
        this.destination = destination;
        this.detail = detail;
        this.reference = reference;
        this.note = note;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back; a mismatch would restore null
        // fields.
        outState.putString("source", this.source);
        outState.putSerializable("account", this.account);
        outState.putSerializable("destination", this.destination);
        outState.putSerializable("detail", this.detail);
        outState.putString("reference", this.reference);
        outState.putString("note", this.note);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle is present only when the fragment is recreated, so a freshly constructed
        // fragment keeps its constructor values. The casts rely on the types written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            this.source = savedInstanceState.getString("source");
            this.account = (AccountInfo) savedInstanceState.getSerializable("account");
            this.destination = (EntitiesResponse) savedInstanceState.getSerializable("destination");
            this.detail = (TransferResponse) savedInstanceState.getSerializable("detail");
            this.reference = savedInstanceState.getString("reference");
            this.note = savedInstanceState.getString("note");
        }
        // Consumes the system back press so it does nothing on this screen.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(
                this, new androidx.activity.OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                    }
                }
        );
    }
    
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manda_plata1, container, false);
        // Created here and first used in onResume, which runs after onCreateView.
        this.analytics = new AnalyticsTracker(this.getActivity());
        
        this.progressBar = view.findViewById(R.id.progressBar);
        this.homeButton = view.findViewById(R.id.btnHome);
        this.menuButton = view.findViewById(R.id.btnMenu);
        this.typeImage = view.findViewById(R.id.imageType);
        this.entityLabel = view.findViewById(R.id.labelEntidad);
        this.nameLabel = view.findViewById(R.id.labelName);
        this.amountInput = view.findViewById(R.id.inputAmount);
        this.commentInput = view.findViewById(R.id.inputComentario);
        this.backButton = view.findViewById(R.id.back);
        this.continueButton = view.findViewById(R.id.btnContinue);
        this.maxLabel = view.findViewById(R.id.EnvioMaximo);
        this.phoneLabel = view.findViewById(R.id.numeroPhoneDestino);
        
        this.homeButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        
        // Step one shows 33, and PaymentStep2Fragment shows 66.
        this.progressBar.setProgress(33);
        
        this.amountInput.setProperties(InputTypes.currency);
        
        // Only these three entities show a logo in place of the entity label. BIM must match
        // exactly, while IZIPAY and NIUBIZ match in any case.
        if (this.detail.destinationEntity.equals("BIM")
                || this.detail.destinationEntity.equalsIgnoreCase("IZIPAY")
                || this.detail.destinationEntity.equalsIgnoreCase("NIUBIZ")) {
            this.typeImage.setVisibility(View.VISIBLE);
            int resIdLogo = 0;
            String upperCaseEntity = this.detail.destinationEntity == null ? null : this.detail.destinationEntity.toUpperCase();
            // IZIPAY and NIUBIZ have their own logos. Any other name that gets this far, meaning
            // BIM, falls to default.
            switch (upperCaseEntity) {
                case "IZIPAY":
                    resIdLogo = R.drawable.logo_izipay_lector_qr;
                    break;
                default:
                    resIdLogo = R.drawable.logo_bim_qr;
                    break;
                case "NIUBIZ":
                    resIdLogo = R.drawable.logo_niubiz_lector_qr;
                    break;
            }
            
            this.typeImage.setImageResource(resIdLogo);
            this.entityLabel.setVisibility(View.GONE);
        }
        // An empty msisdn or full name hides its label rather than showing a blank line.
        this.phoneLabel.setVisibility(
                this.detail.destinationMsisdn.isEmpty() ? View.GONE : View.VISIBLE);
        this.nameLabel.setVisibility(
                this.detail.destinationFullName.isEmpty() ? View.GONE : View.VISIBLE);
        
        this.entityLabel.setText(DialogHelper.INSTANCE.getEntityName(this.detail.destinationEntity));
        this.nameLabel.setText(this.detail.destinationFullName);
        this.phoneLabel.setText(
                this.detail.destinationMsisdn.isEmpty() ? "" : this.detail.destinationMsisdn.substring(2));
        // maxAmountSend is shown as given; onClick parses the same string as the upper bound.
        this.maxLabel.setText(String.format("*Máximo de envío S/ %s", this.detail.maxAmountSend));
        this.amountInput.addTextChangedListener(new AmountTextWatcher(this));
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        this.analytics.trackScreen("MandaPlata Paso 1");
    }
    
    /**
     * Receives the confirm response; destinationId and reference are passed on to step two. Every
     * branch hides the loading indicator that onClick showed. A null status throws here.
     */
    public final void onTransferResult(TransferConfirmResponse response, String destinationId, String reference) {
        if (response.status.equals("COMPLETED")) {
            DialogHelper.INSTANCE.hideLoading();
            PaymentStep2Fragment nextStep = new PaymentStep2Fragment(response, destinationId, reference);
            // If the fragment is detached, nothing navigates, but loading is already hidden.
            if (this.getActivity() != null) {
                FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(
                        R.anim.from_right,
                        R.anim.to_left,
                        R.anim.from_left,
                        R.anim.to_right
                );
                transaction.replace(R.id.content_frame, nextStep);
                // Kept on the back stack so that step two's back button can pop back to this
                // screen.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        } else {
            Objects.requireNonNull(DialogHelper.INSTANCE);
            // Calling equals on the literal "02" avoids a NullPointerException when popupCode is
            // null. This case offers a dialog whose button runs a NavigationCallable on this
            // fragment.
            if (response.status.equals("FAILED") && "02".equals(response.popupCode)) {
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showActionDialog(
                        this.getContext(),
                        response.message,
                        "Para poner plata presiona el siguiente botón",
                        "Pon plata",
                        new NavigationCallable(
                                this, 4
                        ),
                        true
                );
            } else {
                // Any other status, including FAILED with a different popupCode, shows the server
                // message only.
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(this.getContext(), response.message);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        FragmentTransaction transaction;
        Fragment target;
        if (v == this.homeButton) {
            // The animations run in the opposite direction from the forward step, so going home
            // slides the other way.
            transaction = FragmentUtils
                    .createAnimatedTransaction(this.getActivity().getSupportFragmentManager(),
                            R.anim.from_left,
                            R.anim.to_right,
                            R.anim.from_right,
                            R.anim.to_left
                    );
            target = new InicioFragment();
        } else {
            if (v == this.menuButton) {
                ((DrawerLayout) this.getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
                return;
            }
            
            if (v == this.backButton) {
                // When detached there is no fragment manager, so the back press is ignored.
                if (this.getActivity() != null) {
                    transaction =
                            this.getActivity().getSupportFragmentManager().beginTransaction();
                    // Rebuilds the previous screen from the stored state, with "back" as the
                    // fourth argument; this transaction is not added to the back stack.
                    target = new SendMoneyFragment(
                            this.source,
                            this.account,
                            this.destination,
                            "back",
                            this.reference,
                            this.note
                    );
                } else {
                    return;
                }
            } else if (v == this.continueButton) {
                // An empty error string means the input is valid.
                String error = "";
                DialogHelper.INSTANCE.hideKeyboard(v);
                
                this.amountInput.clearFocus();
                this.commentInput.clearFocus();
                
                // The cleaned text is later parsed with Float.parseFloat, so a non-numeric result
                // would throw NumberFormatException.
                String amount = DialogHelper.INSTANCE.cleanAmount(
                        this.amountInput.getText().toString());
                
                String comment = this.commentInput.getText().toString();
                if (amount.isEmpty()) {
                    error = "Debes ingresar el monto.";
                } else {
                    Float parseFloat = Float.parseFloat(amount);
                    Float parseFloat2 = Float.parseFloat("1");
                    Float parseFloat3 = Float.parseFloat(this.detail.maxAmountSend);
                    // Both bounds are inclusive. With maxAmountSend "500", the amounts 1 and 500
                    // pass, while 0.5 and 500.01 are rejected.
                    if (parseFloat < parseFloat2 || parseFloat > parseFloat3) {
                        error = FragmentUtils
                                .concatValues("El monto ingresado debe estar entre S/ ",
                                        parseFloat2,
                                        " y S/ ",
                                        parseFloat3
                                );
                    }
                }
                if (error.isEmpty()) {
                    // This loading indicator is hidden again by onTransferResult or by
                    // ErrorDialogRunnable.
                    DialogHelper.INSTANCE.showLoading(this.getContext(), "Procesando");
                    // A non-empty reference sends the amount, reference and comment through
                    // ApiTask; otherwise ResultStepTask gets the amount and comment. Either way
                    // the task runs on a new Thread, off the UI thread.
                    if (!this.reference.isEmpty() && !this.reference.equals("")) {
                        String referenceValue = this.reference;
                        new Thread(new ApiTask((Fragment) this, amount, (Object) referenceValue, (Object) comment, 4)).start();
                    } else {
                        new Thread(new app.task.ResultStepTask(
                                this, amount, comment, 8)).start();
                    }
                } else {
                    DialogHelper.INSTANCE.showMessage(this.getContext(), error);
                }
                return;
            } else {
                return;
            }
        }
        // This shared ending serves only the home and back branches; neither one adds to the back
        // stack.
        transaction.replace(R.id.content_frame, target);
        transaction.commit();
    }
    
    static {
        DEFAULT_FLAG = 0;
    }
}
