package com.zentelix.bim.pagaCompra.pagaCompraTlf;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.payment4.PaymentStep1Fragment;

public class PagaCompraTlf extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paga_compra_tlf);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The first onCreate call builds a fresh PaymentStep1Fragment for frame. A recreated
        // activity keeps the fragment restored from its saved state.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame, new PaymentStep1Fragment());
            fragmentTransaction.commit();
        }
    }
}
