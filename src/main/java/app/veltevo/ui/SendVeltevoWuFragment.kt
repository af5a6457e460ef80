/*
 * Shows the final Western Union step ("Paso5") for a send: a summary screen filled from two
 * response objects and three place names. The caller must set the lateinit fields before the view
 * is created; after re-creation, onCreate restores them from the bundle that onSaveInstanceState
 * filled. onViewCreated reads those fields to fill labels through the findCachedView lookup cache.
 * Clicks open the drawer, share the screen, or swap the content frame to another fragment, and the
 * back button pops to the root.
 */
package app.veltevo.ui

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.core.DialogHelper
import app.ids.ViewIds
import helpers.IntentFactory
import com.zentelix.bim.R
import com.zentelix.bim.inicio.InicioFragment
import analytics.AnalyticsTracker
import navigation.FragmentNavigator
import remittancemodel.FinWuResponse
import remittancemodel.InicioWuResponse
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class SendVeltevoWuFragment : Fragment(), View.OnClickListener {
    /**
     * Used only in onResume to log the screen name.
     */
    val tracker = AnalyticsTracker(activity)
    /**
     * Maps a view id to the view found in the current view hierarchy; findCachedView fills it and
     * onDestroyView empties it.
     */
    var viewCache: MutableMap<Int, View?> = mutableMapOf()



    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied so that, after the view is re-created, lookups do not return views from the old,
        // detached hierarchy.
        viewCache.clear()
    }
    /**
     * Every lateinit field is read here, so any of them still unset throws
     * UninitializedPropertyAccessException before the screen is filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val imgBimLogo = findCachedView(ViewIds.imgBimLogo) as ImageView
        imgBimLogo.setOnClickListener(this)
        val btnMenuSide = findCachedView(ViewIds.btnMenuSide) as ImageView
        btnMenuSide.setOnClickListener(this)

        val btnShare = findCachedView(ViewIds.btnShare) as Button
        btnShare.setOnClickListener(this)
        val btnRepeatOpeartion = findCachedView(ViewIds.btnRepeatOpeartion) as Button
        btnRepeatOpeartion.setOnClickListener(this)
        val btnGoHome = findCachedView(ViewIds.btnGoHome) as TextView
        btnGoHome.setOnClickListener(this)

        val labelTracking = findCachedView(ViewIds.labelTracking) as TextView
        labelTracking.text = "${jsonFinWU.tracking.code()}"

        val labelAmount = findCachedView(ViewIds.labelAmount) as TextView 
        // Amounts get the "S/ " prefix; the commission comes from jsonFinWU and the other amounts
        // from jsonInicioWU.
        labelAmount.text = "S/ ${jsonInicioWU.amounts.sendAmount()}"
        val labelCommission = findCachedView(ViewIds.labelCommission) as TextView 
        labelCommission.text = "S/ ${jsonFinWU.charges.commission()}"
        val labelIGV = findCachedView(ViewIds.labelIGV) as TextView 
        labelIGV.text = "S/ ${jsonInicioWU.amounts.igv()}"
        val labelITF = findCachedView(ViewIds.labelITF) as TextView 
        labelITF.text = "S/ ${jsonInicioWU.amounts.itf()}"
        val labelExchangeRate = findCachedView(ViewIds.labelExchangeRate) as TextView 
        // Exchange rate followed by the receive currency code, separated by a space.
        labelExchangeRate.text = "${jsonInicioWU.amounts.exchangeRate()} ${jsonInicioWU.receiveCurrency.code()}"
        val labelTotal = findCachedView(ViewIds.labelTotal) as TextView 
        labelTotal.text = "S/ ${jsonInicioWU.amounts.total()}"

        IntentFactory.setHtmlLabel("<html><b>Nombre del destinatario: </b>" , jsonInicioWU.receiver.fullName() , "</html>", findCachedView(ViewIds.labelDestinoName) as TextView)

        // A code of "PEN" becomes "PEN (S/)", and other codes stay as they are, so with
        // currencyName "Soles" the label reads "Moneda a recibir: Soles (PEN (S/))".
        var currency: String = if(jsonInicioWU.receiveCurrency.code()=="PEN"){"PEN (S/)"} else {"${jsonInicioWU.receiveCurrency.code()}"}
        (findCachedView(ViewIds.labelCurrency) as TextView).text = Html.fromHtml("<html><b>Moneda a recibir: </b>${currencyName} (${currency})</html>")

        // With a city, the full "city - Estado de state - country" line is shown; without a city,
        // the state part is added only when stateName is non-empty, so empty city and state give
        // just "Destino: " plus the country.
        if(cityName.isNotEmpty())
        {
            (findCachedView(ViewIds.labelDestinoAddress) as TextView).text =  Html.fromHtml("<html><b>Destino: </b>${cityName} - Estado de ${stateName} - ${countryName}</html>")
        }
        else
        {
            val strDestinoallItems: String
            if(!stateName.isEmpty())
                strDestinoallItems = "<html><b>Destino: </b>Estado de ${stateName} - "
            else
                strDestinoallItems = "<html><b>Destino: </b>"
            (findCachedView(ViewIds.labelDestinoAddress) as TextView).text =  Html.fromHtml(strDestinoallItems + countryName + "</html>")
        }

        // When the code is null, the approximate-amount label keeps whatever text the layout gave
        // it.
        if(jsonInicioWU.receiveCurrency.code() != null)
        {
            IntentFactory.setHtmlLabel("<html><b>Monto aproximado a recibir: </b>", "${jsonInicioWU.amounts.receiveAmount()} ${jsonInicioWU.receiveCurrency.code()}", "</html>", findCachedView(ViewIds.labelAmountAprox) as TextView)
        }


        try {
            // The pattern needs a space, a literal T and a space between date and time, so input
            // without those spaces throws ParseException and goes to the catch branch.
            val date: Date? = SimpleDateFormat("yyyy-MM-dd 'T' HH:mm:ss").parse(jsonFinWU.operationDate())
            // No locale is given, so the abbreviated month name follows the device's default
            // locale.
            val strDate = SimpleDateFormat("dd 'de' MMM yyyy HH:mm").format(date)
            (findCachedView(ViewIds.labelOpeDate) as TextView).text = strDate
        }catch (e: ParseException)
        {
            // Unparseable operation date: show the current date instead
            val date = Date()
            val strDate = SimpleDateFormat("dd 'de' MMM yyyy HH:mm").format(date)
            (findCachedView(ViewIds.labelOpeDate) as TextView).text = strDate
        }

    }
    /**
     * Returns the cached view if present; otherwise it searches the fragment's root view and
     * caches only non-null results, so a miss is retried on the next call. Returns null while no
     * view exists.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }
    /**
     * Finds the clicked view by comparing it with each cached view. The drawer and share branches
     * return before any transaction, and only the navigation branches reach the shared
     * replace-and-commit at the end.
     */
    override fun onClick(view: View) {
        val fragmentManager: FragmentTransaction
        val mainFragment: Fragment
        // The logo and the go-home button lead to the same InicioFragment.
        if (view == findCachedView(ViewIds.imgBimLogo)) {
            fragmentManager = activity!!.supportFragmentManager.beginTransaction()
            mainFragment = InicioFragment()
        }
        else if (view == findCachedView(ViewIds.btnMenuSide)) {
            val drawer = activity!!.findViewById(R.id.drawer_layout) as DrawerLayout

            drawer.openDrawer(Gravity.LEFT)
            return
        }
        else if (view == findCachedView(ViewIds.btnShare)) {
            val pagePath = "send_veltevo_wu"
            DialogHelper.share(activity, pagePath, getView())
            return
        }
        else if (view == findCachedView(ViewIds.btnRepeatOpeartion)) {
            fragmentManager = activity!!.supportFragmentManager.beginTransaction()
            // Repeating the operation starts a new SendRemittanceFragment rather than reusing this
            // flow's data.
            mainFragment = SendRemittanceFragment()
        }
        else if (view == findCachedView(ViewIds.btnGoHome)) {
            fragmentManager = activity!!.supportFragmentManager.beginTransaction()
            mainFragment = InicioFragment()
        }
        else {
            return
        }
        // No addToBackStack call is made, so back navigation from the new fragment does not return
        // here.
        fragmentManager.replace(R.id.content_frame, mainFragment)
        fragmentManager.commit()
    }


    override fun onResume() {
        super.onResume()
        tracker.trackScreen("Enviar Veltevo Western Union - Paso5")
    }
    /**
     * Saves all six lateinit fields under the keys onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("jsonInicioWU", jsonInicioWU)
        outState.putSerializable("jsonFinWU", jsonFinWU)
        outState.putString("countryName", countryName)
        outState.putString("stateName", stateName)
        outState.putString("cityName", cityName)
        outState.putString("currencyName", currencyName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on re-creation; each `!!` throws if its key was not saved, so the keys here
        // must match onSaveInstanceState.
        savedInstanceState?.let {
            jsonInicioWU = it.getSerializable("jsonInicioWU") as InicioWuResponse
            jsonFinWU = it.getSerializable("jsonFinWU") as FinWuResponse
            countryName = it.getString("countryName")!!
            stateName = it.getString("stateName")!!
            cityName = it.getString("cityName")!!
            currencyName = it.getString("currencyName")!!
        }

        // Replaces the default back behaviour for as long as this fragment is alive, popping the
        // content frame to its root instead of the previous step.
        val callback =
            object : OnBackPressedCallback(true /* enabled by default */){

                override fun handleOnBackPressed() {
                    // Handle the back button event

                    FragmentNavigator.popToRoot(
                        activity!!.supportFragmentManager.beginTransaction(),
                        R.id.content_frame)
                }
            }
        // Passing the fragment as lifecycle owner ties the callback to the fragment, so it stops
        // intercepting back presses once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            callback
        )
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_send_veltevo_wu5, container, false)
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return rootView
    }

    /**
     * These must be set by whoever creates this fragment before it is shown.
     * onSaveInstanceState saves them and onCreate restores them when the fragment is re-created.
     */
    lateinit var jsonInicioWU: InicioWuResponse
    lateinit var jsonFinWU: FinWuResponse

    lateinit var  countryName: String
    lateinit var  stateName: String
    lateinit var  cityName: String
    lateinit var   currencyName: String


}
