/*
 * Hosts one frame that, on creation, gets a ConsultoraCodeFragment through the same click listener
 * that a tap on the frame uses. The listener adds the fragment only when the frame holds none, so
 * after the fragment is attached, further taps and the forced click add nothing.
 */
package com.zentelix.bim.pagoUnique;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import payment3.ConsultoraCodeFragment;

public class PagaUnique extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paga_unique);

        FrameLayout pagaUniqueFrame = (FrameLayout) findViewById(R.id.pagaUnique);

        pagaUniqueFrame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                FragmentManager fm = getSupportFragmentManager();

                // Frame unique fragment!
                Fragment framePagaUnique = fm.findFragmentById(R.id.pagaUnique);

                // Null only while no fragment sits in the frame; this check is what stops repeated
                // taps from stacking one fragment on another.
                if (framePagaUnique == null) {

                    ConsultoraCodeFragment consultoraFragment = new ConsultoraCodeFragment();

                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.add(R.id.pagaUnique, consultoraFragment);
                    fragmentTransaction.commit();
                }

            }
        });
        // Started from outside, the host opens its first step at once, as a tap on the frame does.
        pagaUniqueFrame.performClick();

    }

}
