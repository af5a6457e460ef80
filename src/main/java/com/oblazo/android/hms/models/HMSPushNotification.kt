/*
 * Builds and posts one system notification for an HMSPush message, choosing among a text style, a
 * big-picture style and custom RemoteViews layouts. showNotification is the entry point and must
 * run first: it fills the fields for context, logger, package manager, app info, manifest color
 * and icon, and builder, and the layout methods, getIntent and updateImage read those fields
 * later. Images and gif frames are downloaded synchronously from their URLs. Taps go through
 * PendingIntents that wrap the push's own action inside an intent to a hidden activity carrying
 * statistics extras. When there are frames, startGif swaps the picture on a background thread
 * while the notification stays visible.
 */
package com.oblazo.android.hms.models

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.zentelix.bim.R
import com.oblazo.android.commons.models.CoreAction
import com.oblazo.android.commons.models.CorePushAction
import com.oblazo.android.commons.models.Layout
import com.oblazo.android.commons.models.LayoutBasic
import com.oblazo.android.commons.utils.AppUtils
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.IntentUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.commons.utils.Utils
import com.oblazo.android.push.utils.GifDecoder
import com.oblazo.android.hms.utils.HMSImageUtils
import com.oblazo.android.hms.utils.HMSPreferenceUtils

import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds one push, and fills its fields while that push is shown, so an instance serves a single
 * notification at a time.
 */
open class HMSPushNotification(val push: HMSPush) {

    companion object {
        private const val TAG = "[IND]PushNotification"
        /**
         * Serves as both the id and the visible name of the one channel that every push shares on
         * Android O and later.
         */
        private const val DEFAULT_CHANNEL_ID = "default"
        private const val STATISTIC_SERVICE = "StatisticService"

        /**
         * Each key is the prefix plus a suffix, for example "StatisticService.EXTRA_PUSH_ID".
         * getIntent puts these keys on the intent sent to the hidden activity.
         */
        val EXTRA_APP_KEY = "${STATISTIC_SERVICE}.EXTRA_APP_KEY"
        val EXTRA_EVENT_TYPE = "${STATISTIC_SERVICE}.EXTRA_EVENT_TYPE"
        val EXTRA_PUSH_ID = "${STATISTIC_SERVICE}.EXTRA_PUSH_ID"
        val EXTRA_SENDING_ID = "${STATISTIC_SERVICE}.EXTRA_SENDING_ID"
        val EXTRA_CAMPAIGN_ID = "${STATISTIC_SERVICE}.EXTRA_CAMPAIGN_ID"
        val EXTRA_CLICKED_BUTTON = "${STATISTIC_SERVICE}.EXTRA_CLICKED_BUTTON"
        val EXTRA_INTENT_ACTION = "${STATISTIC_SERVICE}.EXTRA_INTENT_ACTION"
        val EXTRA_ACTION_TOPICS = "${STATISTIC_SERVICE}.EXTRA_ACTION_TOPICS"

        /**
         * The journey extras are added only when the matching push field is nonzero, so zero
         * stands for "absent".
         */
        val EXTRA_JOURNEY_STATE_ID = "${STATISTIC_SERVICE}.EXTRA_JOURNEY_STATE_ID"
        val EXTRA_CJ_CURRENT_STATE_ID = "${STATISTIC_SERVICE}.EXTRA_CJ_CURRENT_STATE_ID"
        val EXTRA_JOURNEY_EXECUTION = "${STATISTIC_SERVICE}.EXTRA_JOURNEY_EXECUTION"
    }

    /**
     * Null until showNotification assigns it. Methods called before that find no context, logger
     * or builder.
     */
    private var log: Log? = null
    private var context: Context? = null
    private var builder: NotificationCompat.Builder? = null
    private var appInfo: ApplicationInfo? = null
    private var pm: PackageManager? = null
    /**
     * Resource ids taken from the app's metadata bundle. A value of 0 means the key was missing,
     * and the defaults are used instead.
     */
    private var colorManifest: Int = 0
    private var iconManifest: Int = 0
    /**
     * A tinted copy of the small icon, drawn in the custom header views. The builder itself
     * receives the resource id.
     */
    private var smallIcon: Bitmap? = null
    /**
     * Downloaded from push.icon. It stays null if there is no URL or the download fails, which
     * keeps the icon container hidden.
     */
    private var largeIcon: Bitmap? = null
    private var channelName: String? = null
    private var silentChannelName: String? = null
    /**
     * Set by setImageComposition so that updateImage can rebuild the expanded view in the same
     * color for each gif frame.
     */
    private var imageColor: String? = null

    /**
     * Builds the collapsed custom view with a header (small icon, app label, time, down arrow)
     * over the title and body. The color is text for Color.parseColor, such as "#ff3f51b5". A bad
     * string throws before the builder is touched, so the builder keeps its earlier content.
     */
    fun customBasic(builder: NotificationCompat.Builder?, color: String) {
        try {
            val remoteViews = RemoteViews(context?.packageName, R.layout.hms_notification_custom_base)
            if (smallIcon != null) {
                remoteViews.setImageViewBitmap(R.id.small_icon, smallIcon)
            }
            if (appInfo != null) {
                remoteViews.setTextViewText(R.id.app_name, pm?.getApplicationLabel(appInfo))
            }
            remoteViews.setTextColor(R.id.app_name, Color.parseColor(color))
            // On API 24 and up, the time view is driven through the reflective setters
            // setShowRelativeTime and setTime, so that view must have those methods. Older
            // versions get fixed text in sendMoment instead.
            if (Build.VERSION.SDK_INT > 23) {
                remoteViews.setBoolean(R.id.time, "setShowRelativeTime", true)
                remoteViews.setLong(R.id.time, "setTime", System.currentTimeMillis())
            } else {
                // Uses the default locale and time zone, so 2:05 pm shows as "14:05".
                val sdf = SimpleDateFormat("HH:mm")
                val currentDateAndTime: String = sdf.format(Date())
                remoteViews.setTextViewText(R.id.sendMoment, currentDateAndTime)
            }
            val arrow = BitmapFactory.decodeResource(
                context?.resources,
                R.drawable.ic_arrow_up_hms
            )
            // tintBitmap may return null, and the arrow is then skipped.
            var arrowTint = HMSImageUtils.tintBitmap(arrow, color)
            // The arrow drawable points up; turn it to point down
            val matrix = Matrix()
            matrix.postRotate(180f)
            arrowTint = arrowTint?.let {
                // Rotating 180 degrees keeps the width and height. createBitmap moves the rotated
                // pixels back into the bitmap's bounds.
                Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
            }
            arrowTint?.let {
                remoteViews.setImageViewBitmap(R.id.arrow, it)
            }
            remoteViews.setTextViewText(R.id.title, push.title)
            remoteViews.setTextViewText(R.id.body, push.body)
            if (largeIcon != null) {
                remoteViews.setImageViewBitmap(R.id.large_icon, largeIcon)
                // The large-icon container becomes visible only when a large icon was actually
                // downloaded.
                remoteViews.setViewVisibility(R.id.icon_content, View.VISIBLE)
            }
            // The same view serves both the collapsed and the heads-up appearance.
            builder?.setCustomContentView(remoteViews)
            builder?.setCustomHeadsUpContentView(remoteViews)
        } catch (e: Exception) {
            log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}customBasic: ${e.localizedMessage}")?.writeLog()
        }
    }

    /**
     * Sets a collapsed view that holds only the image, with no header or text. A null image leaves
     * the layout's own content.
     */
    fun customFullWidth(builder: NotificationCompat.Builder?, image: Bitmap?) {
        try {
            val remoteViews =
                RemoteViews(context?.packageName, R.layout.hms_notification_custom_full_width)
            image?.let {
                remoteViews.setImageViewBitmap(R.id.image, image)
            }
            builder?.setCustomContentView(remoteViews)
            builder?.setCustomHeadsUpContentView(remoteViews)
        } catch (e: Exception) {
            log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}customFullWidth: ${e.localizedMessage}")?.writeLog()
        }
    }

    /**
     * Follows the same header and text steps as customBasic, and places the image in the layout's
     * image slot instead of the large icon.
     */
    fun customHalfWidth(builder: NotificationCompat.Builder?, color: String, image: Bitmap?) {
        try {
            val remoteViews = RemoteViews(context?.packageName, R.layout.hms_notification_custom_half_width)
            if (smallIcon != null) {
                remoteViews.setImageViewBitmap(R.id.small_icon, smallIcon)
            }
            if (appInfo != null) {
                remoteViews.setTextViewText(R.id.app_name, pm?.getApplicationLabel(appInfo))
            }
            remoteViews.setTextColor(R.id.app_name, Color.parseColor(color))
            if (Build.VERSION.SDK_INT > 23) {
                remoteViews.setBoolean(R.id.time, "setShowRelativeTime", true)
                remoteViews.setLong(R.id.time, "setTime", System.currentTimeMillis())
            } else {
                val sdf = SimpleDateFormat("HH:mm")
                val currentDateAndTime: String = sdf.format(Date())
                remoteViews.setTextViewText(R.id.sendMoment, currentDateAndTime)
            }
            val arrow = BitmapFactory.decodeResource(
                context?.resources,
                R.drawable.ic_arrow_up_hms
            )
            var arrowTint = HMSImageUtils.tintBitmap(arrow, color)

            // The arrow drawable points up; turn it to point down
            val matrix = Matrix()
            matrix.postRotate(180f)
            arrowTint = arrowTint?.let {
                Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
            }
            arrowTint?.let {
                remoteViews.setImageViewBitmap(R.id.arrow, it)
            }
            remoteViews.setTextViewText(R.id.title, push.title)
            remoteViews.setTextViewText(R.id.body, push.body)
            image?.let {
                remoteViews.setImageViewBitmap(R.id.image, image)
            }
            builder?.setCustomContentView(remoteViews)
            builder?.setCustomHeadsUpContentView(remoteViews)
        } catch (e: Exception) {
            log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}customHalfWidth: ${e.localizedMessage}")?.writeLog()
        }
    }

    /**
     * Builds the expanded custom view. Unlike the collapsed views, its arrow is left unrotated. Up
     * to two buttons are drawn inside the view, using click codes 1 and 2, which match the action
     * buttons added in showNotification. Further buttons are ignored.
     */
    fun setImageComposition(
        builder: NotificationCompat.Builder?,
        image: Bitmap?,
        color: String
    ) {
        try {
            // Stored before anything can fail, so updateImage has a color even if a later step
            // throws.
            imageColor = color
            val remoteViews =
                RemoteViews(context?.packageName, R.layout.hms_notification_custom_big_content)
            if (smallIcon != null) {
                remoteViews.setImageViewBitmap(R.id.small_icon, smallIcon)
            }
            if (appInfo != null) {
                remoteViews.setTextViewText(R.id.app_name, pm?.getApplicationLabel(appInfo))
            }
            remoteViews.setTextColor(R.id.app_name, Color.parseColor(color))
            if (Build.VERSION.SDK_INT > 23) {
                remoteViews.setBoolean(R.id.time, "setShowRelativeTime", true)
                remoteViews.setLong(R.id.time, "setTime", System.currentTimeMillis())
            } else {
                val sdf = SimpleDateFormat("HH:mm")
                val currentDateAndTime: String = sdf.format(Date())
                remoteViews.setTextViewText(R.id.sendMoment, currentDateAndTime)
            }
            val arrow = BitmapFactory.decodeResource(
                context?.resources ?: null,
                R.drawable.ic_arrow_up_hms
            )
            val arrowTint = HMSImageUtils.tintBitmap(arrow, color)
            arrowTint?.let {
                remoteViews.setImageViewBitmap(R.id.arrow, arrowTint)
            }
            remoteViews.setTextViewText(R.id.title, push.title)
            remoteViews.setTextViewText(R.id.body, push.body)
            if (largeIcon != null) {
                remoteViews.setImageViewBitmap(R.id.large_icon, largeIcon)
                remoteViews.setViewVisibility(R.id.icon_content, View.VISIBLE)
            }
            // A null image clears the image slot.
            remoteViews.setImageViewBitmap(R.id.image, image)
            builder?.setCustomBigContentView(remoteViews)
            // The style carries no picture of its own here. The expanded look comes from the
            // custom big content view set above.
            builder?.setStyle(NotificationCompat.BigPictureStyle())
            val buttons = push.buttons
            if (!buttons.isNullOrEmpty()) {
                // The button row is hidden in the layout until at least one button exists.
                remoteViews.setViewVisibility(R.id.buttons_content, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.button1, View.VISIBLE)
                remoteViews.setTextViewText(R.id.text_button1, buttons[0].label)
                remoteViews.setTextColor(R.id.text_button1, Color.parseColor(color))
                remoteViews.setOnClickPendingIntent(R.id.button1, getIntent(buttons[0].action, 1))
                if (buttons.size > 1) {
                    remoteViews.setViewVisibility(R.id.button2, View.VISIBLE)
                    remoteViews.setTextViewText(R.id.text_button2, buttons[1].label)
                    remoteViews.setTextColor(R.id.text_button2, Color.parseColor(color))
                    remoteViews.setOnClickPendingIntent(R.id.button2, getIntent(buttons[1].action, 2))
                }
            }

        } catch (e: Exception) {
            log!!.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}setImageComposition: ${e.localizedMessage}").writeLog()
        }
    }

    @SuppressLint("RestrictedApi")
    open fun showNotification(context: Context) {
        this.context = context
        this.log = Log(TAG, context)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        try {
            pm = context.packageManager
            // A missing package or a null bundle is only logged. The color and icon then stay 0,
            // and the defaults apply.
            appInfo = pm?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val appBundle: Bundle? = AppUtils.getAppMetada(context)
            if (appBundle != null) {
                // Bundle.getInt returns 0 for a missing key, which the code below treats as "not
                // declared".
                colorManifest = appBundle.getInt("oblazo.color")
                iconManifest = appBundle.getInt("oblazo.icon")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR} showNotification: ${e.localizedMessage}")?.writeLog()
        } catch (e: NullPointerException) {
            log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR} showNotification: ${e.localizedMessage}")?.writeLog()
        }

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Before O there are no channels, so sound, vibration and lights are set on each
                // notification. Vibration waits 100 ms then buzzes 300 ms; the light is green, on
                // 300 ms and off 100 ms.
                builder = NotificationCompat.Builder(context, "")

                val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                builder?.setSound(uri)
                builder?.setVibrate(longArrayOf(100, 300))
                builder?.setLights(Color.GREEN, 300, 100)
            } else {
                // The channel is registered on every push. For an id that already exists, the
                // platform keeps the user's existing settings. If no channel is returned, the
                // builder stays null and every later builder call does nothing.
                val channel = createChannel()
                if (channel != null) {
                    notificationManager.createNotificationChannel(channel)
                    builder = NotificationCompat.Builder(context, channel.id).apply {
                        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    }
                }
            }

            // Reads the color resource twice: as text (a hex string) for Color.parseColor in the
            // custom views, and as an int for the system accent color.
            var color = context.resources.getString(R.color.colorHmsNotificationDefault)
            builder?.setColor(ContextCompat.getColor(context, R.color.colorHmsNotificationDefault))

            // A color declared in the app manifest overrides the default one
            if (colorManifest != 0) {
                try {
                    // An invalid manifest id throws NotFoundException. Both forms then keep the
                    // default color.
                    color = context.resources.getString(colorManifest)
                    builder?.setColor(ContextCompat.getColor(context, colorManifest))
                } catch (e: Resources.NotFoundException) {
                    log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR} showNotification: ${e.localizedMessage}")?.writeLog()
                }
            }

            if (iconManifest != 0) {
                val icon =
                    BitmapFactory.decodeResource(context.resources, iconManifest)
                // The custom header gets a tinted bitmap decoded from the same resource that the
                // status bar uses.
                smallIcon = HMSImageUtils.tintBitmap(icon, color)
                builder?.setSmallIcon(iconManifest)
            } else {
                val icon =
                    BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_foreground)
                smallIcon = HMSImageUtils.tintBitmap(icon, color)
                builder?.setSmallIcon(R.mipmap.ic_launcher_foreground)
            }
            push.icon?.let {
                // The download blocks the calling thread until it finishes or fails.
                largeIcon = getImage(it)
            }
            if (largeIcon != null) {
                builder?.setLargeIcon(largeIcon)
            }
            builder?.setContentTitle(push.title)
            builder?.setContentText(push.body)

            val action = push.action
            if (action != null) {
                // Only actions that set isDestroy make the notification auto-cancel and attach a
                // tap intent to its body. Otherwise, tapping the body does nothing.
                builder?.setAutoCancel(action.isDestroy)
                if (action.isDestroy) {
                    builder?.setContentIntent(getIntent(action, 0))
                }
            }

            // The body uses click code 0 and the buttons use 1 and 2. getIntent turns these into
            // request codes; for push id 7 they are 70, 71 and 72, so each keeps a separate
            // PendingIntent.
            val buttons = push.buttons
            if (!buttons.isNullOrEmpty()) {
                builder?.addAction(
                    NotificationCompat.Action(
                        null,
                        buttons[0].label,
                        getIntent(buttons[0].action, 1)
                    )
                )
                if (buttons.size > 1) {
                    builder?.addAction(
                        NotificationCompat.Action(
                            null,
                            buttons[1].label,
                            getIntent(buttons[1].action, 2)
                        )
                    )
                }
            }
            val image = push.image?.let {
                getImage(it)
            }
            if (image != null) {
                // The basic-layout preference decides the collapsed view: customBasic for custom,
                // otherwise the system big-picture style with the body as summary.
                val layoutBasic = HMSPreferenceUtils.getLayoutBasic(context)
                if (layoutBasic == LayoutBasic.custom) {
                    customBasic(builder, color)
                } else {
                    builder?.setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(image)
                            .setSummaryText(push.body)
                            .bigLargeIcon(largeIcon)
                    )
                }
                // The push layout may then replace the collapsed view, because the last
                // setCustomContentView wins. For example, half_width with a custom basic layout
                // ends up showing the half-width view. The custom layout sets only the expanded
                // view.
                when (push.layout) {
                    Layout.half_width -> {
                        customHalfWidth(builder, color, image)
                    }
                    Layout.full_width -> {
                        customFullWidth(builder, image)
                    }
                    Layout.custom -> {
                        setImageComposition(builder, image, color)
                    }
                    else -> {
                        // With no explicit layout, the custom expanded view is used only when the
                        // basic preference is custom.
                        if (layoutBasic == LayoutBasic.custom) {
                            setImageComposition(builder, image, color)
                        }
                    }
                }
            } else {
                // Without an image, the body is shown as expandable long text.
                builder?.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(push.body)
                )
            }
            // Frames are fetched before the first post, so the notification appears only after
            // every frame has downloaded.
            val gif = getGif(push.gif)
            builder?.setPriority(NotificationCompat.PRIORITY_MAX)
            // A non-disposable push is marked ongoing, so the user cannot swipe it away.
            if (!push.isDisposable) {
                builder?.setOngoing(true)
            }
            if (!push.silent) {
                notificationManager.notify(push.id, builder?.build())
                // Animation runs only on API 24 and up and only when there are frames. startGif
                // reads the active notifications to know when to stop.
                if (gif != null && gif.isNotEmpty() && Build.VERSION.SDK_INT > 23) {
                    startGif(notificationManager, builder, gif)
                }
            }
        } catch (e: Exception) {
            log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR} showNotification: ${e.localizedMessage}")?.writeLog()
        }
    }

    @SuppressLint("RestrictedApi")
    fun updateImage(builder: NotificationCompat.Builder?, image: Bitmap?) {
        try {
            val composedColor = imageColor
            if (builder?.bigContentView != null && composedColor != null) {
                setImageComposition(builder, image, composedColor)
            }
            builder?.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(image)
                    .bigLargeIcon(largeIcon)
            )
        } catch (e: Exception) {
            log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}updateImage: ${e.localizedMessage}")?.writeLog()
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createChannel(): NotificationChannel? {
        val channel = NotificationChannel(
            DEFAULT_CHANNEL_ID,
            DEFAULT_CHANNEL_ID,
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.enableLights(true)
        channel.lightColor = Color.WHITE
        channel.enableVibration(true)
        channel.setShowBadge(true)
        channel.vibrationPattern = longArrayOf(100, 300)
        channel.importance = NotificationManager.IMPORTANCE_HIGH
        return channel
    }

    /**
     * Returns an empty array when the URL cannot be opened. If decoding throws midway, the partly
     * filled array is returned. For example, a failure at frame 3 of 5 leaves frames 1 and 2 set
     * and the rest null. A failure before allocation returns null.
     */
    fun decodeGif(url: String?): Array<Bitmap?>? {
        var ret: Array<Bitmap?>? = null
        var `is`: InputStream? = null
        try {
            `is` = URL(url).openStream()
        } catch (e: IOException) {
            log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}decodeGif: ${e.localizedMessage}")?.writeLog()
        }

        try {
            if (`is` != null) {
                val gifDecoder = GifDecoder()
                gifDecoder.read(`is`, 0)
                val n = gifDecoder.frameCount
                // One slot per frame. Each advance moves the decoder on to the frame that
                // nextFrame then returns.
                ret = arrayOfNulls(n)
                for (i in 0 until n) {
                    gifDecoder.advance()
                    ret[i] = Bitmap.createBitmap(gifDecoder.nextFrame)
                }
            } else {
                ret = arrayOfNulls(0)
            }
        } catch (e: Exception) {
            log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}decodeGif: ${e.localizedMessage}")?.writeLog()
        } finally {
            // The stream is closed on every path, and close errors are ignored.
            runCatching { `is`?.close() }
        }

        return ret
    }

    /**
     * A null or empty list gives null. A single entry whose text contains ".gif" anywhere is
     * decoded as an animated file. Otherwise each entry is downloaded as one frame, so ["a.png",
     * "b.png"] gives two slots, and any that fail stay null.
     */
    fun getGif(gif: ArrayList<String>?): Array<Bitmap?>? {
        var bitmaps: Array<Bitmap?>? = null
        try {

            if ((gif != null) && (gif.size > 0)) {
                // A single ".gif" entry is an animated file; otherwise each entry is one frame
                if (gif.size == 1 && gif[0].contains(".gif")) {
                    return decodeGif(gif[0])
                } else {
                    val arr = arrayOfNulls<Bitmap>(gif.size)
                    bitmaps = arr
                    gif.forEachIndexed { index, element ->
                        arr[index] = getImage(element)
                    }
                }
            }
        } catch (e: Exception) {
            log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}getGif: ${e.localizedMessage}")?.writeLog()
        }
        return bitmaps
    }

    /**
     * Returns null for a null URL, a failed download, or data BitmapFactory cannot decode. The
     * stream is closed by use.
     */
    fun getImage(url: String?): Bitmap? {
        try {
            if (url != null) {
                return URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: Exception) {
            try {
                log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}getImage: ${e.localizedMessage}")?.writeLog()
            } catch (e: Exception) {
                log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}getImage: ${e.localizedMessage}")?.writeLog()
            }
        }
        return null
    }

    /**
     * Returns null when there is no context or action, when the action yields no intent, or on any
     * exception. For APP actions, the push's text form is attached to the action's intent. The
     * action's intent is itself nested inside an intent to the hidden activity, together with the
     * statistics extras.
     */
    open fun getIntent(action: CorePushAction?, clickedButton: Int): PendingIntent? {
        try {
            var intentAction: Intent? = null
            if (context != null && action != null) {
                intentAction = action.getIntent(context!!)
            }
            if (intentAction != null) {
                if (action?.type?.name == CoreAction.Type.APP.name) {
                    intentAction.putExtra("com.oblazo.android.EXTRA_PUSH", push.toString())
                }
                val className: Class<*>? =
                    Utils.isImplementedClass("com.oblazo.android.push.HiddenActivity")
                // The click goes through the hidden activity, which carries the real action
                val intent = Intent(context, className)
                // The app key is read from preferences only when a context is set; otherwise the
                // extra is null.
                intent.putExtra(EXTRA_APP_KEY, this.context?.let { CorePreferenceUtils.getAppKey(it) })
                intent.putExtra(EXTRA_PUSH_ID, push.id)
                intent.putExtra(EXTRA_SENDING_ID, push.sendingId)
                intent.putExtra(EXTRA_CAMPAIGN_ID, push.campaignId)
                if (push.journeyStateId != 0) {
                    intent.putExtra(EXTRA_JOURNEY_STATE_ID, push.journeyStateId)
                }
                if (push.cjCurrentStateId != 0) {
                    intent.putExtra(EXTRA_CJ_CURRENT_STATE_ID, push.cjCurrentStateId)
                }
                if (push.journeyExecution != 0) {
                    intent.putExtra(EXTRA_JOURNEY_EXECUTION, push.journeyExecution)
                }
                intent.putExtra(EXTRA_CLICKED_BUTTON, clickedButton)
                intent.putExtra(EXTRA_INTENT_ACTION, intentAction)
                // Topics are added only when the list is non-empty, as the text that
                // topicsToString produces.
                if (action?.topics != null && action.topics?.isNotEmpty() == true) {
                    intent.putExtra(EXTRA_ACTION_TOPICS, action.topicsToString())
                }
                val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(context)
                // addNextIntentWithParentStack also adds the parent activities declared for the
                // hidden activity, so back navigation follows that stack.
                stackBuilder.addNextIntentWithParentStack(intent)
                return if (action != null) {
                    if (action.isDestroy) {
                        // The request code push.id * 10 + clickedButton separates the body and the
                        // buttons, for example 422 for push 42, button 2. FLAG_UPDATE_CURRENT
                        // refreshes the extras on a matching code. Ids above 214748364 wrap around
                        // in the multiplication.
                        stackBuilder.getPendingIntent(
                            push.id * 10 + clickedButton,
                            IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                        )
                    } else {
                        // For actions without isDestroy, the result launches an empty intent with
                        // request code 0, and none of the extras built above go with it.
                        val emptyIntent = Intent()
                        PendingIntent.getActivity(
                            context,
                            0,
                            emptyIntent,
                            IntentUtils.getPendingIntentFlags(0)
                        )
                    }
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR} getIntent: ${e.localizedMessage}")?.writeLog()
        }
        return null
    }

    /**
     * Animates on a separate thread so the caller returns at once. The thread stops only when the
     * notification is no longer active, for example after the user dismisses it, or when an
     * exception escapes.
     */
    fun startGif(
        notificationManager: NotificationManager,
        builder: NotificationCompat.Builder?,
        gif: Array<Bitmap?>
    ) {
        val serviceThread = Thread {
            try {
                val n = gif.size
                var i = 0
                // Frame updates must not ring, vibrate or flash again
                builder?.setSound(null)
                builder?.setVibrate(longArrayOf())
                builder?.setLights(0, 0, 0)
                builder?.setOnlyAlertOnce(true)

                // Cycle the frames while this notification is still shown
                while (notificationManager.activeNotifications.any { it.id == push.id }
                ) {
                    updateImage(builder, gif[i])
                    notificationManager.notify(push.id, builder?.build())

                    // The index wraps, so three frames play 0, 1, 2, 0, ... with each frame held
                    // for two seconds.
                    if (++i >= n) {
                        i = 0
                    }
                    try {
                        Thread.sleep(2000)
                    } catch (e: InterruptedException) {
                        // An interrupt only logs, and the loop keeps running.
                        log?.d("Gif -> sleep failure")?.writeLog()
                    }
                }
            } catch (e: Exception) {
                log?.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}startGif: ${e.localizedMessage}")?.writeLog()
            }
        }
        serviceThread.start()
    }
}
