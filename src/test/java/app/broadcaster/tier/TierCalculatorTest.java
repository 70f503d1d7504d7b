package app.broadcaster.tier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.draviria.joyride.broadcaster.model.BroadcasterConfigModel;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.broadcaster.model.UserTierDetails;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tier programme's progress bars: the streamer bar and the partner bar (qualifier shares).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TierCalculatorTest {

    // Rookie (0), streamer (50) and partner (100); qualifier 10 = shows, 20 = friends.
    private static final String TIERS = "{\"tiers\":["
            + "{\"tierValue\":0},"
            + "{\"tierValue\":50,\"qualifiers\":[10],\"minCreatedShows\":4},"
            + "{\"tierValue\":100,\"qualifiers\":[10,20],\"minCreatedShows\":10,\"minFriends\":4}]}";

    private static TierCalculator calculatorFor(int tierValue, int shows, int friends) {
        Gson gson = new Gson();
        UserTierDetails user = gson.fromJson("{\"currentTierValue\":" + tierValue + ",\"showsCount\":" + shows
                + ",\"friendCount\":" + friends + "}", UserTierDetails.class);
        BroadcasterConfigModel config = gson.fromJson(TIERS, BroadcasterConfigModel.class);
        return new TierCalculator(new UserBroadcasterTierDetails(user, config));
    }

    @Test
    public void streamerSeesAFullStreamerBarAndAPartnerBarOfQualifierShares() {
        TierCalculator streamer = calculatorFor(50, 5, 4);

        assertEquals(100, streamer.getDisplayProgress());
        // Shows 5 of 10 is half a share, friends 4 of 4 a full one: 1.5 x 50.
        assertEquals(75, streamer.getProgressPercent());
    }

    @Test
    public void rookieProgressesTowardsStreamerAndPartnerIsFull() {
        TierCalculator rookie = calculatorFor(0, 1, 0);
        assertEquals(0, rookie.getProgressPercent());
        assertEquals(25, rookie.getDisplayProgress());

        TierCalculator partner = calculatorFor(100, 0, 0);
        assertEquals(100, partner.getProgressPercent());
        // the top tier has no next tier, so no next tier's popup texts
        assertNull(partner.getPopupTexts(true));
    }
}
