package app.wallet;

import java.util.HashMap;

/** Gson type of a string to string map. */
public final class StringMapType extends k.m.h.t.a<HashMap<String, String>> {
}
