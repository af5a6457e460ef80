/*
 * Shows a payment receipt from two response objects and the ruc and period strings. The caller
 * must set these before the view is created, and they survive recreation through the saved-state
 * bundle. Inflating the view binds the widgets and may hide the send-voucher section by user
 * profile. onViewCreated then fills the texts and sends every button click to onClick. Each click
 * either shares the screen, sends the voucher to a phone number on a background thread, or
 * replaces the content frame with another fragment. Back presses are swallowed.
 */
package app.pay.receipt

import analytics.AnalyticsTracker
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.async.BackgroundTask
import com.zentelix.bim.R
import com.zentelix.bim.inicio.InicioFragment
import app.core.DeviceInfo
import app.core.DialogHelper
import api.response.PaymentResponse
import api.response.TransactionResponse

class PaySunatReceiptFragment : Fragment(), View.OnClickListener {

    companion object {
        private val STATE_NONE = 0
        const val DEFAULT_STATE = 0
    }

    // State
    @JvmField var paymentData: PaymentResponse? = null
    /**
     * Set from outside before display and restored in onCreate; null values leave the date and
     * operation texts empty.
     */
    @JvmField var transactionData: TransactionResponse? = null
    /**
     * Defaults to empty so the receipt labels still render when no value was assigned.
     */
    @JvmField var ruc = ""
    @JvmField var period = ""

    // Analytics
    private val analytics = AnalyticsTracker(activity)

    // UI Variables
    private lateinit var amountText: TextView
    private lateinit var commissionText: TextView
    private lateinit var rucText: TextView
    private lateinit var periodText: TextView
    private lateinit var operationText: TextView
    private lateinit var dateText: TextView
    /**
     * Not private, and read only when the send-voucher button is clicked.
     */
    lateinit var phoneInput: EditText
    private lateinit var sendVoucherContainer: ConstraintLayout

    private lateinit var shareButton: TextView
    private lateinit var repeatButton: TextView
    private lateinit var sendVoucherButton: TextView
    private lateinit var homeButton: TextView

    private lateinit var logoImage: ImageView
    private lateinit var progressBar: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_pay_sunat_rus3, container, false)

        sendVoucherContainer = view.findViewById(R.id.constraintLayout6)
        amountText = view.findViewById(R.id.txtmonto)
        commissionText = view.findViewById(R.id.txtcomision)
        rucText = view.findViewById(R.id.txtRUC)
        periodText = view.findViewById(R.id.txtPeriodo)
        operationText = view.findViewById(R.id.txtOperacion)
        dateText = view.findViewById(R.id.txtfecha)
        shareButton = view.findViewById(R.id.btn_share)
        repeatButton = view.findViewById(R.id.btnRepeatOpeartion)
        sendVoucherButton = view.findViewById(R.id.btnSendVoucher)
        homeButton = view.findViewById(R.id.inicio)
        phoneInput = view.findViewById(R.id.inputPhoneToSendVoucher)
        progressBar = view.findViewById(R.id.progressBar)
        logoImage = view.findViewById(R.id.logo)

        // The send-voucher section is hidden for "USUARIO"
        if (DeviceInfo.getInstance().userProfile == "USUARIO") {
            sendVoucherContainer.visibility = View.GONE
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen("Paga Rus-SUNAT - 3")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the progress bar as full on this screen.
        progressBar.progress = 100

        // Html.fromHtml renders the label in bold. The value is concatenated unescaped, so any
        // markup inside ruc or period would be interpreted too.
        rucText.text = Html.fromHtml("<html><b>RUC: </b>" + ruc + "</html>")
        periodText.text = Html.fromHtml("<html><b>Período de pago: </b>" + period + "</html>")

        // When paymentData is null, Kotlin string concatenation yields the text "S/ null".
        amountText.text = "S/ " + paymentData?.monto
        operationText.text = transactionData?.idTran
        commissionText.text = "S/ " + paymentData?.comision
        dateText.text = transactionData?.fecha

        // All four buttons share this fragment as their listener, and onClick tells them apart by
        // reference identity.
        shareButton.setOnClickListener(this)
        repeatButton.setOnClickListener(this)
        sendVoucherButton.setOnClickListener(this)
        homeButton.setOnClickListener(this)
    }

    /**
     * Constructed enabled. Its empty handler consumes the back event, so the activity never
     * performs its default back action here.
     */
    class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {}
    }

    /**
     * The keys must match those read in onCreate. The response types must be Serializable for
     * putSerializable to accept them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("paymentData", paymentData)
        outState.putSerializable("transactionData", transactionData)
        outState.putString("ruc", ruc)
        outState.putString("period", period)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            paymentData = it.getSerializable("paymentData") as PaymentResponse?
            transactionData = it.getSerializable("transactionData") as TransactionResponse?
            ruc = it.getString("ruc")!!
            period = it.getString("period")!!
        }

        // Back presses are consumed and ignored on this screen
        val callback = BackPressCallback()
        // Passing the fragment as lifecycle owner ties the callback's registration to this
        // fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onClick(view: View?) {
        // Only the navigating branches assign these; every other branch returns before the commit
        // below.
        val transaction: FragmentTransaction
        val fragment: Fragment
        if (view === logoImage) {
            // Returns without navigating when the fragment is detached and has no activity.
            transaction = activity?.supportFragmentManager?.beginTransaction()
                ?: return

            transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right)
            fragment = InicioFragment()
        } else if (view === shareButton) {
            DialogHelper.shareView(activity, "paga_rus", this.view)
            return
        }
        else if (view === repeatButton) {
            transaction = activity?.supportFragmentManager?.beginTransaction()
                ?: return

            transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right)
            fragment = PagaSunatRusInicioFragment()
        }
        else if (view === sendVoucherButton) {

            DialogHelper.hideKeyboard(view)

            // Country code 51 followed by a 9-digit number
            val phone = "51${phoneInput.text}"
            // Only the length is checked. A 9-character input such as 987654321 becomes
            // 51987654321 (11 characters) and passes; 8 or 10 characters fail, and non-digits are
            // not rejected.
            if (phone.length != 11) {
                DialogHelper.showMessage(
                    context,
                    "Debes ingresar correctamente el número celular del destino.", "", "", null, false)
                return
            }

            DialogHelper.showLoading(context, "Enviando\nComprobante")

            // The work runs on a new thread so the click handler returns at once; nothing in this
            // method dismisses the loading dialog.
            Thread(BackgroundTask(this, phone, 6)).start()

            return

        } else if (view === homeButton) {
            transaction = activity?.supportFragmentManager?.beginTransaction() ?: return
            transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right)
            fragment = InicioFragment()
        } else {
            return
        }
        // replace is committed without addToBackStack, so this receipt is not kept on the back
        // stack.
        transaction.replace(R.id.content_frame, fragment)
        transaction.commit()
    }
}
