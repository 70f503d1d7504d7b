/*
 * Describes one collectable item by id, image file name, reference id and weight, and derives an
 * image name for each screen from the stored base image.
 */
package com.draviria.joyride.models;

import app.battle.analytics.JoyrideUtils;

public class Collectable {

    public enum CollectableImageType {
        LP,
        GATCHA,
        LOBBY
    }

    public int id;
    public String image;
    public String referenceId;
    public int weight;

    public Collectable() {}

    public int getId() {
        return id;
    }

    /**
     * LP returns the stored name unchanged, LOBBY puts _2 and GATCHA puts _1 between the name
     * without its extension and whatever getFileExtension returns. If the helpers split card.png
     * into card and .png, LOBBY yields card_2.png.
     */
    public String getImage(CollectableImageType type) {

        String fileExtn = JoyrideUtils.getFileExtension(this.image);
        String fileName = JoyrideUtils.stripFileExtension(this.image);

        switch (type)
        {
            case LP: return this.image;
            case LOBBY : return fileName + "_2" + fileExtn;
            case GATCHA: return fileName + "_1" + fileExtn;
        }
        // Reached only if a constant is added to the enum without a case above; a null type throws
        // at the switch before this point.
        return this.image;

    }

    public String getReferenceId() {
        return referenceId;
    }

    public int getWeight() {
        return weight;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
