package com.draviria.joyride.red5pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.domain.GameType;
import app.gameshow.GameShowJobsTest;
import app.gameshow.launchpad.GameShowFragment;
import app.shows.rtsp.PlayerWrapper;
import app.shows.rtsp.RTSPSubscriber;
import backend.GameShowRoutes;

/** J12: a viewer of a live show watches the stream of the guest the broadcaster puts on camera. */
@RunWith(RobolectricTestRunner.class)
public class ShowStreamJobTest extends app.social.SignedInAppTest {

    @Test
    public void viewerWatchesTheGuestsStream() throws Exception {
        long host = GameShowJobsTest.signedUp("2025550171", "Hal|::|Host", -1);
        long guest = GameShowJobsTest.signedUp("2025550172", "Gus|::|Guest", -1);
        GameShowJobsTest.signedUp("2025550173", "Vic|::|Viewer", 0);
        JsonObject params = new JsonObject();
        params.addProperty("gameShowType", GameType.GameShowTrivia.getGameName());
        params.addProperty("autoStart", "true");
        JsonObject show = backend.area(GameShowRoutes.class).allocate(host, params);
        GameShowFragment screen = GameShowJobsTest.joinFromCard(show);

        // the broadcaster puts his guest on camera: the guest's video gets a player for his stream
        GameShowJobsTest.send(screen, "GS_META_STATE", show, "GS_META_CS_KEY",
                "{\"state\":\"Confirmed\",\"selectedGuest\":{\"userId\":" + guest + ",\"userName\":\"gus\"}}");
        String stream = screen.gameShowController.gameState2.getGuestSessionId();
        RTSPSubscriber player = app.social.SignedInApp.await(() -> screen.streamManager.players.get(stream));
        assertTrue(screen.hostlessWindow.getCommunityGuest().surfaceView != null);

        // the stream manager (the backend stand-in) names the server holding the live show's guest stream: the player plays it
        PlayerWrapper holder = (PlayerWrapper) field(player, "playerHolder");
        app.social.SignedInApp.waitFor(() -> holder.wrappedMP != null && holder.wrappedMP.isPlaying());
        assertEquals("rtsp://127.0.0.1:8554/live/" + stream, field(player, "streamUrl"));
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
