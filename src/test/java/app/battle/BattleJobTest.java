package app.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowLooper;

import app.battle.analytics.BattleFlowHandler;
import app.battle.communication.BattleCommunicationHandler;
import app.battle.manager.BattleManager;
import app.battle.model.BattleStep;
import app.battle.result.BattleGameFragment;
import app.battle.result.BattleResultFragment;
import app.battle.result.MatchMakingFragment;
import app.game.webview.GameWebViewHandler;
import app.quest.UserManager;
import backend.BackendServer;

/**
 * J16: a PvP battle from the battles the startup sync brings, started the way the battle list
 * starts it (its card on the launchpad's contests tab): match making on the battle server's channel, the game, the result. The server's channel messages
 * are handed to the app's channel clients as they arrive.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleJobTest {

    private static final long now = System.currentTimeMillis();
    public static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().useForApp();
        games();
    }

    /** The games and battles the startup sync hands the app. */
    public static void games() {
        backend.state.setAppParam("match_making_retry_time", "1");
        backend.state.catalogs.get("gameData").put("gameId", json("{gameId:'ludo',displayName:'Ludo',releaseState:'LIVE',orientation:'PORTRAIT',shrinkShape:'CIRCLE',"
                + "gameSessionType:'IN_HOUSE',"
                + "engineData:{engineType:'WEB',url:'about:blank'},gameModeDataList:["
                + "{gameMode:'BATTLE',rulesText:'',socialConfig:'',releaseState:'LIVE',playerCountPreferences:[2]},"
                + "{gameMode:'PRIVATE_GAME',rulesText:'',socialConfig:'',releaseState:'LIVE',playerCountPreferences:[2,4]}]}"));
        JsonObject cash = battle(8, "1", "ludo", false);
        cash.addProperty("maxBonusCutPercentage", 50);
        battles(
                battle(7, "0", "ludo", false),
                battle(7, "3", "ludo", false),      // a second entry of battle 7: the first one stays
                cash,                               // a cash battle, up to half its fee from the bonus
                battle(9, "0", "chess", false),     // no local game of that genre
                battle(10, "0", "ludo", true));     // admins only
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
        app.social.SignedInApp.reset();
    }

    /** AppStartTest's reset, and the app's hub. */
    public static void resetAppStatics() throws Exception {
        com.draviria.joyride.activities.AppStartTest.resetAppStatics();
        // the app's hub holds the clients built for this class's backend
        AppManager.instance = null;
    }

    @Test
    public void freeBattleMatchesPlaysAndShowsTheResult() throws Exception {
        LaunchPadActivity host = signedIn("0");
        tapBattle(host, 7);
        idle(500);
        assertNull("the start shows no wallet history", host.getSupportFragmentManager().findFragmentByTag("Transaction"));

        GameOnActivity gameOn = matchedOnGameScreen("MATCH_FOUND", "{userId:990001,gameLevel:0,userName:'rio',profileUrl:'https://cdn.example/rio.png'}");
        assertEquals("990001", AppManager.getInstance().getLogger().getSession().gameSession.getOtherUserId());

        // the server's result: the result screen, with the user ranked first
        long self = UserManager.getInstance().getUserModel().getUserId();
        toGameSession("GAME_RESULT", "GAME_RESULT_STATE", "LOSE", "GAME_RESULT_MAP", "[{userId:" + self + ",finalScore:24,rank:2,result:'LOSE'},"
                + "{userId:990001,finalScore:29,rank:1,result:'WIN'}]");
        idleUntil(() -> shown(gameOn) instanceof BattleResultFragment && shown(gameOn).getView() != null);
        assertEquals(Integer.valueOf(2), AppManager.getInstance().getLogger().getSession().gameSession.getMyRank());
        // the two players and the outcome show whole under the result's buttons; the scores differ: no tie score
        android.view.View result = shown(gameOn).getView();
        for (String text : new String[] {"rio", "You Lost"}) {
            idleUntil(text + " is not shown", () -> shownInWindow(withText(result, text)));
        }
        assertTrue(app.wallet.MoneyJobs.shownWhole((android.widget.TextView) withText(result, "You Lost")));
        assertFalse(result.findViewById(com.draviria.joyride.R.id.tv_winner_score_reward_tie_scenario).isShown());
        // the winner's score (rio's 29) and the user's 24, each at its place
        for (int[] score : new int[][] {{com.draviria.joyride.R.id.tv_winner_score_reward, 29}, {com.draviria.joyride.R.id.tv_lost_user_score_reward, 24}}) {
            android.widget.TextView text = result.findViewById(score[0]);
            assertEquals(String.valueOf(score[1]), text.getText().toString());
            assertTrue(app.wallet.MoneyJobs.shownWhole(text));
        }
    }

    /** The server's wallet update while the result shows (a deposit, a prize paid) leaves the rematch button as it was: the opponent has not left. */
    @Test
    public void walletUpdateOnTheResultLeavesTheRematchButton() throws Exception {
        tapBattle(signedIn("0"), 7);
        GameOnActivity gameOn = matchedOnGameScreen("MATCH_FOUND", "{userId:990001,gameLevel:0,userName:'rio',profileUrl:'https://cdn.example/rio.png'}");
        long self = UserManager.getInstance().getUserModel().getUserId();
        toGameSession("GAME_RESULT", "GAME_RESULT_STATE", "LOSE", "GAME_RESULT_MAP", "[{userId:" + self + ",finalScore:24,rank:2,result:'LOSE'},"
                + "{userId:990001,finalScore:29,rank:1,result:'WIN'}]");
        idleUntil(() -> shown(gameOn) instanceof BattleResultFragment && shown(gameOn).getView() != null);
        android.widget.TextView rematch = shown(gameOn).getView().findViewById(com.draviria.joyride.R.id.btn_primary_action);
        String before = rematch.getText().toString();

        Map<String, Object> wallet = new HashMap<>();
        for (String amount : new String[] {"amount", "bonusAmount", "winningsAmount", "earningsAmount"}) {
            wallet.put(amount, 5);
        }
        wallet.put("currencyCode", "USD");
        AppManager.getInstance().getMediaHelper().deductionFlow.updateWalletFromServer(wallet);
        idle(500);
        assertEquals(before, rematch.getText().toString());
    }

    /**
     * A battle of four: all matched, an opponent's score as the server sends it, and the result's
     * ranks as the user sees them (ludo of four: the first three win), the top three on the podium.
     */
    @Test
    public void fourPlayerBattleScoresAndRanksOnThePodium() throws Exception {
        tapBattle(signedIn("0"), 7);
        GameOnActivity gameOn = matchedOnGameScreen("MATCH_FOUND_N",
                "{userId:990001,gameLevel:0,userName:'rio',profileUrl:'https://cdn.example/rio.png'}",
                "{userId:990002,gameLevel:0,userName:'kim',profileUrl:'https://cdn.example/kim.png'}",
                "{userId:990003,gameLevel:0,userName:'lee',profileUrl:'https://cdn.example/lee.png'}");
        assertEquals(4, AppManager.getInstance().getLogger().getSession().gameSession.getCurrentlyMatchedPlayersCount());

        toGameSession("SCORE_CHANGE", "USER_ID", "990002", "us", 30L);
        android.view.View scores = shown(gameOn).getView().findViewById(com.draviria.joyride.R.id.users_score_view);
        idleUntil("kim's score is not shown", () -> withText(scores.findViewById(com.draviria.joyride.R.id.view_user_3), "30") != null);

        // (of more than two, the server sends only the ranks: the one-opponent state would have no opponent)
        long self = UserManager.getInstance().getUserModel().getUserId();
        toGameSession("GAME_RESULT", "GAME_RESULT_MAP", "[{userId:990001,finalScore:50,rank:1,result:'WIN'},"
                + "{userId:" + self + ",finalScore:40,rank:2,result:'WIN'},{userId:990002,finalScore:30,rank:3,result:'WIN'},"
                + "{userId:990003,finalScore:20,rank:4,result:'LOSE'}]");
        idleUntil(() -> shown(gameOn) instanceof BattleResultFragment && shown(gameOn).getView() != null);
        android.view.View result = shown(gameOn).getView();
        assertNotNull(withText(result, "You got 2nd!"));
        String[] expected = {"rio 50", "ava" + self + " 40", "kim 30"};
        for (int rank = 1; rank <= 3; rank++) {
            android.view.View place = result.findViewById(com.draviria.joyride.R.id.class.getField("container_podium_rank_" + rank).getInt(null));
            String[] nameAndScore = expected[rank - 1].split(" ");
            assertTrue(expected[rank - 1], withText(place, nameAndScore[0]) != null && withText(place, nameAndScore[1]) != null);
        }
        assertNotNull(withText(result.findViewById(com.draviria.joyride.R.id.view_player_rank_4), "lee"));
        assertNotNull(withText(result.findViewById(com.draviria.joyride.R.id.tv_score_reward_rank_4), "20"));
    }

    /** The result while the first player listed still plays: he shows as playing, the user on the podium. */
    @Test
    public void resultWithAPlayerStillPlayingShowsHimPlaying() throws Exception {
        tapBattle(signedIn("0"), 7);
        GameOnActivity gameOn = matchedOnGameScreen("MATCH_FOUND_N", "{userId:990001,gameLevel:0,userName:'rio',profileUrl:'https://cdn.example/rio.png'}",
                "{userId:990002,gameLevel:0,userName:'kim',profileUrl:'https://cdn.example/kim.png'}",
                "{userId:990003,gameLevel:0,userName:'lee',profileUrl:'https://cdn.example/lee.png'}");
        long self = UserManager.getInstance().getUserModel().getUserId();
        toGameSession("GAME_RESULT", "GAME_RESULT_MAP", "[{userId:990001,rank:1,result:'PENDING'},{userId:" + self
                + ",finalScore:40,rank:2,result:'WIN'},{userId:990002,rank:3,result:'PENDING'},{userId:990003,rank:4,result:'PENDING'}]");
        idleUntil(() -> shown(gameOn) instanceof BattleResultFragment && shown(gameOn).getView() != null);
        android.view.View result = shown(gameOn).getView();
        assertNotNull(withText(result.findViewById(com.draviria.joyride.R.id.tv_score_reward_playing_rank_1), "Playing..."));
        assertNotNull(withText(result.findViewById(com.draviria.joyride.R.id.container_podium_rank_2), "40"));
    }

    /** In a battle of four, a score of ten thousand or more shows short, to one decimal: 12500 reads "12.5K". */
    @Test
    public void largeScoreShowsShortInABattleOfFour() throws Exception {
        tapBattle(signedIn("0"), 7);
        GameOnActivity gameOn = matchedOnGameScreen("MATCH_FOUND_N",
                "{userId:990001,gameLevel:0,userName:'rio',profileUrl:'https://cdn.example/rio.png'}",
                "{userId:990002,gameLevel:0,userName:'kim',profileUrl:'https://cdn.example/kim.png'}",
                "{userId:990003,gameLevel:0,userName:'lee',profileUrl:'https://cdn.example/lee.png'}");
        toGameSession("SCORE_CHANGE", "USER_ID", "990002", "us", 12500L);
        android.view.View scores = shown(gameOn).getView().findViewById(com.draviria.joyride.R.id.users_score_view);
        idleUntil("kim's score is not shown as 12.5K", () -> withText(scores.findViewById(com.draviria.joyride.R.id.view_user_3), "12.5K") != null);
    }

    /**
     * Two phones of the app in one battle: the score the user's game reports goes out on the game session, and the
     * rival's phone sends its own the same way; each shows on the other's board.
     */
    @Test
    public void scoresOfTwoPhonesOfTheAppShowOnEachOthersBoard() throws Exception {
        tapBattle(signedIn("0"), 7);
        GameOnActivity gameOn = matchedOnGameScreen("MATCH_FOUND", "{userId:990001,gameLevel:0,userName:'rio',profileUrl:'https://cdn.example/rio.png'}");
        long self = UserManager.getInstance().getUserModel().getUserId();
        toGameSession("GAME_START");
        android.view.View scores = shown(gameOn).getView().findViewById(com.draviria.joyride.R.id.users_score_view);

        ((GameWebViewHandler.JsBridge) shadowOf(gameOn.getWebView()).getJavascriptInterface("jsInterfaceName")).updateScoreToWebView("12");
        lightstreamer.LsMessagingClient game = (lightstreamer.LsMessagingClient) AppManager.getInstance().getLogger().getGameStore().lsClient;
        String[] sent = new String[1];
        idleUntil("the score did not go out", () -> game.gamePlayChannel.lsClient.client.sent.stream()
                .filter(message -> message.contains("SCORE_CHANGE")).peek(message -> sent[0] = message).count() > 0);
        assertNotNull(withText(scores.findViewById(com.draviria.joyride.R.id.self_header_view), "12"));

        // the rival's phone sends its score as the user's did, and the server passes it on to the session's channel
        String rivals = rivals(sent[0], self).replace("\"us\":12", "\"us\":25");
        fromRival(game, rivals);
        idleUntil("rio's score is not shown", () -> withText(scores.findViewById(com.draviria.joyride.R.id.other_header_view), "25") != null);

        // the user's game reports a move, which goes out on the game session; the rival's move comes back the same way
        // and reaches the game, and the rival's later score still shows
        ((BattleGameFragment) shown(gameOn)).onGamePlayEventReceived("{userId:" + self + ",data:'move 1'}");
        idleUntil("the move did not go out", () -> game.gamePlayChannel.lsClient.client.sent.stream()
                .filter(message -> message.contains("GAME_EVENT")).peek(message -> sent[0] = message).count() > 0);
        fromRival(game, rivals(sent[0], self));
        fromRival(game, rivals.replace("\"us\":25", "\"us\":31"));
        idleUntil("rio's later score is not shown", () -> withText(scores.findViewById(com.draviria.joyride.R.id.other_header_view), "31") != null);
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("UnityPlayer").stream()
                .anyMatch(log -> log.msg.contains("OnGamePlayEventFromJoyride") && log.msg.contains("990001") && log.msg.contains("move 1")));
    }

    /** A message the user's phone sent, as the rival's phone (rio, 990001) sends it. */
    private static String rivals(String sent, long self) {
        return sent.replaceFirst("(?<id>\"USER_ID\":\"?)" + self + "\\b", "${id}990001");
    }

    /** The server passes a rival's message on to the game session's channel. */
    private static void fromRival(lightstreamer.LsMessagingClient game, String message) {
        Map<String, String> fields = new HashMap<>();
        fields.put("message", message);
        game.gamePlayChannel.subscriptionListener.onItemUpdate(new com.lightstreamer.client.ItemUpdate("pvp_session-s1", 1, false, fields));
    }

    /** From the started battle to its game screen: matched (the command) with the players given, the web game loaded. */
    static GameOnActivity matchedOnGameScreen(String command, String... opponents) throws Exception {
        Intent intent = nextStarted(GameOnActivity.class);
        assertEquals("BATTLE", intent.getStringExtra("GAME_MODE"));
        GameOnActivity gameOn = Robolectric.buildActivity(GameOnActivity.class, intent).setup().get();
        idleUntil(() -> shown(gameOn) instanceof MatchMakingFragment);
        // the match making screen shows its countdown, its status and the players
        for (int id : new int[] {com.draviria.joyride.R.id.count_down_timer_view, com.draviria.joyride.R.id.tv_match_status,
                com.draviria.joyride.R.id.battle_users_info}) {
            idleUntil(() -> shownInWindow(shown(gameOn).getView().findViewById(id)));
        }
        assertFalse("Try Again shows while matching", shown(gameOn).getView().findViewById(com.draviria.joyride.R.id.btn_try_again).isShown());
        String request = sentToBattleServer("MATCH_REQ");
        assertTrue(request, request.contains("\"currAttemptCount\":1"));

        // the battle server's match, and the web game's page reporting it has loaded: the game screen
        long self = UserManager.getInstance().getUserModel().getUserId();
        Map<String, Object> found = new HashMap<>();
        found.put("COMMAND", command);
        found.put("MATCH_ID", "m1");
        found.put("PLAYERS", "{players:[{userId:" + self + "}," + String.join(",", opponents) + "]}");
        found.put("tg8_srv_addr", "pvp-1");
        found.put("gSessionId", "s1");
        AppManager.getInstance().getRoomHelperInstance().handleMessage(found, false, "PVP_PLAYER");
        ((GameWebViewHandler.JsBridge) shadowOf(gameOn.getWebView()).getJavascriptInterface("jsInterfaceName"))
                .updateGameStateToWebView("loaded", "0");
        idleUntil(() -> shown(gameOn) instanceof BattleGameFragment);
        return gameOn;
    }

    /** A message of the battle server on the game session's channel: the command, then keys and values. */
    static void toGameSession(String command, Object... keysAndValues) throws Exception {
        Map<String, Object> message = new HashMap<>();
        message.put("COMMAND", command);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        BattleCommunicationHandler game = AppManager.getInstance().getLogger().getGameStore();
        idleUntil(() -> game.lsClient instanceof lightstreamer.LsMessagingClient);
        game.lsClient.handleMessage(message, false, "PVP_SESSION");
    }

    /** Match requests go out again each retry interval until the wait is over, each with its attempt. */
    @Test
    public void matchRequestsRepeatUntilTheWaitIsOver() throws Exception {
        signedIn("0");
        BattleManager battles = AppManager.getInstance().getLogger();
        BattleEvent battle = battles.findBattleById(7);
        battles.getSession().initBattle(battle, battle.getBattleGamesList().get(0));
        battles.getGameStore().initMessagingClient();
        idleUntil(() -> AppManager.getInstance().getRoomHelperInstance().session != null);
        List<String> sent = AppManager.getInstance().getRoomHelperInstance().session.client.sent;
        sent.clear();

        app.fue.FueManager.getInstance().setFirstPvpBattle(false);
        battles.getGameStore().getMatchMakingHandler().startMatchMaking(3);
        idle(4500);

        List<String> attempts = new java.util.ArrayList<>();
        for (String message : sent) {
            if (!message.contains("MATCH_REQ")) {
                continue;
            }
            JsonObject request = json(message).getAsJsonObject("PVP_REQUEST_KEY");
            attempts.add(request.get("currAttemptCount") + "/" + request.get("maxAttempt"));
        }
        // (in the user's first PvP battle each retry would skip two attempt numbers)
        assertEquals("[1/3, 2/3, 3/3]", attempts.toString());
    }

    /** A battle past its end, though still shown for its time after the end, is concluded, no longer started. */
    @Test
    public void battlePastItsEndIsConcluded() throws Exception {
        signedIn("0");
        BattleManager battles = AppManager.getInstance().getLogger();
        BattleEvent battle = battles.findBattleById(7);
        battle.setEndTime(app.support.AppUtils.getServerTimeMillis() - 60000);
        battle.setExtraTimeAfterEnd(3600000);
        battles.getBattleStore().updateEventStatuses();
        assertEquals(com.draviria.joyride.milenor.model.enums.EventStatus.concluded, battle.getStatus());
    }

    /** The battles of the sync: one per id, only those with a local game, admin-only ones hidden. */
    @Test
    public void syncedBattlesKeepTheFirstOfEachIdWithALocalGame() throws Exception {
        signedIn("0");
        List<BattleEvent> events = AppManager.getInstance().getLogger().getBattleStore().events;
        assertEquals("[7, 8]", events.stream().map(BattleEvent::getBattleId).collect(java.util.stream.Collectors.toList()).toString());
        assertEquals(BigDecimal.ZERO, events.get(0).getEntryCostValue().stripTrailingZeros());
        assertEquals("ludo", events.get(0).getBattleGamesList().get(0).getGenre());
    }

    /** J16/J27: a cash battle's entry fee popup shows Confirm readable; tapped, the server takes the fee, then the game screen opens. */
    @Test
    public void cashBattleTakesTheFeeAfterConfirmation() throws Exception {
        LaunchPadActivity host = signedIn("5", "2", 0);
        tapBattle(host, 8);
        android.view.View confirm = app.social.SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs("Confirm"));
        assertNoGameScreen();
        idleUntil("Confirm is not whole in the window", () -> shownInWindow(confirm));
        app.wallet.MoneyJobs.tap(confirm);

        assertEquals("GAME_MODE BATTLE", "GAME_MODE " + nextStarted(GameOnActivity.class).getStringExtra("GAME_MODE"));
        long userId = UserManager.getInstance().getUserModel().getUserId();
        idleUntil(() -> new BigDecimal("4.5").compareTo(backend.state.wallets.get(userId).amount) == 0
                && new BigDecimal("1.5").compareTo(backend.state.wallets.get(userId).bonusAmount) == 0);
    }

    /** A cash battle stops at the wallet step: with no balance, the deposit shortage popup instead of the fee's, and no game screen. */
    @Test
    public void cashBattleWithoutBalanceStopsAtTheWallet() throws Exception {
        LaunchPadActivity host = signedIn("0");
        tapBattle(host, 8);
        idle(1000);

        BattleFlowHandler flow = AppManager.getInstance().getLogger().getSession();
        assertEquals(BattleStep.BATTLE_WALLET, flow.getCurrentStep());
        assertNoGameScreen();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag(app.domain.PopupType.DepositShortagePopup.getName()));
        assertNull(app.wallet.MoneyJobs.inDialogs("Confirm"));
        idleUntil("the shortage popup's Okay is not shown", () -> shownInWindow(app.wallet.MoneyJobs.inDialogs("Okay")));
    }

    /** No game screen was started (the launchpad's own permission request may have been). */
    static void assertNoGameScreen() {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue(started.toString(), started.getComponent() == null || !GameOnActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    public static LaunchPadActivity signedIn(String deposit) throws Exception {
        return signedIn(deposit, 0);
    }

    /** The user started on the launchpad (the app's start and the screen it opens). */
    public static LaunchPadActivity signedIn(String deposit, int keys) throws Exception {
        return signedIn(deposit, "0", keys);
    }

    /** The user started on the launchpad (the app's start and the screen it opens), with his wallet's deposit and bonus. */
    public static LaunchPadActivity signedIn(String deposit, String bonus, int keys) throws Exception {
        JsonObject user = backend.state.newUser("20255501" + (10 + backend.state.nextId() % 80), "US", false);
        long id = user.get("userId").getAsLong();
        user.addProperty("isNew", false);
        user.addProperty("displayName", "Ava|::|Reyes");
        user.addProperty("userName", "ava" + id);
        backend.state.wallet(id).credit(id, "amount", new BigDecimal(deposit), "deposit");
        backend.state.wallet(id).credit(id, "bonus", new BigDecimal(bonus), "bonus");
        backend.state.changeKeys(id, keys);
        battery();
        LaunchPadActivity launchpad = app.social.SignedInApp.startLaunchpad(backend, id);
        idleUntil(() -> AppManager.getInstance().getLogger().findBattleById(7) != null);
        return launchpad;
    }

    /** The launchpad's contests tab, then the entry button on the battle's card, as the user starts a battle from the list. */
    static void tapBattle(LaunchPadActivity launchpad, long battleId) throws Exception {
        app.social.SignedInApp.showTab(launchpad, com.draviria.joyride.R.id.lp_audition);
        RecyclerView cards = launchpad.findViewById(com.draviria.joyride.R.id.container_battle).findViewById(com.draviria.joyride.R.id.rv_featured_battle);
        app.wallet.MoneyJobs.tap(app.social.SignedInApp.await(() -> {
            java.util.List<BattleEvent> listed = cards.getAdapter() == null ? java.util.Collections.emptyList()
                    : ((app.battle.lobby.list.FeaturedBattleAdapter) cards.getAdapter()).battleEvents;
            for (int i = 0; i < listed.size(); i++) {
                if (listed.get(i).getBattleId() == battleId) {
                    cards.scrollToPosition(i);
                    RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(i);
                    return card == null ? null : card.itemView.findViewById(com.draviria.joyride.R.id.btn_entry_cost);
                }
            }
            return null;
        }));
    }

    /** A device always has the battery's sticky broadcast (battle server messages report the level). */
    static void battery() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
    }

    /** The first message with the command that the app sent the battle server (its real-time channel). */
    public static String sentToBattleServer(String command) throws Exception {
        String[] found = new String[1];
        idleUntil(new Object() {
            @Override
            public String toString() {
                app.lightstreamer.BattleLsClient client = AppManager.getInstance().getRoomHelperInstance();
                return command + " was not sent; state " + AppManager.getInstance().getLogger().getGameStore().currentState
                        + ", channel " + client.connectionState + ", sent " + (client.session != null ? client.session.client.sent : null);
            }
        }, () -> {
            app.lightstreamer.LightstreamerSession session = AppManager.getInstance().getRoomHelperInstance().session;
            for (String message : session != null ? session.client.sent : new java.util.ArrayList<String>()) {
                if (found[0] == null && message.contains("\"COMMAND\":\"" + command + "\"")) {
                    found[0] = message;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The view lies in the window with its size, once its screen is scrolled to it as a user scrolls. */
    static boolean shownInWindow(android.view.View view) {
        if (view == null) {
            return false;
        }
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    public static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("battleDialogFragment");
    }

    public static Intent nextStarted(Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void idle(long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    public static void idleUntil(BooleanSupplier done) throws Exception {
        idleUntil("timed out", done);
    }

    /** SignedInApp's wait, failing with the message when the outcome does not come within 20 s. */
    public static void idleUntil(Object message, BooleanSupplier done) throws Exception {
        if (!done.getAsBoolean() && !app.social.SignedInApp.idleUntil(20000, done)) {
            throw new AssertionError(message.toString());
        }
    }

    public static JsonObject battle(long id, String fee, String genre, boolean adminOnly) {
        return json("{battleId:" + id + ",eventId:'b" + id + "',entryCostValue:" + fee + ",currencyCode:'USD',"
                + "isForAdminOnly:" + adminOnly + ",battleIdentifier:1,startTime:" + (now - 3600000) + ",endTime:" + (now + 86400000) + ","
                + "gamesList:[{genre:'" + genre + "'}]}");
    }

    public static void battles(JsonObject... battles) {
        for (JsonObject battle : battles) {
            backend.state.catalogs.get("battles").list().add(battle);
        }
        backend.state.catalogs.get("battles").version++;
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
