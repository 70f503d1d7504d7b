/*
 * Drives a user's cash-out of winnings or earnings. startPayout reads the wallet balance and the
 * matching cash-out limit and lets the KYC step take over first. After that it shows a
 * subscription dialog when the balance is under the limit, opens the auto payout screen when the
 * balance is under the auto payout limit, and otherwise composes a support e-mail.
 * requestAutoPayout sends the payout through the request queue and reports the outcome both in a
 * status popup and to a completion handler, using the activity that startPayout saved.
 */
package app.payout;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.currency.CurrencyManager;
import app.domain.PopupType;
import app.monetization.products.ProductManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.kyc.flow.KycComponents;
import app.payout.ui.AutoPayoutFragment;
import app.payout.ui.PayoutStatusPopup;
import app.popup.alert.SkippableAlertDialogBuilder;
import app.quest.UserManager;
import app.rating.RatingPopupManager;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.PreferenceStore;
import app.text.AppStrings;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.callbacks.ICompletionHandlerWithParam;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.GenericErrorMessage;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.monetization.PurchaseUiHandler;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.payout.model.AutoPayoutRequest;
import com.draviria.joyride.remote.WalletApi;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParseException;
import com.google.gson.internal.Primitives;

public class PayoutManager {
    public static PayoutManager instance;
    /**
     * Created on the first getPayoutHelper call and then reused; its kycFragment is consulted on
     * every startPayout.
     */
    public KycComponents payoutHelper;
    /**
     * Set by startPayout and read by the request callbacks. It is null until startPayout first
     * runs, and the callbacks call get on it, so requestAutoPayout relies on an earlier
     * startPayout; once the activity is collected, the popup receives null.
     */
    public WeakReference<AppCompatActivity> activityRef;

    public static PayoutManager getInstance() {
        if (instance == null) {
            instance = new PayoutManager();
        }
        return instance;
    }

    public KycComponents getPayoutHelper() {
        if (this.payoutHelper == null) {
            this.payoutHelper = new KycComponents();
        }
        return this.payoutHelper;
    }

    /**
     * Builds an AutoPayoutRequest for the signed-in user and enqueues it; the method returns at
     * once and the outcome arrives in the listener. phoneNumber must not be null, and replace
     * removes "+91" wherever it appears, not only at the start. completionHandler may be null.
     */
    public void requestAutoPayout(double amount, String phoneNumber, boolean isWinnings, ICompletionHandlerWithParam completionHandler) {
        AutoPayoutRequest request = new AutoPayoutRequest();
        request.setAmount(amount);
        request.setBeneficiaryPhone(phoneNumber.replace("+91", ""));
        request.setSource(isWinnings ? "winnings" : "earnings");
        request.setCurrency(CurrencyManager.getInstance().getUserCurrency());
        final String userId = UserManager.getInstance().getUserModel().getUserIdAsString();
        RequestWrapper payoutRequest = new RequestWrapper(AppManager.getInstance().getCallbackHolder().apiClient.create(WalletApi.class).autoPayout(userId, request), null, new IResponseListener() {
            @Override
            public void failure(Throwable throwable, String errorString) {
                GenericErrorMessage genericErrorMessage = null;
                try {
                    // Gson returns null for a null or empty body and throws JsonParseException for
                    // malformed JSON; both cases fall back to a message parsed from an empty JSON
                    // object, whose fields keep their defaults.
                    genericErrorMessage = Primitives.wrap(GenericErrorMessage.class).cast(GsonParser.getSharedInstance().gson.fromJson(errorString, (Type) GenericErrorMessage.class));
                } catch (JsonParseException e) {
                    genericErrorMessage = null;
                }
                if (genericErrorMessage == null) {
                    genericErrorMessage = GsonParser.getSharedInstance().gson.fromJson("{}", GenericErrorMessage.class);
                }
                new PayoutStatusPopup().showStatusPopup(PayoutManager.this.activityRef.get(), genericErrorMessage);
                if (completionHandler != null) {
                    Map result = Utils.newHashMapTwo("status", "failure");
                    // The result carries status "failure", plus "mobileNumber" taken from
                    // extraParams "savedMobileNumber" only when that key is present.
                    if (!(genericErrorMessage == null || genericErrorMessage.getExtraParams() == null || !genericErrorMessage.getExtraParams().containsKey("savedMobileNumber"))) {
                        result.put("mobileNumber", genericErrorMessage.getExtraParams().get("savedMobileNumber"));
                    }
                    completionHandler.onComplete(result);
                }
            }

            @Override
            public void success(Object result) {
                UserWallet wallet = (UserWallet) result;
                // For success the status popup receives a null message.
                new PayoutStatusPopup().showStatusPopup(PayoutManager.this.activityRef.get(), null);
                if (completionHandler != null) {
                    Map m = Utils.newHashMapTwo("status", "success");
                    // Reports the number that was sent, with the prefix stripped the same way as
                    // in the request.
                    m.put("mobileNumber", phoneNumber.replace("+91", ""));
                    completionHandler.onComplete(m);
                }
            }
        }, RequestWrapper.RequestType.APP_REQUEST);
        payoutRequest.retryable = false;
        RequestManager.getInstance().enqueue(payoutRequest);
    }

    /**
     * The balance and the limit start as winnings and switch to earnings when isWinnings is false;
     * a missing wallet counts as zero. The checks then run in order (KYC, below-limit dialog, auto
     * payout, e-mail), and each returns once it applies.
     */
    public void startPayout(AppCompatActivity activity, final PurchaseUiHandler purchaseUiHandler, boolean isWinnings) {
        this.activityRef = new WeakReference<>(activity);
        UserModel userModel = UserManager.getInstance().getUserModel();
        UserWallet wallet = userModel.getUserWallet();
        BigDecimal amount = wallet == null ? BigDecimal.ZERO : wallet.getWinningsAmount();
        ProductManager discoveryHelper2 = AppManager.getInstance().getDiscoveryHelper();
        BigDecimal cashOutLimit = discoveryHelper2.getWinningsCashOutLimit();
        if (!isWinnings) {
            if (wallet == null) {
                amount = BigDecimal.ZERO;
            } else {
                amount = wallet.getEarningsAmount();
            }
            cashOutLimit = discoveryHelper2.getEarningsCashOutLimit();
        }
        // start receives whether the balance reaches the limit; when it returns true, the KYC step
        // has taken over and nothing else runs here.
        if (getPayoutHelper().kycFragment.start(activity, amount.compareTo(cashOutLimit) >= 0)) {
            return;
        }
        // Below the cash-out limit no payout happens; the user only sees a dialog whose type
        // depends on whether the current product can be bought as a first subscription and whether
        // it has a free trial.
        if (amount.compareTo(cashOutLimit) < 0) {
            final Product product = discoveryHelper2.getCurrentProduct();
            PopupType popupType;
            if (discoveryHelper2.isFirstSubscriptionPurchasable(product)) {
                popupType = discoveryHelper2.isFreeTrialEligible(product) ? PopupType.WinningPayoutValidSubscriptionNonChargeable : PopupType.WinningPayoutValidSubscriptionChargeable;
            } else {
                popupType = PopupType.WinningPayoutInvalidSubscription;
            }
            Map<String, BaseSpanAttr> replacementMap = new HashMap<>();
            if (discoveryHelper2.isFirstSubscriptionPurchasable(product)) {
                // Expects a stored limit here, since a null from PreferenceStore would throw in
                // multiply. Example: a stored limit of 500 with ratio 0.8 shows 500 as
                // {WithdrawAmount} and 400 as {JoyrideWithdrawAmount}, both in the user's
                // currency.
                BigDecimal winningsCashOutLimit = (BigDecimal) PreferenceStore.getObject("winningsCashOutLimit", null, BigDecimal.class);
                BigDecimal scaledLimit = winningsCashOutLimit.multiply(BigDecimal.valueOf(AppParamModel.getInstance().getWinningsCashoutLimitRatio()));
                if (discoveryHelper2.isFreeTrialEligible(product)) {
                    CurrencyManager currencyManager = CurrencyManager.getInstance();
                    replacementMap.put("{WithdrawAmount}", new NoSpanAttr(currencyManager.getCurrencyFormat(winningsCashOutLimit, currencyManager.getUserCurrency()).format(winningsCashOutLimit)));
                    replacementMap.put("{JoyrideWithdrawAmount}", new NoSpanAttr(CurrencyManager.getInstance().formatInUserCurrency(scaledLimit)));
                } else {
                    CurrencyManager currencyManager = CurrencyManager.getInstance();
                    replacementMap.put("{WithdrawAmount}", new NoSpanAttr(currencyManager.getCurrencyFormat(winningsCashOutLimit, currencyManager.getUserCurrency()).format(winningsCashOutLimit)));
                    replacementMap.put("{JoyrideWithdrawAmount}", new NoSpanAttr(CurrencyManager.getInstance().formatInUserCurrency(scaledLimit)));
                }
            } else {
                replacementMap.put("{WithdrawAmount}", new NoSpanAttr(CurrencyManager.getInstance().formatInUserCurrency(discoveryHelper2.getWinningsCashOutLimit())));
            }
            // For earnings, the popup type and the whole map are rebuilt from the earnings limit
            // and ratio, but the winnings block above still runs first, so the stored winnings
            // limit is read in both flows.
            if (!isWinnings) {
                if (discoveryHelper2.isFirstSubscriptionPurchasable(product)) {
                    popupType = discoveryHelper2.isFreeTrialEligible(product) ? PopupType.EarningPayoutValidSubscriptionNonChargeable : PopupType.EarningPayoutValidSubscriptionChargeable;
                } else {
                    popupType = PopupType.EarningPayoutInvalidSubscription;
                }
                replacementMap = new HashMap<>();
                if (discoveryHelper2.isFirstSubscriptionPurchasable(product)) {
                    BigDecimal earningsCashOutLimit = (BigDecimal) PreferenceStore.getObject("earningsCashOutLimit", null, BigDecimal.class);
                    BigDecimal scaledLimit = earningsCashOutLimit.multiply(BigDecimal.valueOf(AppParamModel.getInstance().getEarningsCashoutLimitRatio()));
                    if (discoveryHelper2.isFreeTrialEligible(product)) {
                        CurrencyManager currencyManager = CurrencyManager.getInstance();
                        replacementMap.put("{WithdrawAmount}", new NoSpanAttr(currencyManager.getCurrencyFormat(earningsCashOutLimit, currencyManager.getUserCurrency()).format(earningsCashOutLimit)));
                        replacementMap.put("{JoyrideWithdrawAmount}", new NoSpanAttr(CurrencyManager.getInstance().formatInUserCurrency(scaledLimit)));
                    } else {
                        CurrencyManager currencyManager = CurrencyManager.getInstance();
                        replacementMap.put("{WithdrawAmount}", new NoSpanAttr(currencyManager.getCurrencyFormat(earningsCashOutLimit, currencyManager.getUserCurrency()).format(earningsCashOutLimit)));
                        replacementMap.put("{JoyrideWithdrawAmount}", new NoSpanAttr(CurrencyManager.getInstance().formatInUserCurrency(scaledLimit)));
                    }
                } else {
                    replacementMap.put("{WithdrawAmount}", new NoSpanAttr(CurrencyManager.getInstance().formatInUserCurrency(discoveryHelper2.getEarningsCashOutLimit())));
                }
            }
            // A purchasable product gets Continue and Cancel: Continue opens the purchase dialog
            // with source settings_cashout or settings_earning and builds click params under the
            // popup type's name. Otherwise only Okay is shown, with no listener.
            if (discoveryHelper2.isFirstSubscriptionPurchasable(product)) {
                final String name = popupType.getName();
                final String str = isWinnings ? "settings_cashout" : "settings_earning";
                String description;
                if (isWinnings) {
                    description = discoveryHelper2.getCashoutDescription(product);
                } else {
                    description = discoveryHelper2.getEarningDescription(product);
                }
                showPayoutDialog(popupType, "We're Sorry...", description, "Continue", "Cancel", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        purchaseUiHandler.showPurchaseDialog(product, -1L, str);
                        AppUtils.buildClickParams(name, "Continue", -1L, product, str, null, 1);
                    }
                }, false, replacementMap);
            } else {
                String description;
                if (isWinnings) {
                    description = discoveryHelper2.getCashoutDescription((Product) null);
                } else {
                    description = discoveryHelper2.getEarningDescription((Product) null);
                }
                showPayoutDialog(popupType, "We're Sorry...", description, "Okay", null, null, null, false, replacementMap);
            }
            return;
        }
        // Auto payout limit for the user's currency, scaled by the cash-out ratio for entitled users
        String autoPayoutCurrency = CurrencyManager.getInstance().getUserCurrency();
        // For user currency code X the key is "auto_payout_limit_X"; a missing key gives "0", and
        // no non-negative balance is below zero, so that case goes to e-mail.
        String autoPayoutLimitValue = AppParamModel.getInstance().getStringValue("auto_payout_limit_" + autoPayoutCurrency, "0");
        // The ratio is floored to two decimals, e.g. 0.756 becomes 0.75.
        BigDecimal limitRatio = BigDecimal.valueOf(isWinnings ? AppParamModel.getInstance().getWinningsCashoutLimitRatio() : AppParamModel.getInstance().getEarningsCashoutLimitRatio()).setScale(2, RoundingMode.FLOOR);
        // A non-numeric parameter value makes Double.valueOf throw NumberFormatException.
        Double autoPayoutLimitDouble = Double.valueOf(autoPayoutLimitValue);
        BigDecimal autoPayoutLimit;
        if (autoPayoutLimitDouble == null) {
            autoPayoutLimit = BigDecimal.ZERO;
        } else {
            autoPayoutLimit = BigDecimal.valueOf(autoPayoutLimitDouble.doubleValue());
        }
        // Only users holding an entitlement get the scaled limit: a limit of 1000 with ratio 0.75
        // gives 750.00, while others keep 1000.
        BigDecimal effectiveLimit = discoveryHelper2.hasAnyEntitlement() ? autoPayoutLimit.multiply(limitRatio) : autoPayoutLimit;
        // Auto payout needs no cash-reward ban of either kind and a balance strictly under the
        // effective limit; a user who is banned, or whose balance is at or over that limit, falls
        // through to e-mail.
        if (!userModel.isCashRewardAllGameBanned() && !userModel.isCashRewardBannedForSpecificGameGenre() && amount.compareTo(effectiveLimit) < 0) {
            double amountValue = amount.doubleValue();
            String phoneNumber = userModel.getPhone();
            AutoPayoutFragment autoPayoutFragment = new AutoPayoutFragment();
            Bundle bundle = new Bundle();
            bundle.putString("auto_payout_phone_key", phoneNumber);
            bundle.putDouble("auto_payout_amount_key", amountValue);
            bundle.putBoolean("auto_payout_source_key", isWinnings);
            autoPayoutFragment.setArguments(bundle);
            autoPayoutFragment.show(activity.getSupportFragmentManager(), "auto_payout");
            return;
        }
        // Otherwise the payout is requested by e-mail
        String countryCode = AppManager.getInstance().getContextHelper().getCountryCode();
        // India is detected by comparing the device country code with the normalized "IN"; the
        // result picks the India titles and the India ID prompt.
        boolean isIndia = AppManager.getInstance().getContextHelper().normalizeCountryCode("IN").equals(countryCode);
        String title = isIndia ? AppStrings.indiaWinningsTitle : AppStrings.winningsTitle;
        String description = "PayTM ID: [Enter the Phone Number linked to your PayTM account here]";
        String description2 = isIndia ? "PayTM ID: [Enter the Phone Number linked to your PayTM account here]" : "PayPal Id: [Enter Your Paypal Id here]";
        // Whatever the branch, India users get the India ID prompt and everyone else gets the
        // other prompt, for winnings and earnings alike; only the title depends on the source.
        if (!isWinnings) {
            title = isIndia ? AppStrings.indiaEarningsTitle : AppStrings.earningsTitle;
            if (!isIndia) {
                description = "PayPal Id: [Enter Your Paypal Id here]";
            }
        } else {
            description = description2;
        }
        // The body holds the ID prompt, a blank line, device details, a line break, "Remaining
        // Amount: " with the balance in the user's currency, and finally two line breaks.
        StringBuilder body = Utils.newBuilderString(description).append(System.getProperty("line.separator")).append(System.getProperty("line.separator")).append(DeviceInfo.getDeviceDetails(activity)).append(System.getProperty("line.separator")).append("Remaining Amount: ");
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        StringBuilder fullBody = body.append(currencyManager.getCurrencyFormat(amount, currencyManager.getUserCurrency()).format(amount)).append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));
        RatingPopupManager.getInstance().markCashOutRequested();
        AppUtils.sendFeedbackEmail(activity, AppStrings.supportEmail, title, fullBody.toString(), 3000);
    }

    /**
     * Fills a SkippableAlertDialogBuilder and shows it asynchronously; the remaining settings go
     * on the builder returned by putExtras. A null negative text, listener or extras is passed
     * through as is, as in the Okay-only dialog.
     */
    public final void showPayoutDialog(PopupType type, String title, String description, String positiveButtonText, String negativeButtonText, Map<String, Object> extraParams, View.OnClickListener onClickListener, boolean showCloseButton, Map<String, BaseSpanAttr> replacementMap) {
        SkippableAlertDialogBuilder builder = new SkippableAlertDialogBuilder(type, title, description);
        builder.positiveButtonText = positiveButtonText;
        builder.negativeButtonText = negativeButtonText;
        SkippableAlertDialogBuilder extrasBuilder = builder.putExtras(extraParams);
        extrasBuilder.replacementMap = replacementMap;
        extrasBuilder.showCloseButton = showCloseButton;
        extrasBuilder.positiveButtonClickListener = onClickListener;
        extrasBuilder.init = true;
        extrasBuilder.showAsync();
    }
}
