/*
 * Holds settings for generating collectables: an animation type, candidate reference ids, key
 * cost, key weight and maximum output. Popup subtitle texts are taken from the shared
 * AppParamModel, and which one is used depends on the animation type.
 */
package com.draviria.joyride.models;

import java.util.List;

public class CollectableGenerationParam {

    public int getAnimationType() {
        return animationType;
    }

    public List<String> getCollectableReferenceIds() {
        return collectableReferenceIds;
    }

    public int getGenerationKeyCost() {
        return generationKeyCost;
    }

    public int getKeyWeight() {
        return keyWeight;
    }

    public int getMaxOutput() {
        return maxOutput;
    }

    /**
     * Ignores this object's fields and always returns the shared after-scratch subtitle.
     */
    public String getSubtitleAfterLoaderText() {
        return AppParamModel.getInstance().getGachaPopupAfterScratchSubtitle();
    }

    public String getSubtitleText() {
       // SCRATCHER gets the before-scratch subtitle. Any other value, including SPINNER and the 0
       // of an unset field, gets the generation popup subtitle.
       if(this.animationType == SCRATCHER) {
          return AppParamModel.getInstance().getGachaPopupBeforeScratchSubtitle();
       } else {
           return AppParamModel.getInstance().getGenerationPopupSubtitle();
       }
    }

    public static final int SPINNER = 1;
    public static final int SCRATCHER = 2;

    /**
     * Expected to be SPINNER or SCRATCHER. Unlike the other fields it has no setter, so it is
     * written only by direct assignment or reflection.
     */
    public int animationType;
    public List<String> collectableReferenceIds;
    public int generationKeyCost;
    public int keyWeight;
    public int maxOutput;

    public void setCollectableReferenceIds(List<String> collectableReferenceIds) {
        this.collectableReferenceIds = collectableReferenceIds;
    }

    public void setGenerationKeyCost(int generationKeyCost) {
        this.generationKeyCost = generationKeyCost;
    }

    public void setKeyWeight(int keyWeight) {
        this.keyWeight = keyWeight;
    }

    public void setMaxOutput(int maxOutput) {
        this.maxOutput = maxOutput;
    }

}
