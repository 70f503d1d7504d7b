/*
 * Specialises Product for subscriptions. It decides from the attached UserProduct's status and
 * expiresDate, compared against server time, whether the subscription is active, purchasable, or
 * needs fresh user data from the server. Completing a purchase or resyncing marks the user product
 * as bought, which sets it to PENDING unless it is already ACTIVE. When the current user's id is
 * in the app-parameter list of users whose benefits vanished, two of the checks also emit a
 * diagnostic line built from status, expiry, server time and product id.
 */
package com.draviria.joyride.monetization.models;

import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;

import java.util.List;

import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.support.AppUtils;
import app.quest.UserManager;
import app.callback.ResultCallback;
import app.util.Utils;

public abstract class SubscriptionProduct extends Product {
    // Last logged debug line, so the same state is not logged repeatedly
    public static String debugLog = "";

    @Override
    public void onProductResyncOnPurchase() {
        super.onProductResyncOnPurchase();
        if(userProduct != null) {
            userProduct.setCurrentlyBoughtByUser(true);
        }
    }

    @Override
    public void onPurchaseCompletedFromStoreWithCompletion(final ResultCallback resultCallback, String transactionId) {
        // Wraps the caller's callback so the user product is marked bought after the caller has
        // been notified, whether or not the purchase succeeded.
        super.onPurchaseCompletedFromStoreWithCompletion(new ResultCallback() {
            @Override
            public void onResult(boolean success, Throwable error) {
                if ( resultCallback != null ) {
                    resultCallback.onResult(success, error);
                }
                userProduct.setCurrentlyBoughtByUser(true);
            }
        }, transactionId);
    }

    @Override
    public boolean requiresUserSpecificProductDataFromServer() {
        boolean flag = false;
        List<String> userIds = AppParamModel.getInstance().getUserIdWhoseBenefitsVanished();
        UserModel userModel = UserManager.getInstance().getUserModel();
        // Only users listed in the app parameters trigger the client log, and only once they have
        // subscribed at least once, meaning ACTIVE, PENDING or CLOSED. It is sent on every call,
        // with no deduplication.
        if(userModel != null && (userIds.contains(userModel.getUserIdAsString()))) {
            if(userProduct != null && userProduct.isAtleastOneTimeSubscribedByUser()) {
                String debugRemark = Utils.newBuilderString("JI-8489->userProductExpiry:").append(userProduct.expiresDate)
                        .append(",serverTime:").append(ElapsedTimeClock.getInstance().getServerTimeMillis())
                        .append(",userProductStatus:").append(userProduct.status)
                        .append(",productId:").append(this.androidProductId).toString();
                AppUtils.sendClientLog(debugRemark,false);
            }
        }
        // A refresh is needed when the product is still marked bought (ACTIVE or PENDING) but
        // server time has passed expiresDate.
        flag = userProduct.isCurrentlyBoughtByUser() && ElapsedTimeClock.getInstance().getServerTimeMillis() > userProduct.expiresDate;
        return flag;
    }

    @Override
    public boolean isSubscription() {
        return true;
    }

    @Override
    public boolean isRewardDurationActiveIncludingPendingRenew() {

        String sb="";
        // The extra logging also requires a current show that needs keys. Unlike the check above,
        // the user model is not null-checked here.
        if (AppParamModel.getInstance().getUserIdWhoseBenefitsVanished().contains(UserManager.getInstance().getUserModel().getUserIdAsString())
                && GameShowManager.getInstance().getCurrentShow() != null
                && GameShowManager.getInstance().getCurrentShow().getMinKeysRequired() > 0) {
            if(userProduct != null && userProduct.isAtleastOneTimeSubscribedByUser()){
                sb = Utils.newBuilderString("JI-8489->status:").append(userProduct.status)
                        .append(",expire:").append(userProduct.expiresDate)
                        .append(",servertime:").append(ElapsedTimeClock.getInstance().getServerTimeMillis())
                        .append(",productId:").append(androidProductId).toString();
            }
            // sb stays empty when there is no user product or it was never subscribed, so nothing
            // is logged in that case.
            if(sb.length() > 0 && !debugLog.equals(sb)){
                AppUtils.logInfo(sb);
                debugLog = sb;
            }
        }
        // An exact ACTIVE status counts as active, and so does any status while expiresDate is
        // still ahead of server time. A PENDING or CLOSED plan therefore stays active until it
        // expires. The ACTIVE comparison is case-sensitive here, unlike in
        // UserProduct.isCurrentlyBoughtByUser.
        return userProduct != null && (UserProduct.ACTIVE_STATUS.equals(userProduct.status) || ElapsedTimeClock.getInstance().getServerTimeMillis() < userProduct.expiresDate);
    }

    @Override
    public boolean canPurchase() {
        // Buying is allowed only with valid data, when the product is not currently bought and
        // expiry has passed. A CLOSED plan whose expiry is still in the future cannot be bought
        // again yet.
        return hasValidData() && !userProduct.isCurrentlyBoughtByUser() && ElapsedTimeClock.getInstance().getServerTimeMillis() > userProduct.expiresDate;
    }
}
