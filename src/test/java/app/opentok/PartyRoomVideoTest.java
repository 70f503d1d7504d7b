package app.opentok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.SessionStateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import app.overflow.OverflowDialogFragment;
import app.overflow.OverflowViewModel;
import app.stream.stats.CameraCapturer;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;
import backend.BackendServer;
import backend.BackendState;
import backend.PartyRoomRoutes;

/** J11: joining a room's video session connects and publishes the camera; the room's overflow menu and what its items do. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1280dp")
public class PartyRoomVideoTest extends SignedInAppTest {

    /**
     * J11: two friends in a room (their phones' presence states on the real-time stand-in) show their
     * room's card on the launchpad; its Join asks for the camera he has not allowed: refused, the
     * launchpad takes his taps; allowed, he joins the room's video session, where the camera is
     * published; mute stops the audio. J05: the call's exit leaves the room, whose card then takes him
     * in again; there he stays in the call with one friend as the other leaves.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp")
    public void aFriendsRoomCardIsShownAndItsJoinPublishesTheCameraThere() throws Exception {
        LaunchPadActivity launchpad = inAFriendsRoom("2025550171", "Jo", "room-7-session", true);

        OpenTokManager video = OpenTokManager.getInstance();
        synchronized (backend.state) {
            assertEquals("[room-7-session]", String.valueOf(backend.area(PartyRoomRoutes.class).sessionsIssued.get(
                    app.quest.UserManager.getInstance().getUserModel().getUserId())));
        }
        assertEquals("room-7-session", video.publisher.publisher.getSession().getSessionId());

        new OverflowViewModel().muteMic();
        assertFalse(video.publisher.publisher.getPublishAudio());

        long me = app.quest.UserManager.getInstance().getUserModel().getUserId();
        // J05: his app adds the user to its room's state (the card reads Leave, under the call's layer);
        // the user leaves by the call's exit
        hisRoomState("room-7-session", hisRoomIds[0], hisRoomIds[1], me);
        SignedInApp.await(() -> "Leave".equals(cardText(launchpad)) ? true : null);
        SignedInApp.await(() -> launchpad.optionsButton.isEnabled() ? null : true);
        MoneyJobs.tap(SignedInApp.await(() -> shown(launchpad.getWindow().getDecorView(), com.draviria.joyride.views.ParticipantCellView.class)));
        MoneyJobs.tap(launchpad.findViewById(R.id.ivLeaveChatMenu));
        // his app drops the user from its room as the user's leave comes on the room's channel
        assertTrue("the exit leaves the room's session: " + hisPhoneSaw, leftOnHisPhone(me));
        hisRoomState("room-7-session", hisRoomIds[0], hisRoomIds[1]);
        SignedInApp.await(() -> "Join".equals(cardText(launchpad)) ? true : null);
        SignedInApp.frames(launchpad);
        com.draviria.joyride.activities.AppStartTest.save(launchpad, "room-card-after-exit");
        // the card's Join takes him into the room again
        MoneyJobs.tap(roomCardJoin(launchpad.getWindow().getDecorView(), "room-7-session"));
        SignedInApp.waitFor(() -> video.publisher != null && video.publisher.publisher.getSession() != null
                && "room-7-session".equals(video.publisher.publisher.getSession().getSessionId())
                && "room-7-session".equals(com.draviria.joyride.AppManager.getInstance().getSessionManager().getSessionState().getSessionId()));

        // his other friend joins the video too, then leaves the room (his app's leave, then his own new session):
        // he stays in the call, his own video and his first friend's in it
        String roomChannel = com.draviria.joyride.AppManager.getInstance().getPresenceClient().getSessionChannelName("room-7-session");
        joinOnHisPhone(backend, edsPhone, hisRoomIds[1], roomChannel);
        SignedInApp.await(() -> launchpad.getParticipantCellViews().get(hisRoomIds[1]));
        leaveOnHisPhone(edsPhone, hisRoomIds[1], roomChannel);
        hisRoomState("eds-own-session", hisRoomIds[1]);
        hisRoomState("room-7-session", hisRoomIds[0], me);
        SignedInApp.waitFor(() -> !launchpad.getParticipantCellViews().containsKey(hisRoomIds[1]));
        SignedInApp.idleUntil(2000, () -> false);
        SignedInApp.frames(launchpad);
        com.draviria.joyride.activities.AppStartTest.save(launchpad, "room-after-one-left");
        assertEquals("room-7-session", com.draviria.joyride.AppManager.getInstance().getSessionManager().getSessionState().getSessionId());
        assertEquals("room-7-session", video.publisher.publisher.getSession().getSessionId());
        assertTrue(launchpad.getParticipantCellViews().keySet().toString(), launchpad.getParticipantCellViews().keySet().containsAll(java.util.Arrays.asList(me, hisRoomIds[0])));

        // the card's Leave (the branch its delegate hands on; the call's layer lies over the card) leaves the room
        View leave = SignedInApp.await(() -> "Leave".equals(cardText(launchpad)) ? roomCardJoin(launchpad.getWindow().getDecorView(), "room-7-session") : null);
        hisPhoneSaw.clear();
        leave.performClick();
        assertTrue("the card's Leave leaves the room's session: " + hisPhoneSaw, leftOnHisPhone(me));
    }

    /**
     * From the launcher: the user's two friends (friends on the server, their room published by their
     * phones) show up in the friends tab's Catch Up; the card's Join is tapped (first refused, when
     * asked) and the camera, allowed as the Join asks, is published in that room, where the friend's
     * phone joins him.
     */
    static LaunchPadActivity inAFriendsRoom(String phone, String name, String sessionId, boolean refusesFirst) throws Exception {
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        long me = SignedInApp.newUser(backend, phone, name);
        long friend = SignedInApp.newUser(backend, String.valueOf(Long.parseLong(phone) + 10), "Al");
        long other = SignedInApp.newUser(backend, String.valueOf(Long.parseLong(phone) + 20), "Ed");
        BackendState.set(backend.state.friends, me).add(friend);
        BackendState.set(backend.state.friends, friend).add(me);
        BackendState.set(backend.state.friends, me).add(other);
        BackendState.set(backend.state.friends, other).add(me);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        SignedInApp.waitFor(() -> app.valnorix.FriendManager.getInstance().pubNubCurrentFriends != null
                && app.valnorix.FriendManager.getInstance().pubNubCurrentFriends.contains(String.valueOf(friend)));

        // their phones: the session state the app publishes, each on his own presence channel
        hisPhone = phoneOn(friend);
        edsPhone = phoneOn(other);
        hisRoomIds = new long[]{friend, other};
        hisRoomState(sessionId, friend, other);

        SignedInApp.showTab(launchpad, R.id.lp_friends);
        MoneyJobs.tap(SignedInApp.await(() -> roomCardJoin(launchpad.getWindow().getDecorView(), sessionId)));
        if (refusesFirst) {
            // the Join asks for the camera he has not allowed; he refuses, and the launchpad's tabs take his taps
            View noThanks = SignedInApp.await(() -> MoneyJobs.inDialogs("No Thanks"));
            com.draviria.joyride.activities.AppStartTest.save(launchpad, "room-join-asks-camera");
            app.gameshow.GameShowJobsTest.tapToClose(noThanks);
            SignedInApp.showTab(launchpad, R.id.lp_shows);
            SignedInApp.showTab(launchpad, R.id.lp_friends);
            MoneyJobs.tap(SignedInApp.await(() -> roomCardJoin(launchpad.getWindow().getDecorView(), sessionId)));
        }
        // the Join asks for the camera and microphone; he allows them
        app.gameshow.GameShowJobsTest.tapToClose(SignedInApp.await(() -> MoneyJobs.inDialogs("Enable")));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = SignedInApp.await(() -> Shadows.shadowOf(launchpad).getLastRequestedPermission());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        launchpad.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        OpenTokManager video = OpenTokManager.getInstance();
        SignedInApp.waitFor(() -> video.publisher != null && video.publisher.publisher.getSession() != null
                && sessionId.equals(video.publisher.publisher.getSession().getSessionId()));

        // he is in the room: his phone joins the room's channel with the state the app's own join sends
        String roomChannel = com.draviria.joyride.AppManager.getInstance().getPresenceClient().getSessionChannelName(sessionId);
        hisPhoneGot.clear();
        hisPhoneSaw.clear();
        hisPhone.addListener(new com.pubnub.api.callbacks.SubscribeCallback() {
            @Override public void status(com.pubnub.api.PubNub p, com.pubnub.api.models.consumer.PNStatus s) { }
            @Override public void message(com.pubnub.api.PubNub p, com.pubnub.api.models.consumer.pubsub.PNMessageResult m) { hisPhoneGot.add(m.getMessage().toString()); }
            @Override public void presence(com.pubnub.api.PubNub p, com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult e) { hisPhoneSaw.add(e.getUuid() + " " + e.getState()); }
        });
        joinOnHisPhone(backend, hisPhone, friend, roomChannel);
        SignedInApp.waitFor(() -> !com.draviria.joyride.AppManager.getInstance().getSessionManager().getSessionState().isAlone());
        return launchpad;
    }

    /**
     * J11: a lone user whose camera was allowed before the app started (no grant comes) waits on the
     * launchpad, his own preview out of sight (a tab takes his tap); a friend joins his call (his
     * phone's join on the call's channel) and the friend's video shows over the launchpad; as the
     * friend leaves, the launchpad takes his tap again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp")
    public void aFriendWhoJoinsTheLoneUsersCallShowsInHisVideo() throws Exception {
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        long me = SignedInApp.newUser(backend, "2025550177", "Lu");
        long friend = SignedInApp.newUser(backend, "2025550187", "Al");
        BackendState.set(backend.state.friends, me).add(friend);
        BackendState.set(backend.state.friends, friend).add(me);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // allowed before the start (a returning user): no grant comes, his preview starts in his own session
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        SignedInApp.waitFor(() -> launchpad.getParticipantCellViews().containsKey(me)
                && com.draviria.joyride.AppManager.getInstance().getCurrentSession().getSessionId() != null);
        assertFalse("his own preview lies over the launchpad", launchpad.getParticipantCellViews().get(me).isShown());
        MoneyJobs.tap(launchpad.findViewById(R.id.lp_friends));
        assertEquals(R.id.lp_friends, launchpad.bottomNavigation.getSelectedItemId());

        // the friend's phone joins the user's call
        String channel = com.draviria.joyride.AppManager.getInstance().getPresenceClient().getSessionChannelName(
                com.draviria.joyride.AppManager.getInstance().getCurrentSession().getSessionId());
        com.pubnub.api.PubNub hisPhone = new com.pubnub.api.PubNub(new com.pubnub.api.PNConfiguration().setUuid(String.valueOf(friend)));
        joinOnHisPhone(backend, hisPhone, friend, channel);
        com.draviria.joyride.views.ParticipantCellView hisVideo = SignedInApp.await(() -> launchpad.getParticipantCellViews().get(friend));
        SignedInApp.frames(launchpad);
        com.draviria.joyride.activities.AppStartTest.save(launchpad, "friend-joins-lone-user");
        assertTrue("the friend's video is not shown", hisVideo.isShown() && hisVideo.getGlobalVisibleRect(new android.graphics.Rect()));

        // his phone leaves the call: the launchpad takes taps again
        leaveOnHisPhone(hisPhone, friend, channel);
        SignedInApp.waitFor(() -> !launchpad.getParticipantCellViews().containsKey(friend));
        SignedInApp.frames(launchpad);
        com.draviria.joyride.activities.AppStartTest.save(launchpad, "friend-left-lone-user");
        MoneyJobs.tap(launchpad.findViewById(R.id.lp_shows));
        assertEquals(R.id.lp_shows, launchpad.bottomNavigation.getSelectedItemId());
        hisPhone.destroy();
    }

    /** The friends' phones, in a room: the state their apps publish, each on his own presence channel (the room's users, his first). */
    static com.pubnub.api.PubNub hisPhone, edsPhone;

    private static void hisRoomState(String sessionId, long... ids) throws Exception {
        SessionStateModel room = new SessionStateModel();
        room.updateSessionId(sessionId);
        for (long id : ids) {
            com.draviria.joyride.models.user.User user = app.alerts.UserHelper.getInstance().getUserForModel(SignedInApp.model(backend, id));
            room.addOrUpdateSessionUsers(String.valueOf(id), user.getUser());
            room.addOrUpdateSessionUsersInfo(String.valueOf(id), user.getUserInfoText(true));
        }
        java.util.Map<String, Object> state = new java.util.HashMap<>(room.convertToDictionary());
        // stamped by the server's clock, as the app's setState does (an older state than one seen is dropped)
        state.put("timeStamp", app.support.AppUtils.getServerTimeMillis());
        for (com.pubnub.api.PubNub phone : new com.pubnub.api.PubNub[]{hisPhone, edsPhone}) {
            String uuid = phone.getConfiguration().getUuid();
            if (java.util.Arrays.stream(ids).anyMatch(id -> uuid.equals(String.valueOf(id)))) {
                String channel = com.draviria.joyride.AppManager.getInstance().getPresenceClient().getUserChannelName(uuid);
                phone.setPresenceState().channels(java.util.Arrays.asList(channel)).state(state).async(null);
            }
        }
    }

    /** A friend's phone on his own presence channel. */
    private static com.pubnub.api.PubNub phoneOn(long friend) {
        com.pubnub.api.PubNub phone = new com.pubnub.api.PubNub(new com.pubnub.api.PNConfiguration().setUuid(String.valueOf(friend)));
        String channel = com.draviria.joyride.AppManager.getInstance().getPresenceClient().getUserChannelName(String.valueOf(friend));
        phone.subscribe().channels(java.util.Arrays.asList(channel)).withPresence().execute();
        return phone;
    }

    /** The user's leave (his uuid, participantLeft) reaches the friend's phone on the room's channel within 3 s. */
    private static boolean leftOnHisPhone(long me) throws Exception {
        return SignedInApp.idleUntil(3000, () -> hisPhoneSaw.stream().anyMatch(e -> e.startsWith(me + "-") && e.contains("\"participantLeft\"")));
    }

    /** The friend's phone joins the channel with the state the app's own join sends. */
    public static void joinOnHisPhone(BackendServer backend, com.pubnub.api.PubNub hisPhone, long friend, String channel) throws Exception {
        hisPhone.subscribe().channels(java.util.Arrays.asList(channel)).withPresence().execute();
        com.draviria.joyride.models.user.User him = app.alerts.UserHelper.getInstance().getUserForModel(SignedInApp.model(backend, friend));
        java.util.Map<String, Object> joined = new java.util.HashMap<>();
        joined.put("userData", him.getNoPiiUserModelText());
        joined.put("userInfo", him.getUserInfoText(true));
        joined.put("event", "participantJoined");
        joined.put("timeStamp", app.support.AppUtils.getServerTimeMillis());
        hisPhone.setPresenceState().channels(java.util.Arrays.asList(channel)).state(joined).async(null);
    }

    /** The phone leaves the channel with the state the app's own leave sends. */
    private static void leaveOnHisPhone(com.pubnub.api.PubNub hisPhone, long friend, String channel) throws Exception {
        java.util.Map<String, Object> left = new java.util.HashMap<>();
        com.draviria.joyride.models.user.User him = app.alerts.UserHelper.getInstance().getUserForModel(SignedInApp.model(backend, friend));
        left.put("userData", him.getNoPiiUserModelText());
        left.put("userInfo", him.getUserInfoText(false));
        left.put("event", "participantLeft");
        left.put("timeStamp", app.support.AppUtils.getServerTimeMillis());
        hisPhone.setPresenceState().channels(java.util.Arrays.asList(channel)).state(left).async(null);
        hisPhone.unsubscribe().channels(java.util.Arrays.asList(channel)).execute();
    }

    /** What the friend's phone receives on the room's channel: messages, and presence events (uuid and state). */
    static final java.util.List<String> hisPhoneGot = new java.util.concurrent.CopyOnWriteArrayList<>();
    static final java.util.List<String> hisPhoneSaw = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** His room's users when the test starts: he, then the other user. */
    static long[] hisRoomIds;

    /** The text of the room card's button. */
    private static String cardText(LaunchPadActivity launchpad) {
        View card = roomCardJoin(launchpad.getWindow().getDecorView(), "room-7-session");
        return card == null ? null : String.valueOf(((com.draviria.joyride.views.gameshow.LPActionButtonView) card).textLarge.getText());
    }

    /** The Join of the room card of the session, shown in the window, in a launchpad list. */
    private static View roomCardJoin(View view, String sessionId) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof app.launchpad.holder.RoomViewHolder
                        && sessionId.equals(((app.launchpad.holder.RoomViewHolder) holder).userGroup.getSessionId())
                        ) {
                    return ((app.launchpad.holder.RoomViewHolder) holder).actionButton;
                }
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = roomCardJoin(((android.view.ViewGroup) view).getChildAt(i), sessionId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * J11: in a friend's room, the launchpad's overflow menu offers the camera flip: Flip Camera
     * switches the capture to the device's back camera, its counterpart back to the front one; the
     * report opens the help page.
     */
    @Test
    public void roomOverflowMenuFlipsTheCameraAndOpensTheReport() throws Exception {
        // the device's cameras: 0 on the back, 1 in front
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        LaunchPadActivity launchpad = inAFriendsRoom("2025550175", "Ty", "room-8-session", false);
        assertTrue("the capture takes the front camera", CameraCapturer.getInstance().isCaptureStarted());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        OverflowDialogFragment menu = openOverflowMenu(launchpad);
        int flip = actions(menu).indexOf("FlipCamera");

        tap(menu, flip);
        assertEquals("the capture takes the back camera", 0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(CameraCapturer.getInstance().isFrontCamera());
        assertTrue("the flip item turns to its counterpart: " + actions(menu), actions(menu).contains("UnFlipCamera"));
        tap(menu, flip);
        assertEquals("back to the front camera", 1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(CameraCapturer.getInstance().isFrontCamera());

        tap(menu, actions(menu).indexOf("ReportAbuse"));
        assertTrue("the report opens the help page", SignedInApp.idleUntil(3000,
                () -> launchpad.getSupportFragmentManager().findFragmentByTag("Faq") != null));
    }

    /** J11: with his friend in the room, the menu adds Mute and the room lock; tapping the lock locks the room for both. */
    @Test
    public void withAFriendInTheRoomTheMenuOffersMuteAndTheRoomLockWhichLocksTheRoom() throws Exception {
        LaunchPadActivity launchpad = inAFriendsRoom("2025550173", "Mo", "room-9-session", false);

        OverflowDialogFragment menu = openOverflowMenu(launchpad);
        // the mic item shows the mic's state, which an earlier test may have left muted
        assertTrue(actions(menu).toString(), actions(menu).toString().matches("\\[(MuteMyMic|MicMuted), FlipCamera, RoomPublic, ReportAbuse]"));

        tap(menu, 2);
        assertTrue("the friend's phone gets the lock: " + hisPhoneGot, SignedInApp.idleUntil(3000,
                () -> hisPhoneGot.toString().contains("LOCK_UNLOCK") && hisPhoneGot.toString().contains("\"isLocked\":\"YES\"")));
        assertTrue("the menu shows the room private: " + actions(menu), SignedInApp.idleUntil(3000,
                () -> actions(menu).contains("RoomPrivate")));
        assertTrue(com.draviria.joyride.AppManager.getInstance().getSessionManager().getSessionState().isLocked());
    }

    /** The call's top menu shows as he joins and hides after a while; the room's video tapped, as a user shows it again, then its overflow button. */
    private static OverflowDialogFragment openOverflowMenu(LaunchPadActivity launchpad) throws Exception {
        SignedInApp.await(() -> launchpad.optionsButton.isEnabled() ? null : true);
        MoneyJobs.tap(SignedInApp.await(() -> shown(launchpad.getWindow().getDecorView(), com.draviria.joyride.views.ParticipantCellView.class)));
        MoneyJobs.tap(launchpad.optionsButton);
        return SignedInApp.await(() -> {
            OverflowDialogFragment menu = (OverflowDialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("OverflowMenu");
            // shown once its window has laid out its rows
            return menu != null && menu.getView() != null
                    && ((RecyclerView) menu.getView().findViewById(R.id.overflow_item_view)).getChildCount() > 0 ? menu : null;
        });
    }

    private static View shown(View view, Class<? extends View> type) {
        if (type.isInstance(view) && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static java.util.List<String> actions(OverflowDialogFragment menu) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (app.overflow.OverflowItem item : menu.items) {
            names.add(item.action.name());
        }
        return names;
    }

    /** Taps a row of the menu. */
    private static void tap(OverflowDialogFragment menu, int row) throws Exception {
        RecyclerView list = menu.getView().findViewById(R.id.overflow_item_view);
        MoneyJobs.tap(list.getChildAt(row));
        // taps closer than a second apart are dropped
        SignedInApp.idleUntil(1100, () -> false);
    }
}
