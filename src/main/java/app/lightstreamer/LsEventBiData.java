/*
 * Packages one Lightstreamer client lifecycle event as BI parameters, in a fixed order, under the
 * event name "ls_client_flow".
 */
package app.lightstreamer;

import com.draviria.joyride.bi.IBiData;
import com.draviria.joyride.lightstreamer.LightstreamerClientProxy;

import java.util.Collection;
import java.util.LinkedList;

import app.analytics2.EventParam;

/**
 * Analytics data describing a lifecycle event of a {@link LightstreamerClientProxy}.
 */
public class LsEventBiData implements IBiData {
  public LightstreamerClientProxy proxy;
  public String showId;
  public String callbackType;
  public String callbackData;
  public String extraInfo;

  public LsEventBiData(LightstreamerClientProxy proxy, CallbackType callbackType,
                       String callbackData, String showId, String extraInfo) {
    this.proxy = proxy;
    this.showId = showId;
    // Only the enum's name is kept, so getData reports plain strings.
    this.callbackType = callbackType.name();
    this.callbackData = callbackData;
    this.extraInfo = extraInfo;
  }

  @Override
  public Collection<EventParam> getData() {
    Collection<EventParam> collection = new LinkedList<>();
    collection.add(new EventParam("eventName", "ls_client_flow"));
    collection.add(new EventParam("show_id", showId));
    collection.add(new EventParam("ls_callback_type", callbackType));
    collection.add(new EventParam("ls_callback_data", callbackData));
    collection.add(new EventParam("extra_info", extraInfo));
    if(proxy != null) {
      collection.add(new EventParam("ls_server_address", proxy.getLSServerAddress()));
      collection.add(new EventParam("ls_session_id", proxy.getLSSessionId()));
    }
    return collection;
  }

  public enum CallbackType {
    LISTEN_START,
    HANDLE_MESSAGE,
    STATUS_CHANGE,
    PROPERTY_CHANGE,
    SERVER_ERROR,
    LISTEN_END,
    SUBSCRIPTION
  }
}
