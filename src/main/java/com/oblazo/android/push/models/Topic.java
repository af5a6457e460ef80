package com.oblazo.android.push.models;

import com.oblazo.android.commons.models.Channel;

import org.json.JSONObject;

/**
 * A topic the device can subscribe to, on the push or the in-app channel.
 */
public class Topic {

    private String code;
    private String name;
    private boolean visible;
    private boolean subscribed;
    private String parentCode;
    private Channel channel;

    public Topic(String code, String name, boolean visible, boolean subscribed, String parentCode, Channel channel) {
        this.code = code;
        this.name = name;
        this.visible = visible;
        this.subscribed = subscribed;
        this.parentCode = parentCode;
        this.channel = channel;
    }

    /**
     * Push topic from the server JSON {code, name, visible, subscribed, parentCode}; missing keys
     * give the code as name, visible true and subscribed false.
     */
    public Topic(JSONObject json) {
        this(json.optString("code", null),
                json.has("name") ? json.optString("name") : json.optString("code", null),
                json.optBoolean("visible", true),
                json.optBoolean("subscribed", false),
                json.has("parentCode") && !json.isNull("parentCode") ? json.optString("parentCode") : "",
                Channel.PUSH);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public String getParentCode() {
        return parentCode;
    }

    public Channel getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        return "Topic{code=" + code + ", name=" + name + ", subscribed=" + subscribed + ", channel=" + channel + "}";
    }
}
