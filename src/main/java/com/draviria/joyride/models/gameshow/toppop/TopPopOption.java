package com.draviria.joyride.models.gameshow.toppop;

import com.draviria.joyride.models.gameshow.common.QuestionOption;

/**
 * A question option shown as a picture card.
 */
public class TopPopOption extends QuestionOption {

    public String imageUrl;

    public TopPopOption() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
