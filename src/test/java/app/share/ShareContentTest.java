package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import app.share.content.MediaShareContent;
import app.share.content.BaseShareContent;
import app.share.content.TextShareContent;
import com.draviria.joyride.social.share.SharingResultListener;

import org.junit.Test;

/**
 * The share payloads that the invite flow and the share roll hand to each share target.
 */
public class ShareContentTest {

    @Test
    public void inviteTextIsMessageThenLink() {
        // InviteController builds its invite as TextShareContent(link, message).
        BaseShareContent invite = new TextShareContent("https://joyride.example/i/abc", "Play with me");
        assertEquals("Play with me", invite.getTitle(SharePlatform.SMS));
        assertEquals("https://joyride.example/i/abc", invite.getCaption(SharePlatform.Whatsapp));
        assertFalse(invite.hasFile());
        assertFalse(invite.hasVideo());
        assertNull(invite.getData());
    }

    @Test
    public void mediaShareCarriesEitherVideoOrImage() {
        File file = new File("clip.mp4");
        BaseShareContent video = new MediaShareContent(file, "title", "caption", true);
        assertTrue(video.hasVideo());
        assertSame(file, video.getVideoFile());
        assertNull(video.getData());

        BaseShareContent image = new MediaShareContent(file, "title", "caption", false);
        assertTrue(image.hasFile());
        assertSame(file, image.getData());
        assertNull(image.getVideoFile());
    }

    /** A share app's answer (its request code and result) reaches the share it belongs to, once. */
    @Test
    public void shareAppResultReachesItsShareOnce() {
        SharingRegistry registry = SharingRegistry.getInstance();
        java.util.List<String> heard = new java.util.ArrayList<>();
        SharingResultListener listener = (content, result, controller, platform, extras) -> heard.add(platform + " " + result);
        BaseShareContent invite = new TextShareContent("https://joyride.example/i/abc", "Play with me");
        registry.pendingRequests.put(SharePlatform.SMS.getValue(), invite);
        registry.listeners.put(SharePlatform.SMS.getValue(), listener);
        registry.pendingRequests.put(SharePlatform.Generic.getValue(), invite);
        registry.listeners.put(SharePlatform.Generic.getValue(), listener);

        // the SMS app's answer (201) and the share sheet's (205, no package)
        ShareManager.getInstance().onActivityResult(201, -1, null);
        ShareManager.getInstance().onActivityResult(205, 0, null);
        ShareManager.getInstance().onActivityResult(201, -1, null);

        assertEquals(java.util.Arrays.asList("sms SUCCESS", "default CANCELLED"), heard);
    }

    @Test
    public void platformFromUrlScheme() {
        assertEquals(SharePlatform.Whatsapp, SharePlatform.getAppForUrl("whatsapp://"));
        assertEquals(SharePlatform.Twitter, SharePlatform.getAppForUrl("twitter://"));
        assertNull(SharePlatform.getAppForUrl("telegram://"));
    }
}
