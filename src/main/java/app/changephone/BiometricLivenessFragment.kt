/*
 * Runs the liveness step of the phone-number change. The continue button starts the biometric
 * widget activity with a passive-liveness, fullscreen configuration, and the result comes back
 * through a launcher registered in onViewCreated that hands it to TaggedCallback. The old and new
 * phone, dni and both tokens are saved to the instance-state bundle and restored from it.
 * processId, operatorCode, currentStep and state are not saved, so they keep their defaults after
 * recreation. Most fields are @JvmField, so Java code reads and writes them as plain fields.
 */
package app.changephone

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.core.InfoDialog
import app.ids.ViewIds
import app.core.DialogHelper
import com.zaldedor.fphiwidgetcore.WidgetConfiguration
import com.zaldedor.fphiwidgetcore.WidgetLivenessMode
import com.zaldedor.selphi.Widget
import com.zentelix.bim.R
import com.zentelix.bim.utils.components.FormButton
import com.google.gson.GsonBuilder
import app.callbacks.ChangePhoneCallback
import analytics.AnalyticsTracker

/** Fragmento de prueba de vida biométrica. */
class BiometricLivenessFragment : Fragment(), View.OnClickListener {

    @JvmField var infoDialog: InfoDialog? = null
    @JvmField var state: ChangePhoneCallback? = null
    @JvmField var currentStep = 0
    @JvmField val faceConfig = GsonBuilder().create()
    val logger = AnalyticsTracker(activity)
    val flowType = "FLUJO_NORMAL_BIOMETRIA"

    var widgetLauncher: ActivityResultLauncher<Intent>? = null
    @JvmField var processId = ""
    @JvmField var oldPhone = ""
    @JvmField var newPhone = ""
    @JvmField var operatorCode = ""
    @JvmField var dni = ""
    @JvmField var sessionToken = ""
    @JvmField var operationToken = ""

    override fun onDestroyView() = super.onDestroyView()

    override fun onResume() {
        super.onResume()
        // This is sent on every resume, including the return from the widget activity, so the
        // screen can be tracked more than once per visit.
        logger.trackScreen("CambiarNumeroCcelular Paso4")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a first creation, and the fields keep their current values.
        savedInstanceState?.let {
            // onSaveInstanceState always writes each of these keys, so a bundle from it holds all
            // five. A missing key makes getString return null, and !! then throws.
            oldPhone = it.getString("oldPhone")!!
            newPhone = it.getString("newPhone")!!
            dni = it.getString("dni")!!
            sessionToken = it.getString("sessionToken")!!
            operationToken = it.getString("operationToken")!!
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("oldPhone", oldPhone)
        outState.putString("newPhone", newPhone)
        outState.putString("dni", dni)
        outState.putString("sessionToken", sessionToken)
        outState.putString("operationToken", operationToken)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // context!! is non-null here because onViewCreated runs only while the fragment is
        // attached.
        infoDialog = InfoDialog(context!!)

        // The widget returns its capture to the callback below.
        widgetLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // TaggedCallback kind 12: on RESULT_OK the upload (ResultStepTask kind 19) and, 15 s later, the
            // status poll (RequestTask 2); otherwise the retry alert.
            app.dispatch2.TaggedCallback(this, 12).onActivityResult(result)
        }

        requireView().findViewById<FormButton>(ViewIds.btnContinue).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The clicked view is matched against the continue button, so any other view sharing this
        // listener is ignored.
        if (v == requireView().findViewById(ViewIds.btnContinue) as FormButton) {
            val conf = WidgetConfiguration()
            conf.setLivenessMode(WidgetLivenessMode.LIVENESS_PASSIVE)
            conf.setResourcesPath("fphi-selphi-widget-resources-selphi-live-1.2.zip")
            conf.setFullscreen(true)
            // The listener class is given only by its name as a string, with no compile-time link
            // to it.
            conf.setIFPhiWidgetEventListener_classname("com.zaldedor.example.android.widget.remote.FPhiWidgetEventListener")

            Intent(activity, Widget::class.java).also { widgetIntent ->
                widgetIntent.putExtra("configuration", conf)
                // widgetLauncher is set in onViewCreated, which runs before any click can happen,
                // so !! holds here. The null second argument means no launch options.
                widgetLauncher!!.launch(widgetIntent, null)
            }
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_change_phone_number_biometria, container, false)

    companion object {
        const val NO_REQUEST_CODE = 0
    }
}
