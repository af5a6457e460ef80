/*
 * Stand-in for the Huawei push library (com.huawei.hms:push), which can't be had here: Huawei's
 * repository is not reachable. Only the members the Oblazo SDK calls.
 */
package com.huawei.hms.push;

/**
 * Stand-in for an HMS push message: sender, receiver and the data payload (JSON text).
 */
public class RemoteMessage {

    private final String from;
    private final String to;
    private final String data;

    public RemoteMessage(String from, String to, String data) {
        this.from = from;
        this.to = to;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getData() {
        return data;
    }
}
