/*
 * First step of a phone top-up. It shows the target number, loads the operator list in the
 * background, and lets the user pick an operator and either a preset or a typed amount. Fetch
 * results come back through RechargeFetchTask and OperatorGridTask, which write straight into this
 * fragment's public fields. On continue, the number, amount and operator are checked against that
 * operator's min and max from rechargeData before ApiTask starts on a new thread. Navigation
 * replaces content_frame, and a back press returns to PhoneNumberFragment.
 */
package app.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DialogHelper;
import app.device.change.ApiTask;
import app.holder.ValueHolder;
import app.navigation.FragmentUtils;
import app.operator.OperatorAdapter;
import ui.inicio.listeners.MultiClickListener;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

import java.util.List;

import analytics.AnalyticsTracker;

import org.json.JSONObject;

import navigation.FragmentNavigator;

public class RechargePhoneFragment extends Fragment implements View.OnClickListener {

    /**
     * Applies one look to every label given. The action "unselect" gives the options background
     * with the themed text color; any other string gives the button background with white text.
     */
    public void setPriceSelection(TextView[] priceOptions, String action) {
        boolean isUnselect = action.equals("unselect");
        for (TextView priceOption : priceOptions) {
            if (isUnselect) {
                priceOption.setBackgroundResource(R.drawable.opciones_bim);
                priceOption.setTextColor(getResources().getColor(R.color.button_text_color));
            } else {
                priceOption.setBackgroundResource(R.drawable.button);
                priceOption.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound here, because onViewCreated and the click handlers use these fields
        // without null checks.
        View view = inflater.inflate(R.layout.fragment_recarga_celular_1, container, false);
        this.tracker = new AnalyticsTracker(this.getActivity());
        if (this.getActivity() != null) {
            // Stays null when no activity is attached, and the continue click later relies on it
            // to hide the keyboard.
            this.inputMethodManager = (InputMethodManager) this.getActivity().getSystemService("input_method");
        }
        try {
            this.homeIcon = (ImageView) view.findViewById(R.id.btnHome);
            this.menuIcon = (ImageView) view.findViewById(R.id.btnMenu);
            this.userNameLabel = (TextView) view.findViewById(R.id.labelNameUser);
            this.userNumberLabel = (TextView) view.findViewById(R.id.labelNumberUser);
            this.errorLabel = (TextView) view.findViewById(R.id.labelError);
            this.loadingBar = (ProgressBar) view.findViewById(R.id.progressOperadores);
            this.operatorsList = (RecyclerView) view.findViewById(R.id.itemsOperadores);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            this.amountLabel = (TextView) view.findViewById(R.id.labelAmount);
            this.amountInput = (FormEditText) view.findViewById(R.id.inputAmount);
            this.inputContainer = (LinearLayout) view.findViewById(R.id.containerEditText);
            this.continueButton = (Button) view.findViewById(R.id.btnContinue);
            this.backLayout = (LinearLayout) view.findViewById(R.id.back);
            this.price5Label = (TextView) view.findViewById(R.id.precio5Soles);
            this.price10Label = (TextView) view.findViewById(R.id.precio10Soles);
            this.price15Label = (TextView) view.findViewById(R.id.precio15Soles);
            this.homeIcon.setOnClickListener(this);
            this.menuIcon.setOnClickListener(this);
            this.continueButton.setOnClickListener(this);
            this.backLayout.setOnClickListener(this);
            this.errorLabel.setOnClickListener(this);
        } catch (Exception e) {
            this.helper.showLoading(this.getActivity(), "Ocurrió un inconveniente durante el proceso");
            if (this.getActivity() != null) {
                // The fallback hands an animated transaction targeting content_frame to
                // FragmentNavigator, using the same slide animations as the other navigation here.
                FragmentNavigator.replaceInContainer(FragmentUtils.createAnimatedTransaction(this.getActivity().getSupportFragmentManager(),
                        R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left),
                        R.id.content_frame);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so coming back to this screen logs it again.
        this.tracker.logScreen("RecargarCelular Paso1");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A fixed 50 marks this as the middle step; the PIN screen sets 75.
        this.progressBar.setProgress(50);
        // userName must not be null here. An empty name hides its label, though the empty text is
        // still set.
        if (this.userName.equals("")) {
            this.userNameLabel.setVisibility(View.GONE);
        } else {
            this.userNameLabel.setVisibility(View.VISIBLE);
        }
        this.userNameLabel.setText(this.userName);
        this.userNumberLabel.setText(this.phoneNumber);
        this.loadingBar.setVisibility(View.VISIBLE);
        // The fetch starts each time the view is created, so returning to this screen reloads the
        // operators.
        new Thread(new RechargeFetchTask(this, 0)).start();
        // The three preset labels share one click listener, and the amount box gets the kind-0
        // focus handler that clears preset styling and amountValue.
        MultiClickListener listener = new MultiClickListener(this, 4);
        View.OnFocusChangeListener focusListener = new FocusChangeHandler(this, 0);
        this.price5Label.setOnClickListener(listener);
        this.price10Label.setOnClickListener(listener);
        this.price15Label.setOnClickListener(listener);
        this.amountInput.setOnFocusChangeListener(focusListener);
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction;
        Fragment nextFragment;
        if (v == this.homeIcon) {
            transaction = FragmentUtils.createAnimatedTransaction(this.getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            nextFragment = new InicioFragment();
        } else if (v == this.menuIcon) {
            ((DrawerLayout) this.getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
            return;
        } else if (v == this.continueButton) {
            this.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The 51 prefix plus a nine-digit number gives 11 characters, the only length accepted
            // below; for example, 51 followed by 987654321 passes.
            String recipientNumber = "51" + this.phoneNumber;
            String errorMessage = "";
            // A tapped preset stored in amountValue wins over the typed text. Focusing the amount
            // box clears amountValue, so the typed value is used after that.
            String amount = this.helper.normalizeAmount(!this.amountValue.equals("")
                    ? this.amountValue : this.amountInput.getText().toString());
            String operatorId = this.operatorId;
            if (operatorId == "") {
                operatorId = "";
            }
            try {
                // Checks run in order and stop at the first problem: number length, then an empty
                // amount, then no operator, then the operator's range.
                if (recipientNumber.length() != 11) {
                    errorMessage = "Debes ingresar el número de celular a recargar.";
                } else if (amount.isEmpty()) {
                    errorMessage = "Debes ingresar el monto a recargar.";
                } else if (operatorId.isEmpty()) {
                    errorMessage = "Debes escoger el operador.";
                } else {
                    // Throws if rechargeData is still null or lacks this operator, or if min, max
                    // or the amount is not a number. The catch turns any of these into the generic
                    // message.
                    JSONObject operators = this.rechargeData.getJSONObject(operatorId);
                    Float amountFloat = Float.parseFloat(amount);
                    Float minAmount = Float.parseFloat(operators.getString("min"));
                    Float maxAmount = Float.parseFloat(operators.getString("max"));
                    // Both bounds are inclusive. With min 3 and max 100, an amount of 3 passes,
                    // while 2.5 fails with a message showing 3.0 and 100.0, because Float prints
                    // with a decimal point.
                    if (amountFloat < minAmount || amountFloat > maxAmount) {
                        errorMessage = "El monto ingresado debe estar entre S/ " + minAmount + " - S/ " + maxAmount;
                    }
                }
            } catch (Exception e) {
                errorMessage = "Ocurrió un inconveniente durante el proceso.";
            }
            // Only an empty message starts the request. The loading dialog is shown first, and the
            // background ApiTask receives the operator, the prefixed number and the amount.
            if (errorMessage.isEmpty()) {
                this.helper.showLoading(this.getContext(), "Procesando");
                new Thread(new ApiTask((Fragment) this, operatorId, (Object) recipientNumber, (Object) amount, 12)).start();
            } else {
                this.helper.showAlert(this.getContext(), errorMessage);
            }
            return;
        } else if (v == this.backLayout) {
            transaction = FragmentUtils.createAnimatedTransaction(this.getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            nextFragment = new PhoneNumberFragment();
        } else if (v == this.errorLabel) {
            // Swaps the error label for the loading bar so the user sees the retry in progress.
            this.loadingBar.setVisibility(View.VISIBLE);
            this.errorLabel.setVisibility(View.GONE);
            // The retry waits one second, then OperatorGridTask kind 0 starts a new fetch thread.
            new Handler().postDelayed(new OperatorGridTask(this, 0), (long) 1000);
            return;
        } else {
            return;
        }
        // Reached only from the home and back branches, since every other branch returns early.
        transaction.replace(R.id.content_frame, nextFragment);
        transaction.commit();
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public RechargePhoneFragment() {
    }

    /**
     * Values passed to this constructor last only until the system re-creates the fragment;
     * onSaveInstanceState and onCreate carry them across that.
     */
    public RechargePhoneFragment(String userNumber, String userName) {
        this.phoneNumber = userNumber;
        this.userName = userName;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Saved state replaces the constructor values only on re-creation, since on first creation
        // the bundle is null.
        if (bundle != null) {
            this.phoneNumber = bundle.getString("phoneNumber");
            this.userName = bundle.getString("userName");
        }
        // The callback is registered with this fragment as its lifecycle owner. It is active only
        // while the fragment is at least started and is removed when the fragment is destroyed.
        androidx.activity.OnBackPressedCallback callback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = RechargePhoneFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                fragmentTransaction.replace(R.id.content_frame, new PhoneNumberFragment());
                fragmentTransaction.commit();
            }
        };
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the number and name are saved. rechargeData and the operators come back through the
        // fetch that onViewCreated starts.
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("userName", userName);
    }

    public String phoneNumber;
    public DialogHelper helper = new DialogHelper();
    /**
     * Preset amount chosen by tapping a price label. Empty means the typed amount is used.
     */
    public String amountValue = "";
    /**
     * Key of the selected operator in rechargeData. Empty means none has been chosen yet, which
     * blocks continue.
     */
    public String operatorId = "";
    /**
     * Filled by RechargeFetchTask on a background thread, then read on the UI thread to build the
     * grid.
     */
    public List<ValueHolder> operators;
    public RecyclerView operatorsList;
    public AnalyticsTracker tracker;
    public String userName;
    public ProgressBar progressBar;
    public ProgressBar loadingBar;
    public TextView userNameLabel;
    public TextView userNumberLabel;
    public LinearLayout backLayout;
    public LinearLayout inputContainer;
    public TextView amountLabel;
    public ImageView homeIcon;
    public ImageView menuIcon;
    public Button continueButton;
    public TextView price5Label;
    public TextView price10Label;
    public TextView price15Label;
    public InputMethodManager inputMethodManager;
    public TextView errorLabel;
    /**
     * Decoded recarga object from the fetch, keyed by operator id. It is null until the first
     * fetch succeeds.
     */
    public JSONObject rechargeData;
    public FormEditText amountInput;
    public OperatorAdapter operatorsAdapter;
    public static final int DEFAULT_FLAG = 0;
}
