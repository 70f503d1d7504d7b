package com.draviria.joyride.models.gameshow.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draviria.joyride.models.gameshow.sold.SoldTurnResultData;
import com.draviria.joyride.models.gameshow.toppop.TopPopTurnResultData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class GameShowTurnResultDataAdapterTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(GameShowTurnResultData.class, new GameShowTurnResultData.GameShowTurnResultDataAdapter())
            .create();

    @Test
    public void picksTheResultClassFromGameTypeStr() {
        GameShowTurnResultData topPop = gson.fromJson(
                "{\"gameTypeStr\":\"GameTypeGameShowTopPop\",\"resultsPercentArray\":[70,30]}", GameShowTurnResultData.class);
        assertTrue(topPop instanceof TopPopTurnResultData);
        assertArrayEquals(new int[]{70, 30}, ((TopPopTurnResultData) topPop).getPercentagesArray());

        // The game name matches whatever its case.
        GameShowTurnResultData sold = gson.fromJson(
                "{\"gameTypeStr\":\"gametypegameshowsold\",\"userCounts\":[1,2]}", GameShowTurnResultData.class);
        assertArrayEquals(new int[]{1, 2}, ((SoldTurnResultData) sold).getUserCounts());
    }

    @Test
    public void unknownGameOrNullGivesNull() {
        assertNull(gson.fromJson("{\"gameTypeStr\":\"SOMETHING_NEW\"}", GameShowTurnResultData.class));
        assertNull(gson.fromJson("null", GameShowTurnResultData.class));
    }
}
