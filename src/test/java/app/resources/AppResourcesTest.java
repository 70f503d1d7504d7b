package app.resources;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import com.draviria.joyride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ViewIds;
import notification.click.ResourceIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppResourcesTest {

    @Test
    public void idsHeldAsNumbersArePinned() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(2131296256, R.id.ALT);
        assertEquals(2131298827, R.id.zoom);
        assertEquals(ViewIds.action_bar, R.id.action_bar);
        assertEquals(ResourceIds.action_bar, androidx.appcompat.R.id.action_bar);
        assertEquals(2131298774, R.id.viewpager);
        assertEquals(2131298776, R.id.vp_audition_entries);
        assertEquals("gs_theme_loop", res.getResourceEntryName(2131755032));
        assertEquals("raw", res.getResourceTypeName(2131755032));
    }
}
