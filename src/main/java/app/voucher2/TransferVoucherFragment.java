/*
 * Shows the receipt of a completed transfer from the TransferOperationResponse it holds and offers
 * onward actions. onCreateView fills the labels from that response and wires the seven clickable
 * views to onClick, which tells them apart by identity. Home and go-home open InicioFragment, and
 * repeat and back reopen SendMoneyFragment. Share passes the root view to DialogHelper.share, and
 * send-voucher checks a phone number and hands it to BackgroundTask. The response survives
 * re-creation through onSaveInstanceState and onCreate.
 */
package app.voucher2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.background.BackgroundTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import navigation.FragmentNavigator;
import app.transfer.model.TransferOperationResponse;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import java.util.Objects;

public class TransferVoucherFragment  extends Fragment implements View.OnClickListener {
    public static final int ZERO = 0;

    /**
     * Must be non-null before onCreateView runs, either from the one-argument constructor or
     * restored in onCreate; the labels dereference it without checks.
     */
    public TransferOperationResponse voucher;
    public AnalyticsTracker tracker;
    public ProgressBar progressBar;
    public ImageView  homeButton, menuButton;
    public TextView shareButton, repeatButton, goHomeButton, sendVoucherButton;
    public EditText phoneInput;
    public LinearLayout backLayout;
    public static final int CERO = 0;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is looked up here and kept in a field so onClick can compare the clicked view
        // against them.
        View view = inflater.inflate(R.layout.fragment_manda_plata3, container, false);
        tracker = new AnalyticsTracker(getActivity());
        progressBar = view.findViewById(R.id.progressBar);
        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);
        shareButton = view.findViewById(R.id.btnShare);
        repeatButton = view.findViewById(R.id.btnRepeatOpeartion);
        phoneInput = view.findViewById(R.id.inputPhoneToSendVoucher);
        sendVoucherButton = view.findViewById(R.id.btnSendVoucher);
        goHomeButton = view.findViewById(R.id.btnGoHome);
        backLayout = view.findViewById(R.id.back);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        goHomeButton.setOnClickListener(this);
        sendVoucherButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);


        progressBar.setProgress(100);

        TextView
                labelAmount = view.findViewById(R.id.labelAmount),
                labelCommission = view.findViewById(R.id.labelCommission),
                labelName = view.findViewById(R.id.labelName),
                labelEntidad = view.findViewById(R.id.labelEntidad),
                labelOpeCode = view.findViewById(R.id.labelOpeCode),
                labelReference = view.findViewById(R.id.labelReference),
                labelNumber = view.findViewById(R.id.labelNumber),
                labelOpeDate = view.findViewById(R.id.labelOpeDate);

        // The amount is shown after an "S/ " prefix, so 25.00 becomes "S/ 25.00"; the commission
        // is built on the same prefix by FragmentNavigator.appendAndSetText.
        labelAmount.setText(FragmentHelper.newStringBuilder("S/ ").append(voucher.amount).toString());
        FragmentNavigator.appendAndSetText(new StringBuilder().append("S/ "), voucher.commission, labelCommission);
        // An empty destinationEntity shows "-"; any other value is passed through
        // DialogHelper.formatEntity.
        labelEntidad.setText(Objects.equals(voucher.destinationEntity, "") ? "-" : DialogHelper.INSTANCE.formatEntity(voucher.destinationEntity));
        labelName.setText(voucher.destinationName);
        labelOpeCode.setText(voucher.transactionId);
        labelReference.setText(voucher.comment);
        labelNumber.setText(voucher.destinationNumber);
        labelOpeDate.setText(voucher.date);

        ConstraintLayout viewSendVoucher = view.findViewById(R.id.viewSendVoucher);
        // The send-to-phone panel is hidden when the user profile reads "USUARIO". Its button is
        // still wired but cannot be reached.
        if (DeviceInfo.INSTANCE.userProfile.equals("USUARIO")) {
            viewSendVoucher.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "voucher" key that onCreate reads back; putSerializable requires
        // TransferOperationResponse to be Serializable.
        outState.putSerializable("voucher", voucher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only on first display.
        tracker.logScreen("MandaPlata Paso3");
    }

    @Override
    public void onClick(View view) {

        FragmentTransaction tran;

        // Views are matched by reference against the fields set in onCreateView; a click from any
        // other view does nothing.
        if(view == homeButton){
            tran = FragmentHelper.animatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
            tran.replace(
                    R.id.content_frame,
                    new InicioFragment()
            );
            tran.commit();
        } else if(view == menuButton) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if(view == goHomeButton) {
            tran = FragmentHelper.animatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
            tran.replace(
                    R.id.content_frame,
                    new InicioFragment()
            );
            tran.commit();
        } else if(view == shareButton) {
            DialogHelper.INSTANCE.share(getActivity(), "mandar_plata", getView());
        } else if(view == repeatButton) {
            // Repeat and back both replace this screen with a newly constructed SendMoneyFragment.
            tran = FragmentHelper.animatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
            tran.replace(
                    R.id.content_frame,
                    new SendMoneyFragment()
            );
            tran.commit();
        } else if(view == backLayout) {
            tran = FragmentHelper.animatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
            tran.replace(
                    R.id.content_frame,
                    new SendMoneyFragment()
            );
            tran.commit();
        } else if(view == sendVoucherButton) {
            DialogHelper.INSTANCE.hideKeyboard(getActivity());
            // The prefix 51 is added before the check, so the typed part must be exactly 9
            // characters: "987654321" gives 11 and passes, "98765" gives 7 and is rejected. Length
            // alone decides.
            String numero = "51" + phoneInput.getText().toString();
            if (numero.length() != 11) {
                DialogHelper.INSTANCE.showMessage(getContext(), "Debes ingresar correctamente el número celular del destino.");
                return;
            }
            // The loading dialog goes up first, then BackgroundTask with code 15 runs on a new
            // thread with the prefixed number.
            DialogHelper.INSTANCE.showLoading(getContext(), "Enviando\nComprobante");
            Thread background = new Thread(new BackgroundTask(this, numero, 15));
            background.start();
        }




    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public TransferVoucherFragment() {
    }

    /**
     * Normal entry point: the receipt to show is passed in directly.
     */
    public TransferVoucherFragment(TransferOperationResponse voucher) {
        this.voucher = voucher;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The bundle is null on first creation, when voucher already came from the constructor.
        if (bundle != null) {
            voucher = (TransferOperationResponse) bundle.getSerializable("voucher");
        }
        // Back presses are swallowed on this screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed and back presses reach other handlers again.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
