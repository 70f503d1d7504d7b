/*
 * One selectable price in a price-guessing question, carrying its points with and without a
 * power-up and whether it is the right price. The fields are boxed, so any left unset stay null.
 */
package com.draviria.joyride.models.gameshow.sold;

public class SoldPriceOption {
    public Double optionPriceValue;
    public Integer powerUpScore;
    public Boolean rightPrice;
    public Integer score;

    /**
     * rightPrice is not set here and stays null until setRightPrice is called; unboxing it while
     * it is null throws.
     */
    public SoldPriceOption(Double optionPriceValue, Integer correctAnswerScore, Integer powerupScore) {
        this.optionPriceValue = optionPriceValue;
        this.score = correctAnswerScore;
        this.powerUpScore = powerupScore;
    }

    public SoldPriceOption() {
    }

    /**
     * Picks powerUpScore when usingPowerUp is true and score otherwise; either can be null.
     */
    public Integer getEffectiveScore(boolean usingPowerUp) {
        if (usingPowerUp) {
            return this.powerUpScore;
        }
        return this.score;
    }

    public Double getOptionPriceValue() {
        return this.optionPriceValue;
    }

    public Integer getPowerUpScore() {
        return this.powerUpScore;
    }

    public Boolean getRightPrice() {
        return this.rightPrice;
    }

    public Integer getScore() {
        return this.score;
    }

    public void setOptionPriceValue(Double optionPriceValue) {
        this.optionPriceValue = optionPriceValue;
    }

    public void setPowerUpScore(Integer powerUpScore) {
        this.powerUpScore = powerUpScore;
    }

    public void setRightPrice(Boolean rightPrice) {
        this.rightPrice = rightPrice;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
