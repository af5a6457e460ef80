/*
 * Hosts a step-by-step phone-number change flow, with each step's fragment placed in viewBody.
 * onCreate starts the flow with ChangePhoneOperatorFragment and gives it the process id and this
 * activity as its step listener. Fragments advance the flow by calling showFragment through
 * ChangePhoneCallback, and each call moves the progress bar forward one step. When
 * PhoneChangeResultFragment is shown, the header and progress area are hidden and back presses are
 * swallowed.
 */
package com.zentelix.bim.perfil.changePhoneNumber

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import app.changephone.ChangePhoneOperatorFragment
import app.changephone.PhoneChangeResultFragment
import app.listeners.ChangePhoneCallback
import com.zentelix.bim.R

class ChangePhoneNumberActivity: AppCompatActivity(), View.OnClickListener, ChangePhoneCallback {
    private var currentStep = 0
    private val screenTracker = AnalyticsTracker(this)

    override fun showFragment(fragment: Fragment) {
        // The step advances before the swap: onCreate sets 1, so the first showFragment makes it
        // 2, and four calls reach the bar's maximum of 5.
        setStep(currentStep + 1)
        val b = supportFragmentManager.beginTransaction()
        b.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right)
        b.replace(R.id.viewBody, fragment)
        b.commit()

        if(fragment is PhoneChangeResultFragment) {
            findViewById<ConstraintLayout>(R.id.viewHeader).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.viewProgress).visibility = View.GONE

            // The callback is tied to this activity's lifecycle and stays enabled, so from then on
            // back presses no longer reach the default handling.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back navigation is blocked once the result screen is shown
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone_number)

        val bundle = intent.extras!!
        val processId = bundle.getString("PROCESS_ID").toString()

        // The flow is drawn as five steps, with the first one set just below.
        findViewById<ProgressBar>(R.id.progressBar).max = 5
        setStep(1)

        val fragment = ChangePhoneOperatorFragment()
        // Gives the first fragment a way to call showFragment for the next step.
        fragment.stepListener = this
        fragment.processId = processId


        val b = supportFragmentManager.beginTransaction()
        b.replace(R.id.viewBody, fragment)
        b.commit()

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener(this)
    }

    private fun setStep(step: Int) {
        currentStep = step

        // The animated setProgress overload is used only on API levels above N; older devices set
        // the value directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            findViewById<ProgressBar>(R.id.progressBar).setProgress(currentStep, true)

        } else {
            findViewById<ProgressBar>(R.id.progressBar).progress = currentStep
        }
    }

    override fun onClick(view: View) {
        when(view) {
            // Closes the whole flow, whatever step is showing.
            findViewById<ImageButton>(R.id.btnBack) -> {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        screenTracker.logScreen("Cambiar número de celular")
    }
}
