/*
 * Gson type token for a string-to-string JSON map, used for the battle identifier name mapping.
 */
package app.battle.analytics;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class NameMappingType extends TypeToken<Map<String, ? extends String>> {
}
