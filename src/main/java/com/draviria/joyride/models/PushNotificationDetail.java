/*
 * Public-field holder for a push notification's metadata, sender and recipient ids, timestamp and
 * a raw, untyped extraInfo map.
 */
package com.draviria.joyride.models;

import java.util.List;
import java.util.Map;

public class PushNotificationDetail {

    public String appVersion;
    public String badge;
    public String type;
    public String sound;
    public String sessionId;
    public String subType;
    public long fromUserId;
    public List<String> toUserIds;
    public List<String> sessionUserIds;
    public long timeStamp;
    public String gameName;

    public Map extraInfo;
}
