/*
 * An event request with a name and a map, both handed to Notification.
 */
package app.adjust.request;

import java.util.Map;

public class EventRequest extends Notification {

  public EventRequest(String name, Map map) {
    super(name, map);
  }
}
