package app.battle.analytics;

import java.lang.reflect.Type;

/**
 * JSON reading with the app's Gson; the work is JoyrideUtils'.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T parseJsonToClass(String json, Class<T> type) {
        return JoyrideUtils.parseJsonToClass(json, type);
    }

    public static <T> T parseJsonToType(String json, Type type) {
        return JoyrideUtils.parseJsonToType(json, type);
    }
}
