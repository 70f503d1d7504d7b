/*
 * Turns one attribute JSON into a stored attribute event and decides whether a user attribute
 * changed enough to be sent again. execute() sends custom attributes and unparseable JSON straight
 * to syncIfRequired. It validates unique ids and compares them with the cached one, and passes
 * other attributes through cacheAttribute. cacheAttribute stores an event only when the attribute
 * differs from the saved copy or the caching window has passed. Exceptions inside execute are
 * logged, and the task still finishes by handing true to result.
 */
package app.attribute;

import android.content.Context;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.executor.TaskResult;

import app.engage.core.AttributeUtils;
import app.engage.core.DataStore;
import app.engage.core.EventTracker;
import app.engage.core.Log;
import app.engage.core.SdkConfig;
import k.p.b.events.EventManager;
import app.engage.core.model.UserAttribute;
import k.p.b.task.BaseTask;

import org.json.JSONObject;

 public class TrackAttributeTask extends BaseTask {

  public JSONObject attributeJson;
  /**
   * When true, execute skips parsing, comparison and caching entirely.
   */
  public boolean isCustom;

  public TrackAttributeTask(Context context, JSONObject attributeJson, boolean isCustom) {
    super(context);
    this.attributeJson = attributeJson;
    this.isCustom = isCustom;
  }

  @Override
  public TaskResult execute() {
    try {
      Log.logVerbose("TrackAttributeTask executing Task : ");
      if(isCustom) {
        Log.logVerbose("TrackAttributeTask execute() : No need to cache custom attributes, will track attribute.");
        syncIfRequired(attributeJson);
        result.a(true);
        return result;
      }

      // A null result means the JSON could not be mapped to an attribute, so the attribute is sent
      // unconditionally rather than dropped.
      UserAttribute attribute = AttributeUtils.fromJson(attributeJson);
      if(attribute == null) {
        Log.logVerbose("TrackAttributeTask execute() : Conversion from Json to object failed cannot decide whether to track attribute or not, will track attribute.");
        syncIfRequired(attributeJson);
        result.a(true);
        return result;
      }
      Log.logVerbose("TrackAttributeTask execute() : Will try to send attribute to server. Attribute: "+attribute.toString());
      // This is looked up before the unique-id branch, so both that path and the ordinary path
      // compare against the same stored copy; it is null when nothing is stored under this name.
      UserAttribute savedAttribute = DataStore.getInstance(context).getAttribute(attribute.name);

      if (attribute.name.equals("USER_ATTRIBUTE_UNIQUE_ID")) {
        // An id that fails the configured pattern is discarded without storing an event, yet true
        // is still handed to result.
        if (!EventTracker.getInstance(context).getEvaluator().isValidUniqueId2(SdkConfig.getInstance().uniqueIdPattern, attribute.value)) {
          Log.logError("TrackAttributeTask execute() : Not a valid unique id. tracked value: "+attribute.value);
          result.a(true);
          return result;
        }
        String uniqueId = AttributeUtils.getCachedUniqueId(context);
        // A null cached id means none is set yet, so the first id is cached normally. Only a
        // different, non-null cached id sets force logout, and that path stores no event and hands
        // the JSON and false to result.
        if (uniqueId != null && !attribute.value.equals(uniqueId)) {
          Log.logVerbose("TrackAttributeTask execute(): User Attribute Unique Id has changed will trigger force logout.");
          EventTracker.getInstance(context).setForceLogout(true);
          result.a(attributeJson);
          result.a(false);
          return result;
        }

        cacheAttribute(attribute, savedAttribute);
        result.a(true);
        return result;
      }

      // Formatting happens after the unique-id branch, so unique ids are validated, compared and
      // stored unformatted.
      attribute.value = AttributeUtils.formatValue(attribute.value);
      if (savedAttribute != null) {
        Log.logVerbose("TrackAttributeTask execute(): Saved user attribute: " + savedAttribute.toString());
      }
      cacheAttribute(attribute, savedAttribute);
      Log.logVerbose("TrackAttributeTask execute() : completed execution");
    } catch (Exception e) {
      Log.logger.e("TrackAttributeTask execute() : Exception ", e);
    }
    result.a(true);
    return result;
  }

  public final void cacheAttribute(UserAttribute attribute, UserAttribute savedAttribute) {
    SdkConfig config = SdkConfig.getInstance();
    long attributeTrackFreq = config.userAttributeCachingTime;

    // Worked example: with a caching time of 1000 and a saved copy tracked at 5000 with the same
    // name, value and type, a new attribute tracked at 6000 is skipped, since 6000 is not less
    // than 6000, while one tracked at 6001 is sent.
    boolean shouldCache =
            savedAttribute == null
                    || attribute == null
                    || !attribute.name.equals(savedAttribute.name)
                    || !attribute.value.equals(savedAttribute.value)
                    || !attribute.dataType.equals(savedAttribute.dataType)
                    || savedAttribute.lastTrackedTime + attributeTrackFreq < attribute.lastTrackedTime;

    if (shouldCache) {
      syncIfRequired(attributeJson);
      Log.logVerbose("TrackAttributeTask cacheAttribute(): Will cache attribute: " + attribute.toString());
      // Unique ids go through a dedicated store call, and every other name goes to the general
      // attribute store.
      if (attribute.name.equals("USER_ATTRIBUTE_UNIQUE_ID")) {
        Log.logVerbose("TrackAttributeTask cacheAttribute(): Attribute to cache is USER_ATTRIBUTE_UNIQUE_ID will copy it to shared preference as well");
        DataStore.getInstance(context).storeUniqueId(attribute);
      } else {
        DataStore.getInstance(context).storeAttribute(attribute);
      }
    } else {
      Log.logVerbose("TrackAttributeTask trackUserAttributeIfRequired() : Attribute Already tracked. Will not be sent to server.");
    }
  }


  public final void syncIfRequired(final JSONObject attributeJson) {
    // Each call stores an event, so every path that reaches here queues an attribute event whether
    // or not a sync follows.
    Event event = new Event("EVENT_ACTION_USER_ATTRIBUTE", attributeJson);
    // The data store is obtained with the event manager's context rather than this task's own
    // context.
    DataStore.getInstance(EventManager.getInstance(context).context).storeEvent(event);
    // This is a substring test on the event details, so any details containing the key trigger an
    // immediate sync, while other attributes are only stored here.
    if (event.details.contains("USER_ATTRIBUTE_UNIQUE_ID")) {
      Log.logVerbose("TrackAttributeTask"+ "syncIfRequired() Unique Id set, So will try to send data");
      EventTracker.getInstance(context).syncData();
    }
  }

  @Override
  public String getTaskTag() {
    return "TRACK_ATTRIBUTE";
  }

  @Override
  public boolean isSynchronous() {
    return false;
  }
}
