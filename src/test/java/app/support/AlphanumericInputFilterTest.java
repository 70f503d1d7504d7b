package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlphanumericInputFilterTest {

    @Test
    public void keepsLettersAndDigitsAndDropsTheRest() {
        AlphanumericInputFilter filter = new AlphanumericInputFilter(RuntimeEnvironment.getApplication());
        SpannedString dest = new SpannedString("");

        assertNull(filter.filter("abc123", 0, 6, dest, 0, 0));
        assertEquals("ab12", filter.filter("a b-1!2", 0, 7, dest, 0, 0).toString());
        assertEquals("Only 0-9,a-z supported", ShadowToast.getTextOfLatestToast());
    }
}
