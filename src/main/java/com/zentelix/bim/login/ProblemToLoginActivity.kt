/*
 * Handles the "problem logging in" screen, where each tappable view routes through one onClick
 * dispatcher. The screen reads PROCESS_ID from the starting intent and passes it to
 * ChangePhoneNumberActivity. The device-change path has its own order of steps. It checks the
 * phone number, clears the stored QR value, registers the phone with DeviceInfo, shows a loading
 * dialog and then runs ProblemLoginTask on a new thread. That task receives this activity and
 * serializes its request with jsonConverter.
 */
package com.zentelix.bim.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.core.InfoDialog
import analytics.AnalyticsTracker
import app.core.DeviceInfo
import app.core.DialogHelper
import com.google.gson.GsonBuilder
import com.google.gson.Gson
import app.token.ProblemLoginTask
import com.zentelix.bim.R
import com.zentelix.bim.perfil.changePhoneNumber.ChangePhoneNumberActivity

class ProblemToLoginActivity : AppCompatActivity(), View.OnClickListener {
    private val apiClient: Gson = GsonBuilder().create()
    /** apiClient, under the name the device-change request (ProblemLoginTask) writes its body with. */
    @JvmField val jsonConverter: Gson = apiClient
    lateinit var binAlert: InfoDialog
    private val screenTracker = AnalyticsTracker(this)

    /**
     * Set in onCreate from the PROCESS_ID extra and forwarded unchanged when opening the
     * phone-number change flow.
     */
    var processId = ""

    override fun onClick(p0: View) {
        // Matches the clicked view by equality against a fresh findViewById lookup in each branch,
        // so a view must also be registered in onCreate to reach its branch.
        when(p0) {
            findViewById<Button>(R.id.btnBack) -> {
                finish()
            }

            findViewById<ImageView>(R.id.btnHelpChangePNumber), findViewById<ImageView>(R.id.btnHelpChangeDevice) -> {
                binAlert.showInfo(info = "Esta opción está habilitada solo para usuarios que cuentan con DNI. En caso tengas otro tipo de documento, por favor contáctate con el Soporte Nova.", cancelable = true)
            }

            findViewById<ImageView>(R.id.btnGoChangePNumber) -> {
                val intent = Intent(this, ChangePhoneNumberActivity::class.java)
                intent.putExtra("PROCESS_ID", processId)

                startActivity(intent)
            }

            findViewById<ImageView>(R.id.btnGoChangeDeice) -> {
                // The country prefix "51" is prepended, so the 11-character check accepts exactly
                // 9 typed characters; for example, 9 typed characters plus 2 gives 11 and passes,
                // while 8 gives 10 and shows the error.
                var phone = "51" + findViewById<EditText>(R.id.inputPhone).text

                if(phone.length != 11) {
                    binAlert.showInfo(info = "Debes ingresar correctamente el celular")
                    return
                }

                // The cached QR value is cleared in memory and in the BIM_APP preferences before
                // the new phone is registered, so no earlier QR survives this flow.
                DeviceInfo.instance.qrCode = ""
                val sp = getSharedPreferences("BIM_APP", Context.MODE_PRIVATE)
                val spe = sp.edit()
                spe.putString("qr", null)
                spe.apply()

                DeviceInfo.instance.register(this, phone)

                DialogHelper.showLoading(this, "Cargando")

                // The loading dialog is shown first and the task then runs off the main thread; 0
                // is passed as its second argument.
                Thread(ProblemLoginTask(this, 0)).start()
            }

            findViewById<Button>(R.id.btnGoWhatsapp) -> {
                // If WhatsApp is not installed, the tap does nothing.
                if (DialogHelper.isAppInstalled("com.whatsapp", this)) {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.setPackage("com.whatsapp")
                    i.data = Uri.parse("http://api.whatsapp.com/send?phone=+51900000000")
                    startActivity(i)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_problem_to_login)

        binAlert = InfoDialog(this)

        // Starting this screen without extras throws here; a missing PROCESS_ID key becomes the
        // text "null" through toString().
        val bundle = intent.extras!!
        processId = bundle.getString("PROCESS_ID").toString()

        findViewById<Button>(R.id.btnBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnHelpChangePNumber).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnHelpChangeDevice).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnGoChangePNumber).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnGoChangeDeice).setOnClickListener(this)
        findViewById<Button>(R.id.btnGoWhatsapp).setOnClickListener(this)
    }

    companion object {
        /** The default value the login tasks read from this screen; it has no other meaning. */
        const val DEFAULT_CODE = 0
        /**
         * Shares the value 0 with DEFAULT_CODE.
         */
        const val DEFAULT_STATE = DEFAULT_CODE
    }

    override fun onResume() {
        super.onResume()

        screenTracker.logScreen("ProblemaParaIngresar")
        // The phone field is emptied every time the screen returns to the foreground.
        findViewById<EditText>(R.id.inputPhone).setText("")
    }
}
