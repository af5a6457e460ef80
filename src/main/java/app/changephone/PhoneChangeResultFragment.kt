/*
 * Shows the outcome of the phone-number change, driven by success, which is kept across recreation
 * through the instance-state bundle. onViewCreated sets the status image, shows one content panel
 * and hides the other. It hooks up only the buttons of that outcome: continue on success, WhatsApp
 * and repeat on failure. onClick matches the clicked view against those buttons and then restarts
 * the app at the splash screen, opens a WhatsApp chat, or closes the activity.
 */
package app.changephone

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.ids.ViewIds
import app.core.DeviceInfo
import app.core.InstallChecker
import helpers.IntentFactory
import com.zentelix.bim.R
import com.zentelix.bim.splash.SplashActivity
import com.zentelix.bim.utils.components.FormButton
import analytics.AnalyticsTracker

/** Fragmento de resultado del cambio de número. */
class PhoneChangeResultFragment : Fragment(), View.OnClickListener {

    /**
     * success defaults to false, so the error panel shows unless it is set to true before the view
     * is created. It is read only in onViewCreated.
     */
    @JvmField var success: Boolean = false
    val logger = AnalyticsTracker(activity)

    override fun onDestroyView() = super.onDestroyView()

    override fun onResume() {
        super.onResume()
        logger.trackScreen("CambiarNumeroCcelular Paso4")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // getBoolean returns false for a missing key, which matches the field default.
            success = it.getBoolean("success")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("success", success)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (success) {
            // run returns its last expression, the continue button, so the chained
            // setOnClickListener attaches to that button.
            requireView().run {
                findViewById<ImageView>(ViewIds.imgStatus).setImageResource(R.drawable.change_phone_number_success)
                findViewById<ConstraintLayout>(ViewIds.viewContentSuccess).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.viewContentError).visibility = View.GONE
                findViewById<Button>(ViewIds.btnContinue)
            }.setOnClickListener(this)
        } else {
            requireView().run {
                findViewById<ImageView>(ViewIds.imgStatus).setImageResource(R.drawable.change_phone_number_error)
                findViewById<ConstraintLayout>(ViewIds.viewContentSuccess).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.viewContentError).visibility = View.VISIBLE
                // Inside run, this is the root view, so the fragment must be named with this@ to
                // act as the listener. The repeat button returned below gets its listener through
                // the chain.
                findViewById<FormButton>(ViewIds.btnGoWhatsapp).setOnClickListener(this@PhoneChangeResultFragment)
                findViewById<FormButton>(ViewIds.btnRepeatProcess)
            }.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when (v) {
            // Each branch compares v with a freshly looked-up button. A button absent from the
            // current layout gives null and never matches.
            requireView().findViewById<Button>(ViewIds.btnContinue) -> {
                // Saved QR data is cleared before the splash screen starts, so the app begins
                // again without it.
                DeviceInfo.instance.clearQr(context!!)
                val intent = Intent(activity, SplashActivity::class.java)
                activity?.startActivity(intent)
                // finishAffinity closes this activity and those below it with the same affinity,
                // so pressing back does not lead to the change-phone screens.
                activity?.finishAffinity()
            }
            requireView().findViewById<FormButton>(ViewIds.btnGoWhatsapp) -> {
                // The chat opens only when isInstalled returns true; otherwise the click does
                // nothing.
                InstallChecker.isInstalled("com.whatsapp", context).takeIf { it }?.run {
                    IntentFactory.build(Intent.ACTION_VIEW, "com.whatsapp").apply {
                        // The intent targets the WhatsApp package and carries a send link with a
                        // fixed phone number.
                        data = Uri.parse("http://api.whatsapp.com/send?phone=+51900000000")
                    }.also { activity!!.startActivity(it) }
                }
            }
            requireView().findViewById<FormButton>(ViewIds.btnRepeatProcess) -> {
                // Closing the hosting activity returns to whatever screen is below it in the task.
                activity?.finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_change_phone_number_4, container, false)
}
