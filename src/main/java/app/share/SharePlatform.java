/*
 * Lists share destinations, each pairing an appId, which getValue returns and SharingRegistry uses
 * as its request key, with an appUrl for reverse lookup.
 */
package app.share;

public enum SharePlatform {
    Facebook("com.facebook.katana", "facebook://"),
    FacebookWall("facebookwall", ""),
    Twitter("com.twitter.android", "twitter://"),
    Whatsapp("com.whatsapp", "whatsapp://"),
    Instagram("com.instagram.android", "instagram://"),
    Messenger("com.facebook.orca", ""),
    LinkedIn("com.linkedin.android", "linkedin://"),
    Snapchat("com.snapchat.android", ""),
    TikTok("com.zhiliaoapp.musically", ""),
    Telegram("org.telegram.messenger", ""),
    Copy("", ""),
    Save("", ""),
    SMS("sms", ""),
    Mail("mail", ""),
    Generic("default", "");

    public String appId;
    public String appUrl;

    SharePlatform(String appId, String appUrl) {
        this.appId = appId;
        this.appUrl = appUrl;
    }

    public String getValue() {
        return appId;
    }

    /**
     * Returns the first constant in declaration order whose appUrl equals url, or null if none
     * matches; a null url throws NullPointerException.
     */
    public static SharePlatform getAppForUrl(String url){
        for (SharePlatform app : SharePlatform.values()) {
            if (url.equals(app.appUrl)) {
                return app;
            }
        }
        return null;
    }
}
