package com.draviria.joyride.gue.view.tooltip;

/**
 * A tooltip on screen, as callers keep it between show and hide.
 */
public interface TooltipView {

    void show();

    void hide();
}
