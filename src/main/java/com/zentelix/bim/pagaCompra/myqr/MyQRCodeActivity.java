/*
 * Shows the activity_escanear_qr layout and, on a fresh start only, adds a QrScanFragment built
 * with null to content_frame; a restored activity keeps its restored fragment.
 */
package com.zentelix.bim.pagaCompra.myqr;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelix.bim.R;

public class MyQRCodeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_escanear_qr);
        // Opens the user's own QR (its "continue" then leads home).
        if (savedInstances == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new app.qr.QrScanFragment(null)).commit();
        }
    }
}
