/*
 * Gson type token for the per-genre JSON map from player count to variant.
 */
package app.battle.analytics;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class VariantMapType extends TypeToken<Map<String, ? extends String>> {
}
