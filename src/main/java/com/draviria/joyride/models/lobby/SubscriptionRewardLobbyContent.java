/*
 * Decides whether a subscription reward entry should show in the lobby, and records that it was
 * shown. isLobbyContentActive fetches the active subscription. isDayFromSubscriptionValid then
 * checks that its current day is known, has not already been marked shown, and equals the "day"
 * value in the extra info. On success it caches the user product and day in the public fields.
 * setLobbyContentCompleted reads those fields to write the shown marker and send a notification,
 * so it must follow a successful check.
 */
package com.draviria.joyride.models.lobby;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.monetization.models.UserProduct;

import java.util.Map;

import app.support.PreferenceStore;
import app.notification.NotificationHandler;

public class SubscriptionRewardLobbyContent extends LobbyContent {
    public int day;
    public UserProduct userProduct;
    /**
     * Returns -1 when "day" is absent or not numeric, because Integer.parseInt throws
     * NumberFormatException for null as well as for bad text.
     */
    public int getDayFromSubscription() {
        String dayFromSubscription =  getExtraInfoDict().get("day");
        int day=-1;
        try {
            day = Integer.parseInt(dayFromSubscription);
        }
        catch (NumberFormatException e){}

        return day;
    }

    /**
     * Falls back to the fixed message when extraInfo is null or has no "notificationText" entry.
     */
    public String getNotificationText(){

        String notificationText =  null;

        if(extraInfo != null){
            Map<String, String> extraInfoDict = getExtraInfoDict();
            notificationText = extraInfoDict.get("notificationText");
        }

        if(notificationText!=null){
            return notificationText;
        }

        return "Congrats, you got subscription reward!!";
    }

    /**
     * Only one marker is kept under this key. For example, renewCount 3 and day 5 give "3-5". A
     * renewal or a different day produces another string, so the content counts as not shown
     * again.
     */
    public boolean isAlreadyShown(UserProduct userProduct, int day) {
        boolean isAlreadyShown = false;

        // Stored value has the form "<renewCount>-<day>"
        String alreadyRewardedForRenewCount = PreferenceStore.getString("SUBSCRIPTION_REWARD_FOR_LOBBY_CONTENT", null);

        if(alreadyRewardedForRenewCount!=null) {
            String currentShownForRenewCount = userProduct.renewCount + "-" + day;
            isAlreadyShown = alreadyRewardedForRenewCount.equals(currentShownForRenewCount);
        }

        return isAlreadyShown;
    }

    public boolean isDayFromSubscriptionValid(UserProduct userProduct){
        if(userProduct != null){
            int dayForCurrentSubscription = userProduct.getDayForCurrentSubscription();
            // This -1 guard also stops a match against the -1 that getDayFromSubscription returns
            // for missing or bad config.
            if(dayForCurrentSubscription != -1){
                boolean alreadyShown = isAlreadyShown(userProduct, dayForCurrentSubscription);
                if(!alreadyShown){
                    int neededDayForSubscription = getDayFromSubscription();
                    if(dayForCurrentSubscription==neededDayForSubscription){
                        // Cached here for setLobbyContentCompleted, which builds the same
                        // "<renewCount>-<day>" marker that isAlreadyShown compares against.
                        this.userProduct=userProduct;
                        this.day=dayForCurrentSubscription;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean isLobbyContentActive() {
        Product product = AppManager.getInstance().getDiscoveryHelper().getActiveSubscription();

        if(product != null){
            UserProduct userProduct = product.userProduct;
            return isDayFromSubscriptionValid(userProduct);
        }

        return false;
    }

    /**
     * Relies on userProduct and day having been set by a successful isDayFromSubscriptionValid
     * call.
     */
    public void setLobbyContentCompleted() {
        String valueToWrite = userProduct.renewCount + "-" + day;
        PreferenceStore.putStringWithExpiry("SUBSCRIPTION_REWARD_FOR_LOBBY_CONTENT", valueToWrite, -1L);
        String notificationText = getNotificationText();
        NotificationHandler.getInstance().sendImageNotification(notificationText, R.mipmap.ic_launcher);
    }
}
