/*
 * Recolors a bitmap into a single tint color.
 */
package com.oblazo.android.hms.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

internal object HMSImageUtils {

    /**
     * given a bitmap and a color coded in hex, returns a tinted bitmap
     */
    fun tintBitmap(bitmap: Bitmap?, color: String?): Bitmap? {
        if (bitmap == null) return null
        val paint = Paint()
        // SRC_IN keeps each source pixel's alpha but replaces its color with the parsed tint, so
        // the shape keeps its transparency; parseColor throws IllegalArgumentException for a
        // string it cannot read.
        paint.colorFilter = PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
        // Draws into a new ARGB_8888 bitmap of the same size, leaving the input bitmap unchanged.
        val bitmapResult = Bitmap.createBitmap(bitmap.width, bitmap.height,
                Bitmap.Config.ARGB_8888)
        val canvasResult = Canvas(bitmapResult)
        canvasResult.drawBitmap(bitmap, 0f, 0f, paint)
        return bitmapResult
    }
}
