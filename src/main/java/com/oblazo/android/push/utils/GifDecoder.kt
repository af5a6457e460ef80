package com.oblazo.android.push.utils

import android.graphics.Bitmap
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import java.io.InputStream

/**
 * Animated GIF reader used for GIF pushes: read(stream, 0), then frameCount frames, each taken
 * with advance() and nextFrame. Decoding is done by Glide's gifdecoder.
 */
class GifDecoder {

    private val decoder = StandardGifDecoder(object : com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap =
            Bitmap.createBitmap(width, height, config)

        override fun release(bitmap: Bitmap) {
            bitmap.recycle()
        }

        override fun obtainByteArray(size: Int): ByteArray = ByteArray(size)

        override fun release(bytes: ByteArray) {}

        override fun obtainIntArray(size: Int): IntArray = IntArray(size)

        override fun release(array: IntArray) {}
    })

    /**
     * Reads the whole GIF; contentLength is only a buffer size hint (0 when unknown). Returns the
     * decoder status (0 = ok).
     */
    fun read(stream: InputStream?, contentLength: Int): Int = decoder.read(stream, contentLength)

    val frameCount: Int
        get() = decoder.frameCount

    fun advance() {
        decoder.advance()
    }

    /**
     * The current frame; the bitmap is reused by the decoder, so copy it to keep it.
     */
    val nextFrame: Bitmap?
        get() = decoder.nextFrame
}
