package belvivex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.moengage.addon.trigger.TriggerMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DTConditionEvaluatorTest {

    private final DTConditionEvaluator evaluator = new DTConditionEvaluator();

    private static TriggerMessage campaign(long now) {
        TriggerMessage message = new TriggerMessage();
        message.b = "campaign-1";
        message.h = "general";
        message.g.d = true;          // active
        message.f.f = now + 60_000;  // expires in a minute
        message.f.e = now - 1_000;   // updated a second ago
        message.f.c = 10_000;        // minimum delay between shows
        message.g.a = now - 20_000;  // last shown 20 s ago
        message.f.a = 3;             // shown at most 3 times
        message.g.b = 2;
        return message;
    }

    @Test
    public void triggerCampaignShowsOnlyWhileEveryRuleHolds() {
        long now = 1_000_000L;
        assertTrue(evaluator.canShowTriggerMessage(campaign(now), 5_000, now));

        TriggerMessage shownRecently = campaign(now);
        shownRecently.g.a = now - 5_000;
        assertFalse(evaluator.canShowTriggerMessage(shownRecently, 5_000, now));

        TriggerMessage limitReached = campaign(now);
        limitReached.g.b = 3;
        assertFalse(evaluator.canShowTriggerMessage(limitReached, 5_000, now));
        limitReached.f.a = -9090909L; // no show limit
        assertTrue(evaluator.canShowTriggerMessage(limitReached, 5_000, now));

        TriggerMessage stale = campaign(now);
        stale.f.e = now - 10_000;
        assertFalse(evaluator.canShowTriggerMessage(stale, 5_000, now));
        assertTrue(evaluator.canShowTriggerMessage(stale, 0, now));

        TriggerMessage expired = campaign(now);
        expired.f.f = now - 1;
        assertFalse(evaluator.canShowTriggerMessage(expired, 5_000, now));
    }

    @Test
    public void dndWindowWrapsPastMidnightWithBothEndsInside() {
        assertTrue(evaluator.isWithinDndWindow(2200, 600, 23, 10));
        assertTrue(evaluator.isWithinDndWindow(2200, 600, 6, 0));
        assertFalse(evaluator.isWithinDndWindow(2200, 600, 6, 1));
        assertFalse(evaluator.isWithinDndWindow(2200, 600, 12, 0));
        assertFalse(evaluator.isWithinDndWindow(-1, 600, 3, 0));
    }
}
