/*
 * Drives the wallet top-up screen: it picks the payment platform, chooses a short list of recharge
 * products, enforces per-platform deposit limits, parses typed amounts and builds the error text,
 * analytics events and popup parameters for the screen. The constructor fixes the user's currency
 * and symbol and the product list once. getMaxAmount and getMinimumAmount switch on platform, and
 * isAmountValid and buildAmountError both combine those limits with the current wallet balance,
 * which is fetched again on every call. trackDepositViewEnter records a start time that
 * trackDepositEvent needs for its duration, and acceptTnc writes the preference that isTncAccepted
 * reads.
 */
package app.wallet.deposit;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.wallet.model.CurrencyPlatform;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.currency.CurrencyManager;
import localization.TranslationCache;
import app.monetization.products.ProductManager;
import app.support.ElapsedTimeClock;
import app.support.PreferenceStore;
import app.wallet.WalletRechargeConfig;
import app.util.Utils;

import kotlin.NoWhenBranchMatchedException;

import kotlin.text.StringsKt;

public final class WalletRechargePresenter {
    public final String currencyCode;
    public final String currencySymbol;
    public final String currentCurrency;
    /**
     * Elapsed-clock seconds set by trackDepositViewEnter; trackDepositEvent subtracts it, so it
     * stays 0 until the view has been entered.
     */
    public long lastDepositTime;
    /**
     * Not final; both limit getters switch on it, so a platform not handled there throws
     * NoWhenBranchMatchedException.
     */
    public CurrencyPlatform platform;
    /**
     * Holds the chosen products after construction: at most three, each with a non-null reward in
     * the user's currency.
     */
    public List<? extends Product> rechargeProducts;

    public WalletRechargePresenter() {
        String userCurrency = CurrencyManager.getInstance().getUserCurrency();
        this.currentCurrency = userCurrency;
        // Currency.getInstance throws if the user currency is not a valid ISO 4217 code, which
        // makes construction fail; getSymbol depends on the default locale.
        String symbol = Currency.getInstance(CurrencyManager.getInstance().getUserCurrency()).getSymbol();
        this.currencySymbol = symbol;
        this.currencyCode = CurrencyManager.getInstance().getUserCurrency();
        // Google Billing is chosen only when the deduction flow reports a rechargeable product;
        // otherwise the platform is Stripe.
        this.platform = AppManager.getInstance().getMediaHelper().deductionFlow.hasRechargeableProduct() ? CurrencyPlatform.GOOGLE_BILLING : CurrencyPlatform.STRIPE;
        ProductManager productsManager = AppManager.getInstance().getDiscoveryHelper();
        Iterable rechargeableProducts = productsManager.getRechargingProducts();
        Collection filtered = new ArrayList();
        for (Object product : rechargeableProducts) {
            // Products with no reward in the user's currency are dropped before sorting, so the
            // comparator never compares a null reward.
            if (((Product) product).getCurrencyReward(this.currencyCode) != null) {
                filtered.add(product);
            }
        }
        // Sorted by currency reward, at most three are kept
        this.rechargeProducts = kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.sortedWith(filtered, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                // compareValues sorts ascending, so take(3) keeps the three products with the
                // smallest rewards; a list of two stays at two.
                return kotlin.comparisons.ComparisonsKt.compareValues(((Product) first).getCurrencyReward(currencyCode), ((Product) second).getCurrencyReward(currencyCode));
            }
        }), 3);
    }

    public final int getMaxAmount() {
        int maxAmount;
        switch (this.platform) {
            case STRIPE: {
                // Per-currency limits come from the "wallet_recharge_related_param" app parameter
                String countryCode = this.currentCurrency;
                // An absent parameter parses from "", and when there is no entry for the currency
                // the code reaches the 1000 default below.
                String paramJson = AppParamModel.getInstance().getStringValue("wallet_recharge_related_param", "");
                GsonParser parser = GsonParser.getSharedInstance();
                Object params = parser.gson.fromJson(paramJson, new app.wallet.RechargeParamMapType().getType());
                Object entry = params == null ? null : ((HashMap) params).get(countryCode);
                // Entries that are not maps are treated as missing rather than cast, avoiding a
                // ClassCastException.
                Map values = (Map) (!(entry instanceof Map) ? null : entry);
                if (values != null) {
                    Object maxValue = values.get("maxValue");
                    if (maxValue != null) {
                        // The cast requires maxValue to be a Double, and the int cast truncates
                        // it; for example, 2500.9 becomes 2500.
                        maxAmount = (int) ((Double) maxValue).doubleValue();
                        break;
                    }
                }
                // Reached when there are no params, no entry for the currency, or no maxValue.
                maxAmount = 1000;
                break;
            }
            case GOOGLE_BILLING:
                // Integer.MAX_VALUE places no practical cap on Google Billing deposits.
                maxAmount = Integer.MAX_VALUE;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return maxAmount;
    }

    public final int getMinimumAmount() {
        int minimumAmount;
        switch (this.platform) {
            case STRIPE:
                // Stripe's minimum is looked up per currency in WalletRechargeConfig.
                minimumAmount = WalletRechargeConfig.INSTANCE.getMinimumValue(this.currentCurrency);
                break;
            case GOOGLE_BILLING:
                minimumAmount = 0;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return minimumAmount;
    }

    public final boolean isTncAccepted() {
        // Only the exact stored string "true" counts; a missing key reads as "false".
        return "true".equals(PreferenceStore.getString("WALLET_TNC_ACCEPTED", "false"));
    }

    public final String getTitle() {
        return "Add Money";
    }

    public final CurrencyPlatform getPlatform() {
        return this.platform;
    }

    /**
     * Strips a leading currency symbol, compared case-sensitively, then parses what is left as a
     * whole number. For example, with symbol "$", "$250" gives 250 and "250" gives 250, while
     * "$2.5", "", or "$" alone give null, so callers must handle null.
     */
    public final Long parseAmount(String amount) {
        if (StringsKt.startsWith(amount, this.currencySymbol, false)) {
            String number = amount.substring(this.currencySymbol.length());
            return StringsKt.toLongOrNull(number);
        }
        return StringsKt.toLongOrNull(amount);
    }

    public final void trackDepositEvent() {
        UserWallet wallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        BigDecimal amount;
        if (wallet == null || (amount = wallet.getAmount()) == null) {
            amount = BigDecimal.ZERO;
        }
        Map map = new HashMap();
        String plainString = amount.toPlainString();
        map.put("view_details3", plainString);
        String currencyCode;
        if (wallet == null || (currencyCode = wallet.getCurrencyCode()) == null) {
            CurrencyManager currencyManager = CurrencyManager.getInstance();
            currencyCode = currencyManager.getUserCurrency();
        }
        map.put("view_details4", currencyCode);
        ElapsedTimeClock elapsedTimeClock = ElapsedTimeClock.getInstance();
        // Duration is elapsed seconds since trackDepositViewEnter; if that was never called,
        // lastDepositTime is 0 and the full elapsed clock value is logged.
        BiEventManager.getDefaultInstance().logViewClose("deposit_wallet", elapsedTimeClock.getElapsedSeconds() - this.lastDepositTime, map, null, null);
    }

    public final void trackDepositViewEnter() {
        ElapsedTimeClock elapsedTimeClock = ElapsedTimeClock.getInstance();
        this.lastDepositTime = elapsedTimeClock.getElapsedSeconds();
        Map map = new HashMap();
        UserWallet wallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        BigDecimal amount;
        if (wallet == null || (amount = wallet.getAmount()) == null) {
            amount = BigDecimal.ZERO;
        }
        String plainString = amount.toPlainString();
        map.put("view_details3", plainString);
        String currencyCode;
        if (wallet == null || (currencyCode = wallet.getCurrencyCode()) == null) {
            CurrencyManager currencyManager = CurrencyManager.getInstance();
            currencyCode = currencyManager.getUserCurrency();
        }
        map.put("view_details4", currencyCode);
        BiEventManager.getDefaultInstance().logViewOpen("deposit_wallet", map, null);
    }

    public final boolean isAmountValid(long amount) {
        UserWallet wallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        BigDecimal depositBalance;
        if (wallet == null || (depositBalance = wallet.getAmount()) == null) {
            depositBalance = BigDecimal.ZERO;
        }
        long balance = depositBalance.longValue();
        // The upper bound is the cap minus the current balance, and the balance is truncated by
        // longValue. For example, with minimum 10, cap 1000 and balance 300.75, 5 fails, 700
        // passes and 701 fails. The int-minus-long arithmetic is done in long, so
        // Integer.MAX_VALUE minus a balance does not overflow.
        return amount >= getMinimumAmount() && amount <= getMaxAmount() - balance;
    }

    public final void trackButtonClick(String buttonName, String details) {
        UserWallet wallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        BigDecimal depositBalance;
        if (wallet == null || (depositBalance = wallet.getAmount()) == null) {
            depositBalance = BigDecimal.ZERO;
        }
        HashMap map = Utils.newHashMapFour("viewName", "deposit_wallet", "buttonName", buttonName);
        // clickDetailsOne is added only for the add_balance button, with null details sent as an
        // empty string.
        if ("add_balance".equals(buttonName)) {
            map.put("clickDetailsOne", details == null ? "" : details);
        }
        String plainString = depositBalance.toPlainString();
        map.put("clickDetailsTwo", plainString);
        String currencyCode;
        if (wallet == null || (currencyCode = wallet.getCurrencyCode()) == null) {
            CurrencyManager currencyManager = CurrencyManager.getInstance();
            currencyCode = currencyManager.getUserCurrency();
        }
        map.put("clickDetailsThree", currencyCode);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
    }

    public final String getWalletBalanceLabel() {
        String translateOrDefault = TranslationCache.translateOrDefault("WalletRechargeScreen_SubtitleLabel_Text", "Wallet Balance : ").toString();
        UserWallet wallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        BigDecimal amount;
        if (wallet == null || (amount = wallet.getAmount()) == null) {
            amount = BigDecimal.ZERO;
        }
        String currencyCode;
        if (wallet == null || (currencyCode = wallet.getCurrencyCode()) == null) {
            // Unlike the tracking methods, a missing currency code falls back to an empty string
            // here, not to the user's currency.
            currencyCode = "";
        }
        return Utils.concatTwo(translateOrDefault, currencyManager.formatConverted(amount, currencyCode)).toString();
    }

    public final void acceptTnc() {
        PreferenceStore.putStringAndSync("WALLET_TNC_ACCEPTED", "true", true);
    }

    public final kotlin.Triple<String, Map<String, BaseSpanAttr>, String> buildAmountError(long amount) {
        UserWallet wallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        BigDecimal depositBalance;
        if (wallet == null || (depositBalance = wallet.getAmount()) == null) {
            depositBalance = BigDecimal.ZERO;
        }
        long balance = depositBalance.longValue();
        // LinkedHashMap keeps the placeholders in insertion order, symbol first and then the
        // value.
        Map map = new LinkedHashMap();
        kotlin.Triple error;
        // The cap check comes first; any amount not above the cap gets the minimum message, even
        // one that meets the minimum. For example, with cap 1000 and balance 300, an amount of 800
        // gets the max text showing maxValue 1000, the full cap rather than the 700 that remains.
        if (amount > getMaxAmount() - balance) {
            map.put("{currencySymbol}", new NoSpanAttr(this.currencySymbol));
            map.put("{maxValue}", new NoSpanAttr(String.valueOf(getMaxAmount())));
            error = new kotlin.Triple<>("WalletRechargeScreen_CashTextField_MaxErrorText", map,
                    "Deposit balance can't exceed {currencySymbol}{maxValue}");
        } else {
            map.put("{currencySymbol}", new NoSpanAttr(this.currencySymbol));
            map.put("{minimumValue}", new NoSpanAttr(String.valueOf(getMinimumAmount())));
            error = new kotlin.Triple<>("WalletRechargeScreen_CashTextField_ErrorText", map,
                    "Please deposit {currencySymbol}{minimumValue} or more");
        }
        return error;
    }

    public final HashMap<String, Object> buildPopupParams(boolean isSuccess, Long amount) {
        UserWallet userWallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        BigDecimal amount2;
        if (userWallet == null || (amount2 = userWallet.getAmount()) == null) {
            amount2 = BigDecimal.ZERO;
        }
        HashMap map = Utils.newHashMapTwo("popupType", "deposit_wallet");
        map.put("popupName", isSuccess ? "Balance_add_success" : "Balance_add_Failed");
        if (isSuccess) {
            // A null amount is reported as "0"; extra_info_2 and extra_info_3 carry the balance
            // and currency code.
            map.put("extraInfo", String.valueOf(amount != null ? amount.longValue() : 0L));
            String plainString = amount2.toPlainString();
            map.put("extra_info_2", plainString);
            String currencyCode;
            if (userWallet == null || (currencyCode = userWallet.getCurrencyCode()) == null) {
                CurrencyManager currencyManager = CurrencyManager.getInstance();
                currencyCode = currencyManager.getUserCurrency();
            }
            map.put("extra_info_3", currencyCode);
        } else {
            // On failure, extra_info_3 holds the wallet balance rather than a currency code, and
            // extraInfo and extra_info_2 are absent.
            String plainString2 = amount2.toPlainString();
            map.put("extra_info_3", plainString2);
        }
        return map;
    }
}
