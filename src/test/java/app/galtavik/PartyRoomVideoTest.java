package app.galtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draviria.joyride.models.SessionStateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.launchpad.LaunchPadModel;
import app.overflow.OverflowViewModel;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import backend.PartyRoomRoutes;

/** J11: joining a room's video session connects and publishes the camera; the overflow menu mutes it. */
@RunWith(RobolectricTestRunner.class)
public class PartyRoomVideoTest extends SignedInAppTest {

    @Test
    public void joiningARoomPublishesTheCameraAndMuteStopsTheAudio() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550171", "Jo");
        SignedInApp.start(backend, me);
        SessionStateModel room = new SessionStateModel();
        room.sessionId = "room-7-session";

        // a launchpad card's Join hands the room's session to the model
        assertTrue(LaunchPadModel.getInstance().tryJoinSession(room, null));

        GaltavikManager video = GaltavikManager.getInstance();
        boolean published = SignedInApp.idleUntil(6000, () -> video.publisher.publisher.getSession() != null);
        synchronized (backend.state) {
            assertEquals("[room-7-session]", String.valueOf(backend.area(PartyRoomRoutes.class).sessionsIssued.get(me)));
        }
        assertTrue("the camera is published in the room: " + video.callState, published);
        assertEquals("room-7-session", video.publisher.publisher.getSession().getSessionId());

        new OverflowViewModel().muteMic();
        assertFalse(video.publisher.publisher.getPublishAudio());
    }
}
