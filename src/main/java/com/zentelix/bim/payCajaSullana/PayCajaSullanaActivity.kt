package com.zentelix.bim.payCajaSullana

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zentelix.bim.R

class PayCajaSullanaActivity : AppCompatActivity() {
    /**
     * Back sends the task to the background instead of finishing.
     */
    override fun onBackPressed() {
        moveTaskToBack(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_caja_sullana)
        // Opens the flow's first step; its later steps replace it in the same content_frame.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content_frame, app.debts.PayCajaSullanaStep1Fragment()).commit()
        }
    }
}
