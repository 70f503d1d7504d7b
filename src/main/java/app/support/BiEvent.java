/*
 * Turns an event name and an optional string map into the ordered parameter list that IBiData
 * reports.
 */
package app.support;

import app.analytics2.EventParam;
import com.draviria.joyride.bi.IBiData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

public final class BiEvent implements IBiData {
  public final String eventName;
  public final Map<String, String> biInfo;

  public BiEvent(String eventName, Map<String, String> biInfo) {
    this.eventName = eventName;
    this.biInfo = biInfo;
  }

  @Override
  public Collection<EventParam> getData() {
    // The name always comes first, then one EventParam per map entry in the map's iteration order,
    // and a null map gives only the name. Example: "tap" with {screen=home} gives [eventName=tap,
    // screen=home].
    LinkedList<EventParam> events = new LinkedList<>();
    events.add(new EventParam("eventName", eventName));

    if (null != biInfo) {
      for (Map.Entry<String, String> entry : biInfo.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();

        events.add(new EventParam(key, value));
      }
    }
    return events;
  }
}
