package com.oblazo.android.commons.models;

import java.util.ArrayList;

/**
 * Fields shared by the push, HMS and inbox push models. The fields are public (Kotlin subclasses
 * and PushNotification read them directly) and also have getters and setters.
 */
public class CorePush {

    public String appKey;
    public int id;
    public int pushId;
    public String title;
    public String body;
    public String icon;
    public String image;
    public boolean isDisposable = true;
    public ArrayList<String> gif;
    public Layout layout = Layout.layout_native;
    public String data;
    public boolean silent;
    public String securedData;
    public String sendingId;
    public String campaignId;
    public int journeyStateId;
    public int cjCurrentStateId;
    public int journeyExecution;

    public CorePush() {
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isDisposable() {
        return isDisposable;
    }

    public void setDisposable(boolean disposable) {
        isDisposable = disposable;
    }

    public ArrayList<String> getGif() {
        return gif;
    }

    public void setGif(ArrayList<String> gif) {
        this.gif = gif;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean getSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public String getSecuredData() {
        return securedData;
    }

    public void setSecuredData(String securedData) {
        this.securedData = securedData;
    }

    public String getSendingId() {
        return sendingId;
    }

    public void setSendingId(String sendingId) {
        this.sendingId = sendingId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public int getJourneyStateId() {
        return journeyStateId;
    }

    public void setJourneyStateId(int journeyStateId) {
        this.journeyStateId = journeyStateId;
    }

    public int getCjCurrentStateId() {
        return cjCurrentStateId;
    }

    public void setCjCurrentStateId(int cjCurrentStateId) {
        this.cjCurrentStateId = cjCurrentStateId;
    }

    public int getJourneyExecution() {
        return journeyExecution;
    }

    public void setJourneyExecution(int journeyExecution) {
        this.journeyExecution = journeyExecution;
    }
}
