package com.zentelix.bim.utils.ScanQR;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecoderWrapper;
import com.zentelix.bim.R;

import app.dispatch2.TaggedCallback;
import app.home.ui.ActionClickListener;

/**
 * Shows the camera scanner. The scanner is built only once camera permission is held, either at
 * creation or after a later grant.
 */
public class LectorQRActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public CodeScanner scanner;

    private static final int CAMERA_REQUEST_CODE = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lector_qr);

        // Comprueba si se ha concedido el permiso de la cámara
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Pide el permiso de la cámara
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        } else {
            startScanner();
        }
    }

    /**
     * Each call builds a new CodeScanner and replaces any earlier one held in scanner. The
     * callback is registered before the click listener is set.
     */
    public final void startScanner() {
        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        scanner = new CodeScanner(this, scannerView);

        TaggedCallback callback = new TaggedCallback(this, 20);
        CodeScanner codeScanner = scanner;
        // Registra el callback en el escáner y, si ya está inicializado, en su sesión
        synchronized (codeScanner.initializeLock) {
            codeScanner.decodeCallback = callback;
            if (codeScanner.initialized) {
                DecoderWrapper session = codeScanner.decoderWrapper;
                if (session != null) {
                    session.decoder.callback = callback;
                }
            }
        }

        // Agrega un listener de clic a la vista del escáner
        scannerView.setOnClickListener(new ActionClickListener(this, 4));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Comprueba si la solicitud de permiso fue para la cámara
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Comprueba si se concedió el permiso
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permiso concedido
                Toast.makeText(this, "Camera permission granted", Toast.LENGTH_LONG).show();
                startScanner();
            } else {
                // Permiso denegado
                Toast.makeText(this, "Camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    //scanner in the resume state
    @Override
    public void onResume() {
        super.onResume();
        // scanner stays null until permission is granted. Resuming before then does nothing.
        if (scanner != null) {
            scanner.startPreview();
        }
    }
    //Scanner paused
    @Override
    public void onPause() {
        // The same null guard applies here, since a denied permission never creates a scanner.
        if (scanner != null) {
            scanner.releaseResources();
        }
        super.onPause();
    }
}
