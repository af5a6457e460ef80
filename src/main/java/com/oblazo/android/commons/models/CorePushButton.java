package com.oblazo.android.commons.models;

/**
 * Fields shared by the push, HMS and inbox push buttons: the label and the topics to subscribe
 * when the button is tapped.
 */
public class CorePushButton {

    public String label;

    public String[] topics;

    public CorePushButton() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String[] getTopics() {
        return topics;
    }

    public void setTopics(String[] topics) {
        this.topics = topics;
    }
}
