package app.wallet;

import java.util.HashMap;

/** Gson type of the recharge params map. */
public final class RechargeParamMapType extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {
}
