package app.pay.receipt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.zentelix.bim.R;
import com.zentelix.bim.utils.FormEditText;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import api.response.PaymentResponse;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.InputTypes;
import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import points.ApiConfig;

/**
 * Second step of the SUNAT RUS payment: for the RUC and period of step 1 the user types the month's
 * purchases, sales and withheld amount (compras, ventas, detraccion). Continue asks the server for
 * the tax and fee of those amounts; RequestRunnable (kind 0) takes the reply on to the PIN screen
 * (PagaSunatRusPinFragment). Step 1 sets category/period/ruc; the PIN screen, going back, sets
 * formatPeriodo/responsePeriodo/numRuc (or uses newInstance): both pairs name the same values, the
 * display period, the server period and the RUC. Layout: fragment_pay_sunat_rus1.
 */
public class PaymentConfirmFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;

    public String category = "";
    public String period = "";
    public String ruc = "";
    public String formatPeriodo = "";
    public String responsePeriodo = "";
    public String numRuc = "";

    public FormEditText purchaseInput;
    public FormEditText saleInput;
    public FormEditText compensationInput;
    public Button continueButton;
    public TextView backButton;

    public PaymentConfirmFragment() {
    }

    /** The screen for the given display period, server period and RUC. */
    public static PaymentConfirmFragment newInstance(String periodo, String responsePeriodo, String numRuc) {
        PaymentConfirmFragment fragment = new PaymentConfirmFragment();
        fragment.formatPeriodo = periodo;
        fragment.responsePeriodo = responsePeriodo;
        fragment.numRuc = numRuc;
        return fragment;
    }

    /** Continue is enabled only while the three amounts are filled in. */
    public static void validateInputs(PaymentConfirmFragment owner) {
        if (owner.continueButton == null) {
            return;
        }
        boolean filled = !isEmpty(owner.purchaseInput) && !isEmpty(owner.saleInput) && !isEmpty(owner.compensationInput);
        owner.continueButton.setEnabled(filled);
        owner.continueButton.setBackgroundColor(owner.getResources().getColor(filled ? R.color.colorButton : R.color.plomizo));
    }

    private static boolean isEmpty(FormEditText input) {
        return input == null || input.getText() == null || input.getText().toString().trim().isEmpty();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("category", category);
        outState.putString("period", period);
        outState.putString("ruc", ruc);
        outState.putString("formatPeriodo", formatPeriodo);
        outState.putString("responsePeriodo", responsePeriodo);
        outState.putString("numRuc", numRuc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            category = savedInstanceState.getString("category");
            period = savedInstanceState.getString("period");
            ruc = savedInstanceState.getString("ruc");
            formatPeriodo = savedInstanceState.getString("formatPeriodo");
            responsePeriodo = savedInstanceState.getString("responsePeriodo");
            numRuc = savedInstanceState.getString("numRuc");
        }
        // The values may come under either name; keep both pairs equal.
        if (formatPeriodo == null || formatPeriodo.isEmpty()) formatPeriodo = category;
        if (responsePeriodo == null || responsePeriodo.isEmpty()) responsePeriodo = period;
        if (numRuc == null || numRuc.isEmpty()) numRuc = ruc;
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_sunat_rus1, container, false);
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.textPeriodo)).setText("Período de pago: " + formatPeriodo);
        ((TextView) view.findViewById(R.id.textRuc)).setText("RUC: " + numRuc);
        purchaseInput = amountInput(view, R.id.inputMontoCompra, new RefreshLambda(this));
        saleInput = amountInput(view, R.id.inputMontoVentas, new RetryLambda(this));
        compensationInput = amountInput(view, R.id.inputMontoCompensacion, new DismissLambda(this));
        continueButton = view.findViewById(R.id.continuar);
        continueButton.setOnClickListener(this);
        validateInputs(this);
        return view;
    }

    /** The amount field of the given id, whose every change runs onChange (re-validation). */
    private FormEditText amountInput(View view, int id, final Function1 onChange) {
        FormEditText input = view.findViewById(id);
        input.setProperties(InputTypes.currency);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onChange.invoke(s);
            }
        });
        return input;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            goBack();
        } else if (v == continueButton) {
            DialogHelper.instance.hideKeyboard(v);
            final String purchase = DialogHelper.instance.cleanAmount(purchaseInput.getText().toString());
            final String sale = DialogHelper.instance.cleanAmount(saleInput.getText().toString());
            final String compensation = DialogHelper.instance.cleanAmount(compensationInput.getText().toString());
            if (purchase.isEmpty() || sale.isEmpty() || compensation.isEmpty()) {
                DialogHelper.instance.showMessage(getContext(), "Debes ingresar los montos.");
                return;
            }
            DialogHelper.instance.showLoading(getContext(), "Procesando");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    requestAmount(purchase, sale, compensation);
                }
            }).start();
        }
    }

    /**
     * Asks for the tax and fee of the typed amounts (worker thread): the payment's fields without
     * the period, which only the payment (PagaSunatRusPinFragment) sends. The reply goes to
     * RequestRunnable kind 0 on the UI thread; a failure shows the generic error.
     */
    public final void requestAmount(String purchase, String sale, String compensation) {
        FragmentActivity activity = getActivity();
        try {
            HashMap<String, String> params = new HashMap<>();
            DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
            DialogHelper dh = DialogHelper.instance;
            params.put("traza_app", deviceInfo.toEncodedJson());
            params.put("origen", dh.encode(deviceInfo.phoneNumber));
            params.put("ruc", dh.encode(numRuc));
            params.put("compras", dh.encode(purchase));
            params.put("ventas", dh.encode(sale));
            params.put("detraccion", dh.encode(compensation));
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
            Request request = new Request.Builder()
                    .url(ApiConfig.instance.getPaymentUrl())
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("x-api-key", ApiConfig.instance.token)
                    .addHeader("Authorization", "Basic " + deviceInfo.encodedCredentials())
                    .build();
            String json = client.newCall(request).execute().body().string();
            PaymentResponse response = new Gson().fromJson(json, PaymentResponse.class);
            response.decryptFields();
            if (activity != null) {
                activity.runOnUiThread(new RequestRunnable(this, response, numRuc, purchase, sale, compensation));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.instance.hideLoading();
                        DialogHelper.instance.showMessage(getContext(), "Ocurrió un inconveniente durante el proceso");
                    }
                });
            }
        }
    }

    /** Back returns to the RUC step. */
    public final void goBack() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
        transaction.replace(R.id.content_frame, new PagaSunatRusInicioFragment());
        transaction.commit();
    }
}
