/*
 * Second step of a send-money form: it fills three dropdowns from maps handed in by the caller,
 * asks a yes/no question and shows a privacy-policy link built from pp, then checks the answers
 * and passes them on. The caller must assign every lateinit field before the view is created,
 * because onViewCreated reads the three maps and pp. On Continue, onClick reads each dropdown's
 * valueSelected and the radio buttons, and it stops at the first missing answer with a message.
 * Otherwise it copies the answers and the location, currency and buffer fields into a new
 * RemittanceStep3Fragment, which replaces this one in content_frame while this one goes onto the
 * back stack.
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
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import app.core.DialogHelper
import app.ids.ViewIds
import com.zentelix.bim.R
import com.zentelix.bim.inicio.InicioFragment
import com.zentelix.bim.utils.components.DropDownTextView
import navigation.FragmentNavigator
import java.util.ArrayList

class RemittanceStep2Fragment : Fragment() , View.OnClickListener {

    /**
     * Location, currency and buffer values are not used on this screen; onClick only forwards them
     * to step 3. Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var countryName: String
    lateinit var stateName: String
    lateinit var cityName: String
    lateinit var currencyName: String
    lateinit var userBufferID: String
    /**
     * Only the values of these maps reach the dropdowns, and the keys are never read here. Because
     * they are HashMaps, the values come out in hash order, not in the order the entries were put.
     */
    lateinit var originFundsDictionary: HashMap<String, String>
    lateinit var transReasonDictionary: HashMap<String, String>
    lateinit var personRelationDictionary: HashMap<String, String>
    /**
     * pp becomes the href of the privacy-policy link, both here and in step 3.
     */
    lateinit var pp : String

    val analyticsTracker : AnalyticsTracker = AnalyticsTracker(this.activity)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_send_veltevo_wu2, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so it only gets back presses while the
        // fragment is started and is removed when the fragment is destroyed. Because it is enabled
        // and added later, it takes the press ahead of handlers added before it and hands a new
        // transaction to FragmentNavigator.navigate for content_frame.
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    val transaction = activity!!.supportFragmentManager.beginTransaction()
                    FragmentNavigator.navigate(transaction, R.id.content_frame)
                }
            }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        var dropDownOriginFondos : DropDownTextView = view.findViewById(ViewIds.inputOriginFondos)
        // values is a live view of the map, and the ArrayList built from it is a separate copy, so
        // each dropdown gets its own list.
        var originFundsDictionaryValues : MutableCollection<String> = originFundsDictionary.values
        dropDownOriginFondos.setOptions(ArrayList(originFundsDictionaryValues),OriginFundsPickListener(this))

        var dropDownTransactionReason : DropDownTextView = view.findViewById(ViewIds.inputTransactionReason)
        var transactionReasonDictionaryValues : MutableCollection<String> = transReasonDictionary.values
        dropDownTransactionReason.setOptions(ArrayList(transactionReasonDictionaryValues),TransactionReasonPickListener(this))

        var dropDownRelReceiverSender : DropDownTextView = view.findViewById(ViewIds.inputRelReceiverSender)
        var personRelationDictionaryValues : MutableCollection<String> = personRelationDictionary.values
        dropDownRelReceiverSender.setOptions(ArrayList(personRelationDictionaryValues),RelationPickListener(this))

        val privacyPolicyLabel: TextView = view.findViewById(ViewIds.labelPoliticaPrivacidad)
        // The anchor text is fixed and only the target changes with pp. Without LinkMovementMethod
        // below, the TextView would show the link but ignore taps on it.
        val textPrivacyLink: String = StringBuilder("<html><a href=\"")
            .append(pp).append("\">Política de Privacidad de Western Union.</a></html>")
            .toString()
        privacyPolicyLabel.setText(Html.fromHtml(textPrivacyLink))
        view.findViewById<TextView>(ViewIds.labelPoliticaPrivacidad).setMovementMethod(
            LinkMovementMethod.getInstance())

        // All four clickable views share onClick, which tells them apart by reference.
        view.findViewById<ImageView>(ViewIds.imgBimLogo).setOnClickListener(this)
        view.findViewById<ImageView>(ViewIds.btnMenuSide).setOnClickListener(this)
        view.findViewById<ImageView>(ViewIds.btnShowPersonPoliticaHelp).setOnClickListener(this)
        view.findViewById<Button>(ViewIds.btnContinue).setOnClickListener(this)

    }



    override fun onClick(view: View) {

        when {
            // Each branch looks the view up again through requireView and compares by reference;
            // requireView throws IllegalStateException if the fragment has no view.
            view === requireView().findViewById<ImageView>(ViewIds.imgBimLogo) -> {
                val transaction = activity!!.supportFragmentManager.beginTransaction()
                // Replaces the content with a new InicioFragment without adding to the back stack.
                transaction.replace(
                    R.id.content_frame, InicioFragment()
                )
                transaction.commit()
            }
            view === requireView().findViewById<ImageView>(ViewIds.btnMenuSide) -> {
                // Opens the drawer on the right edge, while step 3 opens it on the left.
                activity!!.findViewById<DrawerLayout>(R.id.drawer_layout)
                    .openDrawer(Gravity.RIGHT)
            }
            view === requireView().findViewById<ImageView>(ViewIds.btnShowPersonPoliticaHelp) -> {
                DialogHelper.showPersonPoliticaHelp(activity)
            }
            view === requireView().findViewById<Button>(ViewIds.btnContinue) -> {

                DialogHelper.hideKeyboard(activity)

                var originFundsValue : String = requireView().findViewById<DropDownTextView>(ViewIds.inputOriginFondos).valueSelected

                var transactionReasonValue : String = requireView().findViewById<DropDownTextView>(ViewIds.inputTransactionReason).valueSelected

                var relReceiverSenderValue : String = requireView().findViewById<DropDownTextView>(ViewIds.inputRelReceiverSender).valueSelected

                // Yes is checked first, so if both buttons report checked the answer is Y. With
                // neither checked it stays empty and fails the check below.
                var politicalExposureAnswer : String = "";
                if(requireView().findViewById<RadioButton>(ViewIds.radioButtonYes).isChecked){
                    politicalExposureAnswer = "Y"
                }else if(requireView().findViewById<RadioButton>(ViewIds.radioButtonNo).isChecked){
                    politicalExposureAnswer = "N"
                }

                // Checks run in a fixed order and only the first failure is shown. With no funds
                // origin and no answer to the question, the user sees only the funds-origin
                // message. An empty valueSelected counts as no choice.
                var validationMsg : String = "";
                if(originFundsValue.isEmpty()){
                    validationMsg = "Debes seleccionar un origen de los fondos."
                }else if(transactionReasonValue.isEmpty()){
                    validationMsg = "Debes seleccionar un motivo de transación."
                }else if(relReceiverSenderValue.isEmpty()){
                    validationMsg = "Debes seleccionar una relacion con la persona a la que envías la veltevo."
                }else if(politicalExposureAnswer.isEmpty()){
                    validationMsg = "Debes responder la pregunta."
                }

                if (validationMsg.isNotEmpty()) {
                    DialogHelper.showMessage(context, validationMsg)
                }else{

                    // Every value is set as a property before the transaction runs, because step 3
                    // reads pp in onViewCreated.
                    val fragment = RemittanceStep3Fragment()
                    fragment.originFundsValue = originFundsValue
                    fragment.transactionReasonValue = transactionReasonValue
                    fragment.relReceiverSenderValue = relReceiverSenderValue
                    fragment.countryName = countryName
                    fragment.stateName = stateName
                    fragment.cityName = cityName
                    fragment.currencyName = currencyName
                    fragment.userBufferId = userBufferID
                    fragment.politicalExposureAnswer = politicalExposureAnswer
                    fragment.pp = pp

                    val transaction = activity!!.supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.content_frame, fragment)
                    // addToBackStack keeps this step on the stack so it comes back when step 3 is
                    // popped.
                    transaction.addToBackStack(null)
                    transaction.commit()

                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen is tracked again.
        analyticsTracker.trackScreen("Enviar Veltevo Western Union - Paso2")

    }

}
