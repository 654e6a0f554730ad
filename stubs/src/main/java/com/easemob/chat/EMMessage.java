/*
 * Stand-in for the EaseMob 2.x chat SDK (an instant-messaging service, not rebuilt here): a message to send: its
 * receiver, its text or location, the callback that hears how sending went, and its sender once sent.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMMessage {
    private final String to;
    private final String text;
    private final double latitude;
    private final double longitude;
    private EMCallBack messageStatusCallback;
    private String from;

    private EMMessage(String to, String text, double latitude, double longitude) {
        this.to = to;
        this.text = text;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(username, content, 0, 0);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return new EMMessage(username, locationAddress, latitude, longitude);
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        messageStatusCallback = callback;
    }

    void setFrom(String from) {
        this.from = from;
    }

    String getTo() {
        return to;
    }

    /** Its sender, receiver and body, e.g. msg{from:a, to:b body:txt:"hello"}. */
    @Override
    public String toString() {
        String body = latitude == 0 && longitude == 0 ? "txt:\"" + text + "\""
                : "location:" + text + ",lat:" + latitude + ",lng:" + longitude;
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
