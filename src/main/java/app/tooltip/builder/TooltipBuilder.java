package app.tooltip.builder;

import android.graphics.Point;
import android.view.View;

/**
 * Settings of one tooltip. Callers mark it built; after that it may not change.
 */
public final class TooltipBuilder {
    public final int id;
    public View anchorView;
    public Point anchorPoint;
    public TooltipPosition position = TooltipPosition.BOTTOM;
    public int closeFlags;
    public long showDuration;
    public long activateDelay;
    public long showDelay;
    public CharSequence text;
    public boolean overlay;
    public int styleAttr;
    public int styleRes;
    public boolean showArrow = true;
    public TooltipConfig config;
    public boolean clipToScreen;
    public int maxWidth = -1;
    public boolean built;

    public TooltipBuilder(int id) {
        this.id = id;
    }

    public void ensureNotBuilt() {
        if (built) {
            throw new IllegalStateException("Builder cannot be modified");
        }
    }

    public TooltipBuilder setClipToScreen(boolean clipToScreen) {
        ensureNotBuilt();
        this.clipToScreen = clipToScreen;
        return this;
    }

    public TooltipBuilder setMaxWidth(int maxWidth) {
        ensureNotBuilt();
        this.maxWidth = maxWidth;
        return this;
    }
}
