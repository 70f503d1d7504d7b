package app.cache.converter;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Type token for a map of strings to strings.
 */
public final class StringMapTypeToken extends TypeToken<Map<String, ? extends String>> {
}
