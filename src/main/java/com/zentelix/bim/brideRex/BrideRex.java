package com.zentelix.bim.brideRex;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import briderex.PaymentMethodFragment;

public class BrideRex extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pon_plata);

		FrameLayout clMain = findViewById(R.id.briderex);
		clMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = getSupportFragmentManager();
				//Only when the layout is empty
				if (fm.findFragmentById(R.id.briderex) == null) {
					PaymentMethodFragment fragment = new PaymentMethodFragment();
					FragmentTransaction ft = fm.beginTransaction();
					ft.add(R.id.briderex, fragment);                  //add the child fragment
					ft.commit();
				}
			}
		});
		// Started from outside, the host opens its first step at once, as a tap on the frame does.
		clMain.performClick();

	}
}
