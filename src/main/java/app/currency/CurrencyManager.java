/*
 * Converts and formats money for the current user, with every rate expressed relative to USD.
 * updateRates stores the raw rate JSON in preferences, and getRate parses that stored text into
 * rateData the first time it needs it. getExchangeRate divides two such rates, and the format and
 * convert methods apply the result to amounts. The user's currency comes from the wallet or a
 * stored preference, and its locale comes from a currency-to-locale map read when the singleton is
 * built.
 */
package app.currency;

import com.draviria.joyride.diff.global.models.CurrencyData;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.payments.UserWallet;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.common.json.JsonUtils;
import app.support.AppUtils;
import app.support.Logger;
import app.support.PreferenceStore;
import app.quest.UserManager;

public class CurrencyManager {

/**
 * Double-checked locking: volatile makes the constructed instance visible to other threads, and
 * the second null check inside the lock stops two threads from each creating one.
 */
public static volatile CurrencyManager instance;
public CurrencyData rateData;
public static CurrencyManager getInstance() {
    if (instance == null) {
        synchronized (CurrencyManager.class) {
            if (instance == null) {
                instance = new CurrencyManager();
            }
        }
    }
    return instance;
}

public String getUserCurrency() {
    // The wallet's code wins; without a wallet the stored preference is used, defaulting to USD.
    UserWallet userWallet = UserManager.getInstance().getUserModel().getUserWallet();
    if (userWallet != null) {
        return userWallet.getCurrencyCode();
    }
    return PreferenceStore.getString("currencyCode","USD");
}

public boolean updateRates(String diffData) {
    CurrencyData data = JsonUtils.parseJsonToClass(diffData, CurrencyData.class);
    // Only text that parses and carries a rates map is stored, so malformed input returns false
    // and leaves the stored rates as they were.
    if (data != null && data.getRates() != null) {
        Logger.log(4, "DataManager", "DM::CurrencyManager update size::" + data.getRates().size());
        PreferenceStore.putStringAndSync("currency_diff_data", diffData, false);
        return true;
    }
    return false;
}

/**
 * USD is the base, so its rate is one. Other codes read the cached rates, which are loaded once
 * from preferences. The result is null for a null code, when no data is stored, when the map is
 * empty, or when the code has no entry.
 */
public final BigDecimal getRate(String currencyCode) {
    if (currencyCode == null) return null;
    if (currencyCode.equals("USD")) {
        return BigDecimal.ONE;
    } else {
        if (rateData == null) {
            rateData = JsonUtils.parseJsonToClass(PreferenceStore.getString("currency_diff_data",null), CurrencyData.class);
        }
        Map<String, BigDecimal> rates = rateData != null ? rateData.getRates() : null;
        if (rates != null && rates.size() > 0) {
            return rates.get(currencyCode);
        }
    }
    return null;
}

public Map<String, String> currencyLocaleMap = AppParamModel.getInstance().getCurrencyToLocaleMapData();

public Locale getUserLocale() {
    // A mapped value such as "en_GB" becomes language plus country, and "fr" becomes language
    // only; any other shape, or a currency with no entry, falls back to Locale.US.
    if (currencyLocaleMap.containsKey(getUserCurrency())) {
        String[] locale = Objects.requireNonNull(currencyLocaleMap.get(getUserCurrency())).split("_");
        if (locale.length == 1) {
            return new Locale(locale[0]);
        } else if (locale.length == 2) {
            return new Locale(locale[0], locale[1]);
        }
    }
    return Locale.US;

}

public final NumberFormat getCurrencyFormat(BigDecimal amount, String currencyCode) {
    // The locale comes from the user's currency while the symbol follows currencyCode;
    // Currency.getInstance throws IllegalArgumentException for a code it does not know.
    NumberFormat formatter = NumberFormat.getCurrencyInstance(getUserLocale());
    formatter.setMaximumFractionDigits(AppUtils.currencyDecimalCode(amount, currencyCode));
    // Setting the minimum equal to the maximum pins the fraction digits to one fixed count.
    formatter.setMinimumFractionDigits(AppUtils.currencyDecimalCode(amount, currencyCode));
    formatter.setCurrency(Currency.getInstance(currencyCode));
    return formatter;
}

public final BigDecimal getExchangeRate(String fromCurrency, String toCurrency) {
    BigDecimal fromRate = getRate(fromCurrency);
    BigDecimal toRate = getRate(toCurrency);
    if (fromRate != null && toRate != null) {
        // Because rates are per USD, dividing to by from gives target units per source unit,
        // truncated to four places: a from rate of 0.9 and a to rate of 0.8 give 0.8888.
        return toRate.divide(fromRate, 4, BigDecimal.ROUND_DOWN);
    }
    return null;
}

public String formatConverted(BigDecimal amount, String fromCurrencyCode) {
    if (fromCurrencyCode == null) {
        fromCurrencyCode = "USD";
    }
    String userCurrency = getUserCurrency();
    BigDecimal rate = getExchangeRate(fromCurrencyCode, userCurrency);
    if (rate != null) {
        BigDecimal convertedMoney = amount.multiply(rate);
        return getCurrencyFormat(convertedMoney, userCurrency).format(convertedMoney);
    } else {
        // With no rate, the amount is shown unconverted in its own currency.
        return getCurrencyFormat(amount, fromCurrencyCode).format(amount);
    }
}

public String formatInUserCurrency(BigDecimal amount) {
    return getCurrencyFormat(amount, getUserCurrency()).format(amount);
}

public BigDecimal convertToUserCurrency(BigDecimal amount, String fromCurrencyCode) {
    if (fromCurrencyCode == null) {
        fromCurrencyCode = "USD";
    }
    BigDecimal rate = getExchangeRate(fromCurrencyCode, getUserCurrency());
    if (rate != null) {
        return amount.multiply(rate);
    }
    // With no rate for either side, the amount comes back unconverted.
    return amount;
}

public String formatNumber(BigDecimal amount) {
    String currencyCode = getUserCurrency();
    // Uses the user's locale and currency digit count but adds no currency symbol.
    NumberFormat formatter = NumberFormat.getNumberInstance(getUserLocale());
    formatter.setMaximumFractionDigits(AppUtils.currencyDecimalCode(amount, currencyCode));
    formatter.setMinimumFractionDigits(AppUtils.currencyDecimalCode(amount, currencyCode));
    return formatter.format(amount);
}
}
