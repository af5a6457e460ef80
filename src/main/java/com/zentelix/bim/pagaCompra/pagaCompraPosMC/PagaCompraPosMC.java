package com.zentelix.bim.pagaCompra.pagaCompraPosMC;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.payment3.PagaCompraPasoUnoFragment;

public class PagaCompraPosMC extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paga_compra_pos_mc);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only a fresh start builds a PagaCompraPasoUnoFragment for frame; a recreated activity
        // keeps the fragment restored by the fragment manager.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame, new PagaCompraPasoUnoFragment());
            fragmentTransaction.commit();
        }
    }
}
