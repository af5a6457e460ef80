/*
 * Shows the second payment step: the amount, commission, number and period from the earlier step,
 * plus a PIN field with a show/hide toggle and a continue button. paymentResponse, numRuc, periodo
 * and responsePeriodo must be set before the view is built, because onCreateView writes them
 * straight into the labels. onSaveInstanceState and onCreate carry those values, along with three
 * text fields, across recreation. Continue validates the PIN length and, if it passes, starts a
 * BackgroundTask thread with this fragment, the PIN and 5. The logo goes to InicioFragment, while
 * the back row and the system back press return to PaymentConfirmFragment carrying the period and
 * number values.
 */
package app.pay.receipt

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import analytics.AnalyticsTracker

import api.response.PaymentResponse

import app.async.BackgroundTask
import app.core.DialogHelper

import com.zentelix.bim.R
import com.zentelix.bim.inicio.InicioFragment
import com.zentelix.bim.utils.TextViewTitleDescription
import com.zentelix.bim.utils.components.ButtonCustomizer

import com.google.gson.GsonBuilder
import com.google.gson.Gson

import app.ui.ClickGuard

class PagaSunatRusPinFragment : Fragment(), View.OnClickListener {
    lateinit var textPeriodo: TextView
    lateinit var txtRuc: TextView
    lateinit var txtmonto: TextView
    lateinit var txtcomision: TextViewTitleDescription
    lateinit var firstPinView: EditText
    lateinit var ojo: ImageView
    lateinit var continuar: ButtonCustomizer
    lateinit var logo: ImageView
    lateinit var back: LinearLayout
    lateinit var progressBar: ProgressBar
    /**
     * These three are only saved and restored in this file; each starts empty, so the values
     * written in onSaveInstanceState are never null.
     */
    @JvmField var firstText: String = ""
    @JvmField var secondText: String = ""
    @JvmField var thirdText: String = ""

    val viewCache = mutableMapOf<Int, View>()

    @JvmField
    var paymentResponse: PaymentResponse? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_pay_sunat_rus2, container, false)
        textPeriodo = view.findViewById(R.id.textPeriodo)
        txtRuc = view.findViewById(R.id.textRuc)
        txtmonto = view.findViewById(R.id.txtmonto)
        txtcomision = view.findViewById(R.id.txtcomision)
        firstPinView = view.findViewById(R.id.firstPinView)
        ojo = view.findViewById(R.id.ojo)
        continuar = view.findViewById(R.id.continuar)
        back = view.findViewById(R.id.back)
        progressBar = view.findViewById(R.id.progressBar)
        logo = view.findViewById(R.id.logo)

        // Set to a fixed 50 each time the view is created; nothing here changes it later.
        progressBar.progress = 50

        // If paymentResponse is still null, the safe call yields null and the label reads "S/
        // null", so the response has to be set before this runs.
        txtcomision.setDescriptionText("S/ " + paymentResponse?.getComision())
        txtmonto.setText("S/ " + paymentResponse?.getMonto())
        // numRuc and periodo default to empty strings, so without values the labels show only
        // their prefixes, e.g. "RUC: ".
        txtRuc.setText("RUC: " + this.numRuc)
        textPeriodo.setText("Período de pago: " + periodo)


        getPinInput().addTextChangedListener(PaymentFragment(this))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        tracker.logScreen("Paga Rus-SUNAT - 2")
    }

    val tracker = AnalyticsTracker(activity)

    val jsonParser: Gson = GsonBuilder().create()

    companion object {
        const val INITIAL_STATE = 0
        const val DEFAULT_STATE = 0
    }

    @JvmField var numRuc: String = ""
    @JvmField var periodo: String = ""
    @JvmField var responsePeriodo: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logo.setOnClickListener(this)
        // The getters return the same views bound in onCreateView, so these listeners match the
        // identity checks in onClick.
        getEyeIcon().setOnClickListener(this)
        getContinuarButton().setOnClickListener(this)
        back.setOnClickListener(this)
    }

    /**
     * Dispatches by comparing the clicked view with the bound fields; a view matching none of them
     * does nothing.
     */
    override fun onClick(view: View) {
        val fragmentTransaction: FragmentTransaction?

        if (view == logo) {
            val activity: FragmentActivity? = this.activity
            if (activity == null) {
                return
            }

            val fragmentManager =
                activity.getSupportFragmentManager()
            if (fragmentManager == null) {
                return
            }


            fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right)
            fragmentTransaction.replace(R.id.content_frame, InicioFragment())
            fragmentTransaction.commit()
        } else if (view == getEyeIcon()) {
            // Toggle between a hidden numeric password and a visible number
            val password = getPinInput()
            // The value is compared exactly: the visible state is the plain number class, and the
            // hidden state adds the password variation flag.
            val inputType = password.getInputType()
            // Any other type, including one set in the layout, turns hidden on the first tap.
            if (inputType == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                getPinInput().setInputType(InputType.TYPE_CLASS_NUMBER)
                getEyeIcon().setImageResource(R.drawable.ojo)
            } else {
                getPinInput().setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                getEyeIcon().setImageResource(R.drawable.no_ojo)
            }
        } else if (view == getContinuarButton()) {
            // Returns before anything else while ClickGuard.isBlocked() is true, so a blocked tap
            // neither disables the button nor reads the PIN.
            if (ClickGuard.isBlocked()) return
            // Disabled before validation so repeated taps do not start several tasks; the error
            // branch enables it again, and the success branch leaves it for the background work to
            // handle.
            getContinuarButton().setEnabled(false)
            DialogHelper.hideKeyboard(view)


            getPinInput().clearFocus()
            val pin: String = getPinInput().getText().toString()
            // An empty PIN gives the first message and any length other than 4 or 6 gives the
            // second; for example 5 digits fail, while 4 or 6 leave errorText empty.
            val errorText = if (pin.isEmpty()) {
                "Debes ingresar tu contraseña."
            } else if (pin.length != 4 && pin.length != 6) {
                "Debes ingresar correctamente tu contraseña."
            } else ""


            if (errorText.isEmpty()) {
                DialogHelper.showProgress(context, "Procesando")

                // The argument order differs from the first screen: here the fragment comes before
                // the PIN.
                Thread(BackgroundTask(this, pin, 5)).start()
            } else {
                // Re-enabled only on failure, so the user can correct the PIN and try again.
                getContinuarButton().setEnabled(true)
                DialogHelper.showMessage(context, errorText, "", "", null, false)
            }
        } else if (view == back) {
            val activity: FragmentActivity? = this.activity
            if (activity == null) {
                return
            }

            val fragmentManager =
                activity.getSupportFragmentManager()
            if (fragmentManager == null) {
                return
            }


            fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right)
            // The back row builds the fragment directly and sets the three fields, while the
            // system back callback passes the same three values through
            // PaymentConfirmFragment.newInstance.
            val fragment = PaymentConfirmFragment()
            fragment.formatPeriodo = periodo

            fragment.responsePeriodo = responsePeriodo

            fragment.numRuc = numRuc

            fragmentTransaction.replace(R.id.content_frame, fragment)
            // As in the logo branch, the transaction is not added to the back stack.
            fragmentTransaction.commit()
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putSerializable takes a Serializable, so PaymentResponse has to implement it for this
        // line to compile.
        outState.putSerializable("paymentResponse", paymentResponse)
        outState.putString("numRuc", numRuc)
        outState.putString("periodo", periodo)
        outState.putString("responsePeriodo", responsePeriodo)
        outState.putString("firstText", firstText)
        outState.putString("secondText", secondText)
        outState.putString("thirdText", thirdText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation. Each string key is read back with !!, so a bundle lacking any
        // of them throws; the values written in onSaveInstanceState are never null because the
        // fields are non-null strings.
        savedInstanceState?.let {
            // The nullable cast turns a missing entry into null rather than throwing.
            paymentResponse = it.getSerializable("paymentResponse") as PaymentResponse?
            numRuc = it.getString("numRuc")!!
            periodo = it.getString("periodo")!!
            responsePeriodo = it.getString("responsePeriodo")!!
            firstText = it.getString("firstText")!!
            secondText = it.getString("secondText")!!
            thirdText = it.getString("thirdText")!!
        }

        // Enabled from creation; it is registered with this fragment as owner below, so it handles
        // back only while this fragment is at least started.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val activity: FragmentActivity? = getActivity()

                // Ensure the activity is not null before navigating
                if (activity != null) {
                    val fragmentManager = activity.getSupportFragmentManager()

                    // Ensure the fragment manager is not null
                    if (fragmentManager != null) {
                        // Start a fragment transaction
                        val fragmentTransaction =
                            fragmentManager.beginTransaction()

                        // Set the transition animations
                        fragmentTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right)

                        // Navigate to PaymentConfirmFragment with the required arguments
                        val paymentFragment = PaymentConfirmFragment.newInstance(
                            periodo,
                            responsePeriodo,
                            numRuc
                        )

                        // Replace the current fragment with PaymentConfirmFragment
                        fragmentTransaction.replace(R.id.content_frame, paymentFragment)

                        // Perform transaction
                        fragmentTransaction.commit()
                    }
                }
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * getContinuarButton, getPinInput and getEyeIcon return lateinit fields, so calling any of
     * them before onCreateView throws UninitializedPropertyAccessException.
     */
    fun getContinuarButton(): ButtonCustomizer {
        return continuar
    }

    fun getPinInput(): EditText {
        return firstPinView
    }

    fun getEyeIcon(): ImageView {
        return ojo
    }
}
