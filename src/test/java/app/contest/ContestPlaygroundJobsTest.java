package app.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.user.UserSocialChallenge;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.battle.analytics.GameTutorialManager;
import app.collectable.spin.CollectableSpinDialog;
import app.contest.ui.ContestDetailsFragment;
import app.contest.ui.PlaygroundGameFragment;
import app.playground.challenge.LpPlaygroundFragment;
import app.playground.challenge.PlaygroundGameResultFragment;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;
import app.tutorial.pager.TutorialFragment;
import app.wallet.MoneyJobs;
import backend.BackendState;
import backend.ContestRoutes;
import backend.WalletRoutes;
import core.shared.app.playground.ui.single.fragment.BaseGameFragment;

/**
 * Jobs of the contest and Playground part, each from the app's start (the splash's startup sync
 * against the backend stand-in): J18 enter a key contest from its details (and the short-of-keys
 * branch), J14 a single-player game played to its result and its leaderboard, J15 a friend's
 * challenge taken, J29 the collectables spin, the profile's achievements and their info popup, the
 * settings menu's prize (wallet) rows. Each screen is reached from the launchpad the startup opens,
 * by the user's taps; a game screen the app starts is made from the started Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestPlaygroundJobsTest extends SignedInAppTest {

    /** A single-player game's rules, as the instructions popup shows them (JSON inside the game's JSON). */
    private static final String RULES = "{\\\"title\\\":\\\"How to play <game_name>\\\",\\\"textAttributes\\\":[]}";

    @BeforeClass
    public static void publishGames() throws Exception {
        // a web game offered for contests and single play
        backend.state.catalogs.get("gameData").put("gameId", JsonParser.parseString("{\"gameId\":\"stacker\","
                + "\"displayName\":\"Stacker\",\"releaseState\":\"LIVE\",\"orientation\":\"PORTRAIT\",\"shrinkShape\":\"CIRCLE\","
                + "\"gameSessionType\":\"IN_HOUSE\",\"scoreToCompleteFue\":100,\"shouldHideMuteButton\":true,\"engineData\":{\"engineType\":\"WEB\","
                + "\"url\":\"http://127.0.0.1:1/stacker\"},\"gameModeDataList\":["
                + "{\"gameMode\":\"CONTEST\",\"releaseState\":\"LIVE\",\"rulesText\":\"" + RULES + "\",\"socialConfig\":\"\"},"
                + "{\"gameMode\":\"SINGLE_PLAYER\",\"releaseState\":\"LIVE\",\"rulesText\":\"" + RULES + "\",\"socialConfig\":\"\"}]}"));
        // a web game that opens on a slide tutorial
        backend.state.catalogs.get("gameData").put("gameId", JsonParser.parseString("{\"gameId\":\"tiles\","
                + "\"displayName\":\"Tiles\",\"releaseState\":\"LIVE\",\"orientation\":\"PORTRAIT\",\"shrinkShape\":\"CIRCLE\","
                + "\"gameSessionType\":\"IN_HOUSE\",\"shouldHideMuteButton\":true,\"engineData\":{\"engineType\":\"WEB\","
                + "\"url\":\"http://127.0.0.1:1/tiles\"},\"tutorialData\":{\"tutorialType\":\"Slide\",\"slideUrls\":"
                + "[\"http://127.0.0.1:1/tiles-1.png\",\"http://127.0.0.1:1/tiles-2.png\"]},\"gameModeDataList\":["
                + "{\"gameMode\":\"SINGLE_PLAYER\",\"releaseState\":\"LIVE\",\"rulesText\":\"\",\"socialConfig\":\"\"}]}"));
        // the games a single-player result suggests
        backend.state.setAppParam("suggested_playground_games_list", "[\"stacker\",\"tiles\"]");
        long now = System.currentTimeMillis();
        JsonObject contest = JsonParser.parseString("{\"contestId\":77,\"gameType\":\"stacker\",\"displayName\":\"Stacker Cup\","
                + "\"prizeType\":\"KEY\",\"reward\":10,\"entryCost\":2,\"entryCurrency\":\"KEY\",\"retakeCost\":1,"
                + "\"retakeCurrency\":\"KEY\",\"isEnabled\":true,\"rulesText\":\"{\\\"textAttributes\\\":[]}\",\"filterParams\":\"{}\","
                + "\"rewardDistribution\":[{\"min\":1,\"max\":1,\"value\":6},{\"min\":2,\"max\":3,\"value\":2}]}").getAsJsonObject();
        contest.addProperty("startTime", now - 60_000);
        contest.addProperty("endTime", now + 3_600_000);
        backend.state.catalogs.get("contests").put("contestId", contest);
    }

    /** A first-use step a test put the user on. */
    @After
    public void resetFirstUse() {
        app.fue.FueManager.instance = null;
    }

    /** J14: a new user, with no scores yet, finds the catalogue's live games on the Playground tab. */
    @Test
    public void newUserSeesTheCataloguesGames() throws Exception {
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, player("Ned"));

        RecyclerView games = playgroundTab(launchpad).requireView().findViewById(R.id.rv_single_games);
        SignedInApp.await(() -> card(games, "Stacker"));
        assertTrue(card(games, "Tiles") != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keyContestEntryTakesTheFeeAndOpensTheGame() throws Exception {
        long userId = player("Ava");
        backend.state.changeKeys(userId, 5);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);

        MoneyJobs.tap(openContestDetails(launchpad).requireView().findViewById(R.id.tv_contest_enter));
        // the entry fee confirmation
        MoneyJobs.tap(SignedInApp.await(() -> MoneyJobs.inDialogs("Confirm")));

        SignedInApp.waitFor(() -> backend.state.users.get(userId).get("keyCount").getAsInt() == 3);
        GameOnActivity gameOn = gameStarted();
        assertEquals(GameMode.CONTEST.name(), gameOn.getIntent().getStringExtra("GAME_MODE"));
        SignedInApp.waitFor(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") instanceof PlaygroundGameFragment);
    }

    /**
     * J18: a contest entered from its card on the launchpad plays to its end. The score can't be
     * encrypted here (the hidden key piece is empty), so its submit fails before it is sent and the
     * contest screen's own submit error path takes it: the loader over the score goes, the game
     * screen stays, the app does not crash and the server stores no score.
     */
    @Test
    public void contestEndWithoutTheKeyPieceEndsInTheSubmitErrorPath() throws Exception {
        long userId = player("Abe");
        PlaygroundGameFragment play = contestPlayedToItsEnd(userId);
        GameOnActivity gameOn = (GameOnActivity) play.requireActivity();
        View overlay = play.requireView().findViewById(R.id.loader_overlay);
        SignedInApp.waitFor(() -> overlay.getVisibility() == View.VISIBLE);

        SignedInApp.waitFor(() -> overlay.getVisibility() == View.GONE);
        assertTrue(gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") == play);
        synchronized (backend.state) {
            assertTrue(!backend.area(ContestRoutes.class).contestScores.getOrDefault(77L, new HashMap<>()).containsKey(userId));
        }
    }

    /** J18: the contest's score submit fails (as above): the user is told, and no result is shown as if it went in. */
    @Test
    public void failedContestSubmitShowsTheError() throws Exception {
        PlaygroundGameFragment play = contestPlayedToItsEnd(player("Bea"));
        View overlay = play.requireView().findViewById(R.id.loader_overlay);
        SignedInApp.waitFor(() -> overlay.getVisibility() == View.VISIBLE);

        SignedInApp.await(() -> MoneyJobs.inDialogs("Error fetching data. Try again later."));
        assertTrue(overlay.getVisibility() == View.GONE);
    }

    /** A new player's key contest, entered from its launchpad card and played to the game's end and its final score. */
    private static PlaygroundGameFragment contestPlayedToItsEnd(long userId) throws Exception {
        backend.state.changeKeys(userId, 5);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);
        MoneyJobs.tap(contestCard(launchpad).findViewById(R.id.tv_contest_enter));
        MoneyJobs.tap(SignedInApp.await(() -> MoneyJobs.inDialogs("Confirm")));
        GameOnActivity gameOn = gameStarted();
        PlaygroundGameFragment play = SignedInApp.await(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")
                instanceof PlaygroundGameFragment ? (PlaygroundGameFragment) gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") : null);
        android.webkit.WebView page = play.requireView().findViewById(R.id.game_web_view);
        app.game.webview.GameWebViewHandler.JsBridge bridge = (app.game.webview.GameWebViewHandler.JsBridge) shadowOf(page).getJavascriptInterface("jsInterfaceName");

        bridge.updateGameStateToWebView("loaded", null);
        MoneyJobs.tap(SignedInApp.await(() -> MoneyJobs.inDialogs("Start")));
        bridge.updateGameStateToWebView("end", "500");
        // the game's end asks the page for its final score
        SignedInApp.waitFor(() -> shadowOf(page).getLastEvaluatedJavascriptCallback() != null);
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("500");
        return play;
    }

    /** J18: a contest on a game with no rules text starts play once the game has loaded, with no instructions. */
    @Test
    public void contestOnAGameWithoutRulesStartsOnceLoaded() throws Exception {
        backend.state.catalogs.get("gameData").put("gameId", JsonParser.parseString("{\"gameId\":\"blocks\",\"displayName\":\"Blocks\","
                + "\"releaseState\":\"LIVE\",\"orientation\":\"PORTRAIT\",\"shrinkShape\":\"CIRCLE\",\"gameSessionType\":\"IN_HOUSE\","
                + "\"engineData\":{\"engineType\":\"WEB\",\"url\":\"http://127.0.0.1:1/blocks\"},"
                + "\"gameModeDataList\":[{\"gameMode\":\"CONTEST\",\"releaseState\":\"LIVE\",\"socialConfig\":\"\"}]}"));
        long now = System.currentTimeMillis();
        JsonObject cup = JsonParser.parseString("{\"contestId\":79,\"gameType\":\"blocks\",\"displayName\":\"Blocks Cup\","
                + "\"prizeType\":\"KEY\",\"reward\":5,\"entryCost\":1,\"entryCurrency\":\"KEY\",\"isEnabled\":true,"
                + "\"rulesText\":\"{\\\"textAttributes\\\":[]}\",\"filterParams\":\"{}\"}").getAsJsonObject();
        cup.addProperty("startTime", now - 60_000);
        cup.addProperty("endTime", now + 3_600_000);
        backend.state.catalogs.get("contests").put("contestId", cup);
        long userId = player("Cal");
        backend.state.changeKeys(userId, 5);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);
        MoneyJobs.tap(contestCard(launchpad, "Blocks Cup").findViewById(R.id.tv_contest_enter));
        MoneyJobs.tap(SignedInApp.await(() -> MoneyJobs.inDialogs("Confirm")));
        GameOnActivity gameOn = gameStarted();
        PlaygroundGameFragment play = SignedInApp.await(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")
                instanceof PlaygroundGameFragment ? (PlaygroundGameFragment) gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") : null);
        android.webkit.WebView page = play.requireView().findViewById(R.id.game_web_view);
        ((app.game.webview.GameWebViewHandler.JsBridge) shadowOf(page).getJavascriptInterface("jsInterfaceName")).updateGameStateToWebView("loaded", null);
        SignedInApp.waitFor(() -> play.isInstructionsDismissed);
        backend.state.catalogs.get("contests").list().remove(cup);
        backend.state.catalogs.get("contests").version++;
    }

    /** J18/J27: on a first use, the launchpad's contests tab opens on its battles: their cards are bound and shown with their entry fee. */
    @Test
    public void contestsTabOnAFirstUseShowsTheBattleCards() throws Exception {
        backend.state.catalogs.get("gameData").put("gameId", JsonParser.parseString("{\"gameId\":\"ludo\",\"displayName\":\"Ludo\","
                + "\"releaseState\":\"LIVE\",\"orientation\":\"PORTRAIT\",\"shrinkShape\":\"CIRCLE\",\"gameSessionType\":\"IN_HOUSE\","
                + "\"engineData\":{\"engineType\":\"WEB\",\"url\":\"about:blank\"},\"gameModeDataList\":[{\"gameMode\":\"BATTLE\","
                + "\"rulesText\":\"\",\"socialConfig\":\"\",\"releaseState\":\"LIVE\",\"playerCountPreferences\":[2]}]}"));
        long now = System.currentTimeMillis();
        // a featured battle (identifier 1), free to enter
        backend.state.catalogs.get("battles").list().add(JsonParser.parseString("{\"battleId\":31,\"eventId\":\"b31\",\"entryCostValue\":0,"
                + "\"currencyCode\":\"USD\",\"battleIdentifier\":1,\"startTime\":" + (now - 3_600_000) + ",\"endTime\":" + (now + 86_400_000)
                + ",\"gamesList\":[{\"genre\":\"ludo\"}]}"));
        backend.state.catalogs.get("battles").version++;
        // a first use: the device is new to the backend
        synchronized (backend.state) {
            backend.state.devices.clear();
        }
        long userId = player("Ivy");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);
        assertTrue(!app.fue.FueManager.getInstance().isFinished());

        MoneyJobs.tap(launchpad.findViewById(R.id.lp_audition));
        SignedInApp.frames(launchpad);

        RecyclerView battles = launchpad.findViewById(R.id.container_battle).findViewById(R.id.rv_featured_battle);
        View card = SignedInApp.await(() -> battles.getChildCount() > 0 ? battles.getChildAt(0) : null);
        card.requestRectangleOnScreen(new android.graphics.Rect(0, 0, card.getWidth(), card.getHeight()), true);
        idle();
        assertTrue("the card is shown in the window", card.isShown() && card.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("Free", ((TextView) card.findViewById(R.id.btn_entry_cost)).getText().toString());

        // J18: a contest the backend adds after this start shows on the tab when the user opens the app again
        JsonObject cup = JsonParser.parseString("{\"contestId\":78,\"gameType\":\"stacker\",\"displayName\":\"Stacker Sprint\","
                + "\"prizeType\":\"KEY\",\"reward\":5,\"entryCost\":1,\"entryCurrency\":\"KEY\",\"isEnabled\":true,"
                + "\"rulesText\":\"{\\\"textAttributes\\\":[]}\",\"filterParams\":\"{}\"}").getAsJsonObject();
        cup.addProperty("startTime", now - 60_000);
        cup.addProperty("endTime", now + 3_600_000);
        backend.state.catalogs.get("contests").put("contestId", cup);
        SignedInApp.leave();
        LaunchPadActivity again = SignedInApp.startLaunchpad(backend, userId);
        contestCard(again, "Stacker Sprint");
        backend.state.catalogs.get("contests").list().remove(cup);
        backend.state.catalogs.get("contests").version++;
    }

    @Test
    public void entryShortOfKeysTakesNothingAndOffersKeys() throws Exception {
        long userId = player("Eli");
        backend.state.changeKeys(userId, 1);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);

        MoneyJobs.tap(openContestDetails(launchpad).requireView().findViewById(R.id.tv_contest_enter));
        // no fee confirmation; the contest waits for the keys the user goes to buy
        SignedInApp.waitFor(() -> AppManager.getInstance().getMatchDataHelper().pendingContest != null);
        assertTrue(MoneyJobs.inDialogs("Confirm") == null);
        assertEquals(77L, AppManager.getInstance().getMatchDataHelper().pendingContest.getContestId());
        assertEquals(1, backend.state.keys(userId));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collectablesSpinEarnsTheStoresKeys() throws Exception {
        long userId = player("Fay");
        backend.state.changeKeys(userId, 3);
        long now = System.currentTimeMillis();
        JsonObject store = JsonParser.parseString("{\"category\":\"COLLECTABLE\",\"eventId\":\"spring-spin\","
                + "\"title\":\"Spring spin\",\"enabledForLpTop\":1,\"order\":1,\"generationParam\":"
                + "{\"animationType\":1,\"generationKeyCost\":2,\"keyWeight\":1,\"maxOutput\":3,\"collectableReferenceIds\":[]}}").getAsJsonObject();
        store.addProperty("startTime", now - 60_000);
        store.addProperty("endTime", now + 3_600_000);
        backend.state.catalogs.get("events").put("eventId", store);
        backend.area(WalletRoutes.class).eventKeyRewards.put("spring-spin", 3);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);

        // the spin card on the launchpad's shows tab
        SignedInApp.showTab(launchpad, R.id.lp_shows);
        View title = SignedInApp.await(() -> MoneyJobs.withText(launchpad.getWindow().getDecorView(), "Spring spin"));
        MoneyJobs.tap(((View) title.getParent()).findViewById(R.id.btn_action));
        CollectableSpinDialog spin = SignedInApp.shown(CollectableSpinDialog.class, d -> true);
        assertEquals("Spring spin", spin.titleText.getText().toString());
        assertEquals("the title on one line", 1, spin.titleText.getLineCount());
        app.wallet.MoneyJobs.tap(spin.spinButton);

        // the spin's price (2) is taken and its prize (3) given: 3 - 2 + 3
        SignedInApp.waitFor(() -> backend.state.users.get(userId).get("keyCount").getAsInt() == 4);
        SignedInApp.waitFor(() -> spin.tokenImagesLayout.getChildCount() > 0);
        assertEquals("You won 3 Key", spin.titleText.getText().toString());
        // the prize's three keys in the store's three slots
        assertEquals(3, spin.tokenImagesLayout.getChildCount());
        // another spin is offered at its price
        assertEquals("Spin 2\uD83D\uDD11", spin.spinButton.getText().toString());
        assertEquals(4, UserManager.getInstance().getUserModel().getKeyCount());
    }

    /**
     * J14: a game card opens the game; once its page has loaded, the instructions popup's Start
     * starts play; its end submits the score and the result shows the round's score and the best
     * one the server keeps. The test plays the game's page (the JS bridge the app gives it).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void singlePlayerGameFromItsInstructionsEndsOnTheServersBestScore() throws Exception {
        long userId = player("Ben");
        scores("stacker").put(userId, 900L);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);
        RecyclerView games = playgroundTab(launchpad).requireView().findViewById(R.id.rv_single_games);

        GameOnActivity gameOn = open(SignedInApp.await(() -> card(games, "Stacker")));
        // while the page loads, one of its images fails on the network, as WebView reports it
        page(gameOn);
        android.webkit.WebView web = gameOn.getWebView();
        SignedInApp.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        shadowOf(web).getWebViewClient().onReceivedError(web, (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {android.webkit.WebResourceRequest.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null),
                new android.webkit.WebResourceError() {
                    public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
                    public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
                });
        idle();
        // the game still loads and plays
        page(gameOn).updateGameStateToWebView("loaded", null);
        startFromInstructions(gameOn);
        page(gameOn).updateGameStateToWebView("end", "420");

        View result = result(gameOn);
        String title = ((TextView) result.findViewById(R.id.tv_result_title)).getText().toString();
        String best = ((TextView) result.findViewById(R.id.tv_result_subtitle)).getText().toString();
        assertTrue(title, title.contains("420"));
        assertTrue(best, best.contains("900"));

        // "Try a different game!": the one suggested game's tile alone shows, with its name
        View tile = result.findViewById(R.id.suggested_game_0);
        assertEquals("Tiles", ((TextView) tile.findViewById(R.id.tv_suggested_game_name)).getText().toString());
        assertTrue(tile.isShown() && !result.findViewById(R.id.suggested_game_1).isShown()
                && !result.findViewById(R.id.suggested_game_2).isShown() && !result.findViewById(R.id.suggested_game_3).isShown());
        // it starts that game (Tiles, on its tutorial), also when the game's step comes before the tile's intent
        MoneyJobs.tap(tile);
        Fragment tutorial = SignedInApp.await(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")
                instanceof TutorialFragment ? gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") : null);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(gameOn,
                SignedInApp.started(i -> i.getComponent() != null && GameOnActivity.class.getName().equals(i.getComponent().getClassName())));
        idle();
        assertEquals("tiles", ((PlaygroundGame) tutorial.requireArguments().getParcelable("selected_playground_game")).getGenre());
        MoneyJobs.tap(tutorial.requireView().findViewById(R.id.next_button));
        MoneyJobs.tap(SignedInApp.await(() -> tutorial.requireView().findViewById(R.id.done_button).isShown() ? tutorial.requireView().findViewById(R.id.done_button) : null));
        // the game opens on its own page
        page(gameOn);
        BaseGameFragment tiles = (BaseGameFragment) gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment");
        assertEquals("tiles", tiles.playgroundGame.getGenre());
        SignedInApp.waitFor(() -> "http://127.0.0.1:1/tiles".equals(shadowOf(gameOn.getWebView()).getLastLoadedUrl()));
        assertTrue(gameOn.getWebView().isShown());
    }

    /**
     * A single-player game whose engine is Unity: the engine reports the game's scene downloaded,
     * the game opens in the Unity player hosted in the game screen, and the engine's end callback
     * (made here as the Unity side makes it, on the app's message listener) gives the result.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unityGameOpensInThePlayerAndEndsOnItsScore() throws Exception {
        publishUnityPool();
        long userId = player("Jo");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);
        RecyclerView games = playgroundTab(launchpad).requireView().findViewById(R.id.rv_single_games);

        GameOnActivity gameOn = open(SignedInApp.await(() -> card(games, "Pool")));
        assertTrue(gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")
                instanceof app.playground.challenge.GameDownloadFragment);
        com.draviria.joyride.unity.messaging.UnityMessageListener unity =
                AppManager.getInstance().getUnityManager().getUnityMessageListener();
        unity.onDownloadState("PoolMain", "downloadComplete", 1f, 40L, "");
        Fragment play = SignedInApp.await(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") instanceof BaseGameFragment
                ? gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") : null);
        idle();
        assertTrue(((ViewGroup) play.requireView().findViewById(R.id.game_unity_view)).getChildAt(0) == gameOn.getUnityPlayer());

        unity.OnGameState("PoolMain", "loaded", 0);
        startFromInstructions(gameOn);
        unity.OnGameState("PoolMain", "end", 380);
        View result = result(gameOn);
        String title = ((TextView) result.findViewById(R.id.tv_result_title)).getText().toString();
        assertTrue(title, title.contains("380"));
        SignedInApp.waitFor(() -> Long.valueOf(380).equals(scores("pool").get(userId)));

        // the result's Close (its word over the button) takes the user back to the launchpad
        MoneyJobs.tap(MoneyJobs.withText(result, "Close"));
        SignedInApp.started(i -> i.getComponent() != null && LaunchPadActivity.class.getName().equals(i.getComponent().getClassName()));
    }

    /**
     * J14: the Unity engine's report that the game has loaded (made as the Unity side makes it, on
     * the app's message listener) reaches the backend's analytics with the time the load took
     * since the game was opened, not the server's clock.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unityGameLoadReportsHowLongItTook() throws Exception {
        publishUnityPool();
        backend.state.setAppParam("is_cdn_assets_bi_enabled", "true");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, player("Lu"));
        RecyclerView games = playgroundTab(launchpad).requireView().findViewById(R.id.rv_single_games);
        GameOnActivity gameOn = open(SignedInApp.await(() -> card(games, "Pool")));
        com.draviria.joyride.unity.messaging.UnityMessageListener unity =
                AppManager.getInstance().getUnityManager().getUnityMessageListener();
        unity.onDownloadState("PoolMain", "downloadComplete", 1f, 40L, "");
        SignedInApp.waitFor(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") instanceof BaseGameFragment);
        idle();

        unity.OnGameState("PoolMain", "loaded", 0);
        app.analytics2.BiEventManager.getDefaultInstance().flush();
        JsonObject loaded = SignedInApp.await(() -> cdnEvent("loaded"));
        long took = Long.parseLong(loaded.get("action_duration").getAsString());
        assertTrue(String.valueOf(took), took >= 0 && took < 60_000);
    }

    /** A Unity game's screen, once destroyed, leaves none of its player's callbacks with the app. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void destroyedUnityGameScreenLeavesNoCallbacksWithTheApp() throws Exception {
        // as for an app of target SDK 29 (this one): a screen's component callbacks go to the app (change 193247900 off)
        android.compat.Compatibility.setOverrides(new android.compat.Compatibility.ChangeConfig(
                java.util.Collections.emptySet(), java.util.Collections.singleton(193247900L)));
        try {
            publishUnityPool();
            LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, player("Di"));
            RecyclerView games = playgroundTab(launchpad).requireView().findViewById(R.id.rv_single_games);
            MoneyJobs.tap(SignedInApp.await(() -> card(games, "Pool")));
            Intent game = SignedInApp.started(i -> i.getComponent() != null && GameOnActivity.class.getName().equals(i.getComponent().getClassName()));
            org.robolectric.android.controller.ActivityController<GameOnActivity> screen = Robolectric.buildActivity(GameOnActivity.class, game).setup();
            idle();
            assertEquals(1, unityCallbacksOfTheApp());
            screen.pause().stop().destroy();
            assertEquals(0, unityCallbacksOfTheApp());
        } finally {
            android.compat.Compatibility.clearOverrides();
        }
    }

    /** The Unity player's callbacks among the component callbacks the app holds. */
    private static long unityCallbacksOfTheApp() {
        Object controller = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.RuntimeEnvironment.getApplication(), "mCallbacksController");
        List<?> callbacks = org.robolectric.util.ReflectionHelpers.getField(controller, "mComponentCallbacks");
        return callbacks == null ? 0 : callbacks.stream().filter(c -> c instanceof com.draviria.joyride.views.unity.UnityPlayerLifecycleObserver).count();
    }

    @Test
    public void firstPlayOpensOnTheTutorialThenTheGame() throws Exception {
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, player("Ida"));
        RecyclerView games = playgroundTab(launchpad).requireView().findViewById(R.id.rv_single_games);
        PlaygroundGame tiles = singlePlayerGame("tiles");

        GameOnActivity gameOn = open(SignedInApp.await(() -> card(games, "Tiles")));
        Fragment tutorial = gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment");
        assertTrue(String.valueOf(tutorial), tutorial instanceof TutorialFragment);

        // next leads to the last slide, which offers done in its place
        MoneyJobs.tap(tutorial.requireView().findViewById(R.id.next_button));
        View done = tutorial.requireView().findViewById(R.id.done_button);
        SignedInApp.waitFor(done::isShown);
        MoneyJobs.tap(done);
        SignedInApp.waitFor(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") instanceof BaseGameFragment);
        assertTrue(!GameTutorialManager.isTutorialPending(tiles));
        // Tiles has no rules text: once its page has loaded, play starts with no instructions
        page(gameOn).updateGameStateToWebView("loaded", null);
        SignedInApp.waitFor(() -> ((BaseGameFragment) gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")).gameRunning);
    }

    /**
     * J15: a friend's challenge is on the Playground tab from the start; it starts the game against
     * her score, and a score that beats it fetches the challenges again for the tab (with her newer
     * best score, set meanwhile).
     */
    @Test
    public void friendsChallengeShownAtStartAndRefreshedAfterABeatingScore() throws Exception {
        long userId = player("Cal");
        long friendId = player("Dee");
        BackendState.set(backend.state.friends, userId).add(friendId);
        BackendState.set(backend.state.friends, friendId).add(userId);
        scores("stacker").put(userId, 300L);
        scores("stacker").put(friendId, 900L);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);

        RecyclerView challenges = playgroundTab(launchpad).requireView().findViewById(R.id.rv_challenges);
        View challenge = SignedInApp.await(() -> card(challenges, "dee"));
        assertEquals("Best: 900", ((TextView) challenge.findViewById(R.id.tv_display_score)).getText().toString());
        GameOnActivity gameOn = open(challenge.findViewById(R.id.bottom_layout));
        UserSocialChallenge taken = gameOn.getIntent().getParcelableExtra("SOCIAL_CHALLENGE");
        assertEquals(friendId, taken.fromUser.getId());

        page(gameOn).updateGameStateToWebView("loaded", null);
        startFromInstructions(gameOn);
        scores("stacker").put(friendId, 1000L);
        page(gameOn).updateGameStateToWebView("end", "950");
        result(gameOn);
        SignedInApp.waitFor(() -> card(challenges, "dee") != null && "Best: 1000".equals(
                ((TextView) card(challenges, "dee").findViewById(R.id.tv_display_score)).getText().toString()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contestDetailsShowThePoolALockedBoardAndTheRewardBands() throws Exception {
        View screen = openContestDetails(SignedInApp.startLaunchpad(backend, player("Jo"))).requireView();

        assertEquals("Stacker Cup", ((TextView) screen.findViewById(R.id.tv_contest_title)).getText().toString());
        assertEquals("Max Reward Pool", ((TextView) screen.findViewById(R.id.tv_contest_rewards_subtitle)).getText().toString());
        assertEquals("10", ((TextView) screen.findViewById(R.id.tv_contest_rewards)).getText().toString());
        // the title and the pool open at the window's top, above the board
        for (int id : new int[] {R.id.tv_contest_title, R.id.tv_contest_rewards}) {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(screen.findViewById(id).getGlobalVisibleRect(shown) && shown.height() > 0 && shown.bottom < screen.getHeight() / 3);
        }
        // not entered yet: the leaderboard is locked, and says so
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lock_overlay).getVisibility());
        assertEquals("Enter the contest to see the leaderboard", ((TextView) screen.findViewById(R.id.tv_lock)).getText().toString());
        assertTrue(app.wallet.MoneyJobs.shownWhole(screen.findViewById(R.id.tv_lock)) && screen.findViewById(R.id.iv_lock).isShown()
                && ((android.widget.ImageView) screen.findViewById(R.id.iv_lock)).getDrawable() != null);

        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_contest_details_rewards).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lock_overlay).getVisibility());
        RecyclerView bands = screen.findViewById(R.id.rewards_recycler_view);
        SignedInApp.waitFor(() -> bands.getChildCount() == 2);
        assertEquals("Rank 1", ((TextView) bands.getChildAt(0).findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("Ranks 2 to 3", ((TextView) bands.getChildAt(1).findViewById(R.id.tv_rank)).getText().toString());
    }

    /** J18: an entered user's details open on the board, best score first, with his own rank. */
    @Test
    public void enteredContestDetailsRankTheBoardWithTheUsersPlace() throws Exception {
        long userId = player("Nia");
        long rivalId = player("Oz");
        synchronized (backend.state) {
            Map<Long, Long> entries = backend.area(ContestRoutes.class).contestScores.computeIfAbsent(77L, k -> new HashMap<>());
            entries.put(rivalId, 900L);
            entries.put(userId, 500L);
        }
        View screen = openContestDetails(SignedInApp.startLaunchpad(backend, userId)).requireView();

        assertEquals(View.GONE, screen.findViewById(R.id.lock_overlay).getVisibility());
        RecyclerView rows = screen.findViewById(R.id.leaderboard_data);
        SignedInApp.waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        assertEquals("oz", ((TextView) row(rows, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("nia", ((TextView) row(rows, 1).findViewById(R.id.tv_name)).getText().toString());
        View mine = screen.findViewById(R.id.user_leaderboard);
        assertEquals("2", ((TextView) mine.findViewById(R.id.tv_info_count)).getText().toString());
    }

    @Test
    public void practiceScoreAboveTheFirstUseBarShowsTheWinTip() throws Exception {
        long userId = player("Kai");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);
        // a user on the first-use practice step
        app.fue.FueManager.getInstance().setCurrentStep(app.fue.FueStep.WelcomePractice);
        RecyclerView games = playgroundTab(launchpad).requireView().findViewById(R.id.rv_single_games);
        GameOnActivity gameOn = open(SignedInApp.await(() -> card(games, "Stacker")));

        // 120 passes the game's bar of 100
        page(gameOn);
        ((BaseGameFragment) gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")).onGameStateEnded(120);
        SignedInApp.waitFor(() -> gameOn.getSupportFragmentManager().findFragmentByTag("FueFragment") != null);
        idle();
        View tip = gameOn.getSupportFragmentManager().findFragmentByTag("FueFragment").requireView();
        assertEquals("You earned $1", ((TextView) tip.findViewById(R.id.tvSuccessMsg)).getText().toString());

        app.wallet.MoneyJobs.tap(tip.findViewById(R.id.continue_btn));
        idle();
        // the next first-use step is the contest link
        assertEquals(app.fue.FueStep.ContestLink, app.fue.FueManager.getInstance().getCurrentStep());
        assertTrue(gameOn.getSupportFragmentManager().findFragmentByTag("FueFragment") == null);
    }

    @Test
    public void profileListsTheAchievementsAndATapOpensItsInfo() throws Exception {
        long userId = player("Lu");
        backend.area(ContestRoutes.class).achievements.put(userId, JsonParser.parseString("[{stat:'wins',currentLevel:2,"
                + "nextLevel:3,highScore:14,additionalParams:{cellTitle:'Winner',cellSubtitle:'Level 2',popupTitle:'Winner II',"
                + "popupScoreText:'Best: <hs_score>',popupMessage:'Win 3 more',popupCtatext:'Got it'}}]").getAsJsonArray());
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);
        Fragment profile = tab(launchpad, R.id.lp_profile, app.launchpad2.HomeTab.Profile);
        RecyclerView cells = profile.requireView().findViewById(R.id.rv_achievements);
        SignedInApp.waitFor(() -> cells.getAdapter().getItemCount() == 1);
        View cell = row(cells, 0);
        assertEquals("Winner", ((TextView) cell.findViewById(R.id.tv_achievement_title)).getText().toString());

        app.wallet.MoneyJobs.tap(cell);
        idle();
        app.popup.actions.PopupDialogFragment info = null;
        for (Fragment f : launchpad.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.popup.actions.PopupDialogFragment) {
                info = (app.popup.actions.PopupDialogFragment) f;
            }
        }
        assertEquals("Winner II", ((TextView) info.topView.findViewById(R.id.tv_achievement_title)).getText().toString());
        assertEquals("Best: 14", ((TextView) info.topView.findViewById(R.id.tv_score)).getText().toString());
        app.createshow.JobSteps.clickAction(launchpad, "Got it");
        assertTrue(!info.isAdded());
    }

    @Test
    public void settingsWalletRowsShowThePrizesAndAddMoneyOpensTheDeposit() throws Exception {
        long userId = player("Mo");
        backend.state.wallet(userId).credit(userId, "winnings", new java.math.BigDecimal("12"), "contest prize");
        // the server's deposit settings for the user's currency
        backend.state.setAppParam("wallet_recharge_related_param", "{\"USD\":{\"minimumValue\":10,\"walletOptions\":[25,50,100]}}");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);
        // the launchpad's settings menu
        MoneyJobs.tap(launchpad.settingsIcon);
        app.language.select.SettingsFragment settings = SignedInApp.await(() ->
                (app.language.select.SettingsFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Settings"));
        idle();
        RecyclerView rows = settings.requireView().findViewById(R.id.settings_item_view);
        View winnings = row(rows, settings.settingsItems, app.settings.NavigationScreen.Winning);
        TextView prize = winnings.findViewById(R.id.tv_subtitle);
        assertTrue(prize.getText().toString(), prize.getText().toString().contains("12"));
        // at or above the cash-out limit of 10 the winnings show green
        assertEquals(launchpad.getResources().getColor(R.color.green_trivia_correct), prize.getCurrentTextColor());

        View deposit = row(rows, settings.settingsItems, app.settings.NavigationScreen.Deposit);
        assertEquals("Add Money", ((TextView) deposit.findViewById(R.id.btn_action)).getText().toString());
        app.wallet.MoneyJobs.tap(deposit.findViewById(R.id.btn_action));
        idle();
        assertTrue(launchpad.getSupportFragmentManager().findFragmentByTag("Deposit") instanceof app.wallet.deposit.ui.AddMoneyDialogFragment);
    }

    /** The settings row of one screen, laid out. */
    private static View row(RecyclerView list, List<app.settings.SettingsEntry> items, app.settings.NavigationScreen screen) {
        int row = 0;
        while (items.get(row).getAction() != screen) {
            row++;
        }
        return row(list, row);
    }

    /** A list's row, laid out. */
    private static View row(RecyclerView list, int row) {
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** The contest's card on the launchpad's contests tab, shown in the window once the tabs' pager has moved to the tab. */
    private static View contestCard(LaunchPadActivity launchpad) throws Exception {
        return contestCard(launchpad, "Stacker Cup");
    }

    private static View contestCard(LaunchPadActivity launchpad, String name) throws Exception {
        SignedInApp.showTab(launchpad, R.id.lp_audition);
        View[] title = {null};
        SignedInApp.idleUntil(10000, () -> {
            SignedInApp.frames(launchpad);
            View shown = MoneyJobs.withText(launchpad.getWindow().getDecorView(), name);
            if (shown != null && !shown.getGlobalVisibleRect(new android.graphics.Rect())) {
                // the tab's sections above it may have filled the window: the user scrolls down to it
                shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
                return false;
            }
            title[0] = shown;
            return shown != null;
        });
        assertTrue("the contest's card is not on the contests tab", title[0] != null);
        return (View) title[0].getParent();
    }

    /** The contest's details, as its card's learn more opens them. */
    private static ContestDetailsFragment openContestDetails(LaunchPadActivity launchpad) throws Exception {
        MoneyJobs.tap(contestCard(launchpad).findViewById(R.id.tv_learn_more));
        ContestDetailsFragment details = SignedInApp.await(() -> (ContestDetailsFragment) launchpad.getSupportFragmentManager().findFragmentByTag("contestDetails"));
        idle();
        return details;
    }

    @Test
    public void leaderboardRanksTheBestScores() throws Exception {
        long userId = player("Gus");
        long rivalId = player("Hal");
        scores("stacker").put(rivalId, 950L);
        scores("stacker").put(userId, 310L);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);
        RecyclerView games = playgroundTab(launchpad).requireView().findViewById(R.id.rv_single_games);

        // the leaderboard button of the game's card
        MoneyJobs.tap(SignedInApp.await(() -> card(games, "Stacker")).findViewById(R.id.ib_leaderboard));
        Fragment board = SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("LeaderboardFragment"));
        idle();
        RecyclerView rows = board.requireView().findViewById(R.id.rv_user_rank);
        SignedInApp.waitFor(() -> rows.getChildCount() > 1);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_best_score)).getText());
        }
        assertTrue(shown.toString(), shown.indexOf("hal 950") >= 0 && shown.indexOf("hal 950") < shown.indexOf("gus 310"));
    }

    /** J14: the leaderboard's first row is the user's own, and his best score is kept from it. */
    @Test
    public void leaderboardLeaderKeepsHisBestScore() throws Exception {
        long userId = player("Ivy");
        scores("stacker").put(userId, 990L);
        scores("stacker").put(player("Jon"), 120L);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);
        RecyclerView games = playgroundTab(launchpad).requireView().findViewById(R.id.rv_single_games);

        MoneyJobs.tap(SignedInApp.await(() -> card(games, "Stacker")).findViewById(R.id.ib_leaderboard));
        Fragment board = SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("LeaderboardFragment"));
        idle();
        RecyclerView rows = board.requireView().findViewById(R.id.rv_user_rank);
        SignedInApp.waitFor(() -> rows.getChildCount() > 1);
        assertEquals(990, app.support.PreferenceStore.getInt("playground_score_" + singlePlayerGame("stacker").getGenre(), 0));
    }

    /** A single-player game whose engine is Unity, its scene "PoolMain". */
    private static void publishUnityPool() {
        backend.state.catalogs.get("gameData").put("gameId", JsonParser.parseString("{\"gameId\":\"pool\","
                + "\"displayName\":\"Pool\",\"releaseState\":\"LIVE\",\"orientation\":\"PORTRAIT\",\"shrinkShape\":\"CIRCLE\","
                + "\"gameSessionType\":\"IN_HOUSE\",\"shouldHideMuteButton\":true,\"engineData\":{\"engineType\":\"UNITY\","
                + "\"assetData\":{\"androidUrl\":\"http://127.0.0.1:1/pool/catalog.json\",\"version\":1,\"addressableName\":\"PoolMain\"}},"
                + "\"gameModeDataList\":[{\"gameMode\":\"SINGLE_PLAYER\",\"releaseState\":\"LIVE\",\"rulesText\":\"" + RULES + "\",\"socialConfig\":\"\"}]}"));
    }

    /** The first "cdn_assets" event of that action in the BI batches the backend took, or null. */
    private static JsonObject cdnEvent(String action) {
        return SignedInApp.biEvent(backend, e -> "cdn_assets".equals(e.get("eventName").getAsString()) && e.has("action_type")
                && action.equals(e.get("action_type").getAsString()));
    }

    /** The game once the startup sync has stored the game data. */
    private static PlaygroundGame singlePlayerGame(String gameId) throws Exception {
        SignedInApp.waitFor(() -> AppManager.getInstance().dataManager.getLocalDataHandler().getGameService()
                .getGameByIdAndMode(gameId, GameMode.SINGLE_PLAYER) != null);
        return AppManager.getInstance().dataManager.getLocalDataHandler().getGameService()
                .getGameByIdAndMode(gameId, GameMode.SINGLE_PLAYER);
    }

    /** The backend's scores of a game; its submit route may add the game at the same time. */
    private static Map<Long, Long> scores(String gameId) {
        synchronized (backend.state) {
            return backend.area(ContestRoutes.class).gameScores.computeIfAbsent(gameId, k -> new HashMap<>());
        }
    }

    /**
     * A player of some days' standing, past the first-day tips. He is stored as the signed-in user
     * only at {@link SignedInApp#start}: once stored, the app fetches his data on its own threads,
     * and the backend's answer changes his record.
     */
    private static long player(String first) {
        long id = SignedInApp.newUser(backend, "20255501" + (10 + backend.state.users.size()), first);
        backend.state.users.get(id).add("userDetail", JsonParser.parseString("{\"creationTime\":"
                + (System.currentTimeMillis() / 1000 - 864_000) + "}"));
        return id;
    }

    /** The launchpad's Playground tab, as its bottom navigation button opens it. */
    private static LpPlaygroundFragment playgroundTab(LaunchPadActivity launchpad) throws Exception {
        return (LpPlaygroundFragment) tab(launchpad, R.id.lp_playground, app.launchpad2.HomeTab.Playground);
    }

    /** A launchpad tab's page, as its bottom navigation button opens it. */
    private static Fragment tab(LaunchPadActivity launchpad, int button, app.launchpad2.HomeTab tab) throws Exception {
        SignedInApp.showTab(launchpad, button);
        return SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("android:switcher:2131298774:" + tab.getIndex()));
    }

    /** The shown card of a list whose name is the given one. */
    private static View card(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_display_name);
            if (shown != null && shown.isShown() && name.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The game screen that a tapped card starts, made from the started Intent as Android makes it. */
    private static GameOnActivity open(View card) throws Exception {
        MoneyJobs.tap(card);
        return gameStarted();
    }

    /** The game screen the app has started, made from the started Intent as Android makes it. */
    private static GameOnActivity gameStarted() throws Exception {
        Intent game = SignedInApp.started(i -> i.getComponent() != null && GameOnActivity.class.getName().equals(i.getComponent().getClassName()));
        GameOnActivity gameOn = Robolectric.buildActivity(GameOnActivity.class, game).setup().get();
        idle();
        return gameOn;
    }

    /** The game's page as the app's game view holds it: the JS bridge through which the page reports. */
    private static app.game.webview.GameWebViewHandler.JsBridge page(GameOnActivity gameOn) throws Exception {
        SignedInApp.waitFor(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") instanceof BaseGameFragment);
        return (app.game.webview.GameWebViewHandler.JsBridge) shadowOf(gameOn.getWebView()).getJavascriptInterface("jsInterfaceName");
    }

    /** The loaded game's instructions popup: its Start starts play. */
    private static void startFromInstructions(GameOnActivity gameOn) throws Exception {
        MoneyJobs.tap(SignedInApp.await(() -> MoneyJobs.inDialogs("Start")));
        SignedInApp.waitFor(() -> ((BaseGameFragment) gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")).gameRunning);
    }

    /** The result screen the game's end leads to, once the score's submit has answered. */
    private static View result(GameOnActivity gameOn) throws Exception {
        Fragment result = SignedInApp.await(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")
                instanceof PlaygroundGameResultFragment ? gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") : null);
        idle();
        return result.requireView();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }
}
