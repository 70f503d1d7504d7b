package app.battle;

import static app.battle.BattleJobTest.backend;
import static app.battle.BattleJobTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.chat.livegroup.views.LiveGroupChatView;
import com.draviria.joyride.chat.livegroup.views.LiveGroupVideoChatView;
import com.google.gson.JsonElement;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import app.battle.result.BattleGameFragment;
import app.chat.livegroup.state.CallAction;
import app.game.webview.GameWebViewHandler;
import app.social.SignedInApp;
import backend.BackendServer;
import backend.BackendState;
import backend.PartyRoomRoutes;

/**
 * J16 and J23: the live group chat and call of a battle whose game has them on, as the battle's game
 * screen adds them. The opponent's device is a second client of the real-time stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleGroupChatCallTest {

    private final List<JsonElement> heard = new ArrayList<>();
    private final Map<String, JsonElement> states = new HashMap<>();
    private final List<PubNub> devices = new ArrayList<>();
    private long me;
    private long rival;
    private GameOnActivity gameOn;
    /** The battle's game session: its chat topic and its call's presence channel are named after it. */
    private String session;

    @BeforeClass
    public static void startBackend() throws Exception {
        BattleJobTest.backend = BackendServer.start().useForApp();
        BattleJobTest.games();
        // the presence state goes out plain: the stand-in has no key to encrypt it with
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        // the battle game with its live chat and video call on
        backend.state.catalogs.get("gameData").list().get(0).getAsJsonObject().getAsJsonArray("gameModeDataList").get(0)
                .getAsJsonObject().addProperty("socialConfig", "{\"enableChat\":true,\"enableVideoCall\":true}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resetStatics() throws Exception {
        // the real-time stand-in outlives the test: its clients leave, so the next test's app hears none of them
        for (PubNub device : devices) {
            device.destroy();
        }
        AppManager.getInstance().getPresenceClient().leave();
        SignedInApp.reset();
    }

    @Test
    public void chatMessageGoesOutOnTheTopicAndShows() throws Exception {
        Fragment panel = battleGame();
        device("topic_live_group_" + session);
        app.wallet.MoneyJobs.tap(panel.getView().findViewById(R.id.img_expand));

        LiveGroupChatView chat = panel.getView().findViewById(R.id.chat_view);
        app.wallet.MoneyJobs.tap(chat.findViewById(R.id.tv_say_something));
        // the keyboard asked for opens: the game screen's keyboard popup reports the frame left above it
        assertTrue(shadowOf(gameOn.getSystemService(android.view.inputmethod.InputMethodManager.class)).isSoftInputVisible());
        gameOn.onKeyboardHeightChanged(gameOn.getWindowManager().getDefaultDisplay().getHeight() - 100, android.content.res.Configuration.ORIENTATION_PORTRAIT);
        idleUntil(() -> chat.getCustomKeyboard().getTranslationY() == -100);
        ((EditText) chat.findViewById(R.id.et_chat)).setText("good luck");
        app.wallet.MoneyJobs.tap(chat.findViewById(R.id.tv_send));

        idleUntil("the rival's device did not hear the message", () -> heard.toString().contains("good luck"));
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.rv_live_chat);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("topic_live_group_" + session, heard.get(0).getAsJsonObject().get("topicId").getAsString());
    }

    @Test
    public void startedCallJoinsTheVideoSessionOnceTheFriendAcceptsAndLeaves() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveGroupVideoChatView video = videoTab();
        assertEquals("a cell for each player", 2, ((LinearLayout) video.findViewById(R.id.video_chat_layout)).getChildCount());
        assertEquals(CallAction.START_CALL, video.callState);
        PubNub rivalDevice = device(callChannel());

        app.wallet.MoneyJobs.tap(video.findViewById(R.id.btn_1));
        idleUntil("the call request did not reach the rival", () -> states.toString().contains("READY_TO_JOIN"));
        // the rival accepts
        rivalDevice.setPresenceState().channels(Arrays.asList(callChannel())).state(callState("READY_TO_JOIN")).async(null);

        idleUntil("the video session was not asked for", () -> {
            synchronized (backend.state) {
                return String.valueOf(backend.area(PartyRoomRoutes.class).sessionsIssued.get(me)).contains("gv-1");
            }
        });
        idleUntil("the user's joined state did not reach the rival", () -> states.toString().contains("JOINED"));
        idleUntil(() -> video.callState == CallAction.END_CALL);
        assertEquals(View.VISIBLE, video.findViewById(R.id.btn_2).getVisibility());
        app.opentok.OpenTokManager openTok = app.opentok.OpenTokManager.getInstance();
        idleUntil("the camera is not published in the call's video session", () -> openTok.publisher.publisher.getSession() != null
                && "gv-1".equals(openTok.publisher.publisher.getSession().getSessionId()));
        // the battle screen's mic button mutes the call
        app.wallet.MoneyJobs.tap(BattleJobTest.shown(gameOn).getView().findViewById(R.id.btn_mic));
        idleUntil("the mic button did not mute the call", () -> !openTok.publisher.publisher.getPublishAudio());

        // a while on the call (states of the same millisecond don't replace each other)
        BattleJobTest.idle(1000);
        app.wallet.MoneyJobs.tap(video.findViewById(R.id.btn_2));
        idleUntil("the user's exit did not reach the rival", () -> states.toString().contains("EXIT_CALL"));
        idleUntil(() -> video.callState == CallAction.JOIN_CALL);
    }

    @Test
    public void friendsCallRequestShowsAcceptAndRejectAndRejectStaysRejected() throws Exception {
        // the camera is not allowed
        LiveGroupVideoChatView video = videoTab();
        PubNub rivalDevice = device(callChannel());

        rivalDevice.setPresenceState().channels(Arrays.asList(callChannel())).state(callState("READY_TO_JOIN")).async(null);
        idleUntil(() -> video.callState == CallAction.ON_CALL_REQUEST);
        assertEquals(View.VISIBLE, video.findViewById(R.id.btn_1).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.btn_2).getVisibility());

        // a while before the answer (states of the same millisecond don't replace each other)
        BattleJobTest.idle(1000);
        app.wallet.MoneyJobs.tap(video.findViewById(R.id.btn_2));
        idleUntil("the user's exit did not reach the rival", () -> states.toString().contains("EXIT_CALL"));
        idleUntil(() -> video.callState == CallAction.JOIN_CALL);
        // the rejected request does not come back
        BattleJobTest.idle(2000);
        assertEquals(CallAction.JOIN_CALL, video.callState);
        assertEquals(View.GONE, video.findViewById(R.id.btn_2).getVisibility());
        assertTrue("the rival's phone no longer has the user's exit", states.toString().contains("EXIT_CALL"));
    }

    private LiveGroupVideoChatView videoTab() throws Exception {
        Fragment panel = battleGame();
        // the panel opens (its tabs show) and the video tab is picked
        app.wallet.MoneyJobs.tap(panel.getView().findViewById(R.id.img_expand));
        app.wallet.MoneyJobs.tap(panel.getView().findViewById(R.id.img_video_selected));
        return panel.getView().findViewById(R.id.video_chat_view);
    }

    private String callChannel() {
        return "session-topic_live_group_" + session;
    }

    private static Map<String, String> callState(String state) {
        Map<String, String> map = new HashMap<>();
        map.put("callUserState", state);
        return map;
    }

    /** The signed-in user, matched with a friend in battle 7 from its card on the launchpad, on the battle's game screen; its chat panel. */
    private Fragment battleGame() throws Exception {
        me = SignedInApp.newUser(backend, "2025550181", "Ada");
        rival = SignedInApp.newUser(backend, "2025550182", "Rio");
        session = "s" + me;
        BackendState.set(backend.state.friends, me).add(rival);
        BackendState.set(backend.state.friends, rival).add(me);
        BattleJobTest.battery();
        BattleJobTest.tapBattle(SignedInApp.startLaunchpad(backend, me), 7);
        Intent intent = BattleJobTest.nextStarted(GameOnActivity.class);
        gameOn = Robolectric.buildActivity(GameOnActivity.class, intent).setup().get();
        BattleJobTest.sentToBattleServer("MATCH_REQ");

        Map<String, Object> found = new HashMap<>();
        found.put("COMMAND", "MATCH_FOUND");
        found.put("MATCH_ID", "m1");
        found.put("PLAYERS", "{players:[{userId:" + me + "},{userId:" + rival + ",gameLevel:0,userName:'rio',profileUrl:'https://cdn.example/rio.png'}]}");
        found.put("tg8_srv_addr", "pvp-1");
        found.put("gSessionId", session);
        found.put("GALTAVIK_SESSION_ID", "gv-1");
        AppManager.getInstance().getRoomHelperInstance().handleMessage(found, false, "PVP_PLAYER");
        ((GameWebViewHandler.JsBridge) shadowOf(gameOn.getWebView()).getJavascriptInterface("jsInterfaceName"))
                .updateGameStateToWebView("loaded", "0");
        idleUntil(() -> BattleJobTest.shown(gameOn) instanceof BattleGameFragment);
        Fragment game = BattleJobTest.shown(gameOn);
        idleUntil(() -> game.getChildFragmentManager().findFragmentByTag("LiveGroupFragment") != null
                && game.getChildFragmentManager().findFragmentByTag("LiveGroupFragment").getView() != null);
        return game.getChildFragmentManager().findFragmentByTag("LiveGroupFragment");
    }

    /** The rival's device on the real-time stand-in, listening on a channel. */
    private PubNub device(String channel) {
        PubNub device = new PubNub(new PNConfiguration().setUuid(String.valueOf(rival)));
        devices.add(device);
        device.addListener(new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {
            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
                heard.add(message.getMessage());
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                if (presence.getState() != null) {
                    states.put(presence.getUuid(), presence.getState());
                }
            }
        });
        device.subscribe().channels(Arrays.asList(channel)).withPresence().execute();
        return device;
    }
}
