package app.wallet;

import java.util.HashMap;

/** Gson type of the recharge params map. */
public final class RechargeParamMapType extends k.m.h.t.a<HashMap<String, Object>> {
}
