package com.draviria.joyride.audition.audition_view.view.poll;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PollAuditionOptionViewTest {

    @Test
    public void voteResultsShowVotesAndPercentage() {
        PollAuditionOptionView option = new PollAuditionOptionView(RuntimeEnvironment.getApplication());
        option.showResults(12, 40);

        assertEquals(View.VISIBLE, option.votesText.getVisibility());
        assertEquals("12 votes", option.votesText.getText().toString());
        assertEquals(View.VISIBLE, option.countText.getVisibility());
        assertEquals("40%", option.countText.getText().toString());
    }
}
