/*
 * Price-guessing question model holding the item's names, text, image and link, plus a list of
 * price options. getScoreForCurrentQuestion matches the player's answered value against those
 * options to give points and a correctness flag, and getTitle reports the short item name.
 */
package com.draviria.joyride.models.gameshow.sold;

import android.util.Pair;

import com.draviria.joyride.game.model.BaseGameContent;

import java.util.List;

public class SoldGSQuestion extends BaseGameContent {
    public String itemFullName;
    public String itemImageUrl;
    public String itemInformation;
    public String itemName;
    public String itemResultInformation;
    public String itemUrl;
    public List<SoldPriceOption> priceOptions;

    public String getItemFullName() {
        return this.itemFullName;
    }

    public String getItemImageUrl() {
        return this.itemImageUrl;
    }

    public String getItemInformation() {
        return this.itemInformation;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getItemResultInformation() {
        return this.itemResultInformation;
    }

    public String getItemUrl() {
        return this.itemUrl;
    }

    public List<SoldPriceOption> getPriceOptions() {
        return this.priceOptions;
    }

    // isCorrect stays true once any right-price option has been passed; finalBool is the current option's flag
    public Pair<Integer, Boolean> getScoreForCurrentQuestion(float answerValue, boolean usePowerUp) {
        boolean isCorrect = false;
        boolean finalBool = false;
        // A negative answer value skips matching and returns (0, false).
        if (answerValue >= 0.0f) {
            // Options are walked in list order, so isCorrect reflects only the right-price options
            // at or before the matched one. A null list, or a null rightPrice, throws here.
            for (SoldPriceOption option : getPriceOptions()) {
                if (option.getRightPrice().booleanValue()) {
                    isCorrect = true;
                    finalBool = true;
                }
                else
                    finalBool = false;
                // Matching needs exact equality after the Double price is narrowed to float, so an
                // answer must equal that float value precisely.
                if (Float.compare(option.getOptionPriceValue().floatValue(), answerValue) == 0) {
                    if (usePowerUp) {
                        // If the matched option's points are positive, the flag is that option's
                        // own right-price value; otherwise it falls back to isCorrect. Example:
                        // with [A right, B wrong with score 0], answering B's price returns (0,
                        // true) because A came first.
                        return new Pair<>(option.getPowerUpScore(), Boolean.valueOf(option.getPowerUpScore().intValue() > 0 ? finalBool : isCorrect));
                    } else {
                        return new Pair<>(option.getScore(), Boolean.valueOf(option.getScore().intValue() > 0 ? finalBool : isCorrect));
                    }
                }
            }
        }
        // Reached when no price equals the answer. For a non-negative answer, the flag is then
        // true if any option in the list is the right price.
        return new Pair<>(Integer.valueOf(0), Boolean.valueOf(isCorrect));
    }

    @Override
    public String getTitle() {
        return this.itemName;
    }

    public void setItemFullName(String itemFullName) {
        this.itemFullName = itemFullName;
    }

    public void setItemImageUrl(String itemImageUrl) {
        this.itemImageUrl = itemImageUrl;
    }

    public void setItemInformation(String itemInformation) {
        this.itemInformation = itemInformation;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemResultInformation(String itemResultInformation) {
        this.itemResultInformation = itemResultInformation;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setPriceOptions(List<SoldPriceOption> priceOptions) {
        this.priceOptions = priceOptions;
    }
}
