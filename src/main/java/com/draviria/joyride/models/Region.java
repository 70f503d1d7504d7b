package com.draviria.joyride.models;

/**
 * One image region of a packed texture atlas page, in pixels of that page.
 */
public class Region {

    public Page page;
    public boolean rotate;
    public int left;
    public int top;
    public int width;
    public int height;
    public int originalWidth;
    public int originalHeight;
    public float offsetX;
    public float offsetY;
    public int index;

    public Region() {
    }

    public Page getPage() {
        return page;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
