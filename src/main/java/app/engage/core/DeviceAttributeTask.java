package app.engage.core;

import android.content.Context;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.executor.TaskResult;

import org.json.JSONObject;

import k.p.b.task.BaseTask;

/**
 * Keeps a device attribute (e.g. how the push token was registered) with the events waiting to be
 * sent.
 */
public class DeviceAttributeTask extends BaseTask {

    public final JSONObject attributeJson;

    public DeviceAttributeTask(Context context, JSONObject attributeJson) {
        super(context);
        this.attributeJson = attributeJson;
    }

    @Override
    public TaskResult execute() {
        if (attributeJson == null || attributeJson.length() == 0) {
            return result;
        }
        DataStore.getInstance(context).storeEvent(new Event("EVENT_ACTION_DEVICE_ATTRIBUTE", attributeJson));
        result.a(true);
        return result;
    }

    @Override
    public String getTaskTag() {
        return "SET_DEVICE_ATTRIBUTES";
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }
}
