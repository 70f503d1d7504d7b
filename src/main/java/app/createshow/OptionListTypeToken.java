/*
 * Gson type token for a list of create-show configuration options, used by
 * showSelectConfigurationPopup.
 */
package app.createshow;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;

import java.util.List;

public final class OptionListTypeToken extends TypeToken<List<? extends CreateShowConfigOption>> {
}
