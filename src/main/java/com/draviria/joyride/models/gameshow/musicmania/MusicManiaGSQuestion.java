/*
 * Mutable question model for the music game show. It adds the correct answer's text, an s3Url
 * string, and sponsor text and URL to the common game-show question fields. The fields are public,
 * so callers can read and write them directly or through the plain getters and setters.
 */
package com.draviria.joyride.models.gameshow.musicmania;

import com.draviria.joyride.models.gameshow.common.GameShowQuestion;

public class MusicManiaGSQuestion extends GameShowQuestion {
    public String correctAnswerText;
    public String s3Url;
    public String sponsorText;
    public String sponsorUrl;

    public String getCorrectAnswerText() {
        return this.correctAnswerText;
    }

    public String getS3Url() {
        return this.s3Url;
    }

    public String getSponsorText() {
        return this.sponsorText;
    }

    public String getSponsorUrl() {
        return this.sponsorUrl;
    }

    public void setCorrectAnswerText(String correctAnswerText) {
        this.correctAnswerText = correctAnswerText;
    }

    public void setS3Url(String s3Url) {
        this.s3Url = s3Url;
    }

    public void setSponsorText(String sponsorText) {
        this.sponsorText = sponsorText;
    }

    public void setSponsorUrl(String sponsorUrl) {
        this.sponsorUrl = sponsorUrl;
    }
}
