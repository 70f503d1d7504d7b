/*
 * Pairs a question text with a mandatory flag and an answer text, all mutable through setters, so
 * the answer can be filled in after construction.
 */
package com.draviria.joyride.broadcaster.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PartnershipQuestionModel {

    public String question;

    /**
     * The name is used as it stands; its accessors are isManditory() and setManditory().
     */
    public boolean isManditory;

    public String answer;

    public PartnershipQuestionModel(
            String question,
            boolean isManditory,
            String answer)
    {
        this.question = question;
        this.isManditory = isManditory;
        this.answer = answer;
    }

    // Arguments whose bit is set in mask fall back to their defaults.
    public PartnershipQuestionModel(String question, boolean isManditory, String answer, int mask, DefaultConstructorMarker marker) {
        // Only bits 1 and 4 are tested, and they null question and answer; isManditory is passed
        // through as given whatever bit 2 holds.
        this((mask & 1) != 0 ? null : question, isManditory, (mask & 4) != 0 ? null : answer);
    }

    public final String getAnswer() {
        return this.answer;
    }

    public final String getQuestion() {
        return this.question;
    }

    public final boolean isManditory() {
        return this.isManditory;
    }

    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final void setManditory(boolean isManditory) {
        this.isManditory = isManditory;
    }

    public final void setQuestion(String question) {
        this.question = question;
    }
}
