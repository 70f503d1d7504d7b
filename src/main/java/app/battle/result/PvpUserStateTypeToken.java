/*
 * Gson type token for a HashMap of string keys to PvpUserCurrentState.
 */
package app.battle.result;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.battle.model.PvpUserCurrentState;

import java.util.HashMap;

public final class PvpUserStateTypeToken extends TypeToken<HashMap<String, PvpUserCurrentState>> {
}
