package app.gameshow;

import java.lang.reflect.Field;

/** Under Robolectric the Application starts once per test; what it sets up once per process is cleared after each test. */
final class AppStatics {

    static void reset() throws Exception {
        set(Class.forName("org.greenrobot.eventbus.EventBus"), "defaultInstance", null);
        set(Class.forName("com.bumptech.glide.request.target.ViewTarget"), "isTagUsedAtLeastOnce", false);
        set(Class.forName("androidx.work.impl.WorkManagerImpl"), "sDefaultInstance", null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
