package app.core

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.InputFilter
import android.text.InputType
import android.util.Base64
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.changephone.BackgroundTask
import app.menu.ServerResponse
import com.google.gson.Gson
import com.zentelix.bim.R
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Callable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import points.ApiConfig

/**
 * The app's shared screen helper: the single loading dialog, plain message dialogs, the Base64
 * field codec the server protocol uses (every request value goes out through [encode], every
 * response field comes back through [decode]), amount and phone formatting, keyboard hiding,
 * screenshot sharing, and a few device and preference helpers.
 *
 * One object serves every way callers reach it: `new DialogHelper()`, and the static fields
 * [instance], [INSTANCE], [helper], [shared], [dialogs], [current], [textCleaner], [crypto] and
 * [formatter], which all hold the same object. Kotlin callers also use the companion functions
 * directly (`DialogHelper.showLoading(...)`). Many call sites use names of their own for the same
 * thing; those are one-line aliases of the member that does the work.
 */
class DialogHelper {

    // ---------------------------------------------------------------------------------------
    // Field codec
    // ---------------------------------------------------------------------------------------

    /** Base64 (NO_WRAP) of the UTF-8 bytes of [value]; null gives "". */
    fun encode(value: String?): String {
        if (value == null) return ""
        return Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    /**
     * Reverse of [encode]: the UTF-8 text of the Base64 [value]; null gives "". Text that is not
     * Base64 throws IllegalArgumentException, so a caller decoding several fields in one try stops
     * at the first bad one.
     */
    fun decode(value: String?): String {
        if (value == null) return ""
        return String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
    }

    fun codi(value: String?): String = encode(value)
    fun encodeValue(value: String?): String = encode(value)
    fun encrypt(value: String?): String = encode(value)
    fun encodeSegment(value: String?): String = encode(value)
    fun encodeField(value: String?): String = encode(value)
    fun encodeProfile(value: String?): String = encode(value)
    fun getProfileFor(value: String?): String = encode(value)
    fun getStoredValue(value: String?): String = encode(value)
    fun formatValue(value: String?): String = encode(value)
    fun maskPhone(value: String?): String = encode(value)
    fun trimEmpty(value: String?): String = encode(value)
    fun sanitize(value: String?): String = encode(value)
    fun formatAppId(value: String?): String = encode(value)

    fun decodi(value: String?): String = decode(value)
    fun decodeValue(value: String?): String = decode(value)
    fun decodeField(value: String?): String = decode(value)
    fun decrypt(value: String?): String = decode(value)
    fun clean(value: String?): String = decode(value)
    fun normalize(value: String?): String = decode(value)
    fun resolve(value: String?): String = decode(value)
    fun parseMessage(value: String?): String = decode(value)
    fun translateMessage(value: String?): String = decode(value)
    fun translateError(value: String?): String = decode(value)
    fun formatMessage(value: String?): String = decode(value)
    fun readMessage(value: String?): String = decode(value)

    fun getString(value: String?): String = value.orEmpty()

    // ---------------------------------------------------------------------------------------
    // Loading dialog
    // ---------------------------------------------------------------------------------------

    /** Shows the loading dialog with [message] over the activity of [context], replacing any. */
    fun showLoading(context: Context?, message: String?) {
        val activity = findActivity(context) ?: return
        onMainThread {
            if (isGone(activity)) return@onMainThread
            dismissLoadingDialog()
            try {
                val dialog = ProgressDialog(activity)
                dialog.setMessage(message ?: "")
                dialog.isIndeterminate = true
                dialog.setCancelable(false)
                dialog.show()
                loadingDialog = dialog
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showProgress(context: Context?, message: String?) = showLoading(context, message)
    fun show(context: Context?, message: String?) = showLoading(context, message)
    fun showProgressMessage(context: Context?, message: String?) = showLoading(context, message)

    /** Hides the loading dialog, if one is showing. */
    fun hideLoading() {
        onMainThread { dismissLoadingDialog() }
    }

    fun hideProgress() = hideLoading()
    fun dismissLoading() = hideLoading()
    fun hide() = hideLoading()
    fun dismissProgress() = hideLoading()
    fun dismissDialog() = hideLoading()
    fun dismiss() = hideLoading()
    fun hideLoader() = hideLoading()

    /** Hides the loading dialog and the keyboard of [activity], before a form is validated. */
    fun dismissLoading(activity: Activity?) {
        hideLoading()
        hideKeyboard(activity)
    }

    fun dismiss(activity: Activity?) = dismissLoading(activity)
    fun resetDialog(activity: Activity?) = dismissLoading(activity)
    fun dismissDialogs(activity: Activity?) = dismissLoading(activity)

    /** Clears leftover state from an earlier screen: hides a loading dialog still showing. */
    fun init() = hideLoading()

    // ---------------------------------------------------------------------------------------
    // Message dialogs
    // ---------------------------------------------------------------------------------------

    /**
     * Shows [message] in a dialog, with [subText] under it when not blank. The main button reads
     * [buttonText] ("Aceptar" when blank) and runs [callable] after closing the dialog; an
     * exception from it is printed. A cancelable dialog with its own button text also gets a
     * "Cerrar" button that only closes it.
     */
    fun showMessage(
        context: Context?,
        message: String?,
        subText: String?,
        buttonText: String?,
        callable: Callable<*>?,
        cancelable: Boolean?
    ) {
        val text = if (subText.isNullOrBlank()) message ?: "" else (message ?: "") + "\n\n" + subText
        val customButton = !buttonText.isNullOrBlank()
        showPlainDialog(
            context, null, text,
            if (customButton) buttonText!! else "Aceptar", callable,
            if (customButton && cancelable == true) "Cerrar" else null, null,
            cancelable == true, null
        )
    }

    fun showMessage(context: Context?, message: String?) =
        showMessage(context, message, "", "", null, false)

    fun showMessage(context: Context?, message: String?, callable: Callable<*>?) =
        showMessage(context, message, "", "", callable, false)

    /** Same as the Callable form, for callers handing a plain block. */
    fun showMessage(context: Context?, message: String?, action: Runnable?) =
        showMessage(context, message, "", "", action?.let { Callable { it.run() } }, false)

    fun showDialog(context: Context?, message: String?) = showMessage(context, message)
    fun showDialog(context: Context?, message: String?, callable: Callable<*>?) =
        showMessage(context, message, callable)
    fun showDialog(context: Context?, message: String?, subText: String?, buttonText: String?, callable: Callable<*>?, cancelable: Boolean?) =
        showMessage(context, message, subText, buttonText, callable, cancelable)

    fun showMessageDialog(context: Context?, message: String?) = showMessage(context, message)
    fun showMessageDialog(context: Context?, message: String?, subText: String?, buttonText: String?, callable: Callable<*>?, cancelable: Boolean?) =
        showMessage(context, message, subText, buttonText, callable, cancelable)

    fun showAlert(context: Context?, message: String?) = showMessage(context, message)
    fun showAlert(context: Context?, message: String?, callable: Callable<*>?) =
        showMessage(context, message, callable)
    fun showAlert(context: Context?, message: String?, subText: String?, buttonText: String?, callable: Callable<*>?, cancelable: Boolean?) =
        showMessage(context, message, subText, buttonText, callable, cancelable)

    /** A dialog with a [title] over [message]. */
    fun showAlert(context: Context?, title: String?, message: String?, cancelable: Boolean?) =
        showPlainDialog(context, title, message, "Aceptar", null, null, null, cancelable == true, null)

    fun showError(context: Context?, message: String?) = showMessage(context, message)
    fun showError(context: Context?, message: String?, callable: Callable<*>?) =
        showMessage(context, message, callable)

    fun showErrorDialog(context: Context?, message: String?) = showMessage(context, message)
    fun showErrorDialog(context: Context?, message: String?, callable: Callable<*>?) =
        showMessage(context, message, callable)

    fun showErrorMessage(context: Context?, message: String?) = showMessage(context, message)
    fun showWarning(context: Context?, message: String?) = showMessage(context, message)
    fun showAlertDialog(context: Context?, message: String?) = showMessage(context, message)

    /** The [message] of a failed check on one field ("PIN", "OTP"); only the message is shown. */
    fun showFieldError(context: Context?, message: String?, field: String?) = showMessage(context, message)
    fun showAlert(context: Context?, message: String?, field: String?) = showFieldError(context, message, field)

    fun showErrorWithAction(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showErrorAction(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showErrorThen(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showMessageWithAction(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showMessageWithCallback(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showMessageWithCallback(context: Context?, message: String?, action: Runnable?) = showMessage(context, message, action)
    fun showActionMessage(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showAction(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showCallbackDialog(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showPermissionDialog(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showPermissionRationale(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showInfoDialog(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showAlertWithAction(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showErrorWithCallback(context: Context?, message: String?, callable: Callable<*>?) = showMessage(context, message, callable)
    fun showInfo(context: Context?, message: String?) = showMessage(context, message)

    fun showActionDialog(context: Context?, message: String?, subText: String?, buttonText: String?, callable: Callable<*>?, cancelable: Boolean?) =
        showMessage(context, message, subText, buttonText, callable, cancelable)

    fun showConfirmDialog(context: Context?, message: String?, subText: String?, buttonText: String?, callable: Callable<*>?, cancelable: Boolean?) =
        showMessage(context, message, subText, buttonText, callable, cancelable)

    /**
     * Asks to confirm [message] (with [subText] under it when given): "Aceptar" runs [callable],
     * "Cancelar" only closes the dialog.
     */
    fun showConfirm(context: Context?, message: String?, subText: String?, callable: Callable<*>?) {
        val text = if (subText.isNullOrBlank()) message ?: "" else (message ?: "") + "\n\n" + subText
        showPlainDialog(context, null, text, "Aceptar", callable, "Cancelar", null, true, null)
    }

    fun showConfirmDialog(context: Context?, message: String?, subText: String?, callable: Callable<*>?) =
        showConfirm(context, message, subText, callable)

    fun showConfirmation(context: Context?, message: String?, subText: String?, callable: Callable<*>?) =
        showConfirm(context, message, subText, callable)

    /**
     * A server-described dialog: [title] over [body], "Aceptar" runs [callable]. [image] is shown
     * when it is a Bitmap; an image URL is not loaded (no image loader here).
     */
    fun showAlertDialog(context: Context?, title: String?, body: String?, image: Any?, callable: Callable<*>?, cancelable: Boolean?) =
        showPlainDialog(context, title, body, "Aceptar", callable, null, null, cancelable == true, image as? Bitmap)

    fun showStatusDialog(context: Context?, title: String?, body: String?, image: Any?, callable: Callable<*>?, cancelable: Boolean?) =
        showAlertDialog(context, title, body, image, callable, cancelable)

    /**
     * A result dialog: [title] over [body], the main button reads [buttonText] and runs
     * [callable]. With [showClose] true there is also a "Cerrar" button running [closeCallable],
     * and the dialog can be cancelled. [image] is shown when it is a Bitmap.
     */
    fun showResultDialog(
        context: Context?,
        title: String?,
        body: String?,
        image: Any?,
        buttonText: String?,
        callable: Callable<*>?,
        closeCallable: Callable<*>?,
        showClose: Boolean?
    ) {
        val close = showClose == true
        showPlainDialog(
            context, title, body, if (buttonText.isNullOrBlank()) "Aceptar" else buttonText, callable,
            if (close) "Cerrar" else null, if (close) closeCallable else null, close, image as? Bitmap
        )
    }

    /** Help for a form field; "FECHA_EMISION" shows where the issue date is on the DNI. */
    fun showHelp(context: Context?, topic: String?) {
        if (topic == "FECHA_EMISION") {
            showPlainDialog(context, "Fecha de emisión", null, "Aceptar", null, null, null, true, R.drawable.help_issue_date_dni)
        } else {
            showPlainDialog(context, null, topic, "Aceptar", null, null, null, true, null)
        }
    }

    fun showInfoDialog(context: Context?, topic: String?) = showHelp(context, topic)

    /** Explains the token the operator sends by SMS. */
    fun showInfoDialog(context: Context?) =
        showPlainDialog(context, "Código de verificación", "Ingresa el código que te enviamos por SMS al número registrado.", "Aceptar", null, null, null, true, null)

    /** Help for the document data of the registration form. */
    fun showHelpDialog(context: Context?) = showHelp(context, "FECHA_EMISION")

    /** Told when the number is not registered on this device. */
    fun showNoDeviceDialog(activity: Activity?) =
        showMessage(activity, "Tu número no está registrado en este dispositivo.")

    /** Explains what a politically exposed person (PEP) is. */
    fun showPoliticalPersonHelp(activity: Activity?) =
        showPlainDialog(
            activity, "Persona Expuesta Políticamente",
            "Es la persona que cumple o cumplió una función pública destacada, o su familiar o colaborador cercano.",
            "Aceptar", null, null, null, true, null
        )

    fun showPersonPoliticaHelp(activity: Activity?) = showPoliticalPersonHelp(activity)

    /**
     * Asks the server for the user's balance and reveals it on the screen of [activity] (home,
     * movements or movement detail). Callers run it on a worker thread: the request is the user's
     * data request (msisdn with the session's Basic, to the endpoint table's blank entry), whose
     * answer carries "balance" as the login's does. The balance becomes the session balance the
     * amount checks read, and app.changephone.BackgroundTask kind 8 shows "S/ " and it on the main
     * thread, with the closed eye. A failed request or answer throws to the caller.
     */
    fun showBalance(activity: Activity?) {
        if (activity == null) return
        val body = JSONObject().put("traza_app", DeviceInfo.INSTANCE.toEncodedJson()).put("msisdn", encode(DeviceInfo.INSTANCE.phoneNumber))
        val request = Request.Builder().url(ApiConfig.instance.baseUrl + ApiConfig.instance.endpoints[""])
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .header("x-api-key", ApiConfig.instance.apiKey)
            .header("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials())
            .build()
        val reply = Gson().fromJson(OkHttpClient().newCall(request).execute().body!!.string(), ServerResponse::class.java)
        reply.decodeFields()
        if (reply.status != "COMPLETED") throw IllegalStateException(reply.message)
        DeviceInfo.INSTANCE.balance = reply.balance
        activity.runOnUiThread(BackgroundTask("S/ " + reply.balance, 8))
    }

    // ---------------------------------------------------------------------------------------
    // Keyboard and views
    // ---------------------------------------------------------------------------------------

    /** Hides the soft keyboard of [activity]. */
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return
        try {
            val view = activity.currentFocus ?: View(activity)
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Hides the soft keyboard opened for [view]. */
    fun hideKeyboard(view: View?) {
        if (view == null) return
        try {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideKeyboardFor(view: View?) = hideKeyboard(view)
    fun resetView(view: View?) = hideKeyboard(view)

    /** Hides the keyboard and takes the focus off the focused field of [activity]. */
    fun clearFocus(activity: Activity?) {
        hideKeyboard(activity)
        activity?.currentFocus?.clearFocus()
    }

    fun closeKeyboard(activity: Activity?) = clearFocus(activity)
    fun showLoader(activity: Activity?) = clearFocus(activity)

    /**
     * Sets [input] for the document type [label]: digits only for DNI (8) and RUC (11), up to 12
     * characters for the foreign ID card and passport.
     */
    fun applyDocumentFormat(input: EditText?, label: String?) {
        if (input == null) return
        val type = documentType(label)
        val numeric = type == "DNI" || type == "RUC"
        input.inputType = if (numeric) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(documentMaxLength(type)))
    }

    fun setInputText(input: EditText?, label: String?) = applyDocumentFormat(input, label)

    /** Whether [number] has the shape of a document of type [label] (see [applyDocumentFormat]). */
    fun isValidDocument(number: String?, label: String?): Boolean {
        val value = number?.trim() ?: return false
        return when (documentType(label)) {
            "DNI" -> value.matches(Regex("\\d{8}"))
            "RUC" -> value.matches(Regex("\\d{11}"))
            "CE" -> value.matches(Regex("[A-Za-z0-9]{9,12}"))
            "PASAPORTE" -> value.matches(Regex("[A-Za-z0-9]{6,12}"))
            else -> value.isNotEmpty()
        }
    }

    private fun documentType(label: String?): String {
        val text = (label ?: "").trim().uppercase(Locale.ROOT)
        return when {
            text == "DNI" -> "DNI"
            text == "RUC" -> "RUC"
            text == "CE" || text.startsWith("CARN") -> "CE"
            text.startsWith("PASAPORTE") -> "PASAPORTE"
            else -> text
        }
    }

    private fun documentMaxLength(type: String): Int = when (type) {
        "DNI" -> 8
        "RUC" -> 11
        "CE", "PASAPORTE" -> 12
        else -> 20
    }

    /** [dp] in pixels for the screen of [context]. */
    fun dpToPx(context: Context?, dp: Int): Int {
        val metrics = context?.resources?.displayMetrics ?: return dp
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics))
    }

    /** [bitmap] scaled to a map-marker width of 100 px, keeping its proportions. */
    fun resizeBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null || bitmap.width <= 0) return bitmap
        val height = Math.max(1, Math.round(bitmap.height * (MARKER_WIDTH.toFloat() / bitmap.width)))
        return Bitmap.createScaledBitmap(bitmap, MARKER_WIDTH, height, false)
    }

    // ---------------------------------------------------------------------------------------
    // Formatting
    // ---------------------------------------------------------------------------------------

    /** An amount as typed or displayed ("S/ 1,234.50") back to plain text ("1234.50"). */
    fun cleanAmount(text: String?): String =
        (text ?: "").replace("S/", "").replace(",", "").replace("\u00a0", "").replace(" ", "").trim()

    fun formatAmount(text: String?): String = cleanAmount(text)
    fun normalizeAmount(text: String?): String = cleanAmount(text)
    fun extractAmount(text: String?): String = cleanAmount(text)
    fun format(text: String?): String = cleanAmount(text)

    /** [text] without any [part] in it, trimmed. */
    fun removeText(text: String?, part: String?): String =
        (if (part.isNullOrEmpty()) text ?: "" else (text ?: "").replace(part, "")).trim()

    fun removePrefix(text: String?, prefix: String?): String = removeText(text, prefix)

    /** "1234.5" with "S/" as "S/ 1,234.50". Text that is not a number is returned as it is. */
    fun formatCurrency(text: String?, prefix: String?): String {
        val number = cleanAmount(text).toBigDecimalOrNull() ?: return text ?: ""
        return withPrefix(prefix, decimalFormat("#,##0.00").format(number))
    }

    fun formatAmount(text: String?, prefix: String?): String = formatCurrency(text, prefix)

    /** "1234" with "S/" as "S/ 1,234". Text that is not a number throws NumberFormatException. */
    fun formatCurrencyInt(text: String?, prefix: String?): String {
        val number = BigDecimal(cleanAmount(text))
        return withPrefix(prefix, decimalFormat("#,##0").format(number))
    }

    private fun withPrefix(prefix: String?, amount: String): String =
        if (prefix.isNullOrBlank()) amount else prefix.trimEnd() + " " + amount

    private fun decimalFormat(pattern: String): DecimalFormat {
        val format = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US))
        format.roundingMode = RoundingMode.HALF_UP
        return format
    }

    /** [value] rounded half-up to [places] decimals, e.g. round(12.5, 2) is 12.50. */
    fun round(value: Double, places: Int): BigDecimal =
        BigDecimal(value.toString()).setScale(places, RoundingMode.HALF_UP)

    fun round(value: Float, places: Int): BigDecimal =
        BigDecimal(value.toString()).setScale(places, RoundingMode.HALF_UP)

    /** A distance in metres as a whole number ("152.7" gives "153"); other text is kept. */
    fun formatDistance(distance: Any?): String {
        val number = distance?.toString()?.trim()?.toDoubleOrNull() ?: return distance?.toString() ?: ""
        return Math.round(number).toString()
    }

    /** A phone number for display: without the "51" country code, in groups of three. */
    fun formatPhone(phone: String?): String {
        var digits = (phone ?: "").trim()
        if (digits.length > 9 && digits.startsWith("51")) digits = digits.substring(2)
        return digits.chunked(3).joinToString(" ")
    }

    /** A name for display, each word capitalised ("MOVISTAR PERU" gives "Movistar Peru"). */
    fun formatName(name: String?): String =
        (name ?: "").trim().lowercase(Locale.ROOT).split(" ").joinToString(" ") { word ->
            word.replaceFirstChar { it.titlecase(Locale.ROOT) }
        }

    fun formatEntity(name: String?): String = formatName(name)
    fun getEntityName(name: String?): String = formatName(name)

    /** [date] read with [fromPattern] and written with [toPattern]; unreadable dates are kept. */
    fun convertDate(fromPattern: String?, toPattern: String?, date: String?): String {
        if (date.isNullOrEmpty()) return ""
        return try {
            val parsed = SimpleDateFormat(fromPattern, Locale.US).parse(date)
            if (parsed == null) date else SimpleDateFormat(toPattern, Locale.US).format(parsed)
        } catch (e: Exception) {
            date
        }
    }

    // ---------------------------------------------------------------------------------------
    // Device
    // ---------------------------------------------------------------------------------------

    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    fun getModel(): String = Build.MODEL ?: ""

    /** Screen height of [activity] in pixels, as text. */
    fun getLength(activity: Activity?): String = screenMetrics(activity)?.heightPixels?.toString() ?: ""

    /** Screen width of [activity] in pixels, as text. */
    fun getWidth(activity: Activity?): String = screenMetrics(activity)?.widthPixels?.toString() ?: ""

    private fun screenMetrics(activity: Activity?): DisplayMetrics? =
        activity?.resources?.displayMetrics

    /** The app's versionName, or "" when it cannot be read. */
    fun getVersionName(context: Context?): String {
        if (context == null) return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getVersionText(context: Context?): String = getVersionName(context)
    fun getAppVersion(context: Context?): String = getVersionName(context)

    /** Whether the app with [packageName] is installed. */
    fun isAppInstalled(packageName: String?, context: Context?): Boolean {
        if (packageName.isNullOrEmpty() || context == null) return false
        return try {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun isInstalled(packageName: String?, context: Context?): Boolean = isAppInstalled(packageName, context)

    // ---------------------------------------------------------------------------------------
    // Preferences ("BIM_APP")
    // ---------------------------------------------------------------------------------------

    /** Saves [value] under "valor" in the app preferences. */
    fun storeValue(context: Context?, value: String?) = savePreference(context, "valor", value)

    /** Saves the user's document number under "documento". */
    fun saveDocument(context: Context?, document: String?) = savePreference(context, "documento", document)

    /** Saves the user type (e.g. "USUARIO") under "tipoUsuario". */
    fun saveUserType(context: Context?, userType: String?) = savePreference(context, "tipoUsuario", userType)

    private fun savePreference(context: Context?, key: String, value: String?) {
        if (context == null) return
        context.getSharedPreferences("BIM_APP", Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    // ---------------------------------------------------------------------------------------
    // Screenshot sharing
    // ---------------------------------------------------------------------------------------

    /**
     * Draws [view] into a bitmap, saves it as "<pageName>.png" in the cache dir and opens the
     * share chooser for it.
     */
    fun share(activity: Activity?, pageName: String?, view: View?) {
        if (activity == null || view == null || isGone(activity)) return
        try {
            val width = if (view.width > 0) view.width else view.measuredWidth
            val height = if (view.height > 0) view.height else view.measuredHeight
            if (width <= 0 || height <= 0) return
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            view.draw(canvas)

            val dir = File(activity.cacheDir, "images")
            dir.mkdirs()
            val name = if (pageName.isNullOrBlank()) "comprobante" else pageName
            val file = File(dir, "$name.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

            val uri = shareUri(activity, file, bitmap, name) ?: return
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/png"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, "Compartir"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareView(activity: Activity?, pageName: String?, view: View?) = share(activity, pageName, view)
    fun shareScreen(activity: Activity?, pageName: String?, view: View?) = share(activity, pageName, view)
    fun shareScreenshot(activity: Activity?, pageName: String?, view: View?) = share(activity, pageName, view)
    fun trackEvent(activity: Activity?, pageName: String?, view: View?) = share(activity, pageName, view)
    fun startPayment(activity: Activity?, pageName: String?, view: View?) = share(activity, pageName, view)

    /** A content Uri for [file] through the app's FileProvider, or else through MediaStore. */
    private fun shareUri(activity: Activity, file: File, bitmap: Bitmap, name: String): Uri? {
        return try {
            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        } catch (e: Exception) {
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, name, null)?.let { Uri.parse(it) }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Internals
    // ---------------------------------------------------------------------------------------

    /**
     * Builds and shows a plain AlertDialog. [positive] runs [positiveCall], [negative] (when not
     * null) runs [negativeCall]; each closes the dialog first. [image] (a drawable id or a
     * Bitmap) adds an image view.
     */
    private fun showPlainDialog(
        context: Context?,
        title: String?,
        message: String?,
        positive: String,
        positiveCall: Callable<*>?,
        negative: String?,
        negativeCall: Callable<*>?,
        cancelable: Boolean,
        image: Any?
    ) {
        val activity = findActivity(context) ?: return
        onMainThread {
            if (isGone(activity)) return@onMainThread
            try {
                val builder = AlertDialog.Builder(activity)
                if (!title.isNullOrBlank()) builder.setTitle(title)
                if (message != null) builder.setMessage(message)
                if (image is Int || image is Bitmap) {
                    val imageView = ImageView(activity)
                    if (image is Int) imageView.setImageResource(image) else imageView.setImageBitmap(image as Bitmap)
                    imageView.adjustViewBounds = true
                    builder.setView(imageView)
                }
                builder.setCancelable(cancelable)
                builder.setPositiveButton(positive) { dialog, _ ->
                    dialog.dismiss()
                    runCallable(positiveCall)
                }
                if (negative != null) {
                    builder.setNegativeButton(negative) { dialog, _ ->
                        dialog.dismiss()
                        runCallable(negativeCall)
                    }
                }
                builder.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun runCallable(callable: Callable<*>?) {
        try {
            callable?.call()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun findActivity(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) return current
            current = if (current is ContextWrapper) current.baseContext else null
        }
        return null
    }

    private fun isGone(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed

    private fun onMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    private fun dismissLoadingDialog() {
        val dialog = loadingDialog ?: return
        loadingDialog = null
        try {
            val owner = dialog.ownerActivity
            if (dialog.isShowing && (owner == null || !owner.isDestroyed)) dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /** The shared helper; every name below holds this same object. */
        @JvmField val instance = DialogHelper()
        @JvmField val INSTANCE = instance
        @JvmField val helper = instance
        @JvmField val shared = instance
        @JvmField val dialogs = instance
        @JvmField val current = instance
        @JvmField val textCleaner = instance
        @JvmField val crypto = instance
        @JvmField val formatter = instance

        private const val MARKER_WIDTH = 100

        /** The one loading dialog on screen, shared by every DialogHelper. */
        @Volatile
        private var loadingDialog: Dialog? = null

        fun showLoading(context: Context?, message: String?) = instance.showLoading(context, message)
        fun showProgress(context: Context?, message: String?) = instance.showProgress(context, message)
        fun hideLoading() = instance.hideLoading()
        fun dismissLoading(activity: Activity?) = instance.dismissLoading(activity)
        fun showMessage(context: Context?, message: String?) = instance.showMessage(context, message)
        fun showMessage(context: Context?, message: String?, callable: Callable<*>?) = instance.showMessage(context, message, callable)
        fun showMessage(context: Context?, message: String?, action: Runnable?) = instance.showMessage(context, message, action)
        fun showMessage(context: Context?, message: String?, subText: String?, buttonText: String?, callable: Callable<*>?, cancelable: Boolean?) =
            instance.showMessage(context, message, subText, buttonText, callable, cancelable)
        fun showDialog(context: Context?, message: String?, subText: String?, buttonText: String?, callable: Callable<*>?, cancelable: Boolean?) =
            instance.showDialog(context, message, subText, buttonText, callable, cancelable)
        fun showError(context: Context?, message: String?) = instance.showError(context, message)
        fun showAlert(context: Context?, message: String?) = instance.showAlert(context, message)
        fun showWarning(context: Context?, message: String?) = instance.showWarning(context, message)
        fun showHelp(context: Context?, topic: String?) = instance.showHelp(context, topic)
        fun showPersonPoliticaHelp(activity: Activity?) = instance.showPersonPoliticaHelp(activity)
        fun hideKeyboard(activity: Activity?) = instance.hideKeyboard(activity)
        fun hideKeyboard(view: View?) = instance.hideKeyboard(view)
        fun formatAmount(text: String?): String = instance.formatAmount(text)
        fun share(activity: Activity?, pageName: String?, view: View?) = instance.share(activity, pageName, view)
        fun shareView(activity: Activity?, pageName: String?, view: View?) = instance.shareView(activity, pageName, view)
        fun isAppInstalled(packageName: String?, context: Context?): Boolean = instance.isAppInstalled(packageName, context)
        fun encode(value: String?): String = instance.encode(value)
        fun decode(value: String?): String = instance.decode(value)
    }
}
