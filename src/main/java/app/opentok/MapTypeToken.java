/*
 * Captures the generic type Map<String, String> as a reusable Gson TypeToken.
 */
package app.opentok;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Subclassing fixes the type argument, so Gson can still read it at runtime despite erasure.
 */
public class MapTypeToken extends TypeToken<Map<String, String>> {

}
