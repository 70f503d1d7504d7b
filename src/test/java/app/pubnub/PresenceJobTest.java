package app.pubnub;

import static org.junit.Assert.assertTrue;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.SessionStateModel;
import com.google.gson.JsonElement;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.presence.PNGetStateResult;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.launchpad.LaunchPadModel;
import app.social.SignedInApp;
import app.social.SignedInAppTest;

/** J35: the user's state on his presence channel, where his friends read it. */
@RunWith(RobolectricTestRunner.class)
public class PresenceJobTest extends SignedInAppTest {

    @Test
    public void joiningARoomPutsItsSessionInTheUsersPresenceState() throws Exception {
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        long me = SignedInApp.newUser(backend, "2025550173", "Lu");
        // the camera allowed before the start: the join goes through without asking
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        SignedInApp.startLaunchpad(backend, me);
        SessionStateModel room = new SessionStateModel();
        room.sessionId = "room-9-session";
        assertTrue(LaunchPadModel.getInstance().tryJoinSession(room, null));

        PubNubClient presence = (PubNubClient) AppManager.getInstance().getPresenceClient();
        JsonElement[] state = new JsonElement[1];
        SignedInApp.idleUntil(8000, () -> {
            presence.pubnub.getPresenceState().uuid(presence.getUuid())
                    .channels(Collections.singletonList(presence.userChannelName)).async(new PNCallback<PNGetStateResult>() {
                        @Override
                        public void onResponse(PNGetStateResult result, PNStatus status) {
                            state[0] = result == null ? null : result.getStateByUUID().get(presence.userChannelName);
                        }
                    });
            return state[0] != null && state[0].toString().contains("room-9-session");
        });
        assertTrue("state on " + presence.userChannelName + ": " + state[0],
                state[0] != null && state[0].toString().contains("room-9-session"));
    }
}
