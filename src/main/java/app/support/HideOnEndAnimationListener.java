/*
 * Makes a view INVISIBLE when its animation ends, keeping its layout space; it reacts to no other
 * animation event.
 */
package app.support;

import android.view.View;
import android.view.animation.Animation;

public final class HideOnEndAnimationListener implements Animation.AnimationListener {
    public final View view;

    public HideOnEndAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
