package com.draviria.joyride.battle.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.garreVo.model.GarreVoInfo;
import com.draviria.joyride.garreVo.model.GarreVoMatchResponse;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.quest.UserManager;

/** How a battle's session ranks its players: a 1v1 result, and an N-player game that players left. */
@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {

    @Before
    public void signedIn() {
        UserManager.getInstance().saveUser(GsonParser.getInstance().getGson().fromJson("{userId:101,gameLevel:0}", UserModel.class));
    }

    @After
    public void resetStatics() throws Exception {
        app.battle.BattleJobTest.resetAppStatics();
    }

    @Test
    public void oneOnOneWinRanksSelfFirstAndListsTheLoserFirst() {
        GameSession session = new GameSession(game("ludo"));
        session.onPrivateMatchFoundReceived(match(202));
        session.updateUserScore("101", 40);
        session.updateUserScore("202", 25);

        session.updateSummaryForResult("WIN");

        assertEquals(Integer.valueOf(1), session.getMyRank());
        assertEquals(Long.valueOf(40), session.getMyScore());
        assertEquals("202", session.getOtherUserId());
        assertArrayEquals(new long[]{202, 101}, ids(session.getResultList()));
        assertEquals(2, session.getResultList()[0].getRank());
    }

    @Test
    public void playersWhoLeftLoseByTheirPlaceAndTheRewardGoesToTheFirst() {
        GameSession session = new GameSession(game("ludo"));
        session.onPrivateMatchFoundReceived(match(202, 303));
        session.updatePlayerState(GameSessionPlayer.State.ABANDONED, "202");
        session.updatePlayerState(GameSessionPlayer.State.PLAYING, "303");
        BattleEvent battle = new BattleEvent();
        battle.setRewardValue(new BigDecimal("5"));

        List<UserPvpSessionSummary> summary = session.createPlayersSessionSummaryForAbanded(battle);

        // by state value: self (no state yet, 0), then PLAYING (1), then ABANDONED (3)
        assertArrayEquals(new long[]{101, 303, 202}, ids(summary.toArray(new UserPvpSessionSummary[0])));
        assertEquals(UserPvpSessionSummary.PvpGameResult.PENDING, summary.get(0).getResult());
        assertEquals(UserPvpSessionSummary.PvpGameResult.LOSE, summary.get(2).getResult());
        assertEquals(3, summary.get(2).getRank());
        assertEquals(new BigDecimal("5"), summary.get(0).getRewardValueAsDecimal());
        assertEquals(BigDecimal.ZERO, summary.get(1).getRewardValueAsDecimal());
    }

    private static PlaygroundGame game(String genre) {
        return GsonParser.getInstance().getGson().fromJson("{genre:'" + genre + "'}", PlaygroundGame.class);
    }

    /** The battle server's private match: the room's players, self among them. */
    private static GarreVoMatchResponse match(long... others) {
        GarreVoMatchResponse found = new GarreVoMatchResponse();
        found.gameInfo = new GarreVoInfo();
        for (long id : new long[]{101, others[0], others.length > 1 ? others[1] : 101}) {
            ExtendedUserModel player = new ExtendedUserModel();
            player.setUserId(id);
            found.gameInfo.gamePlayers.put("" + id, player);
        }
        return found;
    }

    private static long[] ids(UserPvpSessionSummary[] list) {
        long[] ids = new long[list.length];
        for (int i = 0; i < list.length; i++) {
            ids[i] = list[i].getUserId();
        }
        return ids;
    }
}
