/*
 * Shows a transfer's details from a TransferResponse together with a tracking code and a currency
 * code given at construction, and offers share, repeat, home and drawer actions. These three
 * inputs are saved in onSaveInstanceState and read back in onCreate, which runs before
 * onCreateView uses them to fill the labels. Back passes a new transaction to
 * FragmentNavigator.navigate. onCreateView creates the tracker that onResume needs and keeps the
 * clickable views that onClick compares by identity.
 */
package veltevo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.TextViewTitleDescription;
import app.core.DialogHelper;
import app.transfer.model2.TransferResponse;
import navigation.FragmentNavigator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VeltevoStepThreeFragment extends Fragment implements View.OnClickListener {

    public AnalyticsTracker tracker;

    public String trackingCode;

    public ImageView homeButton;
    public ImageView menuButton;
    public Button shareButton;

    public TextView amountLabel;
    public TextView commissionLabel;
    public TextView trackingLabel;
    public TextView currencyLabel;
    public TextViewTitleDescription issuerView;
    public TextView originalAmountLabel;
    public TextViewTitleDescription solesOriginalView;
    public TextViewTitleDescription itfView;
    public TextView dateLabel;

    public Button repeatButton;
    public TextView goHomeButton;

    public DialogHelper dialogHelper = new DialogHelper();
    public TransferResponse transferDetails;
    /**
     * The empty default is what the PEN currency label starts with when no code was supplied.
     */
    public String currencyCode = "";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View veltevoHeaderView = inflater.inflate(
                R.layout.fragment_get_veltevo_wu3,
                container, false
        );

        // Setup TRACKER
        tracker = new AnalyticsTracker(getActivity());

        homeButton = veltevoHeaderView.findViewById(R.id.btnHome);
        menuButton = veltevoHeaderView.findViewById(R.id.btnMenu);
        shareButton = veltevoHeaderView.findViewById(R.id.btnShare);

        repeatButton = veltevoHeaderView.findViewById(R.id.btnRepeatOpeartion);
        goHomeButton = veltevoHeaderView.findViewById(R.id.btnGoHome);

        amountLabel = veltevoHeaderView.findViewById(R.id.labelAmount);
        commissionLabel = veltevoHeaderView.findViewById(R.id.labelCommission);
        trackingLabel = veltevoHeaderView.findViewById(R.id.labelTracking);
        currencyLabel = veltevoHeaderView.findViewById(R.id.labelCurrency);
        dateLabel = veltevoHeaderView.findViewById(R.id.labelOpeDate);
        issuerView = veltevoHeaderView.findViewById(R.id.labelEmisor);
        originalAmountLabel = veltevoHeaderView.findViewById(R.id.labelOriginAmount);
        solesOriginalView = veltevoHeaderView.findViewById(R.id.labelMontoOrigenSoles);
        itfView = veltevoHeaderView.findViewById(R.id.labelITF);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        shareButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        goHomeButton.setOnClickListener(this);

        // Without transfer details, for example after the empty constructor with no saved state,
        // every data label keeps the text from the layout.
        if (transferDetails != null) {

            // An exception from a null part of the response or a malformed amount stops the
            // filling and is only printed, and labels set before it keep their new text.
            try {

                String receivedAmountString = transferDetails.payoutAmounts.getValue();
                // The received total and the ITF are shown with an S/ prefix, and the commission
                // is always shown as zero.
                amountLabel.setText("S/ " + transferDetails.receivedAmount.getTotal());
                commissionLabel.setText("S/ 0.00");
                String emisor = transferDetails.senderName.getName();
                issuerView.setDescriptionText(emisor);
                String origin;
                // For PEN the label joins the stored currencyCode with the code, so currencyCode X
                // gives "X (PEN)"; any other currency shows only its code.
                if(transferDetails.originAmounts.getCurrency().equalsIgnoreCase("PEN")){
                    origin = currencyCode + " (" + transferDetails.originAmounts.getCurrency() + ")";
                } else {
                    origin = transferDetails.originAmounts.getCurrency();
                }
                currencyLabel.setText(origin);
                solesOriginalView.setDescriptionText("S/ " + receivedAmountString);
                itfView.setDescriptionText("S/ " + transferDetails.receivedAmount.getItf());
                trackingLabel.setText(trackingCode);
                String amountOrigin = transferDetails.originAmounts.getAmount();

                // The origin amount is read as digits with two implied decimals, so "12345" with
                // USD becomes "123.45 USD". A string shorter than two characters makes substring
                // throw, and the outer catch takes that exception.
                originalAmountLabel.setText(amountOrigin.substring(0,amountOrigin.length()-2)+"."+amountOrigin.substring(amountOrigin.length()-2) + " " + transferDetails.originAmounts.getCurrency());

                String ope = transferDetails.getOperationDate();
                // The pattern wants a space on each side of the literal T, so input without those
                // spaces fails to parse.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 'T' HH:mm:ss");
                try {
                    Date fOpe = sdf.parse(ope);
                    // This prints the day, the month abbreviation in the device's default locale,
                    // the year and 24-hour time.
                    SimpleDateFormat format = new SimpleDateFormat("dd 'de' MMM yyyy HH:mm");
                    dateLabel.setText(format.format(fOpe));
                } catch (ParseException e) {
                    // When parsing fails, the label shows the current device time in place of the
                    // operation time.
                    SimpleDateFormat format = new SimpleDateFormat("dd 'de' MMM yyyy HH:mm");
                    String now = format.format(new Date());
                    dateLabel.setText(now);
                    dateLabel.setText(now);
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return veltevoHeaderView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // tracker is set in onCreateView, which runs before onResume.
        tracker.trackScreen("Recibir Veltevo Western Union - Paso3");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable accepts this only because TransferResponse is Serializable, and the
        // three keys match the reads in onCreate.
        outState.putSerializable("transferDetails", transferDetails);
        outState.putString("trackingCode", trackingCode);
        outState.putString("currencyCode", currencyCode);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in onCreateView.
        if (v == homeButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction changeScreen = fragmentManager.beginTransaction();
            changeScreen.replace(R.id.content_frame, new InicioFragment());
            changeScreen.commit();
        } else if (v == menuButton) {
            DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if (v == shareButton) {
            dialogHelper.shareScreen(getActivity(),"get_veltevo_wu",getView());
        } else if (v == repeatButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction changeScreen = fragmentManager.beginTransaction();
            changeScreen.replace(R.id.content_frame, new RemittanceFormFragment(false));
            changeScreen.commit();
        } else if (v == goHomeButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction changeScreen = fragmentManager.beginTransaction();
            changeScreen.replace(R.id.content_frame, new InicioFragment());
            changeScreen.commit();
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public VeltevoStepThreeFragment() {
    }

    public VeltevoStepThreeFragment(TransferResponse transferDetails, String trackingCode, String currencyCode) {
        this.transferDetails = transferDetails;
        this.trackingCode = trackingCode;
        // A null argument is not stored, so currencyCode keeps its empty default.
        if(currencyCode != null){
            this.currencyCode = currencyCode;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This restores the inputs that are lost when the system re-creates the fragment
            // through the empty constructor; onCreateView reads them afterwards.
            transferDetails = (TransferResponse) savedInstanceState.getSerializable("transferDetails");
            trackingCode = savedInstanceState.getString("trackingCode");
            currencyCode = savedInstanceState.getString("currencyCode");
        }

        // Having this fragment as lifecycle owner means the callback is removed when the fragment
        // is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction changeScreen = fragmentManager.beginTransaction();
                FragmentNavigator.navigate(changeScreen,R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
