/*
 * Gson TypeToken capturing UpdateGIFDataModel as a type for parsing.
 */
package app.createshow;

import com.draviria.joyride.broadcaster.model.UpdateGIFDataModel;

public final class UpdateGifDataTypeToken extends com.google.gson.reflect.TypeToken<UpdateGIFDataModel> {
}
