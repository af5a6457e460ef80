package com.zaldedor.sdk.extractor;

/**
 * Quality figures of an extracted template: how likely the face wears eyeglasses and how good the
 * template is. Filled by the native extractor, or rebuilt from a parcel by WidgetResult.
 */
public class TemplateInfo {
    private float eyeGlassesScore;
    private float templateScore;

    public TemplateInfo() {
    }

    public TemplateInfo(float eyeGlassesScore, float templateScore) {
        this.eyeGlassesScore = eyeGlassesScore;
        this.templateScore = templateScore;
    }

    public float getEyeGlassesScore() {
        return eyeGlassesScore;
    }

    public void setEyeGlassesScore(float eyeGlassesScore) {
        this.eyeGlassesScore = eyeGlassesScore;
    }

    public float getTemplateScore() {
        return templateScore;
    }

    public void setTemplateScore(float templateScore) {
        this.templateScore = templateScore;
    }
}
