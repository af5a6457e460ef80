/*
 * Third, confirmation step of the Caja Sullana payment: it shows the amount, commission, service,
 * credit number, DNI, client name and credit type that earlier steps set on its fields. It then
 * asks for a password of 4 or 6 characters. Continue starts a BackgroundTask with this fragment,
 * the password and code 26. Back hands control to the activity's back handling, and the eye button
 * switches the password between masked and shown. Fields are saved and restored across recreation
 * as in the second step.
 */
package app.debts

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import app.async.BackgroundTask
import app.core.DialogHelper
import app.debt.DebtDetail
import com.zentelix.bim.R
import com.zentelix.bim.utils.TextViewTitleDescription
import com.zentelix.bim.utils.components.FormButton
import app.ui.ClickGuard
import com.google.gson.GsonBuilder
import payment.ServiceDetail
import app.core.util.FragmentHelper as TextFormat
import navigation.FragmentNavigator as ViewUtils

class PayCajaSullanaStep3Fragment : Fragment(), View.OnClickListener {
    override fun onResume() {
        super.onResume()
        tracker.logScreen("PagaCajaSullana Paso3")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("dni", dni)
        outState.putString("clientDni", clientDni)
        outState.putString("creditNumber", creditNumber)
        outState.putString("clientName", clientName)
        outState.putString("amount", amount)
        outState.putString("commission", commission)
        outState.putString("extraData", extraData)
        outState.putSerializable("serviceSelected", serviceSelected)
        // currentDebt is written only when it has been assigned, because reading an unset lateinit
        // throws.
        if (this::currentDebt.isInitialized) outState.putSerializable("currentDebt", currentDebt)
        outState.putString("creditType", creditType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every string key read here with !! must have been saved. nombreCredito and paramOrdinal
        // are not in the Bundle, so after recreation they go back to "".
        savedInstanceState?.let {
            dni = it.getString("dni")!!
            clientDni = it.getString("clientDni")!!
            creditNumber = it.getString("creditNumber")!!
            clientName = it.getString("clientName")!!
            amount = it.getString("amount")!!
            commission = it.getString("commission")!!
            extraData = it.getString("extraData")!!
            // serviceSelected has to be set before onViewCreated, which reads
            // serviceSelected.service; an unset lateinit throws there.
            serviceSelected = it.getSerializable("serviceSelected") as ServiceDetail
            it.getSerializable("currentDebt")?.let { debt -> currentDebt = debt as DebtDetail }
            creditType = it.getString("creditType")!!
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pay_caja_sullana_3, container, false)
    }

    @JvmField val config = GsonBuilder().create()
    val tracker = AnalyticsTracker(activity)

    val defaultQuota: String = "1"
    @JvmField var clientDni = ""
    @JvmField var creditNumber = ""
    @JvmField var clientName = ""
    @JvmField var amount = ""
    @JvmField var commission = ""

    /** Set by the fee step; read by the payment request. */
    @JvmField var dni = ""
    @JvmField var extraData = ""
    @JvmField var nombreCredito = ""
    @JvmField var paramOrdinal = ""

    /** A view of this screen by id, for the request tasks. */
    fun findViewCached(id: Int): View? = view?.findViewById(id)
    var startMessage: String = ""
    @JvmField var creditType = ""
    lateinit var serviceSelected: ServiceDetail
    lateinit var currentDebt: DebtDetail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val amountLabel = view.findViewById<TextView>(R.id.labelAmount)
        // The amount and commission labels both get the same "S/ " prefix from TextFormat.prefix.
        ViewUtils.setPrefixedText(TextFormat.prefix("S/ "), amount, amountLabel)
        val commissionLabel = view.findViewById<TextView>(R.id.labelCommission)
        ViewUtils.setPrefixedText(TextFormat.prefix("S/ "), commission, commissionLabel)


        view.findViewById<TextViewTitleDescription>(R.id.labelServiceName)
            .setDescriptionText(serviceSelected.service)


        // These labels show the field values exactly as the previous step assigned them; empty
        // strings give empty descriptions.
        view.findViewById<TextViewTitleDescription>(R.id.labelCreditNum)
            .setDescriptionText(creditNumber)
        view.findViewById<TextViewTitleDescription>(R.id.labelDNI).setDescriptionText(clientDni)
        view.findViewById<TextViewTitleDescription>(R.id.labelClientName)
            .setDescriptionText(clientName)
        view.findViewById<TextView>(R.id.tipoCredito).text = creditType

        view.findViewById<ImageView>(R.id.imgBimLogo).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.btnMenuSide).setOnClickListener(this)
        view.findViewById<FormButton>(R.id.btnContinue).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.btnShowPass).setOnClickListener(this)
        view.findViewById<FormButton>(R.id.btnBack).setOnClickListener(this)
    }

    override fun onClick(p0: View) {
        when (p0) {
            requireView().findViewById<ImageView>(R.id.imgBimLogo) -> ViewUtils.openHome(
                activity!!.supportFragmentManager.beginTransaction(),
                R.id.content_frame
            )

            requireView().findViewById<ImageView>(R.id.btnMenuSide) -> activity!!.findViewById<DrawerLayout>(R.id.drawer_layout)
                .openDrawer(Gravity.LEFT)

            // The safe call makes this do nothing if the fragment is no longer attached to an
            // activity.
            requireView().findViewById<FormButton>(R.id.btnBack) -> activity?.onBackPressed()

            // As in the first step, the double-click guard stops a repeated tap from starting a
            // second payment request.
            requireView().findViewById<FormButton?>(R.id.btnContinue) -> if (!ClickGuard.isDoubleClick()) {
                DialogHelper.hideKeyboard(activity)
                val pass =
                    requireView().findViewById<EditText>(R.id.inputPass).text.toString()
                var message = when {
                    // Only the length is checked: "1234" and "123456" pass, while "12345" or an
                    // empty field produces this message.
                    pass.length != 4 && pass.length != 6 -> "Debes ingresar correctamente tu contraseña."
                    else -> ""
                }
                if (message.isEmpty()) {
                    DialogHelper.showLoading(context, "Procesando")
                    // The argument order differs from the earlier steps: the fragment first, then
                    // the password, then the code 26.
                    Thread(BackgroundTask(this, pass, 26)).start()
                } else run {
                    DialogHelper.showMessage(context, message)
                }
            }

            requireView().findViewById<ImageView>(R.id.btnShowPass) -> {
                // A number with the password variation masks the digits; a plain number shows
                // them. Any other type switches to masked. If view is null, the assignment is skipped entirely.
                view?.findViewById<EditText>(R.id.inputPass)?.inputType =
                    if (view?.findViewById<EditText>(R.id.inputPass)?.inputType == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                        // When the field is masked, this branch switches it to shown and sets the
                        // ojo icon; the else branch masks it and sets no_ojo, so the icon always
                        // follows the new state.
                        view?.findViewById<ImageView>(R.id.btnShowPass)?.let {
                            view?.findViewById<ImageView>(R.id.btnShowPass)?.setImageResource(R.drawable.ojo)

                        }
                        0x00000002
                    } else {
                        view?.findViewById<ImageView>(R.id.btnShowPass)?.let {
                            view?.findViewById<ImageView>(R.id.btnShowPass)?.setImageResource(R.drawable.no_ojo)

                        }
                        0x00000012
                    }
            }
        }
    }

    companion object {
        const val ZERO = 0
    }
}
