/*
 * Carries the outcome of a widget capture, either an exception or the diagnostics, templates and
 * strings, so it can pass between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order and presence flags, because the Parcel
 * holds no field names. Images are not fields: the image getters and setters go through
 * WidgetPersistentData.getInstance(), so images never pass through the Parcel.
 */
package com.zaldedor.fphiwidgetcore;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldedor.sdk.extractor.FinalDiagnostic;
import com.zaldedor.sdk.extractor.LivenessDiagnostic;
import com.zaldedor.sdk.extractor.TemplateInfo;

import java.util.List;

public class WidgetResult implements Parcelable {
    private WidgetException exception;
    private FinalDiagnostic finalDiagnostic;
    private byte[] template;
    private byte[] templateRaw;

    private TemplateInfo templateInfo;
    private LivenessDiagnostic livenessDiagnostic;
    private String qrData;
    private int facialScoreDiagnostic;
    private String statistics;

    /**
     * Used by CREATOR, which then fills the fields directly.
     */
    public WidgetResult() {}

    /**
     * Leaves every other field null or 0.
     */
    public WidgetResult(WidgetException exception) {
        this.exception = exception;
    }

    public WidgetResult(FinalDiagnostic finalDiagnostic, byte[] template, byte[] templateRaw, TemplateInfo templateInfo,
                        LivenessDiagnostic livenessDiagnostic, String qrData, int facialScoreDiagnostic, String statistics) {
        this.finalDiagnostic = finalDiagnostic;
        this.template = template;
        this.templateRaw = templateRaw;
        this.templateInfo = templateInfo;
        this.livenessDiagnostic = livenessDiagnostic;
        this.qrData = qrData;
        this.facialScoreDiagnostic = facialScoreDiagnostic;
        this.statistics = statistics;
    }

    public WidgetException getException() {
        return exception;
    }

    public FinalDiagnostic getFinalDiagnostic() {
        return finalDiagnostic;
    }

    public LivenessDiagnostic getLivenessDiagnostic() {
        return livenessDiagnostic;
    }

    @Deprecated
    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    @Deprecated
    public byte[] getTemplate() {
        return template;
    }

    public byte[] getTemplateRaw() {
        return templateRaw;
    }

    public String getQRData() {
        return qrData;
    }

    public int getFacialScoreDiagnostic() {
        return facialScoreDiagnostic;
    }

    public String getStatistics() {
        return statistics;
    }

    public static final Creator<WidgetResult> CREATOR = new Creator<WidgetResult>() {
        @Override
        public WidgetResult createFromParcel(Parcel in) {
            WidgetResult _currentObject = new WidgetResult();
            _currentObject.templateInfo = null;
            // Each optional field is preceded by a presence int, nonzero when present. They are
            // read in the order writeToParcel writes them: template, templateRaw, templateInfo,
            // finalDiagnostic, livenessDiagnostic, exception, then qrData.
            if(in.readInt() != 0){
                // The explicit length lets the array be allocated at the right size before
                // readByteArray, which requires that size to match what writeByteArray stored.
                _currentObject.template = new byte[in.readInt()];
                in.readByteArray(_currentObject.template);
            }
            if(in.readInt() != 0){
                _currentObject.templateRaw = new byte[in.readInt()];
                in.readByteArray(_currentObject.templateRaw);
            }
            if(in.readInt() != 0){
                // The floats are read in the order they were written, eye-glasses score first.
                // Only these two values are set on the new TemplateInfo.
                float eyeGlassesScore = in.readFloat();
                float templateScore = in.readFloat();
                _currentObject.templateInfo = new TemplateInfo();
                _currentObject.templateInfo.setEyeGlassesScore(eyeGlassesScore);
                _currentObject.templateInfo.setTemplateScore(templateScore);
            }
            if(in.readInt() != 0){
                // Enums cross the Parcel as the int from getValue and are mapped back with
                // getEnum.
                _currentObject.finalDiagnostic = FinalDiagnostic.getEnum(in.readInt());
            }
            if(in.readInt() != 0){
                _currentObject.livenessDiagnostic = LivenessDiagnostic.getEnum(in.readInt());
            }
            if(in.readInt() != 0){
                _currentObject.exception = (WidgetException) in.readParcelable(WidgetException.class.getClassLoader());
            }
            if(in.readInt() != 0){
                _currentObject.qrData = in.readString();
            }
            // These two fields are written without a presence flag, so they are always read last.
            _currentObject.facialScoreDiagnostic = in.readInt();
            _currentObject.statistics = in.readString();
            return _currentObject;
        }

        @Override
        public WidgetResult[] newArray(int size) {
            return new WidgetResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(template != null){
            dest.writeInt(1);
            // Written ahead of the array so the reader can allocate it before reading.
            dest.writeInt(template.length);
            dest.writeByteArray(template);
        }else{
            dest.writeInt(0);
        }
        if(templateRaw != null){
            dest.writeInt(1);
            dest.writeInt(templateRaw.length);
            dest.writeByteArray(templateRaw);
        }else{
            dest.writeInt(0);
        }
        // Only these two scores of templateInfo are carried.
        if(templateInfo != null){
            dest.writeInt(1);
            dest.writeFloat(templateInfo.getEyeGlassesScore());
            dest.writeFloat(templateInfo.getTemplateScore());
        }else{
            dest.writeInt(0);
        }
        if(finalDiagnostic != null){
            dest.writeInt(1);
            dest.writeInt(FinalDiagnostic.getValue(finalDiagnostic));
        }else{
            dest.writeInt(0);
        }
        if(livenessDiagnostic != null){
            dest.writeInt(1);
            dest.writeInt(LivenessDiagnostic.getValue(livenessDiagnostic));
        }else{
            dest.writeInt(0);
        }
        if(exception != null){
            dest.writeInt(1);
            // Nested Parcelable, read back with WidgetException's class loader.
            dest.writeParcelable(exception, flags);
        }else{
            dest.writeInt(0);
        }
        if(qrData != null){
            dest.writeInt(1);
            dest.writeString(qrData);
        }else{
            dest.writeInt(0);
        }
        dest.writeInt(facialScoreDiagnostic);
        dest.writeString(statistics);
    }

    /**
     * Returns shared data held outside this object rather than a field.
     */
    public FPhiImage getBestImage(){
        return WidgetPersistentData.getInstance().getBestImage();
    }

    public FPhiImage getBestImageCropped(){
        return WidgetPersistentData.getInstance().getBestImageCropped();
    }
    public List<FPhiImage> getImages(){
        return WidgetPersistentData.getInstance().getImageList();
    }

    public void setBestImage(FPhiImage image){
        WidgetPersistentData.getInstance().setBestImage(image);
    }

    public void addImage(FPhiImage image){
        WidgetPersistentData.getInstance().addImage(image);
    }

    /**
     * The only setter that changes a field of this object; the image setters write to the shared
     * store instead.
     */
    public void setException(WidgetException exception){
        this.exception = exception;
    }
}
