package com.draviria.joyride.playground.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.draviria.joyride.contest.model.ContestLeaderBoardItem;
import com.draviria.joyride.contest.model.LeaderBoardRankData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeaderboardParcelTest {

    @Test
    public void playgroundLeaderboardFromServerSurvivesParcel() {
        String json = "{\"topItems\":[{\"userId\":7,\"userName\":\"ann\",\"lbStats\":{\"highScore\":900,\"rank\":1},\"guestUser\":false},"
                + "{\"userId\":8,\"lbStats\":{\"highScore\":850,\"rank\":2},\"guestUser\":true}],"
                + "\"userItems\":[{\"userId\":42,\"lbStats\":{\"highScore\":300,\"rank\":15},\"guestUser\":false}]}";
        PlaygroundLeaderboardResponse sent = new Gson().fromJson(json, PlaygroundLeaderboardResponse.class);

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PlaygroundLeaderboardResponse read = PlaygroundLeaderboardResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(2, read.getTopItems().size());
        assertEquals("ann", read.getTopItems().get(0).getUserName());
        assertEquals(2, read.getTopItems().get(1).getLbStats().getRank());
        assertTrue(read.getTopItems().get(1).getGuestUser());
        PlaygroundLeaderboardItem me = read.getUserItems().get(0);
        assertEquals(42L, me.getUserId());
        assertEquals(300, me.getLbStats().getHighScore());
        assertEquals(15, me.getLbStats().getRank());
        assertFalse(me.getGuestUser());
    }

    @Test
    public void contestLeaderboardRowWithoutStatsDoesNotShiftTheNextRow() {
        ContestLeaderBoardItem guest = new ContestLeaderBoardItem(null, null, "guest", null, true);
        ContestLeaderBoardItem winner = new ContestLeaderBoardItem(5L, "u", "win",
                new LeaderBoardRankData(1200, 1, new BigDecimal("25.50")), false);

        Parcel parcel = Parcel.obtain();
        guest.writeToParcel(parcel, 0);
        winner.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ContestLeaderBoardItem guestRead = ContestLeaderBoardItem.CREATOR.createFromParcel(parcel);
        ContestLeaderBoardItem winnerRead = ContestLeaderBoardItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertNull(guestRead.getUserId());
        assertNull(guestRead.getLbStats());
        assertTrue(guestRead.getGuestUser());
        assertEquals(Long.valueOf(5L), winnerRead.getUserId());
        assertEquals(Integer.valueOf(1), winnerRead.getLbStats().getRank());
        assertEquals(new BigDecimal("25.50"), winnerRead.getLbStats().getReward());
        assertFalse(winnerRead.getGuestUser());
    }
}
