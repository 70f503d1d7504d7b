package com.draviria.joyride.models.gameshow.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class QuestionOptionJsonStringTest {

    @Test
    public void optionWithPropertiesSurvivesTheRoundTrip() {
        QuestionOption sent = new QuestionOption("Paris", Collections.singletonMap("correct", "true"));

        QuestionOption received = new QuestionOption();
        received.setQuestionOptionFromJsonString(sent.getOptionJsonString());

        assertEquals("Paris", received.getValue());
        assertEquals(Collections.singletonMap("correct", "true"), received.getProperties());
        assertTrue(received.isCorrect());
    }

    @Test
    public void optionWithoutPropertiesStaysWithoutAndIsNotCorrect() {
        QuestionOption received = new QuestionOption();
        received.setQuestionOptionFromJsonString(new QuestionOption("Rome").getOptionJsonString());

        assertEquals("Rome", received.getValue());
        assertNull(received.getProperties());
        assertFalse(received.isCorrect());
    }
}
