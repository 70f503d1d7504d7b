package app.wallet;

import java.util.HashMap;

/** Gson type of a string to string map. */
public final class StringMapType extends com.google.gson.reflect.TypeToken<HashMap<String, String>> {
}
