/*
 * Drives the first step of a remittance. The user picks country, state, city and currency, enters
 * an amount, requests a cost quote with Calculate, then goes on to the second step with Continue.
 * Catalogs, option lists and the quote are fetched by tasks on new threads, each behind a loading
 * dialog; the tasks receive this fragment and read its views through findCachedView. The pick
 * listeners and the amount watcher share one rule: any input change hides the cost panel and
 * Continue and shows Calculate again.
 */
package app.veltevo.ui

import analytics.AnalyticsTracker
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.welrelor.RequestTask
import app.core.DialogHelper
import app.core.InputTypes
import app.device.change.ApiTask
import app.ids.ViewIds
import com.zentelix.bim.R
import com.zentelix.bim.inicio.InicioFragment
import com.zentelix.bim.utils.FormEditText
import com.zentelix.bim.utils.components.ButtonCustomizer
import com.zentelix.bim.utils.components.DropDownTextView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import listeners.KeyboardDismissListener
import remittancemodel.CalculateCostResponse
import remittancemodel.InitResponse
import navigation.FragmentNavigator

/**
 * Pantalla de envío de veltevo a Western Union
 */
class SendRemittanceFragment : Fragment(), View.OnClickListener {

    /**
     * Both must be assigned from outside this class before Continue is tapped; reading either
     * while unset throws UninitializedPropertyAccessException.
     */
    lateinit var responseInit: InitResponse
    lateinit var responseCalculateCost: CalculateCostResponse

    @JvmField val jsonMapper: Gson = GsonBuilder().create()
    val analytics = AnalyticsTracker(this.activity)
    /**
     * A single watcher instance, attached in onViewCreated; it remembers the last parsed amount
     * between edits.
     */
    val amountWatcher: TextWatcher = AmountWatcher()

    companion object {
        const val DEFAULT_FLAG = 0

        // Shows a loading dialog, then runs an ApiTask on a new thread for the list optionName of
        // apiName (a country code), narrowed by parentID, for example a state for CITY. The
        // country and state listeners call it.
        fun loadOptions(frag: SendRemittanceFragment, apiName: String, parentID: String, optionName: String) {
            DialogHelper.showLoading(frag.context, "Procesando")
            val task = ApiTask(apiName, optionName, parentID, frag, 18)
            val thread = Thread(task)
            thread.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen("Enviar Veltevo Western Union - Paso2")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The state and city sections, the cost panel and Continue start hidden; picks and quotes
        // reveal them later.
        requireView().findViewById<ConstraintLayout>(ViewIds.viewContentState).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ViewIds.viewContentCity).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ViewIds.viewShippingCost).visibility = View.GONE
        requireView().findViewById<ButtonCustomizer>(ViewIds.btnContinue).visibility = View.GONE

        with(requireView().findViewById<FormEditText>(ViewIds.inputAmount)) {
            this.setProperties(InputTypes.currency)
            this.setOnEditorActionListener(KeyboardDismissListener(this@SendRemittanceFragment, 1))
            this.addTextChangedListener(amountWatcher)
        }

        requireView().findViewById<ImageView>(ViewIds.imgBimLogo).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.btnMenuSide).setOnClickListener(this)
        requireView().findViewById<Button>(ViewIds.btnCalculate).setOnClickListener(this)
        requireView().findViewById<ButtonCustomizer>(ViewIds.btnContinue).setOnClickListener(this)

        // Loads the initial catalog off the main thread behind a loading dialog, with DEFAULT_FLAG
        // as the flag.
        DialogHelper.showLoading(context, "Cargando")
        Thread(CatalogLoader(this, DEFAULT_FLAG)).start()
    }

    /**
     * Picks a branch by comparing the tapped view with freshly looked-up views. The logo and
     * Continue build a transaction that is committed at the end. The menu and Calculate return
     * early, and any other view is ignored.
     */
    override fun onClick(v: View?) {
        var transaction: FragmentTransaction

        if (v == requireView().findViewById<ImageView>(ViewIds.imgBimLogo)) {
            transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.content_frame, InicioFragment())

        } else if (v == requireView().findViewById<ImageView>(ViewIds.btnMenuSide)) {
            // Only opens the drawer; no transaction exists, so it returns before the commit.
            requireActivity().findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.RIGHT)
            return

        } else if (v == requireView().findViewById<Button>(ViewIds.btnCalculate)) {
            DialogHelper.dismissLoading(activity)
            // Country, state and currency send their stored codes, while city sends the displayed
            // text.
            val country    = requireView().findViewById<DropDownTextView>(ViewIds.inputCountry).valueSelected
            val state      = requireView().findViewById<DropDownTextView>(ViewIds.inputState).valueSelected
            val city       = requireView().findViewById<DropDownTextView>(ViewIds.inputCity).text.toString()
            val currency   = requireView().findViewById<DropDownTextView>(ViewIds.inputCurrency).valueSelected
            val assets     = DialogHelper.formatAmount(requireView().findViewById<FormEditText>(ViewIds.inputAmount).text.toString())
            var error = ""

            // The first failing check wins, top to bottom. For example, country US with no state
            // gives the state message even if currency is also empty, and a missing city only
            // blocks MX.
            when {
                country.isEmpty()  -> error = "Debes seleccionar el Pais de destino."
                state.isEmpty() && (country == "MX" || country == "US" || country == "CA") -> error = "Por favor, selecciona el estado al que enviarás plata"
                city.isEmpty() && country == "MX" -> error = "Debes seleccionar la Cuidad de destino."
                currency.isEmpty() -> error = "Debes seleccionar la Moneda del pais de destino."
                assets.isEmpty()   -> error = "Ingresa el monto que enviarás."
            }

            if (error.isEmpty()) {
                DialogHelper.showLoading(context, "Procesando")
                // On valid input, RequestTask runs the quote request on a new thread with the
                // checked values and this fragment.
                val s = Thread(RequestTask(country, state, city, currency, assets, this))
                s.start()
            } else {
                DialogHelper.showError(context, error)
            }
            return

        } else if (v == requireView().findViewById<ButtonCustomizer>(ViewIds.btnContinue)) {
            // Step 2 receives display texts here, not the codes sent for the quote.
            val country    = requireView().findViewById<DropDownTextView>(ViewIds.inputCountry).text.toString()
            val state      = requireView().findViewById<DropDownTextView>(ViewIds.inputState).text.toString()
            val city       = requireView().findViewById<DropDownTextView>(ViewIds.inputCity).text.toString()
            val currency   = requireView().findViewById<DropDownTextView>(ViewIds.inputCurrency).text.toString()
            val originFundsDic       = responseInit.getOriginFundsDictionary()
            val transactionReasonDic = responseInit.getTransReasonDictionary()
            val personRelationDic    = responseInit.getPersonRelationDictionary()
            val userBufferId         = responseInit.getUserBufferId()
            val privacyPolicyUrl     = responseCalculateCost.pp

            // Data is handed over by setting plain properties on the new instance, not through a
            // Bundle of arguments.
            var args = RemittanceStep2Fragment()
            args.originFundsDictionary    = originFundsDic
            args.transReasonDictionary    = transactionReasonDic
            args.personRelationDictionary   = personRelationDic
            args.countryName              = country
            args.stateName                = state
            args.cityName                 = city
            args.currencyName             = currency
            args.userBufferID             = userBufferId
            args.pp                       = privacyPolicyUrl

            transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.content_frame, args)
            // Unlike the home navigation, this transaction is added to the back stack.
            transaction.addToBackStack(null)
        } else {
            return
        }
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back on this screen doesn't pop the stack; it passes a new transaction and the content
        // frame to FragmentNavigator.replace. Because the fragment owns the callback, it is active
        // only while the fragment is at least started.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                FragmentNavigator.replace(requireActivity().supportFragmentManager.beginTransaction(), R.id.content_frame)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Invalidates the quote on amount edits, but skips edits that leave the numeric value
     * unchanged.
     */
    private inner class AmountWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /** The amount last seen; the field's own reformatting on focus changes ("100" to "S/ 100.00") is no edit. */
        private var lastAmount: java.math.BigDecimal? = null

        override fun afterTextChanged(s: Editable?) {
            // The text is passed through formatAmount, then parsed; text that doesn't parse gives
            // null.
            val amount = DialogHelper.formatAmount(s.toString()).toBigDecimalOrNull()
            val last = lastAmount
            lastAmount = amount
            // Returns early only when both old and new values parse and compare equal by value, so
            // 100 and 100.00 match because compareTo ignores scale. The first edit and any
            // unparsable text always reset the quote.
            if (amount != null && last != null && amount.compareTo(last) == 0) return
            requireView().findViewById<Button>(ViewIds.btnCalculate).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(ViewIds.viewShippingCost).visibility = View.GONE
            requireView().findViewById<ButtonCustomizer>(ViewIds.btnContinue).visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_send_veltevo_wu1, container, false)
    }

    /** The view with this id in the current root, or null before the view exists (the result tasks read views through it). */
    fun findCachedView(id: Int): View? = view?.findViewById<View>(id)

    /** Same as findCachedView. */
    fun findCachedViewById(id: Int): View? = findCachedView(id)
}
