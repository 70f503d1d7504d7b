package app.milenor;

import static app.battle.BattleJobTest.idleUntil;
import static app.battle.BattleJobTest.json;
import static app.battle.BattleJobTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.milenor.model.BTLeaderBoard;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import app.battle.BattleJobTest;
import app.milenor.manager.MileNorManager;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.tournament.cards.LiveTournamentViewHolder;
import app.wallet.MoneyJobs;
import backend.BackendServer;
import backend.BattleRoutes;

/** J10, the tournaments side: reserving a spot in a broadcaster tournament with keys, as the profile tab's join does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TournamentJobTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        long now = System.currentTimeMillis();
        BattleJobTest.backend = BackendServer.start().useForApp();
        BattleJobTest.games();
        BattleJobTest.backend.state.catalogs.get("events").list().add(json("{category:'BROADCASTER_TOURNAMENT',eventId:'t55',"
                + "tournamentId:55,tournamentStringId:'t55',entryKeyRequirement:3,prizeAmount:100,"
                + "startTime:" + (now - 3600000) + ",endTime:" + (now + 86400000) + "}"));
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

    /** J10: the launchpad's profile tab lists the live tournament: its card is bound with its leaderboard and shown. */
    @Test
    public void profileTabShowsTheLiveTournamentsCard() throws Exception {
        long me = SignedInApp.newUser(BattleJobTest.backend, "2025550192", "Uma");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(BattleJobTest.backend, me);

        MoneyJobs.tap(launchpad.findViewById(R.id.lp_profile));
        SignedInApp.frames(launchpad);

        RecyclerView cards = launchpad.findViewById(R.id.rvTournaments);
        View card = SignedInApp.await(() -> cards.getChildCount() > 0 ? cards.getChildAt(0) : null);
        assertTrue(cards.getChildViewHolder(card) instanceof LiveTournamentViewHolder);
        card.requestRectangleOnScreen(new Rect(0, 0, card.getWidth(), card.getHeight()), true);
        assertTrue("the card is shown in the window", card.isShown() && card.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void reservingASpotPaysItsKeysAndRanksTheUser() throws Exception {
        signedIn("0", 10);
        long userId = UserManager.getInstance().getUserModel().getUserId();
        idleUntil(() -> AppManager.getInstance().getGameStateHelper().getTournaments().size() == 1);

        new MileNorManager().reserveSpot(55, true);

        idleUntil(() -> UserManager.getInstance().getUserModel().getKeyCount() == 7);
        BTLeaderBoard board = AppManager.getInstance().getGameStateHelper().cache.leaderboards.get(55L);
        assertEquals(Long.valueOf(1), board.getSelfEntry().getRank());
        assertEquals(Long.valueOf(3), BattleJobTest.backend.area(BattleRoutes.class).tournamentKeys.get(55L).get(userId));
        assertEquals(7, BattleJobTest.backend.state.keys(userId));
    }
}
