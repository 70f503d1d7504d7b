package app.galtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.SessionStateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.launchpad.LaunchPadModel;
import app.overflow.OverflowDialogFragment;
import app.overflow.OverflowViewModel;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import backend.PartyRoomRoutes;

/** J11: joining a room's video session connects and publishes the camera; the room's overflow menu and what its items do. */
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

    /** J11: in a room of his own, the launchpad's overflow menu offers the camera flip and the report; each does its part. */
    @Test
    public void roomOverflowMenuFlipsTheCameraAndOpensTheReport() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550172", "Ty");
        SignedInApp.Host host = SignedInApp.start(backend, me);
        LaunchPadActivity launchpad = Robolectric.buildActivity(LaunchPadActivity.class, new Intent(host, LaunchPadActivity.class)
                .putExtra("KEY_CODE_FRAGMENT_", 0).putExtra("KEY_FROM_SPLASH", true)).setup().get();
        SessionStateModel room = new SessionStateModel();
        room.sessionId = "room-8-session";
        assertTrue(LaunchPadModel.getInstance().tryJoinSession(room, null));
        GaltavikManager video = GaltavikManager.getInstance();
        assertTrue(SignedInApp.idleUntil(6000, () -> video.publisher != null && video.publisher.publisher.getSession() != null));

        app.wallet.MoneyJobs.tap(launchpad.optionsButton);
        SignedInApp.idleUntil(500, () -> false);
        OverflowDialogFragment menu = (OverflowDialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("OverflowMenu");
        assertEquals("[FlipCamera, ReportAbuse]", actions(menu));

        tap(menu, 0);
        assertTrue("the flip item turns to its counterpart: " + actions(menu),
                SignedInApp.idleUntil(3000, () -> actions(menu).equals("[UnFlipCamera, ReportAbuse]")));
        tap(menu, 1);
        assertTrue("the report opens the help page", SignedInApp.idleUntil(3000,
                () -> launchpad.getSupportFragmentManager().findFragmentByTag("Faq") != null));
    }

    /** J11: with a second user come into the room on the real-time stand-in, the menu adds Mute and the room lock; tapping the lock locks the room for both. */
    @Test
    public void withAFriendInTheRoomTheMenuOffersMuteAndTheRoomLockWhichLocksTheRoom() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550173", "Mo");
        long friend = SignedInApp.newUser(backend, "2025550174", "Al");
        // the presence state goes out plain: the stand-in has no key to encrypt it with
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        SignedInApp.Host host = SignedInApp.start(backend, me);
        LaunchPadActivity launchpad = Robolectric.buildActivity(LaunchPadActivity.class, new Intent(host, LaunchPadActivity.class)
                .putExtra("KEY_CODE_FRAGMENT_", 0).putExtra("KEY_FROM_SPLASH", true)).setup().get();
        SessionStateModel room = new SessionStateModel();
        room.sessionId = "room-9-session";
        assertTrue(LaunchPadModel.getInstance().tryJoinSession(room, null));
        GaltavikManager video = GaltavikManager.getInstance();
        assertTrue(SignedInApp.idleUntil(6000, () -> video.publisher != null && video.publisher.publisher.getSession() != null));

        // the friend's device joins the room's channel with the state the app's own join sends
        com.pubnub.api.PubNub friendDevice = new com.pubnub.api.PubNub(new com.pubnub.api.PNConfiguration().setUuid(String.valueOf(friend)));
        String channel = com.draviria.joyride.AppManager.getInstance().getPresenceClient().getSessionChannelName("room-9-session");
        java.util.List<String> friendGot = new java.util.concurrent.CopyOnWriteArrayList<>();
        friendDevice.addListener(new com.pubnub.api.callbacks.SubscribeCallback() {
            @Override public void status(com.pubnub.api.PubNub p, com.pubnub.api.models.consumer.PNStatus s) { }
            @Override public void message(com.pubnub.api.PubNub p, com.pubnub.api.models.consumer.pubsub.PNMessageResult m) { friendGot.add(m.getMessage().toString()); }
            @Override public void presence(com.pubnub.api.PubNub p, com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult e) { }
        });
        friendDevice.subscribe().channels(java.util.Arrays.asList(channel)).withPresence().execute();
        com.draviria.joyride.models.user.User friendUser = app.alerts.UserHelper.getInstance().getUserForModel(SignedInApp.model(backend, friend));
        java.util.Map<String, Object> state = new java.util.HashMap<>();
        state.put("userData", friendUser.getNoPiiUserModelText());
        state.put("userInfo", friendUser.getUserInfoText(true));
        state.put("event", "participantJoined");
        state.put("timeStamp", System.currentTimeMillis());
        friendDevice.setPresenceState().channels(java.util.Arrays.asList(channel)).state(state).async(null);
        assertTrue("the friend is in the room", SignedInApp.idleUntil(6000,
                () -> !com.draviria.joyride.AppManager.getInstance().getSessionManager().getSessionState().isAlone()));

        app.wallet.MoneyJobs.tap(launchpad.optionsButton);
        SignedInApp.idleUntil(500, () -> false);
        OverflowDialogFragment menu = (OverflowDialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("OverflowMenu");
        // the mic item shows the mic's state, which an earlier test may have left muted
        assertTrue(actions(menu), actions(menu).matches("\\[(MuteMyMic|MicMuted), FlipCamera, RoomPublic, ReportAbuse]"));

        tap(menu, 2);
        assertTrue("the friend's device gets the lock: " + friendGot, SignedInApp.idleUntil(3000,
                () -> friendGot.toString().contains("LOCK_UNLOCK") && friendGot.toString().contains("\"isLocked\":\"YES\"")));
        assertTrue("the menu shows the room private: " + actions(menu), SignedInApp.idleUntil(3000,
                () -> actions(menu).contains("RoomPrivate")));
        assertTrue(com.draviria.joyride.AppManager.getInstance().getSessionManager().getSessionState().isLocked());
    }

    private static String actions(OverflowDialogFragment menu) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (app.overflow.OverflowItem item : menu.items) {
            names.add(item.action.name());
        }
        return names.toString();
    }

    /** Taps a row of the menu; the dialog's window gets no layout pass here, so its list is laid out as a device would. */
    private static void tap(OverflowDialogFragment menu, int row) throws Exception {
        RecyclerView list = menu.getView().findViewById(R.id.overflow_item_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        app.wallet.MoneyJobs.tap(list.getChildAt(row));
        // taps closer than a second apart are dropped
        SignedInApp.idleUntil(1100, () -> false);
    }
}
