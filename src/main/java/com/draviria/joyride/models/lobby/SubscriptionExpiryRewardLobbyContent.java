/*
 * Lobby message shown when the current subscription has exactly the number of remaining days given
 * by the day key in extraInfo. isLobbyContentActive delegates to isDayBeforeExpireValid, which
 * also records the matched userProduct and day. setLobbyContentCompleted() needs those fields, so
 * it must follow a true result. Completion stores renewCount-day under one fixed key, so the
 * message does not reappear for that renewal and day, and it sends a notification.
 */
package com.draviria.joyride.models.lobby;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.monetization.models.UserProduct;

import app.notification.NotificationHandler;
import app.support.PreferenceStore;

public class SubscriptionExpiryRewardLobbyContent extends LobbyContent {
    public UserProduct userProduct;
    public int day;

    @Override
    public boolean isLobbyContentActive() {
        // None of the base class checks are applied; without a current product the content is
        // inactive.
        Product product = AppManager.getInstance().getDiscoveryHelper().getCurrentProduct();
        if(product != null) {
            return isDayBeforeExpireValid(product.userProduct);
        }
        return false;
    }

    /**
     * A missing or non-numeric day gives -1. That value never matches, because a remaining day of
     * -1 is rejected first.
     */
    public int getDayBeforeExpire() {
        String dayBeforeExpire = getExtraInfoDict().get("day");
        int dayBeforeExpireInt = -1;
        try {
            dayBeforeExpireInt = Integer.parseInt(dayBeforeExpire);
        } catch (NumberFormatException ex) { }
        return dayBeforeExpireInt;
    }

    public boolean isDayBeforeExpireValid(UserProduct userProduct) {
        if(userProduct != null) {
            int remainingDay = userProduct.getRemainingDayForExpiry();
            if (remainingDay != -1) {
                if (!isAlreadyShown(userProduct, remainingDay)) {
                    int remainingDayFromLobby = getDayBeforeExpire();
                    if (remainingDay == remainingDayFromLobby) {
                        this.userProduct = userProduct;
                        this.day = remainingDay;
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Example: renewCount 2 and day 3 give 2-3. Only the last completed pair is stored, so
     * completing another pair replaces it.
     */
    public boolean isAlreadyShown(UserProduct userProduct, int day) {
        boolean alreadyShown = false;
        String s = PreferenceStore.getString("SUBSCRIPTION_EXPIRY_REWARD_FOR_LOBBY_CONTENT", null);
        if(s != null) {
            String newString = userProduct.renewCount + "-" + day;
            if(s.equals(newString)) {
                alreadyShown = true;
            }
        }
        return alreadyShown;
    }

    /**
     * Overloads rather than overrides the base setLobbyContentCompleted(boolean); it writes only
     * the renewal-day key, with expiry -1, and not the base completion key.
     */
    public void setLobbyContentCompleted() {
        String newString = userProduct.renewCount + "-" + day;
        PreferenceStore.putStringWithExpiry("SUBSCRIPTION_EXPIRY_REWARD_FOR_LOBBY_CONTENT", newString, -1L);
        NotificationHandler.getInstance().sendImageNotification(getNotificationText(), R.mipmap.ic_launcher);
    }

    public String getNotificationText() {
        if(extraInfo != null) {
            String notificationTextString = getExtraInfoDict().get("notificationText");
            if(notificationTextString != null) {
                return notificationTextString;
            }
        }
        return "Congrats, you got subscription reward!!";
    }
}
