/*
 * Applies each frame of an integer ValueAnimator as the width of the accept button in an
 * AcceptDeclineButtonsView, so animating the value resizes the button.
 */
package app.gardalix.listeners;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.draviria.joyride.gardalix.views.AcceptDeclineButtonsView;

public class ButtonWidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final AcceptDeclineButtonsView buttonsView;

    public ButtonWidthAnimatorListener(AcceptDeclineButtonsView buttonsView) {
        this.buttonsView = buttonsView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Integer values, as ValueAnimator.ofInt does; a
        // float animator would throw ClassCastException.
        int val = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = buttonsView.acceptButton.getLayoutParams();
        layoutParams.width = val;
        // Setting the params back requests a new layout; changing the width field alone would not.
        buttonsView.acceptButton.setLayoutParams(layoutParams);
    }
}
