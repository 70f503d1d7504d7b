package com.draviria.joyride.ratingpopup.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RatingAllStarsViewTest {

    // J33: tapping the fourth star of the rate-the-app row rates 4 and reports it.
    @Test
    public void tappingAStarRatesAndReports() throws Exception {
        RatingAllStarsView stars = shown();
        List<Integer> reported = new ArrayList<>();
        stars.setCallback(reported::add);

        app.wallet.MoneyJobs.tap(stars.fourthStar);

        assertEquals(4, stars.getNpsRating());
        assertEquals(List.of(4), reported);
    }

    // Locked stars ignore taps; a fractional server rating keeps its whole part; negatives are ignored.
    @Test
    public void lockedStarsAndServerRatings() throws Exception {
        RatingAllStarsView stars = shown();
        stars.setStarsClickable(false);
        app.wallet.MoneyJobs.tap(stars.fifthStar);
        assertEquals(0, stars.getNpsRating());

        stars.updateRating(3.7f);
        assertEquals(3, stars.getNpsRating());

        stars.setRating(-1);
        assertEquals(3, stars.getNpsRating());
    }

    /** The stars row on a screen, where a user taps it. */
    private static RatingAllStarsView shown() {
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RatingAllStarsView stars = new RatingAllStarsView(screen);
        screen.setContentView(stars);
        return stars;
    }
}
