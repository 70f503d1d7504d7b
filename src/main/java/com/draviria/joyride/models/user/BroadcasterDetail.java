/*
 * Holds a broadcaster's tier, show count, subscriber count and terms status, and refreshes them
 * from a server tier response. The refresh overwrites four of the five fields and then posts a
 * crown-and-badge event so listeners can update.
 */
package com.draviria.joyride.models.user;

import com.draviria.joyride.broadcaster.model.UserTierDetails;

import org.greenrobot.eventbus.EventBus;

import app.adjust.request.Notification;
import app.support.AppUtils;

public class BroadcasterDetail {
    public String tier;
    public int tierValue;
    public int createdShowsCount;
    public int subscribersCount;
    public String tncStatus;

    /**
     * Derives the tier flag from the numeric tierValue through AppUtils.tierFlag, not from the
     * tier string.
     */
    public int getBroadcasterTier() {
        return AppUtils.tierFlag(tierValue);
    }

    public int getCreatedShowsCount() {
        return createdShowsCount;
    }

    public int getSubscribersCount() {
        return subscribersCount;
    }

    public String getTier() {
        return tier;
    }

    public int getTierValue() {
        return tierValue;
    }

    public String getTncStatus() {
        return tncStatus;
    }

    public void setCreatedShowsCount(int createdShowsCount) {
        this.createdShowsCount = createdShowsCount;
    }

    public void setSubscribersCount(int subscribersCount) {
        this.subscribersCount = subscribersCount;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public void setTierValue(int tierValue) {
        this.tierValue = tierValue;
    }

    public void setTncStatus(String tncStatus) {
        this.tncStatus = tncStatus;
    }

    /**
     * subscribersCount is left untouched here; the boolean terms flag becomes the string ACCEPTED
     * or REJECTED.
     */
    public void updateDetailFromBroadcasterUserDetailServerCall(UserTierDetails userTierDetails){
        tier = userTierDetails.getCurrentTier();
        tierValue = userTierDetails.getCurrentTierValue();
        createdShowsCount = userTierDetails.getShowsCount();
        tncStatus = userTierDetails.getTncAccepted() ? "ACCEPTED" : "REJECTED";
        // Posted only after every field is assigned, so subscribers that read this object see the
        // new values.
        EventBus.getDefault().post(new Notification.CrownAndBadgeUpdated());
    }
}
