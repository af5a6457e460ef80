/*
 * Entry screen for paying by QR. The three provider buttons store a payment method name and open
 * the QR reader activity through qrLauncher. When the reader returns result code 101,
 * handleScanResult passes the scanned text and method to PhoneNavigator.route and then clears the
 * method. The other buttons open home, the drawer, a pay-to-phone step or the QR screen. With
 * scanOnStart set, the reader opens as soon as the view is created. scanOnStart and paymentMethod
 * are saved and restored across re-creation.
 */
package app.payment2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.phone.PhoneNavigator;
import app.payment4.PaymentStep1Fragment;
import app.qr.QrScanFragment;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.ScanQR.LectorQRActivity;

import analytics.AnalyticsTracker;

import navigation.FragmentNavigator;

public class PaymentFragment extends Fragment implements View.OnClickListener {

    /**
     * Registered in both constructors because the Activity Result API requires registration before
     * the fragment is created.
     */
    public ActivityResultLauncher<Intent> qrLauncher;

    public boolean scanOnStart;
    /**
     * Set by a provider button just before the scan and read when the scan result arrives; cleared
     * after routing.
     */
    public String paymentMethod;
    public ImageView logoImage, burgerImage;

    public ImageView izipayButton, bimButton, niubizButton, toPhoneButton, myQrButton;

    public AnalyticsTracker tracker;

    @Override
    public void onClick(View view) {
        if (view == logoImage) {
            FragmentManager fragmentMgr = getActivity().getSupportFragmentManager();
            // Logo and system Back both go home through FragmentNavigator.openHome.
            FragmentNavigator.openHome(fragmentMgr.beginTransaction(), R.id.content_frame);
        } else if (view == burgerImage) {
            DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if (view == izipayButton) {
            // The method is stored before launching because the result arrives later in a separate
            // callback.
            paymentMethod = "IZIPAY";
            launchQrScanner();
        } else if (view == bimButton) {
            paymentMethod = "BIM";
            launchQrScanner();
        } else if (view == niubizButton) {
            paymentMethod = "NIUBIZ";
            launchQrScanner();
        } else if (view == toPhoneButton) {
            PaymentStep1Fragment nextFragment = new PaymentStep1Fragment();
            FragmentManager fragmentMgr = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, nextFragment);
            // Added to the back stack, so Back from the next screen returns here.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (view == myQrButton) {
            // QrScanFragment gets a fresh PaymentFragment with default values, not this instance.
            PaymentFragment pagocompra = new PaymentFragment();
            QrScanFragment nextFragment = new QrScanFragment(pagocompra);
            FragmentManager fragmentMgr = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, nextFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }


    // Passes the text read by the QR reader on, together with the chosen payment method
    public static void handleScanResult(PaymentFragment fragment, ActivityResult result) {
        // Only result code 101 is handled; any other code, such as a cancel, is ignored and the
        // chosen method stays set.
        if (result.getResultCode() == 101) {
            // The scanned text is read from the RESULT_LECTOR extra of the returned intent.
            String data = result.getData().getStringExtra("RESULT_LECTOR");
            PhoneNavigator.route(data, fragment, fragment.paymentMethod);
            // Cleared so a later result cannot reuse a method chosen for an earlier scan.
            fragment.paymentMethod = null;
        }
    }

    /**
     * Defaults are scanOnStart false and paymentMethod null. A provider button must set the method
     * before scanning.
     * When the system re-creates the fragment, onCreate brings both back.
     */
    public PaymentFragment() {
        // The lambda captures this instance, so the result goes to the fragment that launched the
        // scan.
        this.qrLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleScanResult(this, result)
        );
    }

    public PaymentFragment(boolean scanOnStart, String paymentMethod) {
        this.qrLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleScanResult(this, result)
        );
        this.scanOnStart = scanOnStart;
        this.paymentMethod = paymentMethod;
    }


    public final void launchQrScanner(){
        Intent intent = new Intent(getContext(), LectorQRActivity.class);
        // No launch options are passed.
        qrLauncher.launch(intent, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("scanOnStart", scanOnStart);
        outState.putString("paymentMethod", paymentMethod);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores what onSaveInstanceState stored; on first creation the constructor values
            // stay.
            scanOnStart = savedInstanceState.getBoolean("scanOnStart");
            paymentMethod = savedInstanceState.getString("paymentMethod");
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentMgr = getActivity().getSupportFragmentManager();
                FragmentNavigator.openHome(fragmentMgr.beginTransaction(), R.id.content_frame);
            }
        };
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onResume(){
        super.onResume();
        // tracker is assigned in onCreateView, which runs before onResume.
        tracker.trackScreen("PagaCompra");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_paga_compra_bimer, container,false);

        // Created with each new view, before onResume reads it.
        tracker =  new AnalyticsTracker(getActivity());

        // Image views
        logoImage = view.findViewById(R.id.logo);
        burgerImage = view.findViewById(R.id.burger);

        //Views
        izipayButton = view.findViewById(R.id.btnPayIzipay);
        bimButton  = view.findViewById(R.id.btnPayBim);
        niubizButton  = view.findViewById(R.id.btnPayNiubiz);
        toPhoneButton  = view.findViewById(R.id.btnPayToPhone);
        myQrButton  = view.findViewById(R.id.btnMyQR);

        //Listeners
        logoImage.setOnClickListener(this);
        burgerImage.setOnClickListener(this);

        izipayButton.setOnClickListener(this);
        bimButton.setOnClickListener(this);
        niubizButton.setOnClickListener(this);
        toPhoneButton.setOnClickListener(this);
        myQrButton.setOnClickListener(this);

        // The flag is not cleared here, so every view creation while it is true opens the reader
        // again.
        if (scanOnStart) {
            launchQrScanner();
        }

        return view;
    }
}
