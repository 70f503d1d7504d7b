/*
 * Builds string-valued analytics payloads for chat screens and sends them on. The view event goes
 * straight to the default BiEventManager. Click and chat events are posted as hash actions on the
 * default EventBus under a notification key. Each method stands alone and keeps no state between
 * calls.
 */
package app.chat;

import app.analytics2.BiEventManager;
import app.util.Utils;

import java.util.HashMap;
import java.util.Map;

public final class ChatBiEvents {
    public final String chatBiTag;

    public ChatBiEvents() {
        this.chatBiTag = "[ch@t][bi]";
    }

    /**
     * Each int is stored as its decimal string, so 5 and 12 become "5" and "12", under the screen
     * name Friend_Center. The third argument to logViewOpen is passed as null.
     */
    public final void trackGardaLixView(int viewDetails5, int viewDetails6) {
        Map map = new HashMap();
        map.put("view_details5", String.valueOf(viewDetails5));
        map.put("view_details6", String.valueOf(viewDetails6));
        BiEventManager.getDefaultInstance().logViewOpen("Friend_Center", map, null);
    }

    public final void trackGenericClick(String otherUserId, String viewName, String buttonName, String detail2) {
        // Utils.newHashMapFour seeds the two name/value pairs. The two click details are then
        // added without null checks, unlike the optional fields in trackUserChat.
        Map biInfo = Utils.newHashMapFour("viewName", viewName, "buttonName", buttonName);
        biInfo.put("clickDetailsOne",otherUserId) ;
        biInfo.put("clickDetailsTwo",detail2) ;


        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickEventOnChatMessageClick(): biInfo - ");
        sb.append(biInfo);
        String message = sb.toString();


        // The cast requires the map from newHashMapFour to be a HashMap at runtime; otherwise a
        // ClassCastException is thrown before anything is posted.
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", (HashMap) biInfo, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * other_user_id and action are always put. The four optional fields are left out of the map
     * when null, so receivers see a missing key rather than a null value. An unread count of 3 is
     * stored as "3".
     */
    public final void trackUserChat(long otherUserId, String action, String messageType, String triggerSource, Integer unreadMessageCount, String chatMessage) {
        Map biInfo = new HashMap();
        biInfo.put("other_user_id", String.valueOf(otherUserId));
        biInfo.put("action", action);
        if (chatMessage != null) {
            biInfo.put("chat_message", chatMessage);
        }
        if (messageType != null) {
            biInfo.put("message_type", messageType);
        }
        if (triggerSource != null) {
            biInfo.put("trigger_source", triggerSource);
        }
        if (unreadMessageCount != null) {
            unreadMessageCount.intValue();
            biInfo.put("unread_message_count", String.valueOf(unreadMessageCount.intValue()));
        }


        StringBuilder sb = new StringBuilder();
        sb.append("sendUserChatBi(): biInfo - ");
        sb.append(biInfo);
        String message = sb.toString();


        Map map = biInfo;
        Utils.postHashAction("NOTIFICATION_USER_CHAT", (HashMap) map, org.greenrobot.eventbus.EventBus.getDefault());
    }
}
