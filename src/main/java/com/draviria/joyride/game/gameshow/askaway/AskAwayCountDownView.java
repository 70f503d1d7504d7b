/*
 * A countdown view for the ask-away show that reuses the freeze countdown base but shows only its
 * ovals and time bar, keeping the title and text containers hidden. It reports itself as not
 * active, and its state styling reacts to just two state ordinals.
 */
package com.draviria.joyride.game.gameshow.askaway;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;

public class AskAwayCountDownView extends TcBFreezeCountdownView {
    public AskAwayCountDownView(Context context) {
        super(context);
    }

    public AskAwayCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AskAwayCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AskAwayCountDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showFreezeCountdown() {
        titleContainer.setVisibility(INVISIBLE);
        textContainer.setVisibility(INVISIBLE);
        this.setVisibility(VISIBLE);
        animateOvals();
        startTimeBarAnimation();
    }

    /**
     * Empty, so calls through this hook leave the title and text containers hidden as
     * showFreezeCountdown set them.
     */
    @Override
    public void showContainers() {
    }

    @Override
    public void applyStateStyle() {
        // states are matched by their declaration order
        switch (state.ordinal()) {
            // Cases are matched by ordinal, so reordering the state enum changes which states land
            // here. Ordinal 3 stops the time bar and hides the view, ordinal 5 applies the
            // marathon style, and every other state leaves the view unchanged.
            case 3:
                timeBar.cancelAnimation();
                this.setVisibility(INVISIBLE);
                break;
            case 5:
                showMarathonState();
                break;
        }
    }
}
