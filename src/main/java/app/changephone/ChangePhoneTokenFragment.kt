/*
 * Third step of the phone-number change: it shows the new number and operator logo, collects a
 * token and sends it on a background thread, and lets the user ask for a new token. The caller
 * fills the fields, onViewCreated reads them, and they survive recreation through the saved
 * instance state. The new-token button starts disabled; switchToContinueState swaps which of the
 * two buttons is enabled. Widget lookups go through findViewCached, and onClick routes each tap by
 * comparing the tapped view with the cached buttons.
 */
package app.changephone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.core.InfoDialog
import analytics.AnalyticsTracker
import app.async.BackgroundTask
import app.core.CloseHelpListener
import app.core.DialogHelper
import app.flow.ChangePhoneCallback
import app.ids.ViewIds
import com.zentelix.bim.R
import com.zentelix.bim.utils.CustomPinView
import com.zentelix.bim.utils.TextViewTitleDescription
import com.zentelix.bim.utils.components.FormButton
import com.google.gson.GsonBuilder

class ChangePhoneTokenFragment : Fragment(), View.OnClickListener {
    lateinit var alertDialog: InfoDialog
    @JvmField var stepListener: ChangePhoneCallback? = null
    /**
     * Maps a widget id to its view and is cleared in onDestroyView, so a recreated layout never
     * gets views from the old one.
     */
    val viewCache = mutableMapOf<Int, View>()
    @JvmField val config = GsonBuilder().create()
    val analytics = AnalyticsTracker(activity)
    @JvmField var processId = ""
    @JvmField var oldPhone = ""
    @JvmField var newPhone = ""
    @JvmField var operatorCode = ""
    @JvmField var question = ""
    @JvmField var questionCode = ""
    @JvmField var sessionToken = ""
    
    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen("CambiarNumeroCcelular Paso3")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // onSaveInstanceState always writes each of these keys, so the non-null assertions
            // hold for state saved by this class.
            processId = it.getString("processId")!!
            oldPhone = it.getString("oldPhone")!!
            newPhone = it.getString("newPhone")!!
            operatorCode = it.getString("operatorCode")!!
            question = it.getString("question")!!
            questionCode = it.getString("questionCode")!!
            sessionToken = it.getString("sessionToken")!!
        }
    }

    /**
     * All seven fields are saved, so a recreated fragment can show and submit the same data.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("processId", processId)
        outState.putString("oldPhone", oldPhone)
        outState.putString("newPhone", newPhone)
        outState.putString("operatorCode", operatorCode)
        outState.putString("question", question)
        outState.putString("questionCode", questionCode)
        outState.putString("sessionToken", sessionToken)
    }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            alertDialog = InfoDialog(context!!)
            (findViewCached(ViewIds.labelNewPhone) as TextViewTitleDescription).setDescriptionText(
                DialogHelper.helper.formatPhone(newPhone)
            )
            (findViewCached(ViewIds.imgLogoOperator) as ImageView).tag = operatorCode
            // Same name lookup as the identity step: operator code XY resolves to a drawable named
            // logo_xy, or to 0 if none exists.
            val operatorId = ("logo_" + operatorCode).lowercase()
            (findViewCached(ViewIds.imgLogoOperator) as ImageView).setImageResource(
                getResources()!!.getIdentifier(
                    operatorId,
                    "drawable",
                    context!!.packageName
                )
            )
            (findViewCached(ViewIds.btnRequestNewToken) as Button).setOnClickListener(this)
            (findViewCached(ViewIds.btnHelpToken) as ImageView).setOnClickListener(this)
            (findViewCached(ViewIds.btnContinue) as Button).setOnClickListener(this)
            // A new token can only be requested once the current one is rejected
            (findViewCached(ViewIds.btnRequestNewToken) as Button).isEnabled = false
            (findViewCached(ViewIds.btnRequestNewToken) as Button).setBackgroundResource(R.drawable.btn_desactivado)
        }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_phone_number_3, container, false)
    }
    /**
     * Returns a cached view, or else looks it up and caches it. While there is no view, or the id
     * is missing, it returns null and caches nothing.
     */
    fun findViewCached(vId : Int) : View?{
		if(viewCache.containsKey(vId)){
			val cached = viewCache.get(vId)
			return cached
		}else{
			val view = getView()
			if(view != null){
				val find = view!!.findViewById<View>(vId)
				if(find != null){
					viewCache.put(vId, find)
					return find;
				}
			}
			return null
		}
	}
    /**
     * Enables requesting a new token and disables continuing. Nothing in this class enables
     * btnContinue again, so after this call a token can no longer be submitted from here.
     */
    fun switchToContinueState() {
        (findViewCached(ViewIds.btnRequestNewToken) as Button).isEnabled = true
        (findViewCached(ViewIds.btnRequestNewToken) as Button).setBackgroundResource(R.drawable.btn_activado)
        (findViewCached(ViewIds.btnContinue) as Button).isEnabled = false
        (findViewCached(ViewIds.btnContinue) as Button).setBackgroundResource(R.drawable.btn_desactivado_18)
    }
    override fun onClick(view: View) {
            if (view == (findViewCached(ViewIds.btnHelpToken) as ImageView?)) {
                // A new help dialog is built on every tap, and CloseHelpListener is attached to
                // its close button.
                val helperAlert = InfoDialog(context!!)
                helperAlert.dialog.setContentView(
                    helperAlert.inflater.inflate(
                        R.layout.dialog_alert_help_token,
                        null
                    )
                )
                helperAlert.dialog.findViewById<FormButton>(R.id.btnClose).setOnClickListener(
                    CloseHelpListener(helperAlert, 3)
                )
                if (!helperAlert.dialog.isShowing)
                    helperAlert.dialog.show()
            } else if (view == (findViewCached(ViewIds.btnRequestNewToken) as Button?)) {
                (findViewCached(ViewIds.inputToken) as CustomPinView).setText("")

                DialogHelper.helper.showLoading(
                    context,
                    "Cargando"
                )
				// NewTokenTask runs on its own thread while the loading indicator is shown.
				val task = NewTokenTask(this@ChangePhoneTokenFragment, 0);
                Thread(task).start()

            } else if (view == (findViewCached(ViewIds.btnContinue) as Button?)) {
                DialogHelper.helper.dismissLoading(activity)
                val token = (findViewCached(ViewIds.inputToken) as CustomPinView).text.toString()

                var error = ""
                // Only emptiness is checked here; the token's content is left to the request.
                if (token.isEmpty()) {
                    error = "Debes ingresar correctamente el token"
                }

                if (error.isEmpty()) {
                    DialogHelper.helper.showLoading(
                        context,
                        "Cargando"
                    )
					val task = BackgroundTask(this@ChangePhoneTokenFragment, token, 29);
                    Thread(task).start()
                } else {
                    // Unlike the other steps, this validation error goes through
                    // DialogHelper.showError instead of an InfoDialog.
                    DialogHelper.helper.showError(
                        context,
                        error
                    )
                }
            }
        }

}
