/*
 * First step of the Caja Sullana payment flow: it asks for the client's DNI and starts the
 * background requests that use it. When the view is created it shows a loading dialog and runs a
 * DebtRetryTask on a new thread. On Continue it checks that the DNI has 8 characters, then starts
 * a BackgroundTask with code 21. The public fields and findViewCached are how those tasks reach
 * this screen's data and views.
 */
package app.debts

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import app.async.BackgroundTask
import app.core.CloseHelpListener
import app.core.DialogHelper
import app.core.InputTypes
import app.debt.DebtQueryResponse
import com.zentelix.bim.R
import com.zentelix.bim.utils.FormEditText
import com.zentelix.bim.utils.components.FormButton
import app.ui.ClickGuard
import com.google.gson.GsonBuilder
import payment.ServiceDetail
import navigation.FragmentNavigator as ViewUtils

class PayCajaSullanaStep1Fragment : Fragment(), View.OnClickListener {
    @JvmField val config = GsonBuilder().disableHtmlEscaping().create()

    /**
     * lateinit: reading this before any assignment throws UninitializedPropertyAccessException.
     */
    lateinit var service: ServiceDetail

    lateinit var debt: DebtQueryResponse

    /** The Caja Sullana service and the client's credits found for the DNI (set by the DNI query). */
    @JvmField var currentService: ServiceDetail? = null
    @JvmField var currentRespuestaPorDNI: DebtQueryResponse? = null

    /** A view of this screen by id, for the request tasks. */
    fun findViewCached(id: Int): View? = view?.findViewById(id)
    val tracker = AnalyticsTracker(activity)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        tracker.logScreen("PagaCajaSullana Paso1")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pay_caja_sullana_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Configures the DNI input with InputTypes.onlyNumbers and 8, the same length that onClick
        // requires.
        view.findViewById<FormEditText>(R.id.inputDNI).setProperties(InputTypes.onlyNumbers, 8)

        view.findViewById<ImageView>(R.id.imgBimLogo).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.btnMenuSide).setOnClickListener(this)
        view.findViewById<FormButton>(R.id.btnContinue).setOnClickListener(this)
        view.findViewById<Button>(R.id.btnShowLimit).setOnClickListener(this)
        // The loading dialog is shown on the main thread before the task starts on its own thread.
        DialogHelper.showLoading(context, "Cargando Datos")
        Thread(DebtRetryTask(this, 0)).start()
    }

    override fun onClick(p0: View) {
        // Each branch compares the clicked view with a fresh lookup by id; requireView throws if
        // the view has already been destroyed.
        when (p0) {
            requireView().findViewById<ImageView>(R.id.imgBimLogo) -> ViewUtils.openHome(
                activity!!.supportFragmentManager.beginTransaction(),
                R.id.content_frame
            )

            requireView().findViewById<ImageView>(R.id.btnMenuSide) -> activity!!.findViewById<DrawerLayout>(R.id.drawer_layout)
                .openDrawer(Gravity.LEFT)

            // Nothing happens when ClickGuard.isDoubleClick() returns true, so a quick second tap
            // does not start a second request.
            requireView().findViewById<FormButton?>(R.id.btnContinue) -> if (!ClickGuard.isDoubleClick()) {
                DialogHelper.hideKeyboard(activity)
                val dni = requireView().findViewById<FormEditText>(R.id.inputDNI).text.toString()
                var message = when {
                    // Only the length is checked. For example, "1234567" (7 characters) produces
                    // this message, while "12345678" gives an empty message and the request
                    // starts.
                    dni.length != 8 -> "Debes ingresar correctamente tu DNI."
                    else -> ""
                }
                if (message.isEmpty()) {
                    DialogHelper.showLoading(context, "Procesando")
                    Thread(BackgroundTask(dni, this, 21)).start()
                } else run {
                    DialogHelper.showMessage(context, message)
                }
            }

            requireView().findViewById<Button>(R.id.btnShowLimit) -> {
                val limitDialog = app.core.InfoDialog(requireContext())
                limitDialog.dialog.setContentView(
                    limitDialog.inflater.inflate(R.layout.dialog_limit_pay_csullana, null)
                )
                limitDialog.dialog.findViewById<FormButton>(R.id.btnClose)
                    .setOnClickListener(CloseHelpListener(limitDialog, 2))
                // Shown only if the dialog is not already on screen, so it is never shown twice.
                if (!limitDialog.dialog.isShowing) {
                    limitDialog.dialog.show()
                }
            }
        }
    }

    companion object {
        const val ZERO = 0
    }
}
