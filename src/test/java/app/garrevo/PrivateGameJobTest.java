package app.garrevo;

import static app.battle.BattleJobTest.idle;
import static app.battle.BattleJobTest.idleUntil;
import static app.battle.BattleJobTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.custom.CodeView;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.battle.BattleJobTest;
import app.battle.result.BattleGameFragment;
import app.game.webview.GameWebViewHandler;
import app.garrevo.popup.GarreVoViewModel;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;
import app.solberio.ui.GarreVoCreateFragment;

/**
 * J17: a private game with friends, offered from the friends tab (the backend's private games),
 * created or joined by its room code; the code goes to the battle server's channel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1280dp")
public class PrivateGameJobTest extends SignedInAppTest {

    /** The battles' games and battles, on this class's backend. */
    @BeforeClass
    public static void privateGames() {
        BattleJobTest.backend = backend;
        BattleJobTest.games();
    }

    /** J17: the profile tab's private game button opens "Select a Game Room": the offered games are bound in its list and shown. */
    @Test
    public void privateGameButtonListsTheGameRooms() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550194", "Rex");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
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
        MoneyJobs.tap(create);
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

    /** The leader of a created room that has its players starts the game: the start request goes out. */
    @Test
    public void leaderStartsTheCreatedRoom() throws Exception {
        GameOnActivity gameOn = ludoLobby();
        View create = gameOn.findViewById(R.id.create_game_button);
        idleUntil(() -> create.getVisibility() == View.VISIBLE);
        MoneyJobs.tap(create);
        BattleJobTest.sentToBattleServer("PRI_CREATE_REQ");

        String me = String.valueOf(UserManager.getInstance().getUserModel().getUserId());
        Map<String, Object> room = new HashMap<>();
        room.put("roomId", "730415");
        room.put("gameId", "ludo");
        room.put("leaderId", me);
        room.put("playerCountPreferences", java.util.Collections.singletonList(1));
        room.put("gamePlayers", java.util.Collections.singletonMap(me, java.util.Collections.singletonMap("userId", me)));
        Map<String, Object> created = new HashMap<>();
        created.put("COMMAND", "PRI_CREATE_RES");
        created.put("gameInfo", room);
        AppManager.getInstance().getRoomHelperInstance().handleMessage(created, false, "PRIVATE_PLAYER");
        View start = gameOn.findViewById(R.id.start_button);
        idleUntil(() -> start.getVisibility() == View.VISIBLE);
        MoneyJobs.tap(start);
        String request = BattleJobTest.sentToBattleServer("PRI_START_REQ");
        assertTrue(request, request.contains("\"roomId\":\"730415\""));
    }

    /**
     * From the launcher: the friends tab's private game button offers the private games the backend
     * hands out; Ludo, confirmed, starts its flow without the wallet's history and its lobby (the
     * create or join page) opens.
     */
    private GameOnActivity ludoLobby() throws Exception {
        long me = SignedInApp.newUser(backend, "20255502" + (10 + backend.state.nextId() % 80), "Ava");
        // a device always has the battery's sticky broadcast (battle server messages report the level)
        org.robolectric.RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        SignedInApp.showTab(launchpad, R.id.lp_friends);
        MoneyJobs.tap(SignedInApp.await(() -> shownIn(launchpad.getWindow().getDecorView(), R.id.private_button)));

        app.popup.actions.PopupDialogFragment popup = SignedInApp.await(() -> (app.popup.actions.PopupDialogFragment)
                launchpad.getSupportFragmentManager().findFragmentByTag(app.domain.PopupType.SelectGarreVoPopup.getName()));
        // the games offered: the backend's private games, Ludo shown as a row of the list
        androidx.recyclerview.widget.RecyclerView games = SignedInApp.await(() -> popup.getView() == null ? null
                : popup.getView().findViewById(R.id.private_games_list));
        SignedInApp.waitFor(() -> games.getChildCount() == 1 && games.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("ludo", AppManager.getInstance().getGameHelper().getPrivateGames().get(0).getGenre());
        MoneyJobs.tap(SignedInApp.await(() -> BattleJobTest.withText(popup.getView(), "Confirm")));

        Intent intent = SignedInApp.started(i -> i.getComponent() != null && GameOnActivity.class.getName().equals(i.getComponent().getClassName()));
        assertEquals("PRIVATE_GAME", intent.getStringExtra("GAME_MODE"));
        assertNull("no wallet history", launchpad.getSupportFragmentManager().findFragmentByTag("Transaction"));
        GameOnActivity gameOn = Robolectric.buildActivity(GameOnActivity.class, intent).setup().get();
        idleUntil(() -> shown(gameOn) instanceof GarreVoCreateFragment);
        return gameOn;
    }

    private static View shownIn(View view, int id) {
        if (view.getId() == id && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shownIn(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
