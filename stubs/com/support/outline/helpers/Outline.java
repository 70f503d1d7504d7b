// Stand-in for the outlined helper class com.support.outline.helpers.Outline (compiler-generated code shared by
// several call sites, not in the tree): small map builders, posting an event request, and reading the session state.
package com.support.outline.helpers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.adjust.request.EventRequest;

public class Outline {

    public static HashMap<String, String> hashMapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static HashMap<String, String> hashMapOfPairs(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = hashMapOf(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static Map<String, String> mapOf(String key, String value) {
        return hashMapOf(key, value);
    }

    public static void postNotification(String name, Map properties, EventBus bus) {
        bus.post(new EventRequest(name, properties));
    }

    /**
     * AppManager.getInstance().getDeepLinkHelper().getSessionState(); looked up by name, because those app classes
     * are not always part of the build that compiles this folder.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSessionState() {
        try {
            Object appManager = Class.forName("com.draviria.joyride.AppManager").getMethod("getInstance").invoke(null);
            Object handler = appManager.getClass().getMethod("getDeepLinkHelper").invoke(appManager);
            return handler == null ? null : (T) handler.getClass().getMethod("getSessionState").invoke(handler);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
