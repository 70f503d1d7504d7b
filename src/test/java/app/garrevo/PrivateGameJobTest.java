package app.garrevo;

import static app.battle.BattleJobTest.idle;
import static app.battle.BattleJobTest.idleUntil;
import static app.battle.BattleJobTest.nextStarted;
import static app.battle.BattleJobTest.shown;
import static app.battle.BattleJobTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.custom.CodeView;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import app.battle.BattleJobTest;
import app.battle.join.BattleJoinViewModel;
import app.battle.join.GameEntryPoint;
import app.battle.result.BattleGameFragment;
import app.game.webview.GameWebViewHandler;
import app.garrevo.popup.GarreVoViewModel;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.solberio.ui.GarreVoCreateFragment;
import app.wallet.MoneyJobs;
import backend.BackendServer;

/**
 * J17: a private game with friends, joined by its room code. The game is picked in the private
 * game popup, whose confirm starts it as below; the code goes to the battle server's channel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivateGameJobTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BattleJobTest.backend = BackendServer.start().useForApp();
        BattleJobTest.games();
    }

    @AfterClass
    public static void stopBackend() {
        BattleJobTest.backend.stop();
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resetStatics() throws Exception {
        BattleJobTest.resetAppStatics();
    }

    /** J17: the profile tab's private game button opens "Select a Game Room": the offered games are bound in its list and shown. */
    @Test
    public void privateGameButtonListsTheGameRooms() throws Exception {
        long me = SignedInApp.newUser(BattleJobTest.backend, "2025550194", "Rex");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(BattleJobTest.backend, me);
        MoneyJobs.tap(launchpad.findViewById(R.id.lp_profile));
        SignedInApp.frames(launchpad);

        MoneyJobs.tap(launchpad.findViewById(R.id.container_broadcaster).findViewById(R.id.private_button));

        PopupDialogFragment popup = SignedInApp.await(() -> {
            for (Fragment f : launchpad.getSupportFragmentManager().getFragments()) {
                if (f instanceof PopupDialogFragment && f.getView() != null) {
                    return (PopupDialogFragment) f;
                }
            }
            return null;
        });
        RecyclerView games = popup.requireView().findViewById(R.id.private_games_list);
        View ludo = SignedInApp.await(() -> games.getChildCount() > 0 ? games.getChildAt(0) : null);
        View image = ludo.findViewById(R.id.image_game);
        assertTrue("the game's tile is shown", image.isShown() && image.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void roomCodeJoinsTheRoom() throws Exception {
        GameOnActivity gameOn = ludoLobby();
        idle(500);
        ((CodeView) gameOn.findViewById(R.id.code_view)).editText.setText("482913");
        String join = BattleJobTest.sentToBattleServer("PRI_JOIN_REQ");
        assertTrue(join, join.contains("\"roomId\":\"482913\"") && join.contains("\"gameId\":\"ludo\""));

        // the server's answer: in the room
        Map<String, Object> match = new HashMap<>();
        match.put("COMMAND", "PRI_MATCH_RES");
        AppManager.getInstance().getRoomHelperInstance().handleMessage(match, false, "PRIVATE_PLAYER");
        TextView status = gameOn.findViewById(R.id.pvt_mm_status);
        idleUntil(() -> "Joined game room".equals(status.getText().toString()));
    }

    /** J13: the room's web game opens its game screen once the game's page reports through the JS bridge that it has loaded. */
    @Test
    public void joinedRoomsWebGameStartsWhenItsPageHasLoaded() throws Exception {
        GameOnActivity gameOn = ludoLobby();
        idle(500);
        ((CodeView) gameOn.findViewById(R.id.code_view)).editText.setText("482913");
        BattleJobTest.sentToBattleServer("PRI_JOIN_REQ");
        Map<String, Object> match = new HashMap<>();
        match.put("COMMAND", "PRI_MATCH_RES");
        AppManager.getInstance().getRoomHelperInstance().handleMessage(match, false, "PRIVATE_PLAYER");
        idle(500);
        assertTrue(shown(gameOn) instanceof GarreVoCreateFragment);

        ((GameWebViewHandler.JsBridge) shadowOf(gameOn.getWebView()).getJavascriptInterface("jsInterfaceName"))
                .updateGameStateToWebView("loaded", "0");
        idleUntil(() -> shown(gameOn) instanceof BattleGameFragment);
    }

    @Test
    public void createdRoomShowsItsCodeAndTheInviteCarriesIt() throws Exception {
        GameOnActivity gameOn = ludoLobby();

        // the channel subscribed: code entry and create are shown
        View create = gameOn.findViewById(R.id.create_game_button);
        idleUntil(() -> create.getVisibility() == View.VISIBLE);
        create.performClick();
        String request = BattleJobTest.sentToBattleServer("PRI_CREATE_REQ");
        assertTrue(request, request.contains("\"gameId\":\"ludo\""));

        // the server's answer: the room, led by the user, with its code
        Map<String, Object> room = new HashMap<>();
        room.put("roomId", "730415");
        room.put("gameId", "ludo");
        room.put("leaderId", String.valueOf(UserManager.getInstance().getUserModel().getUserId()));
        Map<String, Object> created = new HashMap<>();
        created.put("COMMAND", "PRI_CREATE_RES");
        created.put("gameInfo", room);
        AppManager.getInstance().getRoomHelperInstance().handleMessage(created, false, "PRIVATE_PLAYER");
        TextView code = gameOn.findViewById(R.id.room_name_label);
        idleUntil(() -> "Game Room ID: 730415".equals(code.getText().toString()));
        // what the invite to friends sends: the code they join by
        assertEquals("730415", new GarreVoViewModel().getTemplateParams().get("{room_id}"));
    }

    /** A signed-in user picks Ludo as a private game: its lobby (the create or join page) opens. */
    private GameOnActivity ludoLobby() throws Exception {
        AppCompatActivity host = signedIn("0");
        PlaygroundGame ludo = AppManager.getInstance().getGameHelper().getGarreVo("ludo");
        new BattleJoinViewModel().startBattle(host, ludo, GameMode.PRIVATE_GAME, GameEntryPoint.PRIVATE_GAME, null);
        Intent intent = nextStarted(GameOnActivity.class);
        assertEquals("PRIVATE_GAME", intent.getStringExtra("GAME_MODE"));
        GameOnActivity gameOn = Robolectric.buildActivity(GameOnActivity.class, intent).setup().get();
        idleUntil(() -> shown(gameOn) instanceof GarreVoCreateFragment);
        return gameOn;
    }
}
