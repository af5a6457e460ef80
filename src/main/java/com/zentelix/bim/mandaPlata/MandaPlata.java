/*
 * Shows a SendMoneyFragment in frame; when the activity is recreated, the fragment already
 * restored into frame is kept instead of a second one being added.
 */
package com.zentelix.bim.mandaPlata;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.voucher2.SendMoneyFragment;

public class MandaPlata extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manda_plata);
        FragmentManager mgr = getSupportFragmentManager();
        Fragment frg = mgr.findFragmentById(R.id.frame);
        if (frg == null) {
            frg = new SendMoneyFragment();
            FragmentTransaction ft = mgr.beginTransaction();
            // Using add rather than replace is enough, because this branch only runs while frame
            // holds no fragment.
            ft.add(R.id.frame, frg);
            ft.commit();
        }
    }
}
