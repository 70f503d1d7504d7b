package app.common.json;

import android.text.TextUtils;

import com.draviria.joyride.GsonParser;

import java.lang.reflect.Type;

/**
 * Reads JSON with the app's shared Gson. Empty input or text that does not parse gives null.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T parseJsonToClass(String json, Class<T> clazz) {
        return parseJsonToType(json, clazz);
    }

    public static <T> T parseJsonToType(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonParser.getSharedInstance().gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
