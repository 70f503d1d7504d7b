/*
 * Routes share requests to per-platform ShareTarget handlers and reports outcomes back to callers.
 * startShare stores the content, listener and extras under the platform's appId, then invokes the
 * handler. onShareFinished is given a package name string, for example by
 * ShareManager.onActivityResult, and removes the entries stored under that string. It then
 * notifies the listener or logs the extras as an analytics event. getPlatformFromValue and
 * getPlatformName translate between appIds, constants and labels.
 */
package app.share;

import com.draviria.joyride.social.share.SharingResultListener;

import app.analytics2.BiEventManager;
import app.share.content.BaseShareContent;
import app.share.handler.EmailShareTarget;
import app.share.handler.FacebookShareTarget;
import app.share.handler.FacebookWallShareTarget;
import app.share.handler.DralaNiaHandler;
import app.share.handler.InstagramShareTarget;
import app.share.handler.MessengerShareTarget;
import app.share.handler.SaveVideoHandler;
import app.share.handler.ShareTarget;
import app.share.handler.SmsShareHandler;
import app.share.handler.SnapchatShareHandler;
import app.share.handler.TelegramShareHandler;
import app.share.handler.TikTokShareHandler;
import app.share.handler.ToastCopyTarget;
import app.share.handler.TwitterShareHandler;
import app.share.handler.WhatsappShareHandler;
import app.adjust.request.EventRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state shared by startShare and the later onShareFinished call, with every per-request
 * map keyed by appId.
 */
public class SharingRegistry {
    public static SharingRegistry instance;
    /**
     * One handler object per platform, reused across requests, so its packageName and items
     * reflect the latest request for that platform.
     */
    public Map<SharePlatform, ShareTarget> handlers = new HashMap<SharePlatform, ShareTarget>();
    /**
     * Caller-supplied analytics extras per appId; onShareFinished may add an isShared entry before
     * logging them.
     */
    public Map<String, Map> extras;
    /**
     * Result listeners per appId, removed when the matching result arrives.
     */
    public Map<String, SharingResultListener> listeners;
    /**
     * Content still waiting for a result, per appId; a listener is called only if an entry exists
     * here.
     */
    public Map<String, BaseShareContent> pendingRequests;

    public static SharingRegistry getInstance() {
        if (instance == null) {
            instance = new SharingRegistry();
            // Every constant except LinkedIn gets a handler, so getHandler(LinkedIn) returns null.
            instance.handlers.put(SharePlatform.Whatsapp, new WhatsappShareHandler());
            instance.handlers.put(SharePlatform.Facebook, new FacebookShareTarget());
            instance.handlers.put(SharePlatform.FacebookWall, new FacebookWallShareTarget());
            instance.handlers.put(SharePlatform.Twitter, new TwitterShareHandler());
            instance.handlers.put(SharePlatform.Messenger, new MessengerShareTarget());
            instance.handlers.put(SharePlatform.Instagram, new InstagramShareTarget());
            instance.handlers.put(SharePlatform.Generic, new DralaNiaHandler());
            instance.handlers.put(SharePlatform.SMS, new SmsShareHandler());
            instance.handlers.put(SharePlatform.Mail, new EmailShareTarget());
            instance.handlers.put(SharePlatform.Snapchat, new SnapchatShareHandler());
            instance.handlers.put(SharePlatform.TikTok, new TikTokShareHandler());
            instance.handlers.put(SharePlatform.Copy, new ToastCopyTarget());
            instance.handlers.put(SharePlatform.Save, new SaveVideoHandler());
            instance.handlers.put(SharePlatform.Telegram, new TelegramShareHandler());

            // These maps are created only in this branch, so an instance made with new has them
            // null.
            instance.extras = new HashMap<String, Map>();
            instance.listeners = new HashMap<String, SharingResultListener>();
            instance.pendingRequests = new HashMap<String, BaseShareContent>();
        }
        return instance;
    }

    public ShareTarget getHandler(SharePlatform app) {
        return this.handlers.get(app);
    }

    /**
     * Labels can differ from appIds, e.g. Mail gives "email" while its appId is "mail"; every
     * current constant has a case.
     */
    public String getPlatformName(SharePlatform platform) {
        switch (platform) {
            case Facebook:
                return "facebook";
            case FacebookWall:
                return "facebookwall";
            case Twitter:
                return "twitter";
            case Whatsapp:
                return "whatsapp";
            case Instagram:
                return "instagram";
            case Messenger:
                return "messenger";
            case LinkedIn:
                return "linkedin";
            case SMS:
                return "sms";
            case Mail:
                return "email";
            case Snapchat:
                return "snapchat";
            case TikTok:
                return "tiktok";
            case Telegram:
                return "telegram";
            case Copy:
                return "copy";
            case Save:
                return "save";
            case Generic:
                return "generic";
            default:
                return "unknown";
        }
    }

    public void startShare(BaseShareContent shareData, SharePlatform app, SharingResultListener callback,
                           List items, Map extras) {
        // The attempt event is posted before any handler lookup.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_INVITE_SHARE_ATTEMPTED", null));
        String appValue = app.getValue();
        // Overwrites the content's title with the appId, e.g. "sms" for SMS.
        shareData.setTitle(appValue);
        // For LinkedIn this is null, so the next line throws NullPointerException.
        ShareTarget handler = this.handlers.get(app);
        handler.packageName = app.getValue();
        handler.items = items;
        // Stored before handler.share runs so onShareFinished can find them by appValue; a second
        // request for the same platform replaces them, and a null callback or extras is stored as
        // null.
        this.extras.put(appValue, extras);
        this.pendingRequests.put(appValue, shareData);
        this.listeners.put(appValue, callback);
        handler.share(shareData, app);
    }

    public void onShareFinished(String packageName, ShareResult result) {
        // packageName must equal the appId used in startShare; an unmatched name finds nothing in
        // any map and the call does nothing.
        BaseShareContent content2 = pendingRequests.get(packageName);
        if (content2 != null) {
            this.pendingRequests.remove(packageName);
        }
        Map map = extras.get(packageName);
        if (map != null) {
            extras.remove(packageName);
        }
        SharingResultListener listener = listeners.get(packageName);
        if (listener != null) {
            listeners.remove(packageName);
            // A listener whose content entry is missing is removed without being called.
            if (content2 != null) {
                listener.didFinishShareActionForEntity(content2, result, null, packageName, map);
            }
        } else if (map != null) {
            StringBuilder builder = new StringBuilder("");
            builder.append(result.toString());
            map.put("isShared", builder.toString());
            BiEventManager.getDefaultInstance().logScreenshotShare(packageName, map);
            extras.remove(packageName);

        }
    }

    /**
     * Maps SUCCESS, CANCELLED and FAILURE to 1, 2 and -1; the trailing return 0 is needed because
     * Java does not treat an enum switch without default as covering every path.
     */
    public int toResultCode(ShareResult sResult) {
        switch (sResult) {
            case SUCCESS:
                return 1;
            case CANCELLED:
                return 2;
            case FAILURE:
                return -1;
        }
        return 0;
    }

    /**
     * Compares value against each appId in turn; a string matching none, including "default",
     * yields Generic, and a null value throws NullPointerException.
     */
    public SharePlatform getPlatformFromValue(String value) {
        if (value.equals(SharePlatform.Facebook.getValue())) {
            return SharePlatform.Facebook;
        } else if (value.equals(SharePlatform.Twitter.getValue())) {
            return SharePlatform.Twitter;
        } else if (value.equals(SharePlatform.FacebookWall.getValue())) {
            return SharePlatform.FacebookWall;
        } else if (value.equals(SharePlatform.Whatsapp.getValue())) {
            return SharePlatform.Whatsapp;
        } else if (value.equals(SharePlatform.Instagram.getValue())) {
            return SharePlatform.Instagram;
        } else if (value.equals(SharePlatform.Messenger.getValue())) {
            return SharePlatform.Messenger;
        } else if (value.equals(SharePlatform.LinkedIn.getValue())) {
            return SharePlatform.LinkedIn;
        } else if (value.equals(SharePlatform.SMS.getValue())) {
            return SharePlatform.SMS;
        } else if (value.equals(SharePlatform.Mail.getValue())) {
            return SharePlatform.Mail;
        } else if (value.equals(SharePlatform.TikTok.getValue())) {
            return SharePlatform.TikTok;
        } else if (value.equals(SharePlatform.Snapchat.getValue())) {
            return SharePlatform.Snapchat;
        } else if (value.equals(SharePlatform.Copy.getValue())) {
            return SharePlatform.Copy;
        } else if (value.equals(SharePlatform.Save.getValue())) {
            return SharePlatform.Save;
        } else if (value.equals(SharePlatform.Telegram.getValue())) {
            return SharePlatform.Telegram;
        } else {
            return SharePlatform.Generic;
        }
    }
}
