package app.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
import app.util.Utils;
import backend.BackendState;
import backend.ContestRoutes;
import backend.WalletRoutes;
import core.shared.app.playground.ui.single.fragment.BaseGameFragment;

/**
 * Jobs of the contest and Playground part, each from the app's start (the splash's startup sync
 * against the backend stand-in): J18 enter a key contest from its details (and the short-of-keys
 * branch), J14 a single-player game played to its result and its leaderboard, J15 a friend's
 * challenge taken, J29 the collectables spin, the profile's achievements and their info popup, the
 * settings menu's prize (wallet) rows. The screens are hosted on {@link SignedInApp.Host} in place
 * of the launchpad.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestPlaygroundJobsTest extends SignedInAppTest {

    @BeforeClass
    public static void publishGames() throws Exception {
        // a web game offered for contests and single play
        backend.state.catalogs.get("gameData").put("gameId", JsonParser.parseString("{\"gameId\":\"stacker\","
                + "\"displayName\":\"Stacker\",\"releaseState\":\"LIVE\",\"orientation\":\"PORTRAIT\",\"shrinkShape\":\"CIRCLE\","
                + "\"gameSessionType\":\"IN_HOUSE\",\"scoreToCompleteFue\":100,\"shouldHideMuteButton\":true,\"engineData\":{\"engineType\":\"WEB\","
                + "\"url\":\"http://127.0.0.1:1/stacker\"},\"gameModeDataList\":["
                + "{\"gameMode\":\"CONTEST\",\"releaseState\":\"LIVE\",\"rulesText\":\"\",\"socialConfig\":\"\"},"
                + "{\"gameMode\":\"SINGLE_PLAYER\",\"releaseState\":\"LIVE\",\"rulesText\":\"\",\"socialConfig\":\"\"}]}"));
        // a web game that opens on a slide tutorial
        backend.state.catalogs.get("gameData").put("gameId", JsonParser.parseString("{\"gameId\":\"tiles\","
                + "\"displayName\":\"Tiles\",\"releaseState\":\"LIVE\",\"orientation\":\"PORTRAIT\",\"shrinkShape\":\"CIRCLE\","
                + "\"gameSessionType\":\"IN_HOUSE\",\"shouldHideMuteButton\":true,\"engineData\":{\"engineType\":\"WEB\","
                + "\"url\":\"http://127.0.0.1:1/tiles\"},\"tutorialData\":{\"tutorialType\":\"Slide\",\"slideUrls\":"
                + "[\"http://127.0.0.1:1/tiles-1.png\",\"http://127.0.0.1:1/tiles-2.png\"]},\"gameModeDataList\":["
                + "{\"gameMode\":\"SINGLE_PLAYER\",\"releaseState\":\"LIVE\",\"rulesText\":\"\",\"socialConfig\":\"\"}]}"));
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

    @Test
    public void keyContestEntryTakesTheFeeAndOpensTheGame() throws Exception {
        long userId = player("Ava");
        backend.state.changeKeys(userId, 5);
        AppCompatActivity host = SignedInApp.start(backend, userId);

        ContestDetailsFragment details = openContestDetails(host);

        details.requireView().findViewById(R.id.tv_contest_enter).performClick();
        idle();
        // the entry fee confirmation
        SignedInApp.waitFor(() -> clickText(host.getSupportFragmentManager().getFragments(), "Confirm"));

        SignedInApp.waitFor(() -> backend.state.users.get(userId).get("keyCount").getAsInt() == 3);
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameOnActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(GameMode.CONTEST.name(), game.getStringExtra("GAME_MODE"));
        GameOnActivity gameOn = Robolectric.buildActivity(GameOnActivity.class, game).setup().get();
        idle();
        assertTrue(gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") instanceof PlaygroundGameFragment);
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
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, player("Ivy"));
        assertTrue(!app.fue.FueManager.getInstance().isFinished());

        MoneyJobs.tap(launchpad.findViewById(R.id.lp_audition));
        SignedInApp.frames(launchpad);

        RecyclerView battles = launchpad.findViewById(R.id.container_battle).findViewById(R.id.rv_featured_battle);
        View card = SignedInApp.await(() -> battles.getChildCount() > 0 ? battles.getChildAt(0) : null);
        card.requestRectangleOnScreen(new android.graphics.Rect(0, 0, card.getWidth(), card.getHeight()), true);
        idle();
        assertTrue("the card is shown in the window", card.isShown() && card.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("Free", ((TextView) card.findViewById(R.id.btn_entry_cost)).getText().toString());
    }

    @Test
    public void entryShortOfKeysTakesNothingAndOffersKeys() throws Exception {
        long userId = player("Eli");
        backend.state.changeKeys(userId, 1);
        AppCompatActivity host = SignedInApp.start(backend, userId);
        ContestDetailsFragment details = openContestDetails(host);

        details.requireView().findViewById(R.id.tv_contest_enter).performClick();
        idle();
        // no fee confirmation; the contest waits for the keys the user goes to buy
        assertEquals(1, host.getSupportFragmentManager().getFragments().size());
        assertEquals(77L, AppManager.getInstance().getMatchDataHelper().pendingContest.getContestId());
        assertEquals(1, backend.state.keys(userId));
    }

    @Test
    public void collectablesSpinEarnsTheStoresKeys() throws Exception {
        long userId = player("Fay");
        backend.state.changeKeys(userId, 3);
        long now = System.currentTimeMillis();
        JsonObject store = JsonParser.parseString("{\"category\":\"COLLECTABLE\",\"eventId\":\"spring-spin\","
                + "\"title\":\"Spring spin\",\"enabledForLpTop\":1,\"order\":1,\"generationParam\":"
                + "{\"animationType\":1,\"generationKeyCost\":1,\"keyWeight\":1,\"maxOutput\":3}}").getAsJsonObject();
        store.addProperty("startTime", now - 60_000);
        store.addProperty("endTime", now + 3_600_000);
        backend.state.catalogs.get("events").put("eventId", store);
        backend.area(WalletRoutes.class).eventKeyRewards.put("spring-spin", 4);
        SignedInApp.start(backend, userId);
        SignedInApp.waitFor(() -> AppManager.getInstance().getCollectablesStoreHelper().getCurrentStore() != null);

        // the launchpad's spin banner
        AppManager.getInstance().spinCollectible("launchpad_view");
        idle();
        CollectableSpinDialog spin = (CollectableSpinDialog) ShadowDialog.getLatestDialog();
        assertEquals("Spring spin", spin.titleText.getText().toString());
        spin.spinButton.performClick();

        SignedInApp.waitFor(() -> backend.state.users.get(userId).get("keyCount").getAsInt() == 7);
        SignedInApp.waitFor(() -> spin.tokenImagesLayout.getChildCount() > 0);
        assertEquals(7, UserManager.getInstance().getUserModel().getKeyCount());
    }

    @Test
    public void singlePlayerGameEndsOnItsScore() throws Exception {
        long userId = player("Ben");
        AppCompatActivity host = SignedInApp.start(backend, userId);
        PlaygroundGame stacker = singlePlayerGame("stacker");

        GameOnActivity gameOn = openGame(host, stacker);
        BaseGameFragment play = (BaseGameFragment) gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment");
        assertTrue(play != null);

        // the game's page is loaded in the game view; it reports its end through the JS bridge
        android.webkit.WebView page = gameOn.getWebView();
        SignedInApp.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("http://127.0.0.1:1/stacker"));
        ((app.game.webview.GameWebViewHandler.JsBridge) shadowOf(page).getJavascriptInterface("jsInterfaceName"))
                .updateGameStateToWebView("end", "420");
        SignedInApp.waitFor(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")
                instanceof PlaygroundGameResultFragment);
        idle();
        Fragment result = gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment");
        String title = ((TextView) result.requireView().findViewById(R.id.tv_result_title)).getText().toString();
        assertTrue(title, title.contains("420"));
        SignedInApp.waitFor(() -> Long.valueOf(420).equals(scores("stacker").get(userId)));
    }

    /**
     * A single-player game whose engine is Unity: the engine reports the game's scene downloaded,
     * the game opens in the Unity player hosted in the game screen, and the engine's end callback
     * (made here as the Unity side makes it, on the app's message listener) gives the result.
     */
    @Test
    public void unityGameOpensInThePlayerAndEndsOnItsScore() throws Exception {
        backend.state.catalogs.get("gameData").put("gameId", JsonParser.parseString("{\"gameId\":\"pool\","
                + "\"displayName\":\"Pool\",\"releaseState\":\"LIVE\",\"orientation\":\"PORTRAIT\",\"shrinkShape\":\"CIRCLE\","
                + "\"gameSessionType\":\"IN_HOUSE\",\"shouldHideMuteButton\":true,\"engineData\":{\"engineType\":\"UNITY\","
                + "\"assetData\":{\"androidUrl\":\"http://127.0.0.1:1/pool/catalog.json\",\"version\":1,\"addressableName\":\"PoolMain\"}},"
                + "\"gameModeDataList\":[{\"gameMode\":\"SINGLE_PLAYER\",\"releaseState\":\"LIVE\",\"rulesText\":\"\",\"socialConfig\":\"\"}]}"));
        long userId = player("Jo");
        AppCompatActivity host = SignedInApp.start(backend, userId);
        PlaygroundGame pool = singlePlayerGame("pool");

        GameOnActivity gameOn = openGame(host, pool);
        assertTrue(gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")
                instanceof app.playground.challenge.GameDownloadFragment);
        com.draviria.joyride.unity.messaging.UnityMessageListener unity =
                AppManager.getInstance().getUnityManager().getUnityMessageListener();
        unity.onDownloadState("PoolMain", "downloadComplete", 1f, 40L, "");
        SignedInApp.waitFor(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") instanceof BaseGameFragment);
        idle();
        Fragment play = gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment");
        assertTrue(((ViewGroup) play.requireView().findViewById(R.id.game_unity_view)).getChildAt(0) == gameOn.getUnityPlayer());

        unity.OnGameState("PoolMain", "loaded", 0);
        unity.OnGameState("PoolMain", "end", 380);
        SignedInApp.waitFor(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")
                instanceof PlaygroundGameResultFragment);
        idle();
        Fragment result = gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment");
        String title = ((TextView) result.requireView().findViewById(R.id.tv_result_title)).getText().toString();
        assertTrue(title, title.contains("380"));
        SignedInApp.waitFor(() -> Long.valueOf(380).equals(scores("pool").get(userId)));
    }

    @Test
    public void firstPlayOpensOnTheTutorialThenTheGame() throws Exception {
        long userId = player("Ida");
        AppCompatActivity host = SignedInApp.start(backend, userId);
        PlaygroundGame tiles = singlePlayerGame("tiles");

        GameOnActivity gameOn = openGame(host, tiles);
        Fragment tutorial = gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment");
        assertTrue(String.valueOf(tutorial), tutorial instanceof TutorialFragment);

        tutorial.requireView().findViewById(R.id.done_button).performClick();
        SignedInApp.waitFor(() -> gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment") instanceof BaseGameFragment);
        assertTrue(!GameTutorialManager.isTutorialPending(tiles));
    }

    /** J15: a friend's challenge starts the game against his score; beating it refreshes the challenges. */
    @Test
    public void friendsChallengeStartsTheGameAgainstHisScore() throws Exception {
        long userId = player("Cal");
        long friendId = player("Dee");
        BackendState.set(backend.state.friends, userId).add(friendId);
        BackendState.set(backend.state.friends, friendId).add(userId);
        scores("stacker").put(userId, 300L);
        scores("stacker").put(friendId, 900L);
        AppCompatActivity host = SignedInApp.start(backend, userId);
        SignedInApp.waitFor(() -> AppManager.getInstance().getDataManager().getSocialDataHandler().getSocialData() != null);
        // the launchpad's Playground tab
        LpPlaygroundFragment playground = new LpPlaygroundFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, playground).commitNow();
        idle();
        RecyclerView challenges = playground.requireView().findViewById(R.id.rv_challenges);
        SignedInApp.waitFor(() -> challenges.getChildCount() > 0);
        View card = challenges.getChildAt(0);
        assertEquals("dee", ((TextView) card.findViewById(R.id.tv_display_name)).getText().toString());
        card.findViewById(R.id.bottom_layout).performClick();
        idle();

        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameOnActivity.class.getName(), game.getComponent().getClassName());
        UserSocialChallenge taken = game.getParcelableExtra("SOCIAL_CHALLENGE");
        assertEquals(friendId, taken.fromUser.getId());
        assertEquals(900L, taken.score);

        // a score that beats his 900 fetches the challenges again for the Playground tab
        List<UserSocialChallenge> shown = Utils.getFlow("AppManager.getInstance()").challengesHolder.socialChallengesLiveData.getValue();
        GameOnActivity gameOn = Robolectric.buildActivity(GameOnActivity.class, game).setup().get();
        idle();
        ((BaseGameFragment) gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")).onGameStateEnded(950);
        SignedInApp.waitFor(() -> Utils.getFlow("AppManager.getInstance()").challengesHolder.socialChallengesLiveData.getValue() != shown);
        assertEquals(friendId, Utils.getFlow("AppManager.getInstance()").challengesHolder.socialChallengesLiveData.getValue().get(0).fromUser.getId());
    }

    @Test
    public void contestDetailsShowThePoolALockedBoardAndTheRewardBands() throws Exception {
        long userId = player("Jo");
        AppCompatActivity host = SignedInApp.start(backend, userId);
        ContestDetailsFragment details = openContestDetails(host);
        View screen = details.requireView();

        assertEquals("Stacker Cup", ((TextView) screen.findViewById(R.id.tv_contest_title)).getText().toString());
        assertEquals("Max Reward Pool", ((TextView) screen.findViewById(R.id.tv_contest_rewards_subtitle)).getText().toString());
        assertEquals("10", ((TextView) screen.findViewById(R.id.tv_contest_rewards)).getText().toString());
        // not entered yet: the leaderboard is locked
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lock_overlay).getVisibility());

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
        AppCompatActivity host = SignedInApp.start(backend, userId);
        View screen = openContestDetails(host).requireView();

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
        AppCompatActivity host = SignedInApp.start(backend, userId);
        // a user on the first-use practice step
        app.fue.FueManager.getInstance().setCurrentStep(app.fue.FueStep.WelcomePractice);
        PlaygroundGame stacker = singlePlayerGame("stacker");
        GameOnActivity gameOn = openGame(host, stacker);

        // 120 passes the game's bar of 100
        ((BaseGameFragment) gameOn.getSupportFragmentManager().findFragmentByTag("battleDialogFragment")).onGameStateEnded(120);
        SignedInApp.waitFor(() -> gameOn.getSupportFragmentManager().findFragmentByTag("FueFragment") != null);
        idle();
        View tip = gameOn.getSupportFragmentManager().findFragmentByTag("FueFragment").requireView();
        assertEquals("You earned $1", ((TextView) tip.findViewById(R.id.tvSuccessMsg)).getText().toString());

        tip.findViewById(R.id.continue_btn).performClick();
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
        AppCompatActivity host = SignedInApp.start(backend, userId);
        // the launchpad's profile tab
        app.profile.audition.ProfileTabFragment profile = new app.profile.audition.ProfileTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        RecyclerView cells = profile.requireView().findViewById(R.id.rv_achievements);
        SignedInApp.waitFor(() -> cells.getAdapter().getItemCount() == 1);
        View cell = row(cells, 0);
        assertEquals("Winner", ((TextView) cell.findViewById(R.id.tv_achievement_title)).getText().toString());

        cell.performClick();
        idle();
        app.popup.actions.PopupDialogFragment info = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.popup.actions.PopupDialogFragment) {
                info = (app.popup.actions.PopupDialogFragment) f;
            }
        }
        assertEquals("Winner II", ((TextView) info.topView.findViewById(R.id.tv_achievement_title)).getText().toString());
        assertEquals("Best: 14", ((TextView) info.topView.findViewById(R.id.tv_score)).getText().toString());
        app.createshow.JobSteps.clickAction(host, "Got it");
        assertTrue(!info.isAdded());
    }

    @Test
    public void settingsWalletRowsShowThePrizesAndAddMoneyOpensTheDeposit() throws Exception {
        long userId = player("Mo");
        backend.state.wallet(userId).credit(userId, "winnings", new java.math.BigDecimal("12"), "contest prize");
        // the server's deposit settings for the user's currency
        backend.state.setAppParam("wallet_recharge_related_param", "{\"USD\":{\"minimumValue\":10,\"walletOptions\":[25,50,100]}}");
        AppCompatActivity host = SignedInApp.start(backend, userId);
        // the launchpad's settings menu
        app.language.select.SettingsFragment settings = new app.language.select.SettingsFragment();
        settings.show(host.getSupportFragmentManager().beginTransaction(), "Settings");
        idle();
        RecyclerView rows = settings.requireView().findViewById(R.id.settings_item_view);
        View winnings = row(rows, settings.settingsItems, app.settings.NavigationScreen.Winning);
        TextView prize = winnings.findViewById(R.id.tv_subtitle);
        assertTrue(prize.getText().toString(), prize.getText().toString().contains("12"));
        // at or above the cash-out limit of 10 the winnings show green
        assertEquals(host.getResources().getColor(R.color.green_trivia_correct), prize.getCurrentTextColor());

        View deposit = row(rows, settings.settingsItems, app.settings.NavigationScreen.Deposit);
        assertEquals("Add Money", ((TextView) deposit.findViewById(R.id.btn_action)).getText().toString());
        deposit.findViewById(R.id.btn_action).performClick();
        idle();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("Deposit") instanceof app.wallet.deposit.ui.AddMoneyDialogFragment);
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

    /** The contest's details as the contest list opens them, from the contests the backend publishes. */
    private static ContestDetailsFragment openContestDetails(AppCompatActivity host) throws Exception {
        ContestDataHandler contests = AppManager.getInstance().getMatchDataHelper().contestDataHandler;
        SignedInApp.waitFor(() -> !AppManager.getInstance().getDataManager().getLocalDataHandler().getContestRepository().getContestData().isEmpty());
        contests.fetchContests(true);
        SignedInApp.waitFor(() -> !contests.getContests().isEmpty());
        ContestDetailsFragment details = ContestDetailsFragment.Companion.newInstance(contests.getContests().get(0));
        details.show(host.getSupportFragmentManager(), "contestDetails");
        idle();
        return details;
    }

    @Test
    public void leaderboardRanksTheBestScores() throws Exception {
        long userId = player("Gus");
        long rivalId = player("Hal");
        scores("stacker").put(rivalId, 950L);
        scores("stacker").put(userId, 310L);
        AppCompatActivity host = SignedInApp.start(backend, userId);
        LpPlaygroundFragment playground = new LpPlaygroundFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, playground).commitNow();
        PlaygroundGame stacker = singlePlayerGame("stacker");

        // the leaderboard button of the game's card
        playground.showLeaderboard(stacker);
        idle();
        Fragment board = host.getSupportFragmentManager().findFragmentByTag("LeaderboardFragment");
        RecyclerView rows = board.requireView().findViewById(R.id.rv_user_rank);
        SignedInApp.waitFor(() -> rows.getChildCount() > 1);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_best_score)).getText());
        }
        assertTrue(shown.toString(), shown.indexOf("hal 950") >= 0 && shown.indexOf("hal 950") < shown.indexOf("gus 310"));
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

    private static boolean clickText(Iterable<Fragment> fragments, String text) {
        for (Fragment f : fragments) {
            if (f.getView() != null && clickText(f.getView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** The single-player game opened as the Playground opens it: the flow starts the game screen. */
    private static GameOnActivity openGame(AppCompatActivity host, PlaygroundGame game) throws Exception {
        Utils.getFlow("AppManager.getInstance()").loadChallenges.begin(host, game, null);
        GameOnActivity gameOn = Robolectric.buildActivity(GameOnActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        idle();
        return gameOn;
    }
}
