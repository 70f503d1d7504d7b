/*
 * A plain data holder for a styled view: colors, font size, spacing, image, title and subtitle,
 * button texts and URL, and a list of ReleasePointItem. It has a getter and setter for each field.
 * All visual values are kept as raw strings, so any parsing into colors or sizes falls to the code
 * that reads them.
 */
package com.draviria.joyride.audition.model;

import com.draviria.joyride.models.ReleasePointItem;

import java.util.List;

public class MelbeRaViewAttributes {
    /**
     * Colors, font size and gap are stored unvalidated. A malformed value passes through here
     * unchanged.
     */
    public String backgroundColor;
    public String imageString;
    public String textColor;
    public String textFontSize;
    public String spaceGap;
    /**
     * The same list is also returned by getRules.
     */
    public List<ReleasePointItem> textAttributes;
    public String buttonText;
    public String buttonUrl;
    public String secondaryButtonText;
    public String title;
    public String subtitle;
    public String titleColor;
    public String subtitleColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(String textFontSize) {
        this.textFontSize = textFontSize;
    }

    public String getSpaceGap() {
        return spaceGap;
    }

    public void setSpaceGap(String spaceGap) {
        this.spaceGap = spaceGap;
    }

    public List<ReleasePointItem> getTextAttributes() {
        return textAttributes;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through both
     * getTextAttributes and getRules.
     */
    public void setTextAttributes(List<ReleasePointItem> textAttributes) {
        this.textAttributes = textAttributes;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getSecondaryButtonText() {
        return secondaryButtonText;
    }

    public void setSecondaryButtonText(String secondaryButtonText) {
        this.secondaryButtonText = secondaryButtonText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public void setSubtitleColor(String subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    /**
     * An alias for getTextAttributes that returns the same list reference, with no copy. Modifying
     * the result changes textAttributes itself.
     */
    public List<ReleasePointItem> getRules() {
        return textAttributes;
    }
}
