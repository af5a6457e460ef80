/*
 * Builds and posts a system notification for one Push, taking its accent color and small icon from
 * manifest meta-data and downloading its large icon, picture and animation frames from URLs on the
 * calling thread. showNotification is the entry point: it fills the context, log, package manager,
 * app info and icon fields that the custom layout methods and getIntent read afterwards, so those
 * methods depend on it running first. It then picks a stock style or one of several RemoteViews
 * layouts, adds up to two buttons and posts unless the push is silent. Every tap target comes from
 * getIntent, which wraps the action's own intent inside an intent for HiddenActivity carrying the
 * push's statistic ids. When the push has frames, startGif keeps reposting the same notification
 * id from a background thread with the next frame until the notification leaves the status bar.
 */
package com.oblazo.android.push.models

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
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.zentelix.bim.R
import com.oblazo.android.commons.models.CoreAction
import com.oblazo.android.commons.models.Layout
import com.oblazo.android.commons.models.LayoutBasic
import com.oblazo.android.commons.utils.AppUtils
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.IntentUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.push.HiddenActivity
import com.oblazo.android.push.utils.GifDecoder
import com.oblazo.android.hms.utils.HMSImageUtils as ImageUtils
import com.oblazo.android.push.utils.PushPreferenceUtils

import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Clase con creación de las notificaciones.
 **/
open class PushNotification(val push: Push) {
    companion object {
        private const val TAG = "[IND]PushNotification"
        /**
         * Used as both the id and the visible name of the only channel createChannel builds, so
         * from API 26 on every notification posted here shares that one channel.
         */
        private const val DEFAULT_CHANNEL_ID = "default"

    }

    /**
     * Assigned in showNotification and null before it; while it is null getIntent returns null and
     * the layouts get a null package name.
     */
    private var context: Context? = null
    /**
     * Replaced on every showNotification call and handed to the GIF thread, which keeps changing
     * it after showNotification has returned.
     */
    private var builder: NotificationCompat.Builder? = null
    private var pm: PackageManager? = null
    private var appInfo: ApplicationInfo? = null
    /**
     * App icon tinted with the resolved accent color, drawn in the custom layouts' header; the
     * status bar icon itself is set from the resource id, not from this bitmap.
     */
    private var smallIcon: Bitmap? = null
    /**
     * Downloaded from push.icon; stays null when the push has no icon or the download fails, and
     * then both the large icon and the custom icon column are skipped.
     */
    private var largeIcon: Bitmap? = null
    /**
     * Resource ids read from manifest meta-data; Bundle.getInt yields 0 for a missing key, so 0
     * means "use the default color or launcher foreground icon".
     */
    private var colorManifest = 0
    private var iconManifest = 0
    private var channelName: String? = null
    private var silentChannelName: String? = null
    private var log: Log? = null


    //Si el tipo de layout es basic
    fun customBasic(builder: NotificationCompat.Builder?, color: String) {
        // Collapsed layout used for both the normal and heads-up views: tinted small icon, app
        // label in the accent color, a time, a downward arrow, title, body and an optional large
        // icon. A color string that Color.parseColor rejects throws, gets logged, and no custom
        // view is set.
        try {
            val contentView = RemoteViews(
                context?.packageName,
                R.layout.notification_custom_base
            )
            if (smallIcon != null) {
                contentView.setImageViewBitmap(R.id.small_icon, smallIcon)
            }
            if (appInfo != null) {
                contentView.setTextViewText(
                    R.id.app_name,
                    pm?.getApplicationLabel((appInfo as ApplicationInfo))
                )
            }
            contentView.setTextColor(R.id.app_name, Color.parseColor(color))
            // Above API 23 the R.id.time view is given the post time through setters that
            // RemoteViews calls by name; API 23 and below instead get fixed text in
            // R.id.sendMoment.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                contentView.setBoolean(R.id.time, "setShowRelativeTime", true)
                contentView.setLong(R.id.time, "setTime", System.currentTimeMillis())
            } else {
                // Uses the default locale; a post at five past two in the afternoon shows "14:05".
                val sdf = SimpleDateFormat("HH:mm")
                val currentDateandTime = sdf.format(Date())
                contentView.setTextViewText(R.id.sendMoment, currentDateandTime)
            }
            (ImageUtils.tintBitmap(
                BitmapFactory.decodeResource(context?.resources, R.drawable.ic_arrow_up),
                color
            ))?.let {
                // The tinted up arrow is turned half a turn so it points down; a 180 degree
                // rotation keeps width and height, so a 24x24 source gives a 24x24 result.
                val matrix = Matrix()
                matrix.postRotate(180f)
                Bitmap.createBitmap(
                    it,
                    0,
                    0,
                    it.width,
                    it.height,
                    matrix,
                    true
                )
            }?.let { contentView.setImageViewBitmap(R.id.arrow, it) }
            contentView.setTextViewText(R.id.title, push.title)
            contentView.setTextViewText(R.id.body, push.body)
            if (largeIcon != null) {
                contentView.setImageViewBitmap(R.id.large_icon, largeIcon)
                // The icon container is made visible only when there is a large icon to put in it.
                contentView.setViewVisibility(R.id.icon_content, View.VISIBLE)
            }
            builder?.setCustomContentView(contentView)
            builder?.setCustomHeadsUpContentView(contentView)
        } catch (e: Exception) {
            log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR}customBasic: " + e.localizedMessage)?.writeLog()
        }
    }

    //Si el tipo de layout es full_width
    fun customFullWidth(builder: NotificationCompat.Builder?, bIcon: Bitmap?) {
        // Collapsed and heads-up views hold only the picture; with a null bitmap the layout is
        // still set, just without an image.
        try {
            val contentView = RemoteViews(
                context?.packageName,
                R.layout.notification_custom_full_width
            )
            if (bIcon != null) {
                contentView.setImageViewBitmap(R.id.image, bIcon)
            }
            builder?.setCustomContentView(contentView)
            builder?.setCustomHeadsUpContentView(contentView)
        } catch (e: Exception) {
            log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR}customFullWidth: " + e.localizedMessage)?.writeLog()
        }
    }

    //Si el tipo de layout es half_width
    fun customHalfWidth(builder: NotificationCompat.Builder?, color: String, bIcon: Bitmap?) {
        // Same header, arrow, title and body as customBasic, but the picture goes into R.id.image
        // and there is no large icon column.
        try {
            val contentView = RemoteViews(
                context?.packageName,
                R.layout.notification_custom_half_width
            )
            if (smallIcon != null) {
                contentView.setImageViewBitmap(R.id.small_icon, smallIcon)
            }
            if (appInfo != null) {
                contentView.setTextViewText(
                    R.id.app_name,
                    pm?.getApplicationLabel((appInfo as ApplicationInfo))
                )
            }
            contentView.setTextColor(R.id.app_name, Color.parseColor(color))
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                contentView.setBoolean(R.id.time, "setShowRelativeTime", true)
                contentView.setLong(R.id.time, "setTime", System.currentTimeMillis())
            } else {
                val sdf = SimpleDateFormat("HH:mm")
                val currentDateandTime = sdf.format(Date())
                contentView.setTextViewText(R.id.sendMoment, currentDateandTime)
            }
            (ImageUtils.tintBitmap(
                BitmapFactory.decodeResource(context?.resources, R.drawable.ic_arrow_up),
                color
            ))?.let {
                val matrix = Matrix()
                matrix.postRotate(180f)
                Bitmap.createBitmap(
                    it,
                    0,
                    0,
                    it.width,
                    it.height,
                    matrix,
                    true
                )
            }?.let { contentView.setImageViewBitmap(R.id.arrow, it) }
            contentView.setTextViewText(R.id.title, push.title)
            contentView.setTextViewText(R.id.body, push.body)
            if (bIcon != null) {
                contentView.setImageViewBitmap(R.id.image, bIcon)
            }
            builder?.setCustomContentView(contentView)
            builder?.setCustomHeadsUpContentView(contentView)
        } catch (e: Exception) {
            log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR}customHalfWidth: " + e.localizedMessage)?.writeLog()
        }
    }

    //Si el tipo de layout es custom
    fun setImageComposition(
        builder: NotificationCompat.Builder?,
        bIcon: Bitmap?,
        color: String
    ) {
        // Expanded layout: the same header, title, body and large icon as customBasic plus the
        // picture and up to two buttons, set as custom big content alongside an empty
        // BigPictureStyle. It replaces any style chosen earlier in showNotification.
        try {
            val contentView = RemoteViews(
                context?.packageName,
                R.layout.notification_custom_big_content
            )
            if (smallIcon != null) {
                contentView.setImageViewBitmap(R.id.small_icon, smallIcon)
            }
            if (appInfo != null) {
                contentView.setTextViewText(
                    R.id.app_name,
                    pm?.getApplicationLabel((appInfo as ApplicationInfo))
                )
            }
            contentView.setTextColor(R.id.app_name, Color.parseColor(color))
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                contentView.setBoolean(R.id.time, "setShowRelativeTime", true)
                contentView.setLong(R.id.time, "setTime", System.currentTimeMillis())
            } else {
                val sdf = SimpleDateFormat("HH:mm")
                val currentDateandTime = sdf.format(Date())
                contentView.setTextViewText(R.id.sendMoment, currentDateandTime)
            }
            // Unlike the collapsed layouts, the arrow here is not rotated, so it keeps the
            // drawable's upward direction.
            val bm = ImageUtils.tintBitmap(
                BitmapFactory.decodeResource(context?.resources, R.drawable.ic_arrow_up),
                color
            )
            if (bm != null) {
                contentView.setImageViewBitmap(R.id.arrow, bm)
            }
            contentView.setTextViewText(R.id.title, push.title)
            contentView.setTextViewText(R.id.body, push.body)
            if (largeIcon != null) {
                contentView.setImageViewBitmap(R.id.large_icon, largeIcon)
                contentView.setViewVisibility(R.id.icon_content, View.VISIBLE)
            }
            contentView.setImageViewBitmap(R.id.image, bIcon)

            // The builder keeps this RemoteViews object, so the button views configured after this
            // call still appear in the built notification.
            builder?.setCustomBigContentView(contentView)
            builder?.setStyle(androidx.core.app.NotificationCompat.BigPictureStyle())
            // Only the first two buttons are drawn; indices 1 and 2 go to getIntent so each button
            // gets its own request code and clicked-button extra.
            if (!push.buttons.isNullOrEmpty()) {
                contentView.setViewVisibility(R.id.buttons_content, View.VISIBLE)
                contentView.setViewVisibility(R.id.button1, View.VISIBLE)
                contentView.setTextViewText(R.id.text_button1, push.buttons[0].label)
                contentView.setTextColor(R.id.text_button1, Color.parseColor(color))
                contentView.setOnClickPendingIntent(
                    R.id.button1,
                    getIntent(push.buttons[0].action, 1)
                )
                if (push.buttons.size > 1) {
                    contentView.setViewVisibility(R.id.button2, View.VISIBLE)
                    contentView.setTextViewText(R.id.text_button2, push.buttons[1].label)
                    contentView.setTextColor(R.id.text_button2, Color.parseColor(color))
                    contentView.setOnClickPendingIntent(
                        R.id.button2,
                        getIntent(push.buttons[1].action, 2)
                    )
                }
            }
        } catch (e: Exception) {
            log!!.e("${PushErrorCode.PUSH_RECEPTION_ERROR}setImageComposition: " + e.localizedMessage).writeLog()
        }
    }

    //Muestra la notificación.
    @SuppressLint("RestrictedApi")
    open fun showNotification(context: Context) {
        // Caches the context and related objects, builds the notification in several passes and
        // posts it under push.id. A missing package or meta-data only gets logged, and the
        // defaults set later still apply.
        this.context = context
        log = Log(TAG, context)
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        try {
            pm = context.packageManager
            appInfo =
                pm?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // When the bundle exists but a key is absent, getInt returns 0, which the checks
            // further down treat as "not configured".
            val metaData: Bundle? = AppUtils.getAppMetada(context)
            if (metaData != null) {
                colorManifest = metaData.getInt("oblazo.color")
                iconManifest = metaData.getInt("oblazo.icon")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR} showNotification: " + e.localizedMessage)?.writeLog()
        } catch (e: NullPointerException) {
            log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR} showNotification: " + e.localizedMessage)?.writeLog()
        }

        try {
            // Channels do not exist below API 26, so sound, vibration and lights go on the builder
            // with an empty channel id; from API 26 they come from the channel instead.
            if (Build.VERSION.SDK_INT < 26) {
                builder =
                    NotificationCompat.Builder(context, "")
                val defaultSoundUri: Uri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                builder?.setSound(defaultSoundUri)
                builder?.setVibrate(longArrayOf(100, 300))
                builder?.setLights(-0xff0100, 300, 100)
            } else {

                // Creating a channel whose id already exists keeps the user's existing settings,
                // so later edits to createChannel do not reach devices that already have it.
                val channel = createChannel()
                mNotificationManager.createNotificationChannel(channel)
                builder =
                    context.let {
                        NotificationCompat.Builder(
                            it,
                            channel.id
                        )
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    }
            }

            // The color is kept as text for the layouts and icon tinting and as an int for
            // setColor; both start from the default resource and are replaced together when the
            // manifest supplies a color.
            var color: String = context.resources.getString(R.color.colorNotificationDefault)
            builder?.setColor(
                ContextCompat.getColor(
                    context, R.color.colorNotificationDefault
                )
            )
            // If the meta-data id is not a usable resource, the lookup throws, the error is
            // logged, and the default color text and builder color stay in place.
            if (colorManifest != 0) {
                try {
                    color =
                        context.resources.getString(colorManifest)
                    builder?.setColor(
                        ContextCompat.getColor(
                            context, colorManifest
                        )
                    )
                } catch (ignore: Resources.NotFoundException) {
                    log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR} showNotification: " + ignore.localizedMessage)
                        ?.writeLog()
                }
            }

            // The header bitmap is a tinted copy of the icon, while setSmallIcon receives the raw
            // resource id, which the system renders itself.
            if (iconManifest != 0) {
                smallIcon =
                    ImageUtils.tintBitmap(
                        BitmapFactory.decodeResource(context.resources, iconManifest),
                        color
                    )
                builder?.setSmallIcon(iconManifest)
            } else {
                smallIcon =
                    ImageUtils.tintBitmap(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.mipmap.ic_launcher_foreground
                        ), color
                    )
                builder?.setSmallIcon(R.mipmap.ic_launcher_foreground)
            }

            // Blocking download; when it fails, largeIcon stays null and no large icon is set.
            if (push.icon != null) {
                largeIcon = getImage(push.icon)
            }
            if (largeIcon != null) {
                builder?.setLargeIcon(largeIcon)
            }


            builder?.setContentTitle(push.title)
            builder?.setContentText(push.body)

            // Auto-cancel and the body's tap target both follow isDestroy: when it is false,
            // tapping the body does nothing and the notification stays.
            if (push.action != null) {
                builder?.setAutoCancel(push.action!!.isDestroy)
                if (push.action!!.isDestroy) {
                    builder?.setContentIntent(getIntent(push.action, 0))
                }
            }

            // Buttons past the second are ignored; the action icon is 0, so only the label is
            // shown.
            if (!push.buttons.isNullOrEmpty()) {
                builder?.addAction(
                    NotificationCompat.Action(
                        0,
                        push.buttons[0].label,
                        getIntent(push.buttons[0].action, 1)
                    )
                )
                if (push.buttons.size > 1) {
                    builder?.addAction(
                        NotificationCompat.Action(
                            0,
                            push.buttons[1].label,
                            getIntent(push.buttons[1].action, 2)
                        )
                    )
                }
            }

            val bigPhoto: Bitmap? = if (push.image != null) {
                getImage(push.image)
            } else {
                null
            }

            // With a picture, the stock BigPictureStyle is used unless the basic layout preference
            // is custom, and then the push's own layout can replace the views. Example: with
            // layout half_width and the custom preference, customBasic sets the collapsed view
            // first and customHalfWidth then overwrites it.
            if (bigPhoto != null) {
                val layoutBasic = PushPreferenceUtils.getLayoutBasic(context)
                when {
                    layoutBasic == LayoutBasic.custom -> {
                        customBasic(builder, color)
                    }
                    else -> {
                        builder?.setStyle(
                            androidx.core.app.NotificationCompat.BigPictureStyle().bigPicture(
                                bigPhoto
                            ).setSummaryText(
                                push.body
                            ).bigLargeIcon(largeIcon)
                        )
                    }
                }
                if (push.layout == Layout.half_width) {
                    customHalfWidth(builder, color, bigPhoto)
                } else if (push.layout == Layout.full_width) {
                    customFullWidth(builder, bigPhoto)
                } else if (push.layout == Layout.custom || layoutBasic == LayoutBasic.custom) {
                    setImageComposition(builder, bigPhoto, color)
                }
            } else {
                // Without a picture, or when its download fails, the body is shown as expandable
                // text and the layout settings are ignored.
                builder?.setStyle(
                    androidx.core.app.NotificationCompat.BigTextStyle().bigText(push.body)
                )
            }

            // Frames are downloaded before the silent check, so the first post waits for every
            // frame, and a silent push downloads them without using them.
            val images = getGif(push.gif)
            builder?.setPriority(androidx.core.app.NotificationCompat.PRIORITY_MAX)
            // A push that is not disposable is marked ongoing, so the user cannot swipe it away.
            if (!push.isDisposable) {
                builder?.setOngoing(true)
            }
            // A silent push is built in full but never posted, and no animation thread starts.
            if (!push.silent) {
                mNotificationManager.notify(push.id, builder?.build())
                // Animation starts only after the first post, because startGif stops as soon as
                // push.id is missing from the active notifications.
                if (!images.isNullOrEmpty() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    startGif(mNotificationManager, builder, images)
                }
            }
        } catch (e: Exception) {
            log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR} showNotification: " + e.localizedMessage)?.writeLog()
        }
    }

    fun startGif(
        notificationManager: NotificationManager,
        builder: NotificationCompat.Builder?,
        gif: Array<Bitmap?>
    ) {
        // Runs on a new thread that nothing else holds or cancels; it ends only when the
        // notification is no longer active or an exception escapes. Alerts are switched off once,
        // before the loop, so the reposts that follow update the notification quietly.
        val T = Thread {
            try {
                val length = gif.size
                // Frames are updated silently
                builder?.setSound(null)
                builder?.setVibrate(longArrayOf())
                builder?.setLights(0, 0, 0)
                builder?.setOnlyAlertOnce(true)
                var n = 0
                while (true) {
                    val activeNotifications: Array<StatusBarNotification> =
                        notificationManager.activeNotifications
                    // Stop animating once the notification is no longer shown
                    if (activeNotifications.none { it.id == push.id }) {
                        break
                    }
                    // Cycles through the frames at one every two seconds; with 3 frames n runs 0,
                    // 1, 2, 0, and the first frame replaces the picture posted by showNotification
                    // right away.
                    updateImage(builder, gif[n])
                    notificationManager.notify(push.id, builder?.build())
                    if (++n >= length) {
                        n = 0
                    }
                    try {
                        Thread.sleep(2000L)
                    } catch (e: InterruptedException) {
                        log?.d("Gif -> sleep failure")?.writeLog()
                    }
                }
            } catch (e: Exception) {
                log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR}startGif: " + e.localizedMessage)?.writeLog()
            }
        }
        T.start()
    }

    @SuppressLint("RestrictedApi")
    fun updateImage(
        builder: NotificationCompat.Builder?,
        bm: Bitmap?
    ) {
        // Puts the frame into a fresh BigPictureStyle and, when a custom big view exists, into its
        // R.id.image too, so the frame appears in either kind of expanded view.
        try {
            builder?.setStyle(
                    androidx.core.app.NotificationCompat.BigPictureStyle()
                            .bigPicture(bm)
                            .bigLargeIcon(largeIcon))
            // Returns the RemoteViews that setImageComposition stored, or null when no custom big
            // view was set, in which case only the style changes.
            val contentView: RemoteViews? = builder?.bigContentView
            contentView?.setImageViewBitmap(R.id.image, bm)

        } catch (e: Exception) {
            log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR}updateImage: " + e.localizedMessage)?.writeLog()
        }
    }

    //Create a NotificationChannel
    @TargetApi(Build.VERSION_CODES.O)
    fun createChannel(): NotificationChannel {
        // Id and name are both the default constant; high importance is set in the constructor and
        // again below, and vibration waits 100 ms and then vibrates for 300 ms.
        val channel = NotificationChannel(
            DEFAULT_CHANNEL_ID,
            DEFAULT_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH
        )

        channel.enableLights(true)
        channel.lightColor = Color.WHITE
        channel.enableVibration(true)
        channel.setShowBadge(true)
        channel.vibrationPattern = longArrayOf(100, 300)
        channel.importance = NotificationManager.IMPORTANCE_HIGH
        return channel
    }

    //Descodificar el GIF
    fun decodeGif(imgView: String): Array<Bitmap?>? {
        // Returns an empty array when the URL cannot be opened and one bitmap per frame on
        // success. If decoding throws inside the loop, the array already assigned comes back
        // partly filled with nulls for the frames not reached; if it throws earlier, null.
        var images: Array<Bitmap?>? = null
        var stream: InputStream?
        try {
            stream = URL(imgView).openStream()
        } catch (e: IOException) {
            stream = null
            log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR}decodeGif: " + e.localizedMessage)?.writeLog()
        }
        try {
            if (stream != null) {
                val decoder = GifDecoder()
                decoder.read(stream, 0)
                val nFrames = decoder.frameCount
                images = arrayOfNulls(nFrames)
                for (n in 0 until nFrames) {
                    decoder.advance()
                    images[n] = Bitmap.createBitmap(decoder.nextFrame)
                }
            } else {
                images = arrayOfNulls(0)
            }
        } catch (e: Exception) {
            log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR}decodeGif: " + e.localizedMessage)?.writeLog()
        } finally {
            try {
                // Closes the stream on every path; a failure while closing is ignored so it cannot
                // replace the result.
                stream?.close()
            } catch (ignore: IOException) {
            }
        }
        return images
    }

    /**
     * A list of exactly one URL containing ".gif" is decoded as an animation; otherwise each URL
     * is downloaded as one still frame. Example: three JPEG URLs give a three-element array with
     * null wherever a download failed. A null or empty list gives null, and so does any exception.
     */
    fun getGif(gif: ArrayList<String>?): Array<Bitmap?>? {
        try {
            return if (gif != null && gif.size > 0) {
                if (gif.size == 1 && gif[0].contains(".gif")) {
                    decodeGif(gif[0])
                } else {
                    arrayOfNulls<Bitmap>(gif.size).let { images ->
                        for (n in gif.indices) {
                            images[n] = getImage(gif[n])
                        }
                        images
                    }
                }
            } else {
                null
            }
        } catch (e: Exception) {
            log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR}getGif: " + e.localizedMessage)?.writeLog()
        }
        return null
    }

    //Descargar la imagen de URL para notificación.
    fun getImage(imgView: String?): Bitmap? {
        // Blocking download on the calling thread. It returns null for a null URL, for data
        // BitmapFactory cannot decode, or for any exception, and use closes the stream in every
        // case.
        try {
            imgView?.let {
                val input: InputStream = URL(it).openStream()
                return input.use { s -> BitmapFactory.decodeStream(s) }
            }
        } catch (e: Exception) {
            try {
                log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR}getImage: " + e.localizedMessage)?.writeLog()
            } catch (e: Exception) {
                log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR}getImage: " + e.localizedMessage)?.writeLog()
            }
        }
        return null
    }

    //Get intent
    open fun getIntent(action: PushAction?, buttonClicked: Int): PendingIntent? {
        // Builds the tap target: the action's intent travels as an extra of an intent for
        // HiddenActivity, together with the app key, push, sending and campaign ids and the
        // clicked-button index. Journey ids are added only when non-zero, and topics only when
        // there are some. The result is null when context, action or its intent is missing.
        try {
            context?.let { c ->
                val intent: Intent? = action?.getIntent(c)
                if (intent != null) {
                    // Only APP and WEBVIEW actions get the push's text form attached to the inner
                    // intent.
                    if (action.type == CoreAction.Type.APP || action.type == CoreAction.Type.WEBVIEW) {
                        intent.putExtra("com.oblazo.android.EXTRA_PUSH", push.toString()
                        )
                    }
                    val intentHidden = Intent(c, HiddenActivity::class.java)
                    intentHidden.putExtra(
                        "StatisticService.EXTRA_APP_KEY",
                        CorePreferenceUtils.getAppKey(c)
                    )
                    intentHidden.putExtra("StatisticService.EXTRA_PUSH_ID", push.id)
                    intentHidden.putExtra("StatisticService.EXTRA_SENDING_ID", push.sendingId)
                    intentHidden.putExtra("StatisticService.EXTRA_CAMPAIGN_ID", push.campaignId)
                    if (push.journeyStateId != 0) {
                        intentHidden.putExtra(
                            "StatisticService.EXTRA_JOURNEY_STATE_ID",
                            push.journeyStateId
                        )
                    }
                    if (push.cjCurrentStateId != 0) {
                        intentHidden.putExtra(
                            "StatisticService.EXTRA_CJ_CURRENT_STATE_ID",
                            push.cjCurrentStateId
                        )
                    }
                    if (push.journeyExecution != 0){
                        intentHidden.putExtra("StatisticService.EXTRA_JOURNEY_EXECUTION", push.journeyExecution)
                    }
                    intentHidden.putExtra(
                        "StatisticService.EXTRA_CLICKED_BUTTON",
                        (buttonClicked)
                    )
                    intentHidden.putExtra("StatisticService.EXTRA_INTENT_ACTION", intent)
                    action.topics?.let { topics ->
                        if (!topics.isNullOrEmpty()){
                            intentHidden.putExtra("StatisticService.EXTRA_ACTION_TOPICS", action.topicsToString())
                        }
                    }
                    // TaskStackBuilder places any parent activities declared for HiddenActivity
                    // beneath it in the launched task.
                    val stackBuilder = TaskStackBuilder.create(c)
                    stackBuilder.addNextIntentWithParentStack(intentHidden)
                    // The request code push.id*10 + button separates the body's and the buttons'
                    // PendingIntents, so FLAG_UPDATE_CURRENT does not overwrite each other's
                    // extras; push 42 gives 420 for the body and 421 and 422 for the buttons.
                    return if (action.isDestroy) {
                        stackBuilder.getPendingIntent(
                            (push.id * 10) + (buttonClicked),
                            IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                        )
                    } else {
                        // An action whose isDestroy is false gets a PendingIntent over an empty
                        // Intent with request code 0, the same for every such action, so none of
                        // the statistic extras built above are used.
                        PendingIntent.getActivity(c, 0, Intent(), IntentUtils.getPendingIntentFlags(0))
                    }
                }
            }
        } catch (e: Exception) {
            log?.e("${PushErrorCode.PUSH_RECEPTION_ERROR} getIntent: " + e.localizedMessage)?.writeLog()
        }
        return null
    }
}
