/*
 * Captures the generic list-of-question-models type so that Gson can build that list from the
 * questions JSON.
 */
package app.broadcaster.compensation.popup;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel;

import java.util.List;

public final class PartnershipQuestionTypeToken extends TypeToken<List<? extends PartnershipQuestionModel>> {
}
