/*
 * Gson type token for parsing auto chat message groups as lists of string lists.
 */
package app.battle.analytics;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class AutoChatMessagesType extends TypeToken<List<? extends List<? extends String>>> {
}
