/*
 * Stores a user's subscription record: status, purchase and expiry times in milliseconds,
 * transaction ids, trial and intro flags, and the availed offer type. From these it derives
 * whether the plan is active and which PlanStatus segment the user belongs to. Status strings
 * drive most checks: ACTIVE or PENDING means currently bought and CLOSED means ended, matched
 * ignoring case. Whether the original and current transaction ids are equal separates a first
 * period from a renewed one.
 */
package com.draviria.joyride.monetization.models;

import app.support.AppUtils;
import app.quest.UserManager;

public class UserProduct {
    public static final String PENDING_STATUS = "PENDING";
    public static final String CREDITED_STATUS = "CREDITED";
    public static final String ACTIVE_STATUS = "ACTIVE";
    public static final String CLOSED_STATUS = "CLOSED";

    public String productId;

    public long purchaseDate;
    public long expiresDate;
    public long userId;
    public String status;

    public boolean isTrialPeriodUsed;
    public boolean isIntroOfferUsed;
    public String currentTransactionId;
    public String originalTransactionId;
    public int renewCount;
    public String availedOfferType;


    public boolean isAllIntroductoryPeriodUsed() {
        return isIntroOfferUsed || isTrialPeriodUsed;
    }

    public boolean isAtleastOneTimeSubscribedByUser(){
        return isCurrentlyBoughtByUser() || isClosed();
    }

    /**
     * Counts whole days since purchase using server time, with purchaseDate converted from
     * milliseconds to seconds. For example, a purchase 90000 seconds ago with 86400-second days
     * gives 1. Returns -1 when purchaseDate is not positive.
     */
    public int getDayForCurrentSubscription() {
        int elapsedDay = -1;
        if(purchaseDate > 0) {
            long currentTimeSeconds = AppUtils.getServerTimeSeconds();
            long purchaseTimeSeconds = purchaseDate/1000;

            long totalElapsedTime = currentTimeSeconds - purchaseTimeSeconds;
            elapsedDay = (int) (totalElapsedTime/AppUtils.getDaySeconds());
        }
        return elapsedDay;
    }

    /**
     *
     * @return remaining days until expiry, or -1 if there is no expiry date or it has passed
     */
    public int getRemainingDayForExpiry() {
        int remainingDay = -1;
        if(expiresDate > 0) {
            // expiresDate is converted from milliseconds to seconds, so the difference is in
            // seconds.
            long remainingMillis = expiresDate/1000 - AppUtils.getServerTimeSeconds();
            if(remainingMillis >= 0){

                // Integer division truncates, so less than a full day left gives 0 rather than -1.
                remainingDay = (int) (remainingMillis/ AppUtils.getDaySeconds());
            }
        }
        return remainingDay;
    }

    public boolean isPlanActive() {
        return isCurrentlyBoughtByUser();
    }

    /**
     * Maps each PlanStatus segment to one check. Any value without a case returns false, and a
     * null planStatus throws NullPointerException.
     */
    public boolean isValidPlanStatus(PlanStatus planStatus) {
        boolean validStatus = false;
        switch (planStatus) {
            case SUBSCRIBER:
                validStatus = isPlanActive();
                break;
            case SUBSCRIBER_PAYER:
                validStatus = isPayer();
                break;
            case SUBSCRIBER_TRIAL:
                validStatus = isUnderTrialPeriod();
                break;
            case SUBSCRIBER_TRIAL_WITH_STARTER_PACK:
                validStatus = isUnderTrialPeriodWithStarterPack();
                break;
            case SUBSCRIBER_CANCEL:
                // Having subscribed once but not being currently bought leaves only the CLOSED
                // status.
                validStatus = isAtleastOneTimeSubscribedByUser() && !isPlanActive();
                break;
            case SUBSCRIBER_CANCEL_AFTER_TRIAL:
                validStatus = isUserCancelledAfterTrialPeriod();
                break;
            case SUBSCRIBER_CANCEL_AFTER_TRIAL_WITH_STARTER_PACK:
                validStatus = isUserCancelledAfterTrialPeriodWithStarterPack();
                break;
            case SUBSCRIBER_CANCEL_AFTER_PAYER:
                validStatus = isPayerCancelled();
                break;
            case SUBSCRIBER_NEVER:
                validStatus = !isAtleastOneTimeSubscribedByUser();
                break;
            case ALL:
                // So it will surely be always true
                validStatus = true;
                break;
            case CONSUMED_NEVER:
                // Consumption comes from the user model's payer flag, not from this record.
                validStatus = !isAtleastOneTimeConsumedByUser();
                break;
            case CONSUMED_ATLEAST_ONCE:
                validStatus = isAtleastOneTimeConsumedByUser();
                break;
        }
        return validStatus;
    }

    public boolean isCurrentlyBoughtByUser() {
        return (ACTIVE_STATUS.equalsIgnoreCase(status) || PENDING_STATUS.equalsIgnoreCase(status));
    }

    public boolean isClosed() {
        return CLOSED_STATUS.equalsIgnoreCase(status);
    }

    /**
     * Passing true sets PENDING unless the status is exactly ACTIVE. Passing false never clears
     * the status; it only turns null into an empty string.
     */
    public void setCurrentlyBoughtByUser(boolean purchased) {
        if(purchased && !ACTIVE_STATUS.equals(status)) {
            status = PENDING_STATUS;
        } else {
            if(status == null) {
                status = "";
            }
        }
    }

    /**
     * Used to end the plan, since setCurrentlyBoughtByUser(false) leaves the status unchanged.
     */
    public void setCurrentlyBoughtByUserFalseForcibly() {
        status = CLOSED_STATUS;
    }

    private boolean isAtleastOneTimeConsumedByUser() {
        // Tests the last decimal digit of the payer flag. For example, 21 % 10 = 1 counts as
        // consumed, while 20 and -1 do not.
        return UserManager.getInstance().getUserModel().getPayerFlag() % 10 == 1;
    }

    private boolean isPayer() {
        boolean payer = false;
        if(isPlanActive()) {
            // A payer is an active plan whose current transaction id differs from the original,
            // compared ignoring case. A null id on either side gives false.
            if(originalTransactionId != null && currentTransactionId != null && !originalTransactionId.equalsIgnoreCase(currentTransactionId)) {
                payer = true;
            }
        }
        return payer;
    }

    private boolean isPayerCancelled() {
        boolean payerCancelled = false;
        if(!isPlanActive()) {
            if(originalTransactionId != null && currentTransactionId != null && !originalTransactionId.equalsIgnoreCase(currentTransactionId)) {
                payerCancelled = true;
            }
        }
        return payerCancelled;
    }

    private boolean isUnderTrialPeriod() {
        boolean underTrialPeriod = false;
        if(isPlanActive() && isTrialPeriodUsed) {
            // Trial means the trial flag is set and the ids still match, so no renewal has
            // replaced the original transaction.
            if(originalTransactionId != null && currentTransactionId != null && originalTransactionId.equalsIgnoreCase(currentTransactionId)) {
                underTrialPeriod = true;
            }
        }
        return underTrialPeriod;
    }

    private boolean isUnderTrialPeriodWithStarterPack() {
        // Any offer type other than "noOffer", including null, counts as a starter pack.
        boolean availingStarterPack = !"noOffer".equalsIgnoreCase(availedOfferType);
        return (isUnderTrialPeriod() && availingStarterPack);
    }

    private boolean isUserCancelledAfterTrialPeriod() {
        boolean userCancelled = false;
        // Mirrors isUnderTrialPeriod for a plan that is no longer bought: the trial was used and
        // the ids still match.
        if(!isPlanActive() && isTrialPeriodUsed) {
            if(originalTransactionId != null && currentTransactionId != null && originalTransactionId.equalsIgnoreCase(currentTransactionId)) {
                userCancelled = true;
            }
        }
        return userCancelled;
    }

    private boolean isUserCancelledAfterTrialPeriodWithStarterPack() {
        boolean availingStarterPack = !"noOffer".equalsIgnoreCase(availedOfferType);
        return (isUserCancelledAfterTrialPeriod() && availingStarterPack);
    }
}
