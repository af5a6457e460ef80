package com.zaldedor.fphiwidgetcore;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Offscreen target of the widget's video player: the player renders into getSurface(), and the
 * drawer reads the latest frame back with getBitmap() to draw it clipped into a circle. clear()
 * blanks the frame when no video plays; cleared tells whether it is blank.
 */
public class FPhiSurface {
    public boolean cleared;

    private final int width;
    private final int height;
    private final ImageReader reader;
    private final Bitmap bitmap;

    public FPhiSurface(int width, int height) {
        this.width = width;
        this.height = height;
        this.reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.cleared = true;
    }

    public Surface getSurface() {
        return this.reader.getSurface();
    }

    /**
     * @return the latest video frame, or null while the surface is cleared.
     */
    public synchronized Bitmap getBitmap() {
        if (this.cleared) {
            return null;
        }
        Image image = null;
        try {
            image = this.reader.acquireLatestImage();
            if (image != null) {
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                int rowPixels = plane.getRowStride() / plane.getPixelStride();
                if (rowPixels == this.width) {
                    buffer.rewind();
                    this.bitmap.copyPixelsFromBuffer(buffer);
                } else {
                    // Rows are padded: copy through a wider bitmap and crop it.
                    Bitmap padded = Bitmap.createBitmap(rowPixels, this.height, Bitmap.Config.ARGB_8888);
                    buffer.rewind();
                    ByteBuffer full = ByteBuffer.allocate(plane.getRowStride() * this.height);
                    buffer.limit(Math.min(buffer.limit(), full.capacity()));
                    full.put(buffer);
                    full.rewind();
                    padded.copyPixelsFromBuffer(full);
                    android.graphics.Canvas canvas = new android.graphics.Canvas(this.bitmap);
                    canvas.drawBitmap(padded, 0, 0, null);
                    padded.recycle();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (image != null) {
                image.close();
            }
        }
        return this.bitmap;
    }

    /**
     * Fills the frame with an ARGB color (-1 is white) and marks the surface cleared.
     */
    public synchronized void clear(int color) {
        this.bitmap.eraseColor(color);
        this.cleared = true;
    }

    public synchronized void release() {
        this.reader.close();
    }
}
