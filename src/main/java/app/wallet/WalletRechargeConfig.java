/*
 * Reads the wallet_recharge_related_param app param as a JSON object keyed by currency and returns
 * the configured minimum recharge for one code. The JSON is parsed again on every call.
 */
package app.wallet;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.AppParamModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that reads the wallet recharge related config from the app params.
 */
public final class WalletRechargeConfig {

    public static final WalletRechargeConfig INSTANCE;

    public final HashMap<String, Object> getRechargeParams() {
        String paramString = AppParamModel.getInstance().getStringValue("wallet_recharge_related_param", "");
        GsonParser gsonSharedInstance = GsonParser.getInstance();
        // An empty param makes Gson return null, which getMinimumValue treats as no configuration.
        Object hashMapObj = gsonSharedInstance.gson.fromJson(paramString, new RechargeParamMapType().getType());
        return (HashMap) hashMapObj;
    }

    /** Minimum recharge configured for the given currency, 10 when none is set. */
    public final int getMinimumValue(String countryCode) {
        HashMap<String, Object> allParams = getRechargeParams();
        Object rechargeObj = allParams == null ? null : allParams.get(countryCode);
        // Entries that are not JSON objects count as missing.
        if (!(rechargeObj instanceof Map)) {
            rechargeObj = null;
        }
        Map rechargeParams = (Map) rechargeObj;
        if (rechargeParams != null) {

            Object minVal = rechargeParams.get("minimumValue");
            if (minVal != null) {
                // Gson reads untyped JSON numbers as Double; the cast truncates toward zero, so
                // 49.9 becomes 49.
                return (int) ((Double) minVal).doubleValue();
            }
        }
        return 10;
    }

    static {
        WalletRechargeConfig instance = new WalletRechargeConfig();
        INSTANCE = instance;
    }
}
