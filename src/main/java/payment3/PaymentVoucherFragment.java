/*
 * Shows the final receipt of a payment, or in its error mode only a service message with an accept
 * button. The constructor used decides the mode: the three response objects fill the receipt,
 * while a message string sets hasServiceError. All five values go into the saved state and are
 * read back in onCreate, so the no-argument constructor used on re-creation still gets them.
 * Clicks return home, share a screenshot, open ConsultoraCodeFragment to repeat the operation, or
 * start a background task that sends the receipt to a phone number.
 */
package payment3;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.async.ServiceCallTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.response2.ActionResponse;
import app.response2.DebtResponse;
import app.response2.OperationResponse;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import analytics.AnalyticsTracker;

public class PaymentVoucherFragment extends Fragment implements View.OnClickListener
{
    public static final int DEFAULT_CODE = 0;

    public EditText phoneInput;
    public AnalyticsTracker tracker;
    public ImageView logoImage;
    public TextView acceptButton, shareButton, repeatButton, amountText, commissionText, paymentCodeText,
    nameText, dateText, operationText, sendVoucherButton, serviceResponseLabel, inicioButton;
    public ProgressBar progressBar;
    /**
     * Set only by the message constructor and by restore; chooses which of the two layouts
     * onCreateView fills.
     */
    public boolean hasServiceError = false;
    public String serviceMessage = "";
    public ActionResponse amounts;
    public DebtResponse payerData;
    public OperationResponse transaction;

    public ScrollView contentScroll;
    public ConstraintLayout serviceMessageLayout;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            amounts = (ActionResponse) savedInstanceState.getSerializable("amounts");
            payerData = (DebtResponse) savedInstanceState.getSerializable("payerData");
            transaction = (OperationResponse) savedInstanceState.getSerializable("transaction");
            hasServiceError = savedInstanceState.getBoolean("hasServiceError");
            serviceMessage = savedInstanceState.getString("serviceMessage");
        }

        // an empty callback disables the back press
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };

        // Add this callback to the onBackPressedDispatcher
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public PaymentVoucherFragment()
    {
        // Required empty public constructor
    }

    /**
     * Receipt mode; all three arguments must be non-null because onCreateView dereferences each of
     * them.
     */
    public PaymentVoucherFragment(ActionResponse amounts, DebtResponse payerData, OperationResponse transaction)
    {
        this.amounts = amounts;
        this.payerData = payerData;
        this.transaction = transaction;
    }

    /**
     * Error mode; the receipt fields stay null and are not read in this mode.
     */
    public PaymentVoucherFragment(String serviceMessage)
    {
        super();
        this.hasServiceError = true;
        this.serviceMessage = serviceMessage;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pago_unique4, container, false);

        tracker = new AnalyticsTracker(getActivity());

        progressBar = rootView.findViewById(R.id.progressBar);

        contentScroll = rootView.findViewById(R.id.viewContent);
        serviceMessageLayout = rootView.findViewById(R.id.viewServiceMessage);

        progressBar.setProgress(100);

        // Only the chosen mode's views are looked up; the other fields stay null, which onClick
        // tolerates because it compares by reference.
        if(hasServiceError)
        {
            serviceResponseLabel = rootView.findViewById(R.id.labelServiceResponse);
            acceptButton = rootView.findViewById(R.id.btnAceptar);

            serviceResponseLabel.setText(serviceMessage);

            acceptButton.setOnClickListener(this);

            contentScroll.setVisibility(View.GONE);
            serviceMessageLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            logoImage = rootView.findViewById(R.id.logo);
            amountText = rootView.findViewById(R.id.txtmonto);
            commissionText = rootView.findViewById(R.id.txtcomision);
            paymentCodeText = rootView.findViewById(R.id.txtcodpago);
            nameText = rootView.findViewById(R.id.txtnombre);
            dateText = rootView.findViewById(R.id.txtfecha);
            operationText = rootView.findViewById(R.id.txtOperacion);

            shareButton = rootView.findViewById(R.id.btn_share);
            repeatButton = rootView.findViewById(R.id.btnRepeatOpeartion);
            phoneInput = rootView.findViewById(R.id.inputPhoneToSendVoucher);
            sendVoucherButton = rootView.findViewById(R.id.btnSendVoucher);
            inicioButton = rootView.findViewById(R.id.inicio);


            amountText.setText("S/ " + amounts.getAmount());
            commissionText.setText("S/ " + amounts.getCommission());
            paymentCodeText.setText( Html.fromHtml("<html><b>Código CNS: </b>" + payerData.getCnsCode() + "</html>" ) );
            nameText.setText( Html.fromHtml("<html><b>Nombre CNS: </b>" + payerData.getCnsName() + "</html>" ) );
            dateText.setText( transaction.parseOperation().getDate() );
            // An empty operation number shows the placeholder instead; the operation is parsed
            // again for each value read.
            operationText.setText( transaction.parseOperation().getOperationNumber().isEmpty() ? "xxxxxxxxxxx" : transaction.parseOperation().getOperationNumber() );

            logoImage.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            repeatButton.setOnClickListener(this);
            inicioButton.setOnClickListener(this);
            sendVoucherButton.setOnClickListener(this);

            ConstraintLayout btnSendvoucherContainer = rootView.findViewById(R.id.constraintLayout6);

            // hide the voucher sending section for USUARIO sessions
            if(DeviceInfo.instance.userProfile.equals("USUARIO") )
            {
                // userProfile must be non-null here, since equals is called on it.
                btnSendvoucherContainer.setVisibility( View.GONE );
            }

            contentScroll.setVisibility(View.VISIBLE);
            serviceMessageLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Accepted only because the three response types are Serializable; a null field is stored
        // and restored as null.
        outState.putSerializable("amounts", amounts);
        outState.putSerializable("payerData", payerData);
        outState.putSerializable("transaction", transaction);
        outState.putBoolean("hasServiceError", hasServiceError);
        outState.putString("serviceMessage", serviceMessage);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // track user current page
        tracker.logScreen("PagaYanbal Paso4");
    }

    @Override
    public void onClick(View view)
    {
        FragmentTransaction fragmentTransaction;
        Fragment fragment;

       // The navigating branches fall through to the shared replace and commit at the end; every
       // other branch returns early.
       if(view == logoImage || view == inicioButton || view == acceptButton)
       {
           fragmentTransaction = FragmentHelper.createTransaction( getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right );

           fragment = new InicioFragment();
       }
       else if(view == shareButton)
       {
           DialogHelper.INSTANCE.shareScreenshot(getActivity(), "pago_unique", getView());

           return;
       }
       else if(view == repeatButton)
       {
           fragmentTransaction = FragmentHelper.createTransaction( getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right );

           fragment = new ConsultoraCodeFragment();

       }
       else if(view == sendVoucherButton)
       {
           DialogHelper.INSTANCE.hideKeyboard(view);

           // The prefix 51 is added before the check, so the typed part must be exactly 9
           // characters: 987654321 gives 51987654321, length 11, and passes, while 98765 gives
           // length 7 and shows the message.
           String phone = "51" + phoneInput.getText().toString();

           if(phone.length() != 11)
           {
               DialogHelper.INSTANCE.showMessageDialog(getContext(), "Debes ingresar correctamente el número celular del destino.",  "", "", null, false);

               return;
           }

           // open service status overlay
           DialogHelper.INSTANCE.showLoading( getContext(), "Enviando\nComprobante");

           // The send runs on a new thread with this fragment and the prefixed number.
           new Thread(new ServiceCallTask(this, phone, 15)).start();

           return;
       }
       else
       {
           return;
       }

        // Replaces the whole content frame, not a child frame, so this receipt screen is left
        // entirely.
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }
}
