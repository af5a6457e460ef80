/*
 * Runs a password-reset form where the user picks a document type, enters its number and picks an
 * emission date, then submits. onViewCreated sends clicks from the date button, help icon and
 * continue button to onClick, and hands type choices to DocumentTypeSelectListener, which writes
 * the chosen code into the dropdown. onClick opens a help dialog, opens a date picker seeded from
 * calendar, or validates the three fields and starts ApiTask on a new thread. Views are looked up
 * through a cache that onDestroyView clears, and back presses are consumed.
 */
package app.passwordreset

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.device.change.ApiTask
import app.changephone.DateSetListener
import app.core.DialogHelper
import app.ids.ViewIds
import com.zentelix.bim.R
import com.zentelix.bim.utils.components.DropDownTextView
import com.zentelix.bim.utils.components.FormButton
import java.util.Calendar
import com.google.gson.Gson
import com.google.gson.GsonBuilder

open class DocumentFormFragment : Fragment(), View.OnClickListener {

    /**
     * Maps view ids to views from the current layout. Only hits are stored, and it is cleared in
     * onDestroyView so views from a destroyed layout are never returned.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    // Fields, not properties, for the Java callers (ApiTask kind 16, DateSetListener kind 2).
    @JvmField
    val config: Gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * Created once per fragment, so the picker first opens on the date the fragment was built; its
     * day, month and year are read each time the picker opens.
     */
    @JvmField
    val calendar: Calendar = Calendar.getInstance()

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_reiniciar_clave_2, container, false)
    }

    /**
     * All three controls share this fragment as listener; onClick tells them apart by comparing
     * the clicked view with the cached instances.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.inputEmissionDate) as android.widget.Button)
            .setOnClickListener(this)

        (findCachedViewById(ViewIds.btnShowDigVeHelp) as android.widget.ImageView).setOnClickListener(this)

        (findCachedViewById(ViewIds.btnContinue) as com.zentelix.bim.utils.components.FormButton)
            .setOnClickListener(this)

        // Maps each display label to the code the rest of the form checks ("DNI" or "CE"). The
        // dropdown shows the keys in HashMap iteration order, and the listener indexes the values
        // in that same order.
        val optionDocType = hashMapOf(
            Pair("DNI", "DNI"),
            Pair("Carnet de Extranjeria", "CE")
        )

        (findCachedViewById(ViewIds.inputDocumentType) as DropDownTextView)
            .setOptions(
                optionDocType.keys.toCollection(ArrayList()),
                DocumentTypeSelectListener(this, optionDocType)
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /** Same as findCachedViewById, under the name DateSetListener uses. */
    fun findViewByIdCached(id: Int): View? = findCachedViewById(id)

    // Looks a view up in the fragment's layout once and keeps it until the view is destroyed
    fun findCachedViewById(id: Int): View? {
        // Returns null while there is no view; a lookup that finds nothing is not cached, so a
        // later call tries the layout again.
        val cache = viewCache
        var found: View? = cache[id]
        if (found == null) {
            val root = view ?: return null
            found = root.findViewById(id)
            if (found != null) {
                cache[id] = found
            }
        }
        return found
    }

    override fun onClick(view: android.view.View) {
        if (view == findCachedViewById(ViewIds.btnShowDigVeHelp)) {
            DialogHelper.showHelp(context, "FECHA_EMISION")
        } else if (view == findCachedViewById(ViewIds.inputEmissionDate)) {
            // currentDate is a fresh instance handed to the listener, while the picker's starting
            // values come from the calendar field.
            val currentDate = Calendar.getInstance()
            val day = calendar[Calendar.DAY_OF_MONTH]
            val month = calendar[Calendar.MONTH]
            val year = calendar[Calendar.YEAR]

            // context!! throws if the fragment is not attached when the click arrives.
            val dialog = DatePickerDialog(
                context!!,
                R.style.MySpinnerDatePickerStyle,
                DateSetListener(currentDate, this, 2),
                year,
                month,
                day
            )
            dialog.show()
        } else if (view == findCachedViewById(ViewIds.btnContinue)) {
            // typeDoc is the code stored by DocumentTypeSelectListener, not the label shown, so it
            // is empty until a type is chosen.
            val typeDoc = (findCachedViewById(ViewIds.inputDocumentType) as DropDownTextView?)!!
                .valueSelected
            val numDoc =
                (findCachedViewById(ViewIds.inputNumDoc) as android.widget.EditText?)!!.text.toString()
            val emissionDate =
                (findCachedViewById(ViewIds.inputEmissionDate) as android.widget.Button?)!!.text.toString()

            // Only the first failing check is reported. For example, typeDoc "DNI" with numDoc
            // "1234567" (7 characters) fails the length check and the date is never checked.
            val errMsg = StringBuilder()

            if (typeDoc.isEmpty()) {
                errMsg.append("Debes escoger un tipo de documento.")
            } else if (numDoc.isEmpty()) {
                errMsg.append("Debes ingresar tu número de documento.")
            } else if (typeDoc == "DNI" && numDoc.length != 8) {
                errMsg.append("El DNI debe tener 8 dígitos.")
            } else if (typeDoc == "CE" && numDoc.length != 9) {
                errMsg.append("El Carnet de extranjería debe tener 9 dígitos.")
            } else if (emissionDate.isEmpty()) {
                errMsg.append("Debes ingresar la fecha de emisión de tu documento")
            }

            if (errMsg.isEmpty()) {
                // The loading dialog is shown before the thread starts; ApiTask gets this fragment
                // and kind 16.
                DialogHelper.showLoading(context, "Procesando")
                Thread(
                    ApiTask(
                        typeDoc,
                        numDoc,
                        emissionDate,
                        this,
                        16,
                    )
                ).start()
            } else {
                DialogHelper.showAlert(context, errMsg.toString())
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so it only intercepts back while the
        // fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressCallback())
    }

    /**
     * Created enabled, so every back press reaches handleOnBackPressed and is consumed.
     */
    class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back navigation is swallowed on this screen
        }

    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
