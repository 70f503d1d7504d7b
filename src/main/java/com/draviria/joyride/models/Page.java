/*
 * Describes one page image by file name and float width and height, with plain accessors and no
 * checks on the values.
 */
package com.draviria.joyride.models;

public class Page {

    /**
     * Both dimensions stay at 0 until they are set.
     */
    public float height;
    public String imageName;
    public float width;

    public Page() {
    }

    public float getHeight() {
        return height;
    }

    public String getImageName() {
        return imageName;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
