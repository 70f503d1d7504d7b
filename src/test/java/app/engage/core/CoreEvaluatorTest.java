package app.engage.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import k.p.b.model.TrafficSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreEvaluatorTest {

    private final CoreEvaluator evaluator = new CoreEvaluator();

    private static TrafficSource source(String name) {
        TrafficSource source = new TrafficSource();
        source.source = name;
        return source;
    }

    @Test
    public void uniqueIdIsRefusedOnlyWhenAPatternMatchesAllOfIt() {
        assertTrue(evaluator.isValidUniqueId2(null, "user-42"));
        assertFalse(evaluator.isValidUniqueId2(Arrays.asList("test.*", "guest"), "test-user"));
        assertFalse(evaluator.isValidUniqueId2(Arrays.asList("test.*", "guest"), "guest"));
        assertTrue(evaluator.isValidUniqueId2(Arrays.asList("guest"), "guest-7"));
        // a broken pattern refuses nothing
        assertTrue(evaluator.isValidUniqueId2(Arrays.asList("(["), "user-42"));
    }

    @Test
    public void onlyANewNonEmptyTrafficSourceStartsANewSession() {
        assertFalse(evaluator.isChanged(null, new TrafficSource()));
        assertTrue(evaluator.isChanged(null, source("ads")));
        assertFalse(evaluator.isChanged(source("ads"), null));
        assertFalse(evaluator.isChanged(source("ads"), source("ads")));
        assertTrue(evaluator.isChanged(source("ads"), source("email")));
    }

    @Test
    public void payloadMustStayBelowTheLimit() {
        assertTrue(evaluator.isWithinLimit(40, 59, 100));
        assertFalse(evaluator.isWithinLimit(40, 60, 100));
    }
}
