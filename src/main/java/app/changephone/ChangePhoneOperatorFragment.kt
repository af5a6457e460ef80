/*
 * First step of the phone-number change: it collects the old and new numbers and the chosen
 * operator, then builds the identity step and hands it to stepListener. onViewCreated may prefill
 * the old number, then shows a loading indicator and starts OperatorsLoadTask on a separate
 * thread. A tap on the continue button validates the input and reads getOperatorRes; every other
 * tap is treated as an operator selection that updates operatorName. Only processId survives
 * recreation, through the saved instance state.
 */
package app.changephone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.iterator
import androidx.fragment.app.Fragment
import app.core.InfoDialog
import analytics.AnalyticsTracker
import experian.api.SessionData
import app.core.DeviceInfo
import app.core.DialogHelper
import app.flow.ChangePhoneCallback
import app.ids.ViewIds
import com.zentelix.bim.R
import com.zentelix.bim.utils.components.FormButton
import com.google.gson.GsonBuilder

class ChangePhoneOperatorFragment : Fragment(), View.OnClickListener {
    
    lateinit var binAlert: InfoDialog
    
    @JvmField var stepListener: ChangePhoneCallback? = null
    /**
     * This is lateinit, so reading it in onClick before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getOperatorRes: SessionData
    /**
     * Tag of the selected operator view. It stays empty until one is tapped, and an empty value
     * blocks continuing.
     */
    var operatorName = ""
    val viewCache = mutableMapOf<Int, View>()
    @JvmField val config = GsonBuilder().create()
    val analytics = AnalyticsTracker(activity)
    @JvmField var processId = ""

    companion object {
        const val DEFAULT_STATE = 0
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen("CambiarNumeroCcelular Paso1")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // onSaveInstanceState always writes this key, so it is present whenever a saved state
            // exists.
            processId = it.getString("processId")!!
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("processId", processId)
    }

  
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stored number loses its first two characters when shown, and onClick later puts 51
        // back in front.
        val device = DeviceInfo.getInstance()
        // In the profile flow the old number is known and shown read-only
        if (device.phoneNumber != "" && processId == "proceso_perfil_bim") {
            (findViewCached(ViewIds.inputOldPhone) as EditText).setText(device.phoneNumber.substring(2))
            (findViewCached(ViewIds.inputOldPhone) as EditText).setCursorVisible(false)
            (findViewCached(ViewIds.inputOldPhone) as EditText).keyListener = null
            (findViewCached(ViewIds.inputOldPhone) as EditText).isFocusable = false
        }

        binAlert = InfoDialog(context!!)
        (findViewCached(ViewIds.btnContinue) as FormButton).setOnClickListener(this)

        DialogHelper.helper.showLoading(context, "Cargando Datos")

        // Operators load off the main thread while the loading indicator covers the screen.
        Thread(
            OperatorsLoadTask(this@ChangePhoneOperatorFragment, 0)
        ).start()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_phone_number_1, container, false)
    }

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


    override fun onClick(v: View) {
        if (v == (findViewCached(ViewIds.btnContinue) as FormButton?)) {
            DialogHelper.helper.dismissLoading(activity)
            val oldPhone = (findViewCached(ViewIds.inputOldPhone) as EditText).text.toString()
            // Both numbers get 51 in front, so the length check of 11 means exactly 9 typed
            // characters: 9 gives 11 and passes, 8 gives 10 and fails.
            val oldPhoneCode ="51"+ oldPhone
            val newPhone = StringBuilder()
            newPhone.append("51")
            newPhone.append((findViewCached(ViewIds.inputNewPhone) as EditText).text.toString())
            val newPhoneCode = newPhone.toString()

            var error = ""
            // Only the first failing check is reported, in the order old number, new number,
            // operator.
            if (oldPhoneCode.length != 11) {
                error = "Debes ingresar correctamente tu número antiguo."
            } else if (newPhoneCode.length != 11) {
                error = "Debes ingresar correctamente tu número nuevo."
            } else if (operatorName.isEmpty()) {
                error = "Debes seleccionar el operador de tu nuevo número."
            }

            if (error.isEmpty()) {
                val question =
                    getOperatorRes.question["question"].toString()
                val questionCode =
                    getOperatorRes.question["question_code"].toString()
                val sessionToken = getOperatorRes.sessionToken

                // The next step keeps no saved state of its own, so everything it needs is copied
                // into its fields here, before its view is created.
                val fragment = ChangePhoneIdentityFragment().apply {
                    this.stepListener = this@ChangePhoneOperatorFragment.stepListener
                    this.processId = this@ChangePhoneOperatorFragment.processId
                    this.operatorCode = operatorName
                    this.oldPhone = oldPhoneCode
                    this.newPhone = newPhoneCode
                    this.question = question
                    this.questionCode = questionCode
                    this.sessionToken = sessionToken
                }
                // If stepListener is null, the step is built but nothing is shown.
                this.stepListener?.onNext(fragment)
            } else {
                InfoDialog.showInfoWithDefaults(binAlert, null, error, false, null, 13)
            }
        } else {
            // Highlight the tapped operator and remember its tag
            val parent = findViewCached(ViewIds.contentOperatorPhone) as LinearLayout
            // Every child is reset to the unselected look first, so at most one operator appears
            // selected. A tap on a view outside this layout clears the highlight but leaves
            // operatorName unchanged.
            for (view in parent) {
                view.background = resources.getDrawable(R.drawable.unselect_operator_phone)
                if (view == v) {
                    view.background = resources.getDrawable(R.drawable.select_operator_phone)
                    operatorName = view.tag.toString()
                }
            }
        }
    }
}
