package com.zentelix.bim.recargaCelular;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.recharge.PhoneNumberFragment;

public class RecargaCelular extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recarga_plata);

		//get a reference to the fragment container
		FrameLayout fl = (FrameLayout) findViewById(R.id.flrecplata);

		//get a reference to the fragment manager
		FragmentManager fm = getSupportFragmentManager();

		//if the container is empty, start the fragment here
		if (fm.findFragmentById(R.id.flrecplata) == null) {
			PhoneNumberFragment fragment = new PhoneNumberFragment();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.flrecplata, fragment);                  //add the child fragment
			ft.commit();
		}
	}
}
