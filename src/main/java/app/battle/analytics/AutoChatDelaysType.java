/*
 * Gson type token for parsing the auto chat delay list as a list of integers.
 */
package app.battle.analytics;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class AutoChatDelaysType extends TypeToken<List<? extends Integer>> {
}
