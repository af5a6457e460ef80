package com.zentelix.bim.sacaPlata;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelix.bim.R;

public class SacaPlata extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saca_plata);
	}
}
