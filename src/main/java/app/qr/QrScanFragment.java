/*
 * Shows the user's own QR code above their phone number, together with navigation controls.
 * onCreateView binds the views, shows the loading dialog and starts QrRequestTask. QrDisplayTask
 * later fills qrImage with the picture built by overlayBitmap. The logo and the "volver" text go
 * to a new InicioFragment, the burger opens the drawer, and "continuar" shows siguiente. None of
 * these add to the back stack. Back goes through FragmentNavigator.navigateBack. A scan result for
 * request code 49374 starts ScreenStepTask kind 13.
 */
package app.qr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import analytics.AnalyticsTracker;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import navigation.FragmentNavigator;
import scanner.ScanResult;

import java.util.Objects;

public class QrScanFragment extends Fragment implements View.OnClickListener {
    public static final int UNUSED_ZERO = 0;
    public static final int REQUEST_CODE = 0;
    public static final int DEFAULT_VALUE = 0;
    public ImageView logo;
    public ImageView burger;
    public ImageView qrImage;
    public TextView formatc;
    public TextView continuar;
    public TextView tvVolver;
    /**
     * This is the target of "continuar". The constructor replaces null with a new InicioFragment,
     * so the field is set after construction.
     */
    public Fragment siguiente;
    public AnalyticsTracker tracker;
    public DialogHelper dialogs = new DialogHelper();

    /**
     * The system re-creates fragments through this constructor, so a target passed to the other
     * constructor is not kept across re-creation.
     */
    public QrScanFragment() {
        this(null);
    }

    public QrScanFragment(Fragment fragment) {
        this.siguiente = fragment;
        if (fragment == null) {
            this.siguiente = new InicioFragment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A resultCode of 0 equals Activity.RESULT_CANCELED, so a cancelled result is ignored
        // entirely.
        if (resultCode != 0) {
            ScanResult result = null;
            // Only the barcode scan request is parsed; other request codes leave no result
            if (requestCode == 49374) {
                // On RESULT_OK the scan extras are read. Any other non-cancel code gives an
                // empty ScanResult.
                if (resultCode == Activity.RESULT_OK) {
                    String stringExtra = intent.getStringExtra("SCAN_RESULT");
                    String stringExtra2 = intent.getStringExtra("SCAN_RESULT_FORMAT");
                    byte[] byteArrayExtra = intent.getByteArrayExtra("SCAN_RESULT_BYTES");

                    // Integer.MIN_VALUE marks a missing orientation extra, and the next line maps
                    // it to null.
                    int intExtra = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                    Integer num = intExtra == Integer.MIN_VALUE ? null : Integer.valueOf(intExtra);

                    String stringExtra3 = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                    String stringExtra4 = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                    result = new ScanResult(stringExtra, stringExtra2, byteArrayExtra, num, stringExtra3, stringExtra4);
                } else {
                    result = new ScanResult();
                }
            }

            // Only request code 49374 produces a result; any other code with a non-cancel result
            // stops here with a NullPointerException.
            Objects.requireNonNull(result);
            // The task receives only the fragment, not the ScanResult.
            new Thread(new app.task.ScreenStepTask(this, 13)).start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_qr__scan, viewGroup, false);
        this.tracker = new AnalyticsTracker(getActivity());
        this.logo = view.findViewById(R.id.logo);
        this.burger = view.findViewById(R.id.burger);
        this.qrImage = view.findViewById(R.id.qr);
        this.formatc = view.findViewById(R.id.formatc);
        this.continuar = view.findViewById(R.id.continuar);
        this.tvVolver = view.findViewById(R.id.tvVolver);

        String numero = "";
        try {
            // Drops the first two characters, for example "12345678901" becomes "345678901". If
            // the call throws, it is tried once more, and a second failure leaves numero empty, so
            // the label reads "Mi número es ".
            numero = DeviceInfo.INSTANCE.phoneNumber.substring(2);
        } catch (Exception e) {
            try {
                numero = DeviceInfo.INSTANCE.phoneNumber.substring(2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            e.printStackTrace();
        }

        this.formatc.setText("Mi número es " + numero);
        this.logo.setOnClickListener(this);
        this.burger.setOnClickListener(this);
        this.continuar.setOnClickListener(this);
        this.tvVolver.setOnClickListener(this);

        // The loading dialog is hidden by QrDisplayTask or by QrRequestTask's error mode.
        this.dialogs.showLoading(getContext(), "Procesando");
        new Thread(new QrRequestTask(this, 0)).start();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.tracker.trackScreen("MyQR");
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction;
        Fragment fragment;

        // The logo and tvVolver each build a new InicioFragment, while continuar reuses the same
        // siguiente instance on every click.
        if (view == this.logo) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            transaction = supportFragmentManager.beginTransaction();
            fragment = new InicioFragment();
        } else if (view == this.burger) {
            DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
            return;
        } else if (view == this.continuar) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            transaction = supportFragmentManager.beginTransaction();
            fragment = this.siguiente;
        } else if (view == this.tvVolver) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            transaction = supportFragmentManager.beginTransaction();
            fragment = new InicioFragment();
        } else {
            return;
        }

        // Replaces the content without addToBackStack.
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back is not swallowed here. A fresh transaction and content_frame are handed to
                // FragmentNavigator.navigateBack.
                FragmentManager supportFragmentManager = QrScanFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                FragmentNavigator.navigateBack(transaction, R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    //Método para superponer/combinar 2 bitmaps, finalmente combinados en uno
    public Bitmap overlayBitmap(Bitmap logo, Bitmap qr) {
        // Creates a new bitmap with the QR bitmap's size and config, and leaves both inputs
        // untouched.
        Bitmap combined = Bitmap.createBitmap(qr.getWidth(), qr.getHeight(), qr.getConfig());
        Canvas draw = new Canvas(combined);

        int canvasWidth = draw.getWidth();
        int canvasHeight = draw.getHeight();
        draw.drawBitmap(qr, new Matrix(), null);
        // The QR code is drawn first, at the origin with an identity matrix, and then the logo is
        // drawn centred on top. Integer division places it, so a 107-wide logo on a 450-wide code
        // starts at x = 171.
        draw.drawBitmap(logo, (canvasWidth - logo.getWidth()) / 2, (canvasHeight - logo.getHeight()) / 2, null);

        return combined;
    }
}
