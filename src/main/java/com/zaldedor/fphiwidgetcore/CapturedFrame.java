package com.zaldedor.fphiwidgetcore;

import android.content.Context;

import com.zaldedor.sdk.extractor.ExtractionResult;
import com.zaldedor.sdk.imaging.ImageFormat;

/**
 * One camera preview frame (NV21) handed to the extractor, with its timestamp relative to the
 * start of the state, the camera rotation in quarter turns, its size, and, once extracted, the
 * extraction result. The widget keeps the best ones in WidgetPreviewView.results.
 * The short-named methods are the names the widget states use.
 */
public class CapturedFrame {
    private final byte[] data;
    private long timestamp;
    private final int rotation;
    private final int width;
    private final int height;
    private ExtractionResult result;

    public CapturedFrame(Context context, byte[] data, long timestamp, int rotation, int width, int height) {
        this.data = data;
        this.timestamp = timestamp;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.result = null;
    }

    public ImageFormat getImageFormat() {
        return ImageFormat.YUV_NV21;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * @return the camera rotation in quarter turns (0..3).
     */
    public int getRotation() {
        return rotation;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ExtractionResult getResult() {
        return result;
    }

    public void setResult(ExtractionResult result) {
        this.result = result;
    }

    /** Same as getImageFormat. */
    public ImageFormat fht() {
        return getImageFormat();
    }

    /** Same as getData. */
    public byte[] MBh() {
        return getData();
    }

    /** Same as getWidth. */
    public int YPs() {
        return getWidth();
    }

    /** Same as getHeight. */
    public int Kcn() {
        return getHeight();
    }

    /** Same as getRotation. */
    public int pJC() {
        return getRotation();
    }

    /** Same as getResult. */
    public ExtractionResult nNE() {
        return getResult();
    }

    /** Same as setResult. */
    public void MBh(ExtractionResult result) {
        setResult(result);
    }

    /** Same as setTimestamp. */
    public void MBh(long timestamp) {
        setTimestamp(timestamp);
    }
}
