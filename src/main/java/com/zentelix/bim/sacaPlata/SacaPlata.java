package com.zentelix.bim.sacaPlata;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelix.bim.R;

public class SacaPlata extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saca_plata);
		// Opens the withdraw check (the home drawer's "SacaPlata"): InicioFragment runs it once
		// and puts the withdraw step it leads to in content_frame.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_frame, new com.zentelix.bim.inicio.InicioFragment("SacaPlata")).commit();
		}
	}
}
