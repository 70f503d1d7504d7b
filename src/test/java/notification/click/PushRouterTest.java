package notification.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRouterTest {

    @Test
    public void campaignPushIsPostedAndItsClickCarriesTheCampaign() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("gcm_campaign_id", "campaign-7");
        data.put("title", "Show starts");
        data.put("message", "Join now");

        PushRouter router = PushRouter.getInstance();
        assertTrue(router.canHandlePayload(data));
        router.handlePayload(context, data);

        ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));
        assertEquals(1, notifications.size());
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("moe_default_channel", posted.getChannelId());
        assertEquals("Show starts", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Join now", posted.extras.getString(Notification.EXTRA_TEXT));

        Intent click = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("campaign-7", click.getStringExtra("gcm_campaign_id"));
        assertTrue(router.canHandleExtras(click.getExtras()));
    }

    @Test
    public void appPushesWithoutCampaignAreLeftToTheApp() {
        Map<String, String> data = new HashMap<>();
        data.put("type", "friend_request");
        assertFalse(PushRouter.getInstance().canHandlePayload(data));
        assertFalse(PushRouter.getInstance().canHandleExtras(null));
    }
}
