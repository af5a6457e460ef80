/*
 * Shows a screen where the user types an 11-digit number, with a continue button that starts
 * disabled, plus a logo and a back row that both return to InicioFragment. onCreateView binds the
 * views, shows a progress dialog, starts a thread running ActionRunnable with this fragment and 0,
 * and then attaches a ContinueButtonWatcher to the number field. onViewCreated afterwards wires
 * the continue button and the input filter. On continue, a length check either starts a
 * BackgroundTask thread with the typed number, this fragment and 3, or shows an error message.
 * Every way back, from the views or from the system back callback registered in onCreate, replaces
 * content_frame with a new InicioFragment using the same slide animations.
 */
package app.pay.receipt

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import analytics.AnalyticsTracker

import app.async.BackgroundTask
import app.core.DialogHelper
import app.core.DigitsOnlyFilter

import com.zentelix.bim.R
import com.zentelix.bim.inicio.InicioFragment
import com.zentelix.bim.utils.FormEditText
import com.zentelix.bim.utils.components.ButtonCustomizer

import com.google.gson.GsonBuilder
import com.google.gson.Gson

class PagaSunatRusInicioFragment : Fragment(), View.OnClickListener {

    lateinit var textPeriodo: TextView
    lateinit var txtNumero: FormEditText
    lateinit var continuarButton: ButtonCustomizer
    lateinit var logo: ImageView
    lateinit var back: LinearLayout
    @JvmField var periodo: String? = null
    @JvmField var responsePeriodo: String? = null


    /**
     * Cleared in onDestroyView so entries tied to a destroyed view hierarchy do not outlive it.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_paga_sunat_rus_inicio, container, false)
        textPeriodo = view.findViewById(R.id.textPeriodo)
        txtNumero = view.findViewById(R.id.txtNumero)
        continuarButton = view.findViewById(R.id.continuar)
        logo = view.findViewById(R.id.logo)
        back = view.findViewById(R.id.back)
        // This file never enables the button again, so that is left to code that receives this
        // fragment, such as the watcher added below.
        continuarButton.isEnabled = false
        logo.setOnClickListener(this)
        back.setOnClickListener(this)


        // The dialog opens before the thread starts so it covers the wait; this file never hides
        // it, so closing it is left to the work started on the next line.
        DialogHelper.showProgress(context, "Procesando")

        // This runs on a plain new thread, not the main thread, so the runnable must not touch
        // views unless it posts back to the UI thread.
        Thread(ActionRunnable(this, 0)).start()

        txtNumero.addTextChangedListener(ContinueButtonWatcher(this))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen from another one logs it again.
        tracker.logScreen("Paga Rus-SUNAT - Inicio")
    }

    val tracker = AnalyticsTracker(activity)

    val jsonParser: Gson = GsonBuilder().create()

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The logo and back listeners were already set in onCreateView; this one can come later
        // because onViewCreated always follows onCreateView and runs before any tap.
        continuarButton.setOnClickListener(this)


        // RUC numbers have 11 digits
        val lengthFilter = InputFilter.LengthFilter(11)
        // The length filter is wrapped in DigitsOnlyFilter, so the field holds at most 11
        // characters; shorter input still gets through and is caught by the check in onClick.
        txtNumero.setFilters(arrayOf<InputFilter>(DigitsOnlyFilter(lengthFilter)))
    }

    override fun onClick(view: View) {
        val fragmentTransaction: FragmentTransaction?

        if (view == continuarButton) {
            DialogHelper.hideKeyboard(view)
            val ruc: String = txtNumero.getText().toString()
            // Only the length is checked: 11 characters give an empty errorText, while 10 give the
            // message. An empty string means valid, and the branch below relies on that.
            val errorText: String =
                if (ruc.length != 11) "Por favor verifique el número de RUC y vuelva a intentarlo." else ""


            if (errorText.isEmpty()) {
                DialogHelper.showProgress(context, "Procesando")

                // The progress dialog is shown first, and then the typed number, this fragment and
                // 3 are handed to BackgroundTask on a new thread.
                Thread(BackgroundTask(ruc, this, 3)).start()
            } else {
                DialogHelper.showMessage(context, errorText, "", "", null, false)
            }
        } else if (view == logo || view == back) {
            // The logo and the back row both lead home; returning quietly while detached avoids
            // using a missing activity.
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
            // Animations apply only to operations added after this call, so it has to come before
            // replace.
            fragmentTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right)
            fragmentTransaction.replace(R.id.content_frame, InicioFragment())
            // The transaction is not added to the back stack, so a system back press afterwards
            // does not return here.
            fragmentTransaction.commit()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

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
                        // Navigate to InicioFragment
                        fragmentTransaction.replace(R.id.content_frame, InicioFragment())

                        // Perform transaction
                        fragmentTransaction.commit()
                    }
                }
            }
        }

        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // at least started and is removed when it is destroyed, so it overrides the activity's
        // default back only on this screen.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }
}
