/*
 * Hosts a PayLoanFragment in the pagaPrestamo container, adding it only when that container holds
 * no fragment yet, so a recreated activity keeps the one the fragment manager restored.
 */
package com.zentelix.bim.pagaPrestamo;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.async.PayLoanFragment;

public class PagaPrestamos extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paga_prestamos);
        FrameLayout pagaPrestamo = (FrameLayout)findViewById(R.id.pagaPrestamo);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking up by container id finds a restored fragment after recreation; null means a
        // fresh start.
        Fragment fragment = fragmentManager.findFragmentById(R.id.pagaPrestamo);
        if (fragment == null) {
            fragment = new PayLoanFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.pagaPrestamo, fragment);
            fragmentTransaction.commit();
        }
    }
}
