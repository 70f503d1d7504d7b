/*
 * Gson type token that captures the generic list-of-step-models type, so JSON arrays can be
 * deserialized into that list type.
 */
package app.createshow;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.broadcaster.model.GameWiseCreateShowStepModel;

import java.util.List;

public final class GameStepListType extends TypeToken<List<? extends GameWiseCreateShowStepModel>> {
}
