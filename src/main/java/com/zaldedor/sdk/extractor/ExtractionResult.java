package com.zaldedor.sdk.extractor;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * What the native extractor found in one image: the face box and eyes, head pose, the sample
 * verdict, the template (raw when ExtractionOptions.setRawTemplates asked for it), its quality, and
 * the stabilization status of the liveness HMC stabilization. Instances are built by the native
 * extractor through the constructor below; Java code only reads them.
 */
public class ExtractionResult {
    private final boolean faceAvailable;
    private final Rect face;
    private final Point leftEye;
    private final Point rightEye;
    private final float pitch;
    private final float yaw;
    private final SampleDiagnostic sampleDiagnostic;
    private final byte[] template;
    private final byte[] templateRaw;
    private final int validPatterns;
    private final TemplateInfo templateInfo;
    private final float facialScore;
    private final int facialScoreDiagnostic;
    private final int faceStabilizedStatus;

    public ExtractionResult(boolean faceAvailable, Rect face, Point leftEye, Point rightEye, float pitch, float yaw,
                            int sampleDiagnostic, byte[] template, byte[] templateRaw, int validPatterns,
                            TemplateInfo templateInfo, float facialScore, int facialScoreDiagnostic,
                            int faceStabilizedStatus) {
        this.faceAvailable = faceAvailable;
        this.face = face;
        this.leftEye = leftEye;
        this.rightEye = rightEye;
        this.pitch = pitch;
        this.yaw = yaw;
        SampleDiagnostic diagnostic = SampleDiagnostic.getEnum(sampleDiagnostic);
        this.sampleDiagnostic = diagnostic != null ? diagnostic : SampleDiagnostic.NotRated;
        this.template = template;
        this.templateRaw = templateRaw;
        this.validPatterns = validPatterns;
        this.templateInfo = templateInfo;
        this.facialScore = facialScore;
        this.facialScoreDiagnostic = facialScoreDiagnostic;
        this.faceStabilizedStatus = faceStabilizedStatus;
    }

    public boolean getFaceAvailable() {
        return faceAvailable;
    }

    public Rect getFace() {
        return face;
    }

    public Point getLeftEye() {
        return leftEye;
    }

    public Point getRightEye() {
        return rightEye;
    }

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public SampleDiagnostic getSampleDiagnostic() {
        return sampleDiagnostic;
    }

    public byte[] getTemplate() {
        return template;
    }

    public byte[] getTemplateRaw() {
        return templateRaw;
    }

    public int getValidPatterns() {
        return validPatterns;
    }

    /**
     * @throws ExtractorException when the extractor gave no template information.
     */
    public TemplateInfo getTemplateInfo() {
        if (templateInfo == null) {
            throw new ExtractorException(ExtractorExceptionType.Unknown);
        }
        return templateInfo;
    }

    public float getFacialScore() {
        return facialScore;
    }

    /**
     * @return 0 when the facial score is valid, another code otherwise.
     */
    public int getFacialScoreDiagnostic() {
        return facialScoreDiagnostic;
    }

    /**
     * @return the stabilization status of the face; 1 and 17 mean stabilized (17 with
     * eyeglasses), others name what is wrong.
     */
    public int getFaceStabilizedStatus() {
        return faceStabilizedStatus;
    }
}
