/*
 * Second step of the Caja Sullana payment flow: it shows the client's name and lets the user pick
 * a debt. DebtLoadTask is posted to fill the debt list. On Continue, the amount field is checked
 * against the service's rules and the user's balance, and a BackgroundTask with code 24 is
 * started. Its state is written in onSaveInstanceState and read back in onCreate, so a recreated
 * fragment has its fields set before onViewCreated uses them.
 */
package app.debts

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import app.async.BackgroundTask
import app.core.DeviceInfo
import app.core.DialogHelper
import app.debt.DebtDetail
import app.debt.DebtItem
import com.zentelix.bim.R
import com.zentelix.bim.utils.components.FormButton
import app.ui.ClickGuard
import com.google.gson.GsonBuilder
import payment.ServiceDetail
import navigation.FragmentNavigator as ViewUtils
import java.util.Locale

class PayCajaSullanaStep2Fragment : Fragment(), View.OnClickListener {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    @JvmField val config = GsonBuilder().create()

    val tracker = AnalyticsTracker(activity)

    override fun onResume() {
        super.onResume()
        tracker.logScreen("PagaCajaSullana Paso2")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("dni", dni)
        outState.putString("clientName", clientName)
        outState.putSerializable("serviceSelected", serviceSelected)
        // The list is copied into an ArrayList so the Bundle gets a Serializable value, whatever
        // List implementation was assigned.
        outState.putSerializable("listDebt", ArrayList(listDebt))
        outState.putString("amount", amount)
        // The isInitialized check skips currentDebt until a debt has been assigned, because
        // reading the unset lateinit would throw.
        if (this::currentDebt.isInitialized) outState.putSerializable("currentDebt", currentDebt)
        outState.putString("nombreCredito", nombreCredito)
        outState.putString("creditNumber", creditNumber)
        outState.putString("extraData", extraData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation. Every key read with !! must have been saved by
        // onSaveInstanceState, or the restore throws.
        savedInstanceState?.let {
            dni = it.getString("dni")!!
            clientName = it.getString("clientName")!!
            serviceSelected = it.getSerializable("serviceSelected") as ServiceDetail
            listDebt = it.getSerializable("listDebt") as List<DebtItem>
            amount = it.getString("amount")!!
            // currentDebt is restored only if it was saved. Otherwise it stays unset, and the
            // online branches of the amount check, which read it, would throw.
            it.getSerializable("currentDebt")?.let { debt -> currentDebt = debt as DebtDetail }
            nombreCredito = it.getString("nombreCredito")!!
            creditNumber = it.getString("creditNumber")!!
            extraData = it.getString("extraData")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pay_caja_sullana_2, container, false)
    }

    @JvmField var amount = ""
    lateinit var serviceSelected: ServiceDetail
    lateinit var currentDebt: DebtDetail
    @JvmField var clientName = ""
    var clientDni = ""
    @JvmField var creditNumber = ""
    @JvmField var creditType = ""
    @JvmField var creditDetail = ""

    /** Set by the DNI query and the debt pick; read by the fee request. */
    @JvmField var dni = ""
    @JvmField var extraData = ""
    @JvmField var nombreCredito = ""
    @JvmField var debtAdapter: DebtAdapter? = null

    /** A view of this screen by id, for the request tasks. */
    fun findViewCached(id: Int): View? = view?.findViewById(id)
    lateinit var selectedDebt: DebtAdapter
    lateinit var listDebt: List<DebtItem>


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // clientName must already be set by this point; if it is not, the label shows an empty
        // string.
        view.findViewById<TextView>(R.id.labelClientName).text = clientName

        view.findViewById<ImageView>(R.id.imgBimLogo).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.btnMenuSide).setOnClickListener(this)
        view.findViewById<FormButton>(R.id.btnContinue).setOnClickListener(this)
        // DebtLoadTask fills the list once the view exists, on the main thread: it touches views.
        view.post(DebtLoadTask(this, 0))
    }

    override fun onClick(p0: View) {
        when (p0) {
            requireView().findViewById<ImageView>(R.id.imgBimLogo) -> ViewUtils.openHome(
                activity!!.supportFragmentManager.beginTransaction(),
                R.id.content_frame
            )

            requireView().findViewById<ImageView>(R.id.btnMenuSide) -> activity!!.findViewById<DrawerLayout>(R.id.drawer_layout)
                .openDrawer(Gravity.LEFT)

            requireView().findViewById<FormButton>(R.id.btnContinue) -> {
                if (!ClickGuard.isDoubleClick()) {
                    // Validation reads the amount field, not an input view, so it checks whatever
                    // value was last assigned to it.
                    val text = this.amount
                    // The when takes the first matching branch: partial online uses 1 to the debt
                    // total, other partial or offline services use minAmount to maxAmount, full
                    // online uses 1 to the total, and anything else passes. toFloat throws
                    // NumberFormatException on a non-numeric amount. Example: partial online,
                    // total "50.00": "60" gives the range message; "30" with a balance of "20"
                    // gives the balance message.
                    fun getMessage() = when {
                        text.isEmpty() -> if (serviceSelected.type.lowercase(Locale.getDefault()) == "online") "Debes seleccionar uno de los recibos a pagar." else "Debes ingresar el monto a pagar."
                        (serviceSelected.isPartialPayment) && serviceSelected.type == "online" -> if (text.toFloat() < "1".toFloat() || text.toFloat() > currentDebt.totalAmount.toFloat()) "El monto ingresado debe estar entre S/ ${"1".toFloat()} - S/ ${currentDebt.totalAmount.toFloat()}" else if (text.toFloat() > DeviceInfo.current.balance.toFloat()) "No cuentas con saldo suficiente para esta operación" else ""

                        // Example: with minAmount "10", maxAmount "500" and amount "5", the
                        // message reads "entre S/ 10.0 - S/ 500.0", because the limits are printed
                        // as Floats.
                        serviceSelected.isPartialPayment || serviceSelected.type == "offline" -> if (text.toFloat() < serviceSelected.minAmount.toFloat() || text.toFloat() > serviceSelected.maxAmount.toFloat()) "El monto ingresado debe estar entre S/ ${serviceSelected.minAmount.toFloat()} - S/ ${serviceSelected.maxAmount.toFloat()}" else if (text.toFloat() > DeviceInfo.current.balance.toFloat()) "No cuentas con saldo suficiente para esta operación" else ""

                        // Full online payment uses the same 1-to-total bounds and the same
                        // balance check as the partial online branch.
                        !serviceSelected.isPartialPayment && serviceSelected.type == "online" -> if (text.toFloat() < "1".toFloat() || text.toFloat() > currentDebt.totalAmount.toFloat()) "El monto ingresado debe estar entre S/ ${"1".toFloat()} - S/ ${currentDebt.totalAmount.toFloat()}" else if (text.toFloat() > DeviceInfo.current.balance.toFloat()) "No cuentas con saldo suficiente para esta operación" else ""

                        else -> ""
                    }

                    // An empty message means every check passed.
                    val message = getMessage()
                    if (message.isEmpty()) {
                        DialogHelper.showLoading(context, "Procesando")
                        // The fragment goes first here, followed by the amount and the code 24.
                        Thread(
                            BackgroundTask(
                                this,
                                amount,
                                24
                            )
                        ).start()

                    } else {
                        DialogHelper.showMessage(context, message)
                    }
                }
            }
        }
    }

    companion object {
        const val ZERO = 0
    }
}
