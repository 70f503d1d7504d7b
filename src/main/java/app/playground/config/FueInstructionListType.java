/*
 * Supplies the generic List of FueGameInstructionModel type to Gson when parsing instruction JSON.
 */
package app.playground.config;

import com.draviria.joyride.fue.model.FueGameInstructionModel;

import java.util.List;

public final class FueInstructionListType extends com.google.gson.reflect.TypeToken<List<? extends FueGameInstructionModel>> {
}
