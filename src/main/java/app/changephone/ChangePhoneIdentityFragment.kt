/*
 * Second step of the phone-number change: it shows the old and new numbers, the operator logo and
 * a security question, then collects a DNI, its issue date and an answer and sends them on a
 * background thread. The previous step fills the public fields before the fragment is shown, and
 * onViewCreated reads them once to fill the layout. All widget lookups go through findViewCached,
 * and onClick routes each tap by comparing the tapped view with the cached widgets. Validation
 * runs before any request, and failures are shown through the shared binAlert dialog.
 */
package app.changephone

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.InfoDialog
import analytics.AnalyticsTracker
import app.core.DialogHelper
import app.core.DismissAlertListener
import app.device.change.ApiTask
import app.flow.ChangePhoneCallback
import app.ids.ViewIds
import com.zentelix.bim.R
import com.zentelix.bim.utils.FormEditText
import com.zentelix.bim.utils.TextViewTitleDescription
import com.zentelix.bim.utils.components.FormButton
import com.google.gson.GsonBuilder
import java.util.Calendar

class ChangePhoneIdentityFragment : Fragment(), View.OnClickListener {
    lateinit var binAlert: InfoDialog
    @JvmField var stepListener: ChangePhoneCallback? = null
    /**
     * Maps a widget id to its view. findViewCached fills it lazily, and onDestroyView empties it
     * so views from a destroyed layout are never returned.
     */
    val viewCache = mutableMapOf<Int, View>()
    @JvmField val config = GsonBuilder().create()
    val analytics = AnalyticsTracker(activity)
    /**
     * Created with the fragment; the date picker opens on the date this holds.
     */
    @JvmField val calendar = Calendar.getInstance()
    /**
     * These fields carry data gathered in the previous step and must be assigned before the view
     * is created, because onViewCreated reads them.
     */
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
        analytics.trackScreen("CambiarNumeroCcelular Paso2")
    }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binAlert is lateinit, so it is built here, before any click handler or error path can
        // use it.
        binAlert = InfoDialog(context!!)
        (findViewCached(ViewIds.labelOldNumber) as TextViewTitleDescription).setDescriptionText(
            DialogHelper.helper.formatPhone(oldPhone)
        )
        (findViewCached(ViewIds.labelNewPhone) as TextViewTitleDescription).setDescriptionText(
            DialogHelper.helper.formatPhone(newPhone)
        )
        (findViewCached(ViewIds.imgLogoOperator) as ImageView).tag = operatorCode
        // Logo drawables are looked up by name, so operator code XY becomes logo_xy; getIdentifier
        // returns 0 when no drawable has that name.
        val operatorId = ("logo_" + operatorCode).lowercase()
        (findViewCached(ViewIds.imgLogoOperator) as ImageView).setImageResource(
            getResources()!!.getIdentifier(
                operatorId,
                "drawable",
                context!!.packageName
            )
        )
        (findViewCached(ViewIds.labelQuestion) as TextView).text = question
        (findViewCached(ViewIds.inputIssueDate) as Button).setOnClickListener(this)
        (findViewCached(ViewIds.btnHelpDNI) as ImageView).setOnClickListener(this)
        (findViewCached(ViewIds.btnHelpIssueDate) as ImageView).setOnClickListener(this)
        (findViewCached(ViewIds.btnContinue) as Button).setOnClickListener(this)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_change_phone_number_2, container, false)
	}

	/**
	 * Returns the cached view for an id, or else looks it up in the current view tree and caches
	 * it. If onCreateView has not produced a view yet, or the id is not in the layout, it returns
	 * null and caches nothing, so a later call tries again.
	 */
	fun findViewCached(vId: Int): View? {
		if (viewCache.containsKey(vId)) {
			return viewCache[vId]
		} else {
			val view = getView()
			if (view != null) {
				val find = view!!.findViewById<View>(vId)
				if (find != null) {
					viewCache.put(vId, find)
					return find;
				}
			}
			return null
		}
	}

    override fun onClick(view: View) {
        // The nullable casts let a missing widget compare unequal instead of throwing, so the tap
        // falls through to the next branch.
        if (view == (findViewCached(ViewIds.inputIssueDate) as Button?)) {
            val today = Calendar.getInstance()

            // The picker's starting date comes from the calendar field, not from today, which is
            // only passed to the listener.
            val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
            val currentMonth = calendar.get(Calendar.MONTH)
            val currentYear = calendar.get(Calendar.YEAR)
            val datePicker = DatePickerDialog(
                context!!,
                R.style.MySpinnerDatePickerStyle,
                DateSetListener(today, this@ChangePhoneIdentityFragment, 0),
                currentYear,
                currentMonth,
                currentDay
            )
            datePicker.show()
        } else if (view == (findViewCached(ViewIds.btnHelpDNI) as ImageView?)) {
            InfoDialog.showInfoWithDefaults(
                binAlert,
                null,
                "Esta opción está habilitada solo para usuarios que cuentan con DNI. En caso tengas otro tipo de documento, por favor contáctate con el Bim Center.",
                true,
                null,
                9
            )
        } else if (view == (findViewCached(ViewIds.btnHelpIssueDate) as ImageView?)) {
            // The shared dialog's content is replaced with the help layout, so its title, image
            // and close button can only be looked up after setContentView.
            binAlert.dialog.setContentView(
                binAlert.inflater.inflate(
                    R.layout.dialog_alert_help_dni,
                    null
                )
            )
            val labelTitle =
                binAlert.dialog.findViewById<TextView>(R.id.labelTitle)
            val imageAlert =
                binAlert.dialog.findViewById<ImageView>(R.id.imageAlert)
            val btnClose =
                binAlert.dialog.findViewById<FormButton>(R.id.btnClose)

            labelTitle.text = "Fecha de emisión de DNI"
            imageAlert.setImageResource(R.drawable.help_issue_date_dni)
            btnClose.setOnClickListener(DismissAlertListener(binAlert, 3))

            if (!binAlert.dialog.isShowing)
                binAlert.dialog.show()
        } else if (view == (findViewCached(ViewIds.btnContinue) as Button?)) {
            DialogHelper.helper.dismissLoading(activity)
            val pin = (findViewCached(ViewIds.inputDNI) as EditText).text.toString()
            val issueDate =
                (findViewCached(ViewIds.inputIssueDate) as Button).text.toString().replace("/", "")
            val answer = (findViewCached(ViewIds.inputAnswer) as FormEditText).text.toString()

            // Only the first empty field is reported, checked in the order DNI, issue date,
            // answer.
            var error = ""
            if (pin.isEmpty()) {
                error = "Debes ingresar correctamente tu DNI."
            } else if (issueDate.isEmpty()) {
                error = "Debes ingresar correctamente la fecha de emisión de tu DNI."
            } else if (answer.isEmpty()) {
                error = "Debes ingresar la respuesta a la pregunta."
            }

            if (error.isEmpty()) {
                // The loading indicator stays up while ApiTask runs on its own thread, which keeps
                // the request off the main thread.
                DialogHelper.helper.showLoading(context, "Cargando")
				val task = ApiTask(this@ChangePhoneIdentityFragment, pin, issueDate as Any, answer as Any, 10)
                Thread(task).start()
            } else {
                InfoDialog.showInfoWithDefaults(binAlert, null, error, false, null, 13)
            }
        }
    }

}
