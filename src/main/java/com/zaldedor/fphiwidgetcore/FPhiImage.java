package com.zaldedor.fphiwidgetcore;

import android.graphics.Bitmap;

/**
 * An image kept from a widget run (best frame, its crop, or one of the logged frames), held in
 * WidgetPersistentData and read through WidgetResult.
 */
public class FPhiImage {
    private final Bitmap image;

    public FPhiImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }
}
