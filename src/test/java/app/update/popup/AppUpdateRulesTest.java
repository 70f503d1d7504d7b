package app.update.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.social.SignedInAppTest;

/** J01's update rules: which minimum versions count as above this 4.1.6 build (the start then forces the update). */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateRulesTest extends SignedInAppTest {

    /**
     * Parts compare as numbers (6 < 10, so 4.1.6 is below 4.1.10); a malformed or empty minimum
     * counts as below (forced); an equal or lower one does not.
     */
    @Test
    public void malformedMinimumCountsAsBelow() {
        AppUpdateManager updates = AppUpdateManager.getInstance();
        assertEquals("4.1.6", updates.currentVersion);
        assertTrue(updates.isBelowVersion("4.1.10"));
        assertTrue(updates.isBelowVersion("4.10.0"));
        assertTrue(updates.isBelowVersion("4.1"));
        assertTrue(updates.isBelowVersion("4.a.6"));
        assertTrue(updates.isBelowVersion("4..6"));
        assertTrue(updates.isBelowVersion(""));
        assertFalse(updates.isBelowVersion("4.1.6"));
        assertFalse(updates.isBelowVersion("4.0.12"));
        assertTrue(updates.isAboveVersion("4.0.12"));
        assertTrue(updates.isCurrentVersion(" 4.1.6 "));
    }
}
