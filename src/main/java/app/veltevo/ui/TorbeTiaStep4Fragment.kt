/*
 * Shows the last confirmation step of a money transfer. It fills its labels from a held
 * InicioWuResponse and the destination names, and it opens a fraud-awareness dialog each time the
 * view is built. It then collects a PIN and two consent checkboxes. The caller sets the data
 * fields before the view exists, and the fields round-trip through the saved-instance Bundle on
 * re-creation. On Continue, the checks run in order and only the first failure is shown. When all
 * checks pass, a progress dialog opens and ScreenTask kind 27 runs on a new thread with this
 * fragment and the PIN.
 */
package app.veltevo.ui

import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import app.changephone.ScreenTask
import app.core.DialogHelper
import app.ids.ViewIds
import remittancemodel.InicioWuResponse
import com.google.gson.GsonBuilder
import com.zentelix.bim.R

class TorbeTiaStep4Fragment : Fragment(),  View.OnClickListener {
    /**
     * Used only in onResume, which reports this screen each time the fragment comes to the front.
     */
    private val analyticsTracker = AnalyticsTracker(activity)
    /**
     * The lateinit fields must be set before the view is created, or onViewCreated throws
     * UninitializedPropertyAccessException on first read.
     * onSaveInstanceState saves them and onCreate restores them when the fragment is re-created.
     */
    lateinit var jsonInicioWU: InicioWuResponse
    var referenceText: String? = null
    var addressDetail: String? = null
    /**
     * Together with cityName and stateName, this picks the destination text in onViewCreated. An
     * empty city or state drops that part of the text.
     */
    lateinit var countryName: String
    lateinit var cityName: String
    lateinit var stateName: String
    /** Writes the final send request's body (ScreenTask). */
    @JvmField val gson = GsonBuilder().create()
    /**
     * Kept so that onDestroyView can close the dialog that onViewCreated opened.
     */
    private var fraudAlert: AlertDialog? = null

    /** Set by ScreenTask kind 26 with the rest of the send data; read back by ResponseTask kind 17 and the final send request. */
    @JvmField var currencyName: String? = null
    @JvmField var userBufferID: String? = null

    /** The view with this id in the current root, or null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById<View>(id)

    /** Same as findCachedView, under the name app.payment.BackgroundTask's error step uses. */
    fun findCachedViewById(id: Int): View? = findCachedView(id)

    /**
     * Inflated with attachToRoot false, because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_send_veltevo_wu4, container, false)
        return view}

    /**
     * Reading the three lateinit strings here throws if they were never set, so the caller must
     * set them before any state save. The keys must match those read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("jsonInicioWU", jsonInicioWU)
        outState.putString("countryName", countryName)
        outState.putString("cityName", cityName)
        outState.putString("stateName", stateName)
        outState.putString("currencyName", currencyName)
        outState.putString("userBufferID", userBufferID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A Bundle exists only on re-creation. On first creation the fields are left for the
        // caller to fill. The !! reads cannot fail for values that onSaveInstanceState wrote,
        // because those came from non-null lateinit strings.
        savedInstanceState?.let {
            jsonInicioWU = it.getSerializable("jsonInicioWU") as InicioWuResponse
            countryName = it.getString("countryName")!!
            cityName = it.getString("cityName")!!
            stateName = it.getString("stateName")!!
            currencyName = it.getString("currencyName")
            userBufferID = it.getString("userBufferID")
        }
        // Back does not pop the back stack. It always replaces the content with a new
        // FragmentVeltevo, which is the same as tapping the logo.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity!!.supportFragmentManager.beginTransaction().replace(R.id.content_frame, FragmentVeltevo()).commit()
            }})
    }

    override fun onResume() {
        super.onResume()
        // The screen name goes to the tracker on every resume, not only on the first one.
        analyticsTracker.trackScreen("Enviar Veltevo Western Union - Paso4")
    }

    /**
     * The dialog is closed before the view goes away, so it does not outlive the window that shows
     * it. Clearing the field lets the next onViewCreated store a fresh dialog.
     */
    override fun onDestroyView() {
        fraudAlert?.dismiss()
        fraudAlert = null
        super.onDestroyView()
    }

    /**
     * This fragment is the single click listener for all four views. onClick tells them apart by
     * comparing the clicked view with each view looked up by id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View>(ViewIds.imgBimLogo).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.btnMenuSide).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.btnContinue).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.btnShowPass).setOnClickListener(this)

        // Inflated with no parent, because the dialog hosts this view.
        val request_alert = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_fraud_awareness, null)
        val alert = AlertDialog.Builder(requireActivity()).create()
        fraudAlert = alert

        alert.setView(request_alert)
        // The dialog cannot be cancelled, so back presses and outside taps are ignored. Only
        // btnAccept closes it.
        alert.setCancelable(false)

        val btnAccept = request_alert.findViewById<Button>(R.id.btnAccept)
        btnAccept.setOnClickListener(View.OnClickListener {alert.dismiss()})

        // The dialog appears on every view creation, including after a configuration change.
        alert.show()

        val labelX:TextView = requireView().findViewById (ViewIds.labelAmount)
        // Each amount is shown exactly as it arrives, after the "S/ " prefix. No formatting or
        // rounding is applied.
        labelX.text = "S/ "+jsonInicioWU.amounts.amount

        val labelCommission:TextView = requireView().findViewById (ViewIds.labelCommission)
        labelCommission.text = "S/ "+jsonInicioWU.amounts.commission

        val labelIgv:TextView = requireView().findViewById (ViewIds.labelIGV)
        labelIgv.text = "S/ "+jsonInicioWU.amounts.igv

        val labelItf:TextView = requireView().findViewById (ViewIds.labelITF)
        labelItf.text = "S/ "+jsonInicioWU.amounts.itf

        val tasa_de_cambio:TextView = requireView().findViewById (ViewIds.labelExchangeRate)
        // The exchange rate is followed by the destination currency code. For example, a rate of
        // 3.7 and code USD display as "3.7 USD".
        tasa_de_cambio.text = jsonInicioWU.amounts.exchangeRate.toString() + " "+jsonInicioWU.currency.code

        val labelEmisorName:TextView = requireView().findViewById (ViewIds.labelEmisorName)
        // The legacy one-argument Html.fromHtml parses the bold label. The sender name is appended
        // as given.
        labelEmisorName.text = Html.fromHtml(StringBuilder()
            .append("<html><b>Nombre del emisor: </b>")
            .append(jsonInicioWU.sender.name)
            .append("</html>")
            .toString())

        val labelTotal:TextView = requireView().findViewById (ViewIds.labelTotal)
        labelTotal.text = "S/ "+jsonInicioWU.amounts.total.toString()+""

        val labelDestinoAddress:TextView = requireView().findViewById (ViewIds.labelDestinoAddress)
        var addressFormatted : String
        // There are three cases. With city Austin, state Texas and country USA, the text reads
        // "Destino: Austin - Estado de Texas - USA". With an empty city, it reads "Destino: Estado
        // de Texas - USA". With both city and state empty, only the country follows the label.
        if(cityName.length > 0){
            val dirAddress = StringBuilder()
            dirAddress
                .append("<html><b>Destino: </b>")
                .append(cityName)
                .append(" - Estado de "+stateName)
                .append(" - "+countryName)
            addressFormatted = dirAddress.toString()+"</html>"
        }else{
            val dirAddress = StringBuilder()
            if(stateName.length > 0){
                dirAddress
                    .append("<html><b>Destino: </b>")
                    .append("Estado de "+stateName)
                    .append(" - "+countryName)
                addressFormatted = dirAddress.toString()+"</html>"
            }else{
                dirAddress
                    .append("<html><b>Destino: </b>")
                    .append(countryName)
                addressFormatted = dirAddress.toString()+"</html>"
            }
        }
        labelDestinoAddress.text = Html.fromHtml(addressFormatted)

        val labelDestinoName:TextView = requireView().findViewById (ViewIds.labelDestinoName)
        labelDestinoName.text = Html.fromHtml(StringBuilder()
            .append("<html><b><font color='#555555'>Nombre del destinatario: </font></b><b><font color='#554AA0'>")
            .append(jsonInicioWU.receiver.name)
            .append("</font></b></html>")
            .toString())

        // When there is no currency code, the approximate-amount label is left as the layout set
        // it.
        if(jsonInicioWU.currency.code!=null) {
            val labelAmountAprox: TextView = requireView().findViewById(ViewIds.labelAmountAprox)
            labelAmountAprox.text = Html.fromHtml(
                StringBuilder()
                    .append("<html><b>Monto aproximado a recibir: </b>")
                    .append(jsonInicioWU.amounts.amountToReceive.toString() + " " + jsonInicioWU.currency.code)
                    .append("</html>")
                    .toString()
            )
        }

        val labelEmisorDocument:TextView = requireView().findViewById (ViewIds.labelEmisorDocument)
        labelEmisorDocument.text = Html.fromHtml(StringBuilder()
            .append("<html><b>Documento de identidad: </b>")
            .append(jsonInicioWU.sender.documentType + " - " + jsonInicioWU.sender.documentNumber)
            .append("</html>")
            .toString())

        // The URL from the response becomes the href of an anchor, so the link text opens that
        // address.
        requireView().findViewById<TextView>(ViewIds.labelTerminosCondiciones).text = Html.fromHtml(
            StringBuilder()
                .append("<html>Acepto <b><font color='#3BBFAD'><a href=\"")
                .append(jsonInicioWU.termsUrl)
                .append("\">Términos y Condiciones</a></font></b>  de Western Union.</html>")
                .toString())
        // Without LinkMovementMethod, the anchor would render but would not respond to taps.
        requireView().findViewById<TextView>(ViewIds.labelTerminosCondiciones).movementMethod = LinkMovementMethod.getInstance()

        requireView().findViewById<TextView>(ViewIds.labelPoliticaPrivacidad).text = Html.fromHtml(
            StringBuilder()
                .append("<html>Acepto la <b><font color='#3BBFAD'><a href=\"")
                .append(jsonInicioWU.privacyUrl)
                .append("\">Política de Privacidad en línea</a></font></b>  de Western Union.</html>")
                .toString())
        requireView().findViewById<TextView>(ViewIds.labelPoliticaPrivacidad).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v: View) {
        // Each branch looks the view up again and compares it with the clicked view. Only one of
        // these branches can match a given click.
        if (v === requireView().findViewById<ImageView>(ViewIds.imgBimLogo)) {
            activity!!.supportFragmentManager.beginTransaction().replace(R.id.content_frame, FragmentVeltevo()).commit()
        } else if (v == requireView().findViewById<ImageView>(ViewIds.btnMenuSide)) {
            // The side drawer lives in the host activity's layout, so it is found through
            // requireActivity() rather than through this fragment's view.
            requireActivity().findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.LEFT)
        } else if (v == requireView().findViewById<Button>(ViewIds.btnContinue)) {

                DialogHelper.hideKeyboard(requireActivity())
                // The button is disabled before validation so a second tap cannot start another
                // request. Only the failed-validation branch below enables it again. The success
                // path leaves it disabled.
                requireView().findViewById<Button>(ViewIds.btnContinue).isEnabled = false

                val pin = requireView().findViewById<EditText>(ViewIds.firstPinView).getText().toString()
                val isAcceptTerminos:Boolean = requireView().findViewById<CheckBox>(ViewIds.chboxTerminosCondiciones).isChecked
                val isAcceptPoliticas:Boolean = requireView().findViewById<CheckBox>(ViewIds.chboxPoliticaPrivacidad).isChecked

                // Only the length is checked here: 4 or 6 characters pass. For example, "12345"
                // has length 5 and fails.
                var errCodigo = if (pin.length != 4 && pin.length != 6) {
                    "Debes ingresar correctamente tu contraseña."
                } else {
                    ""
                }

                // Each later check sets its message only if no earlier one was set. The first
                // failure therefore wins, in the order PIN, terms, privacy. A 5-digit PIN with
                // both boxes unchecked shows only the PIN message.
                errCodigo = if (!isAcceptTerminos && errCodigo.length == 0) {
                    "Debes aceptar los términos y condiciones."
                } else {
                    errCodigo
                }

                errCodigo = if (!isAcceptPoliticas && errCodigo.length == 0) {
                    "Debes aceptar la política de privacidad."
                } else {
                    errCodigo
                }

                if (errCodigo.length == 0) {
                    DialogHelper.showProgress(requireContext(), "Procesando")

                    // The progress dialog is shown before the task starts. ScreenTask receives
                    // this fragment, the PIN and kind 27, and it runs off the main thread.
                    Thread(ScreenTask(this, pin, 27)).start()

                }else{
                    // On failure, the message is shown and the button is enabled again so the user
                    // can correct the input and retry.
                    DialogHelper.showMessage(requireContext(), errCodigo)
                    requireView().findViewById<Button>(ViewIds.btnContinue).isEnabled = true
                }
        }

        // Toggle between the masked and the visible PIN input
        if (v == requireView().findViewById<ImageView>(ViewIds.btnShowPass)) {
            // Only the numeric password type counts as masked. Any other type, including one set
            // by the layout, is switched to it on the next tap, so the toggle alternates between
            // the masked and the plain number.
            if ((requireView().findViewById<EditText>(ViewIds.firstPinView)).getInputType() == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                (requireView().findViewById<View>(ViewIds.firstPinView) as EditText).setInputType(InputType.TYPE_CLASS_NUMBER)
                (requireView().findViewById<View>(ViewIds.btnShowPass) as ImageView).setImageResource(R.drawable.ojo)
            } else {
                (requireView().findViewById<View>(ViewIds.firstPinView) as EditText).setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                (requireView().findViewById<View>(ViewIds.btnShowPass) as ImageView).setImageResource(R.drawable.no_ojo)
            }
        }
    }
}
