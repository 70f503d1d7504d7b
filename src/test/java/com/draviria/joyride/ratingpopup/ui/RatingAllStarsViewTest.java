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
    public void tappingAStarRatesAndReports() {
        RatingAllStarsView stars = new RatingAllStarsView(RuntimeEnvironment.getApplication());
        List<Integer> reported = new ArrayList<>();
        stars.setCallback(reported::add);

        stars.fourthStar.performClick();

        assertEquals(4, stars.getNpsRating());
        assertEquals(List.of(4), reported);
    }

    // Locked stars ignore taps; a fractional server rating keeps its whole part; negatives are ignored.
    @Test
    public void lockedStarsAndServerRatings() {
        RatingAllStarsView stars = new RatingAllStarsView(RuntimeEnvironment.getApplication());
        stars.setStarsClickable(false);
        stars.fifthStar.performClick();
        assertEquals(0, stars.getNpsRating());

        stars.updateRating(3.7f);
        assertEquals(3, stars.getNpsRating());

        stars.setRating(-1);
        assertEquals(3, stars.getNpsRating());
    }
}
