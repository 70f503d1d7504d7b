/*
 * Gives the occurrence count that triggers an nth milestone event. It reads it from AppParamModel,
 * keyed by the nth event name, through one shared reader instance.
 */
package app.adjust.event;

import com.draviria.joyride.models.AppParamModel;

import app.util.Utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EventParams {

  public static final EventParamsReader Companion = new EventParamsReader(null);

  public static final class EventParamsReader {

    public EventParamsReader(DefaultConstructorMarker constructorMarker) {
    }

    public final int getEventLimit(String eventName) {
      if (eventName != null) {
        // Asks Utils.requiredIntParam for the integer parameter named by the event, with 5 passed
        // as the default.
        return Utils
            .requiredIntParam(5, AppParamModel.getInstance(), eventName, "AppParamModel.getInstance().getIntValue(event, 5)");
      }
      // A null name yields 5, so callers may pass a type's nth name without checking it first.
      return 5;
    }
  }
}
