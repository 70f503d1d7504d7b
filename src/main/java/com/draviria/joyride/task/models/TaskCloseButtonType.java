/*
 * Maps each close-button style to a background drawable and a text color resource, and the getters
 * return those ids unchanged.
 */
package com.draviria.joyride.task.models;

import com.draviria.joyride.R;

public enum TaskCloseButtonType {
    SOLID_GRAY(R.drawable.background_rounded_solid_dark_gray, R.color.white),
    SOLID_PINK(R.drawable.background_rounded_solid_joyride_pink, R.color.white),
    BORDER_PINK(R.drawable.btn_style_pink_border, R.color.joyride_pink);

    /**
     * Both fields hold Android resource ids, not resolved drawables or color values.
     */
    public final int background;
    public final int textColor;

    TaskCloseButtonType(int background, int textColor) {
        this.background = background;
        this.textColor = textColor;
    }

    public final int getBackground() {
        return this.background;
    }

    public final int getTextColor() {
        return this.textColor;
    }
}
