/*
 * Third step of the send-money form: it collects the recipient's first name and two last names,
 * checks them, and starts background work through TaskRunnable on a new thread. The answers from
 * step 2 arrive as public fields and are written to the instance-state bundle and read back in
 * onCreate, so a re-created fragment still has them. On Continue, onClick disables the button
 * first and re-enables it only when the check fails. Otherwise it shows a progress dialog and
 * hands this fragment, the three names and TASK to TaskRunnable. The privacy link and the back
 * handling work as in step 2.
 */
package app.veltevo.ui

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import app.core.DialogHelper
import app.core.util.TaskRunnable
import app.ids.ViewIds
import com.zentelix.bim.R
import com.google.gson.GsonBuilder
import com.google.gson.Gson
import navigation.FragmentNavigator

class RemittanceStep3Fragment : Fragment() , View.OnClickListener {

    /**
     * Step 2 sets these before the fragment is shown. pp is lateinit and is required before
     * onViewCreated.
     * onSaveInstanceState saves them and onCreate restores them when the fragment is re-created.
     */
    @JvmField var originFundsValue: String? = null
    @JvmField var transactionReasonValue: String? = null
    @JvmField var relReceiverSenderValue: String? = null
    @JvmField var countryName: String? = null
    @JvmField var stateName: String? = null
    @JvmField var cityName: String? = null
    @JvmField var currencyName: String? = null
    @JvmField var userBufferId: String? = null
    @JvmField var politicalExposureAnswer: String?= null
    lateinit var pp : String

    /**
     * A Gson built with the default builder settings, which leave null fields out when
     * serializing.
     */
    @JvmField val apiService: Gson = GsonBuilder().create()
    val analyticsTracker : AnalyticsTracker = AnalyticsTracker(this.activity)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_send_veltevo_wu3, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putString accepts null, so a field step 2 never set is saved as null and comes back as
        // null.
        outState.putString("originFundsValue", originFundsValue)
        outState.putString("transactionReasonValue", transactionReasonValue)
        outState.putString("relReceiverSenderValue", relReceiverSenderValue)
        outState.putString("countryName", countryName)
        outState.putString("stateName", stateName)
        outState.putString("cityName", cityName)
        outState.putString("currencyName", currencyName)
        outState.putString("userBufferId", userBufferId)
        outState.putString("politicalExposureAnswer", politicalExposureAnswer)
        outState.putString("pp", pp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on re-creation; on first creation the fields keep what step 2 assigned.
        // getString returns null for a missing key, and the !! on pp turns a missing pp into a
        // NullPointerException.
        savedInstanceState?.let {
            originFundsValue = it.getString("originFundsValue")
            transactionReasonValue = it.getString("transactionReasonValue")
            relReceiverSenderValue = it.getString("relReceiverSenderValue")
            countryName = it.getString("countryName")
            stateName = it.getString("stateName")
            cityName = it.getString("cityName")
            currencyName = it.getString("currencyName")
            userBufferId = it.getString("userBufferId")
            politicalExposureAnswer = it.getString("politicalExposureAnswer")
            pp = it.getString("pp")!!
        }

        // While the fragment is started, back goes to FragmentNavigator.navigate with a new
        // transaction instead of reaching handlers added earlier.
        val callback : OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    // Handle the back button event
                    val transaction = activity!!.supportFragmentManager.beginTransaction()
                    FragmentNavigator.navigate(transaction, R.id.content_frame)
                }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<ImageView>(ViewIds.imgBimLogo).setOnClickListener(this)
        view.findViewById<ImageView>(ViewIds.btnMenuSide).setOnClickListener(this)
        view.findViewById<Button>(ViewIds.btnContinue).setOnClickListener(this)

        // this.pp must be set by step 2, or by the restore in onCreate, before the view is
        // created.
        val privacyPolicyLabel: TextView = view.findViewById(ViewIds.labelPoliticaPrivacidad)
        val textPrivacyLink: String = StringBuilder("<html><a href=\"")
            .append(this.pp).append("\">Política de Privacidad de Western Union.</a></html>")
            .toString()
        privacyPolicyLabel.setText(Html.fromHtml(textPrivacyLink))
        view.findViewById<TextView>(ViewIds.labelPoliticaPrivacidad).setMovementMethod(
            LinkMovementMethod.getInstance())

    }


    override fun onClick(view: View) {
        // when(view) compares with equals, which for View is reference identity. requireView
        // throws if the fragment has no view.
        when (view) {
            requireView().findViewById<ImageView>(ViewIds.imgBimLogo) -> {
                // The logo goes through FragmentNavigator.navigate here, while step 2 replaces the
                // content with InicioFragment.
                val transaction = activity!!.supportFragmentManager.beginTransaction()
                FragmentNavigator.navigate(transaction, R.id.content_frame)
            }
            requireView().findViewById<ImageView>(ViewIds.btnMenuSide) -> {
                activity!!.findViewById<DrawerLayout>(R.id.drawer_layout)
                    .openDrawer(Gravity.LEFT)
            }
            requireView().findViewById<Button>(ViewIds.btnContinue) -> {


                DialogHelper.hideKeyboard(activity)

                val btnContinue = requireView().findViewById<Button>(ViewIds.btnContinue)
                // Disabled before the check so a second tap cannot start another task; each path
                // below decides whether it comes back on.
                btnContinue.setEnabled(false)

                var nameValue : String = requireView().findViewById<EditText>(ViewIds.inputNameDestino).text.toString()
                var paternalLastNameValue : String = requireView().findViewById<EditText>(ViewIds.inputPaternalLastName).text.toString()
                var maternalLastNameValue : String = requireView().findViewById<EditText>(ViewIds.inputMaternalLastName).text.toString()

                // Only the first name and paternal last name are required, and the maternal last
                // name may be empty. isEmpty rejects only zero-length text, so a value made of
                // spaces passes. With both required fields empty, only the first-name message
                // appears.
                var validationMsg : String = "";
                if(nameValue.isEmpty()){
                    validationMsg = "Debes ingresar el nombre del destinatario."
                }else if(paternalLastNameValue.isEmpty()){
                    validationMsg = "Debes ingresar el apellido paterno del destinatario."
                }

                if (validationMsg.isNotEmpty()){
                    DialogHelper.showMessage(context, validationMsg)
                    // Re-enabled only when the check fails; on success it stays disabled while the
                    // progress dialog is up.
                    requireView().findViewById<Button>(ViewIds.btnContinue).setEnabled(true)
                }else{

                    DialogHelper.showProgress(context, "Procesando")
                    // The work runs off the main thread, so the click handler returns at once.
                    // TaskRunnable receives this fragment along with the untrimmed names and TASK.
                    Thread(TaskRunnable(this,
                        nameValue,
                        paternalLastNameValue,
                        maternalLastNameValue,
                        TASK
                    )).start()

                }

            }
        }
    }

    /** The view with this id in the current root, or null before the view exists (ScreenTask kind 26 reads the button through it). */
    fun findCachedViewById(id: Int): View? = view?.findViewById<View>(id)

    /** Same as findCachedViewById (the error task re-enables Continue through it). */
    fun findCachedView(id: Int): View? = findCachedViewById(id)

    companion object {
        // The code passed to TaskRunnable as its last argument on Continue.
        private const val TASK: Int = 7
        val initialFlag : Int = 0
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, including each return from another screen.
        analyticsTracker.trackScreen("Enviar Veltevo Western Union - Paso3")
    }

}
