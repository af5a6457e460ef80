/*
 * Second step of sending money. It shows the amount, commission, entity and reference from a
 * TransferConfirmResponse, reads a 4- or 6-digit PIN, and sends it with destinationId on a new
 * Thread. onTransferResult then opens TransferVoucherFragment on COMPLETED, or otherwise shows the
 * message. The continue button stays disabled from submit until a failure path turns it back on,
 * which blocks a second submission while one is in flight.
 */
package app.voucher2;

import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import app.core.util.FragmentHelper;
import app.tasks.BackgroundTask;
import app.transfer.model.TransferConfirmResponse;
import app.transfer.model.TransferOperationResponse;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.TextViewTitleDescription;

import navigation.FragmentNavigator;

public class PaymentStep2Fragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_FLAG;
    /**
     * Must be non-null before onCreateView, which reads its entity, amount, commission and full
     * name.
     */
    public TransferConfirmResponse detail;
    /**
     * Only whether it is empty matters here: it chooses which task sends the PIN.
     */
    public String reference;
    /**
     * Shown as the reference label and sent together with the PIN.
     */
    public String destinationId;
    public AnalyticsTracker analytics;
    
    public TextView amountLabel;
    public TextViewTitleDescription commissionLabel;
    public TextView entityLabel;
    public TextView nameLabel;
    public TextViewTitleDescription referenceLabel;
    public EditText pinInput;
    public TextView continueButton;
    public ImageView showPassButton;
    public LinearLayout backButton;
    public ProgressBar progressBar;
    public ImageView homeButton;
    public ImageView menuButton;
    public ImageView typeImage;
    
    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PaymentStep2Fragment() {
    }
    
    /**
     * Built by PaymentStep1Fragment.onTransferResult when the confirm status is COMPLETED.
     */
    public PaymentStep2Fragment(
            TransferConfirmResponse detail,
            String destinationId,
            String reference) {
        this.detail = detail;
        this.destinationId = destinationId;
        this.reference = reference;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Present only on recreation; the keys match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.detail = (TransferConfirmResponse) savedInstanceState.getSerializable("detail");
            this.destinationId = savedInstanceState.getString("destinationId");
            this.reference = savedInstanceState.getString("reference");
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
        View view = inflater.inflate(R.layout.fragment_manda_plata2, container, false);
        this.analytics = new AnalyticsTracker(this.getActivity());
        
        this.progressBar = view.findViewById(R.id.progressBar);
        this.typeImage = view.findViewById(R.id.imageType);
        this.homeButton = view.findViewById(R.id.btnHome);
        this.menuButton = view.findViewById(R.id.btnMenu);
        this.amountLabel = view.findViewById(R.id.labelAmount);
        this.commissionLabel = view.findViewById(R.id.labelCommission);
        this.entityLabel = view.findViewById(R.id.labelEntidad);
        this.nameLabel = view.findViewById(R.id.labelName);
        this.referenceLabel = view.findViewById(R.id.labelReference);
        this.pinInput = view.findViewById(R.id.inputPin);
        this.showPassButton = view.findViewById(R.id.btnShowPass);
        this.backButton = view.findViewById(R.id.back);
        this.continueButton = view.findViewById(R.id.btnContinue);
        
        this.homeButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.showPassButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        
        this.progressBar.setProgress(66);
        
        // Same logo choice as step one: BIM must match exactly, IZIPAY and NIUBIZ in any case, and
        // the logo replaces the entity label.
        if (this.detail.destinationEntity.equals("BIM")
                || this.detail.destinationEntity.equalsIgnoreCase("IZIPAY")
                || this.detail.destinationEntity.equalsIgnoreCase("NIUBIZ")) {
            this.typeImage.setVisibility(View.VISIBLE);
            int resIdLogo = 0;
            String upperCaseEntity = this.detail.destinationEntity == null ? null : this.detail.destinationEntity.toUpperCase();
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
        FragmentNavigator.appendAndSetText(FragmentHelper.newBuilder("S/ "), this.detail.amount, this.amountLabel);
        // Under 8 characters gets 38sp and 8–11 gets 32sp, while 12 or more keeps the layout's
        // size; "1500.00" has 7 characters and gets 38sp.
        if (this.detail.amount.length() < 8) {
            this.amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38.0F);
        } else if (this.detail.amount.length() < 12) {
            this.amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0F);
        }
        this.commissionLabel.setDescriptionText(FragmentHelper.newBuilder("S/ ").append(this.detail.commission).toString());
        this.entityLabel.setText(DialogHelper.INSTANCE.getEntityName(this.detail.destinationEntity));
        this.nameLabel.setText(this.detail.destinationFullName);
        // The reference row shows destinationId, not the reference field.
        this.referenceLabel.setDescriptionText(this.destinationId);
        
        return view;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putSerializable("detail", this.detail);
        outState.putString("destinationId", this.destinationId);
        outState.putString("reference", this.reference);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        this.analytics.trackScreen("MandaPlata Paso2");
    }
    
    /**
     * Every branch hides loading. Only COMPLETED leaves the button disabled, because the screen is
     * replaced.
     */
    public final void onTransferResult(TransferOperationResponse response) {
        if (response.status.equals("COMPLETED")) {
            DialogHelper.INSTANCE.hideLoading();
            TransferVoucherFragment voucher = new TransferVoucherFragment(response);
            // If the fragment is detached, nothing navigates, and the continue button stays
            // disabled.
            if (this.getActivity() != null) {
                FragmentTransaction transaction =
                        this.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left);
                // There is no addToBackStack here, so the voucher replaces this screen in place.
                transaction.replace(R.id.content_frame, voucher);
                transaction.commit();
            }
        } else {
            DialogHelper.INSTANCE.hideLoading();
            DialogHelper.INSTANCE.showMessage(this.getContext(), response.message);
            this.continueButton.setEnabled(true);
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == this.homeButton) {
            FragmentTransaction transaction =
                    this.getActivity().getSupportFragmentManager().beginTransaction();
            // Home goes through FragmentNavigator with a fresh transaction.
            FragmentNavigator.replaceWithHome(transaction, R.id.content_frame);
        } else if (v == this.menuButton) {
            ((DrawerLayout) this.getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (v == this.showPassButton) {
            // Switches between two input types. The eye icon follows the current type, and any
            // type other than the masked one switches to it.
            if (this.pinInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                this.pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.showPassButton.setImageResource(R.drawable.ojo);
            } else {
                this.pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                this.showPassButton.setImageResource(R.drawable.no_ojo);
            }
        } else if (v == this.backButton) {
            if (this.getActivity() != null) {
                // Pops the entry that step one added when it opened this screen, returning to the
                // amount form.
                this.getActivity().getSupportFragmentManager().popBackStack();
            }
        } else if (v == this.continueButton) {
            // Disabled first so that repeated taps cannot start a second request while one is in
            // flight.
            this.continueButton.setEnabled(false);
            DialogHelper.INSTANCE.hideKeyboard(v);
            String pin = this.pinInput.getText().toString();
            String error = "";
            // Only lengths 4 and 6 pass; for example, 5 digits fails. The digits themselves are
            // not checked here.
            if (pin.length() != 4 && pin.length() != 6) {
                error = "Debes ingresar correctamente tu contraseña.";
            }
            if (error.isEmpty()) {
                DialogHelper.INSTANCE.showLoading(this.getContext(), "Procesando");
                String destination;
                // A non-empty reference sends destinationId and the PIN through ResultStepTask;
                // otherwise BackgroundTask sends them. Either way the task runs on a new Thread.
                if (!this.reference.isEmpty() && !this.reference.equals("")) {
                    destination = this.destinationId;
                    new Thread(new app.task.ResultStepTask(
                            this, destination, pin, 9)).start();
                } else {
                    destination = this.destinationId;
                    new Thread(new BackgroundTask(
                            this, destination, pin, 4)).start();
                }
            } else {
                DialogHelper.INSTANCE.showMessage(this.getContext(), error);
                // A validation failure re-enables the button at once, because no request was
                // started.
                this.continueButton.setEnabled(true);
            }
        }
    }
    
    static {
        DEFAULT_FLAG = 0;
    }
}
