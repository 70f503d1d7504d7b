package app.launchpad2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeTabTest {

    // The launchpad pager of the Joyride app holds five tabs; the home tab belongs to the other brand.
    @Test
    public void joyrideLaunchpadHasFiveTabsInPagerOrder() {
        assertEquals(0, HomeTab.Playground.getIndex());
        assertEquals(1, HomeTab.Audition.getIndex());
        assertEquals(2, HomeTab.Show.getIndex());
        assertEquals(3, HomeTab.Friend.getIndex());
        assertEquals(4, HomeTab.Profile.getIndex());
        assertEquals(-1, HomeTab.Home.getIndex());
    }
}
