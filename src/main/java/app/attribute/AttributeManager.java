/*
 * Checks whether attribute tracking is allowed and queues each accepted request on the event
 * tracker as a TrackAttributeTask, flagged as custom or not. Both entry points run the same check
 * first. It reads the remote config's appEnabled flag and then the core instance's opt-out state.
 * If either blocks tracking, the request is dropped with an error log and no task is queued.
 */
package app.attribute;

import android.content.Context;

import app.engage.core.CoreInstance;
import app.engage.core.EventTracker;
import app.engage.core.Log;
import app.engage.core.SdkConfig;

import org.json.JSONObject;

/**
 * Attribute manager is responsible to receive attributes and track all these attributes.
 */
public class AttributeManager {

  public Context context;

  public AttributeManager(Context context) {
    this.context = context;
  }

  /**
   * tracks user specific attributes
   */
  public void trackUserAttribute(JSONObject attributeJson) {
    if (!shouldTrackUserAttribute()) return;
    // Passing false marks this as a user attribute, so the task may compare it against the stored
    // copy before sending.
    EventTracker.getInstance(context).addTask(new TrackAttributeTask(context, attributeJson, false));
  }

  /**
   * Track all custom attributes here.
   */
  public void trackCustomAttribute(JSONObject attributeJson) {
    if (!shouldTrackUserAttribute()) return;
    // Passing true makes the task skip parsing and comparison and store the event directly.
    EventTracker.getInstance(context).addTask(new TrackAttributeTask(context, attributeJson, true));
  }

  public final boolean shouldTrackUserAttribute() {
    CoreInstance coreInstance = CoreInstance.getInstance(context);

    // The account check comes before the opt-out check, so a disabled account logs only the first
    // error.
    if (!app.engage.core.RemoteSdkConfig.getInstance().appEnabled) {
      Log.logError("MoEAttributeManager shouldTrackUserAttribute(): Account disabled will not track attribute");
      return false;
    }
    //  not allowed to track data
    if (coreInstance.isOptedOut()) {
      Log.logError("MoEAttributeManager shouldTrackUserAttribute(): Data tracking opt-ed out cannot track attribute");
      return false;
    }

    return true;
  }
}
