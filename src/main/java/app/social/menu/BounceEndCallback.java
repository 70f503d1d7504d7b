/*
 * Runs when the bounce ends. It rebinds the action button's resting text through the adapter,
 * using the button, layout and user that the TextSwapListener holds, and then re-enables the
 * button.
 */
package app.social.menu;

import android.animation.Animator;

import com.daimajia.androidanimations.library.YoYo;

public class BounceEndCallback implements YoYo.AnimatorCallback {
    public final BounceAnimationListener bounceListener;

    public BounceEndCallback(BounceAnimationListener bounceListener) {
        this.bounceListener = bounceListener;
    }

    @Override
    public void call(Animator animator) {
        TextSwapListener swapListener = bounceListener.swapListener;
        swapListener.adapter.bindActionButton(swapListener.button,
                swapListener.layout,
                swapListener.user);
        // This must come after the rebind, because bindActionButton disables the button again when
        // it starts its own animation.
        bounceListener.swapListener.button.setEnabled(true);
    }
}
