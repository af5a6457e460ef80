/*
 * Second step of a phone top-up. It shows the chosen amount, commission, number and operator,
 * takes a password of 4 or 6 characters, and starts RechargeTask on a new thread with the number,
 * operator code, amount and password. The six values arrive through the constructor and survive
 * re-creation through onSaveInstanceState and onCreate. Going back, by the back layout or by
 * system back, builds a new RechargePhoneFragment from the stored number and operatorId.
 */
package app.recharge;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.navigation.FragmentUtils;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import analytics.AnalyticsTracker;

public class RechargePinFragment extends Fragment implements View.OnClickListener {
    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so coming back to this screen logs it again.
        this.tracker.logScreen("RecargarCelular Paso2");
    }

    /**
     * Time of the last accepted continue tap, from elapsedRealtime. It is used to drop repeat taps
     * within 400 ms.
     */
    public long lastClickTime = 0;
    public static final int DEFAULT_MODE = 0;
    public ProgressBar progressBar;
    public ImageView logoImage;
    public ImageView menuIcon;
    public EditText pinInput;
    public ImageView eyeToggle;
    public LinearLayout backLayout;
    public TextView continueButton;
    public String phoneNumber;
    public String amount;
    public String commission;
    public String operatorName;
    public InputMethodManager inputMethodManager;
    public AnalyticsTracker tracker;
    public DialogHelper helper = new DialogHelper();
    public String operatorId;
    /**
     * operatorCode, not operatorId, is what the recharge request carries; operatorId only goes to
     * the rebuilt first step.
     */
    public String operatorCode;

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction;
        Fragment fragment;
        if (view == this.logoImage) {
            transaction = FragmentUtils.createAnimatedTransaction(this.getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            fragment = new InicioFragment();
        } else if (view == this.menuIcon) {
            DrawerLayout drawerLayout = this.getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
            return;
        } else {
            if (view == this.eyeToggle) {
                // Toggles between hidden and visible numeric input.
                if (this.pinInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    this.pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    this.eyeToggle.setImageResource(R.drawable.ojo);
                } else {
                    this.pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    this.eyeToggle.setImageResource(R.drawable.no_ojo);
                }
                return;
            } else if (view != this.backLayout) {
                if (view == this.continueButton) {
                    // Taps within 400 ms of the last accepted one are dropped. For example, with
                    // the last tap at 10000 ms, a tap at 10300 ms is ignored and one at 10400 ms
                    // goes through.
                    if (SystemClock.elapsedRealtime() - this.lastClickTime < 400L) {
                        return;
                    }
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    // On a validation error the button is re-enabled below; on success this method
                    // leaves it disabled.
                    this.continueButton.setEnabled(false);
                    this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    String pinCode = this.pinInput.getText().toString();
                    String userPhone = FragmentHelper.newBuilder("51").append(this.phoneNumber).toString();
                    String errorMessage = "";
                    // Only emptiness and length are checked: 4 or 6 characters pass, so a
                    // 5-character entry such as 12345 fails with the second message.
                    if (pinCode.isEmpty()) {
                        errorMessage = "Debes ingresar tu contraseña.";
                    } else if (pinCode.length() != 4 && pinCode.length() != 6) {
                        errorMessage = "Debes ingresar correctamente tu contraseña.";
                    }
                    if (errorMessage.isEmpty()) {
                        this.helper.showLoading(this.getContext(), "Procesando");
                        // The loading dialog opens before the thread starts, and the request gets
                        // the prefixed number and operatorCode.
                        new Thread(new RechargeTask(this, userPhone, this.operatorCode, this.amount, pinCode)).start();
                    } else {
                        this.helper.showAlert(this.getContext(), errorMessage);
                        this.continueButton.setEnabled(true);
                    }
                    return;
                }

                return;
            } else {
                transaction = FragmentUtils.createAnimatedTransaction(this.getActivity().getSupportFragmentManager(),
                        R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                fragment = new RechargePhoneFragment(this.phoneNumber, this.operatorId);
            }
        }
        // Reached only from the logo and back branches, since the other branches return early.
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All six constructor values are saved, so onCreate can restore them when the system
        // re-creates this fragment.
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("operatorId", operatorId);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("operatorName", operatorName);
        outState.putString("operatorCode", operatorCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows the values set by the constructor or restored in onCreate, since onCreate runs
        // before onCreateView.
        View root = inflater.inflate(R.layout.fragment_recarga_celular_2, container, false);
        this.tracker = new AnalyticsTracker(this.getActivity());
        if (this.getActivity() != null) {
            this.inputMethodManager = (InputMethodManager) this.getActivity().getSystemService("input_method");
        }
        this.progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        this.logoImage = (ImageView) root.findViewById(R.id.logo);
        this.menuIcon = (ImageView) root.findViewById(R.id.burger);
        TextView amountTextView = root.findViewById(R.id.txtrecmonto);
        TextView commissionTextView = root.findViewById(R.id.coimision);
        TextView phoneNumberTextView = root.findViewById(R.id.txtreccel);
        TextView operatorTextView = root.findViewById(R.id.txtoperador);
        this.pinInput = (EditText) root.findViewById(R.id.firstPinView);
        this.eyeToggle = (ImageView) root.findViewById(R.id.ojo);
        this.backLayout = (LinearLayout) root.findViewById(R.id.back);
        this.continueButton = (TextView) root.findViewById(R.id.continuar2);
        // Amount and commission are shown as stored after an S/ prefix, with no reformatting; an
        // amount of 10 shows as S/ 10.
        amountTextView.setText(FragmentHelper.newBuilder("S/ ").append(this.amount).toString());
        commissionTextView.setText("S/ " + this.commission);
        phoneNumberTextView.setText(this.phoneNumber);
        // Capitalizes only the first letter and lowercases the rest, so NORTE becomes Norte. An
        // empty name stays empty, and operatorName must not be null.
        String formattedOperatorName = this.operatorName.equals("") ? "" : this.operatorName.substring(0, 1).toUpperCase() + this.operatorName.substring(1).toLowerCase();
        operatorTextView.setText(formattedOperatorName);
        // 75 marks this as the step after the first screen's 50.
        this.progressBar.setProgress(75);
        this.logoImage.setOnClickListener(this);
        this.menuIcon.setOnClickListener(this);
        this.eyeToggle.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        return root;
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public RechargePinFragment() {
    }

    /**
     * Normal entry point for this screen; the no-argument constructor is there for system
     * re-creation.
     */
    public RechargePinFragment(String phoneNumber, String operatorId, String amount, String commission, String operatorName, String operatorCode) {
        this.phoneNumber = phoneNumber;
        this.operatorId = operatorId;
        this.amount = amount;
        this.commission = commission;
        this.operatorName = operatorName;
        this.operatorCode = operatorCode;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the six values only when the fragment is re-created; on first creation the
        // constructor values stand.
        if (savedInstanceState != null) {
            this.phoneNumber = savedInstanceState.getString("phoneNumber");
            this.operatorId = savedInstanceState.getString("operatorId");
            this.amount = savedInstanceState.getString("amount");
            this.commission = savedInstanceState.getString("commission");
            this.operatorName = savedInstanceState.getString("operatorName");
            this.operatorCode = savedInstanceState.getString("operatorCode");
        }
        // System back builds a new first-step fragment instead of popping the back stack. Because
        // the callback is tied to this fragment's lifecycle, it applies only while the fragment is
        // at least started.
        androidx.activity.OnBackPressedCallback callback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = RechargePinFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                RechargePinFragment self = RechargePinFragment.this;
                fragmentTransaction.replace(R.id.content_frame, new RechargePhoneFragment(self.phoneNumber, self.operatorId));
                fragmentTransaction.commit();
            }
        };
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
