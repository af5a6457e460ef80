package com.zaldedor.fphiwidgetcore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extraction settings carried inside WidgetConfiguration. It holds no values of its own yet: the
 * widget builds its ExtractionOptions in WidgetPreviewView.buildExtractionOptions. It is parcelled
 * as part of WidgetConfiguration, so it writes nothing.
 */
public class ExtractionConfig implements Parcelable {

    public ExtractionConfig() {
    }

    protected ExtractionConfig(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<ExtractionConfig> CREATOR = new Parcelable.Creator<ExtractionConfig>() {
        @Override
        public ExtractionConfig createFromParcel(Parcel in) {
            return new ExtractionConfig(in);
        }

        @Override
        public ExtractionConfig[] newArray(int size) {
            return new ExtractionConfig[size];
        }
    };
}
