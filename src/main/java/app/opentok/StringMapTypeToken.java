package app.opentok;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Type token for a map of string values.
 */
public class StringMapTypeToken extends TypeToken<Map<String, String>> {

    /**
     * Gson type token for Map<String, String>; the handler argument is unused.
     */
    public StringMapTypeToken(SessionHandler sessionHandler) {
    }
}
