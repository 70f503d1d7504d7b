package app.notification2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** J30: which pushes replace an earlier one in the status bar, and which are never shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalNotificationHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalNotificationHelper helper = new LocalNotificationHelper();

    private void show(String type, String fromUserId, String title, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("fromUserId", fromUserId);
        data.put("title", title);
        data.put("message", body);
        helper.showNotification2(data, context);
    }

    @Test
    public void aSendersActivityReplacesItsLastOneAndChatsStayPerSender() {
        ShadowNotificationManager shown = shadowOf(context.getSystemService(NotificationManager.class));
        show("ONLINE", "42", "Mia is online", "Say hi");
        show("IN_SESSION", "42", "Mia is hanging out", "Join her");
        assertEquals(1, shown.size());
        assertEquals("Mia is hanging out", shown.getNotification("ACTIVITY", 42).extras.getString("android.title"));

        show("ONLINE", "43", "Leo is online", "Say hi");
        show("CHAT_MESSAGE", "42", "Mia", "hey!");
        show("CHAT_MESSAGE", "42", "Mia", "are you there?");
        assertEquals(3, shown.size());
        assertEquals("are you there?", shown.getNotification(null, 42 + 1007).extras.getString("android.text"));
    }

    @Test
    public void aPushWithoutTitleOrBodyIsNotShown() {
        show("ONLINE", "42", "", "Say hi");
        show("ONLINE", "42", "Mia is online", "");
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).size());
    }
}
