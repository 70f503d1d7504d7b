/*
 * Ends the button-text animation chain: after TextSwapListener's scale-back finishes, it may play
 * a short delayed bounce on the layout and then hand control to BounceEndCallback.
 */
package app.social.menu;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

public class BounceAnimationListener implements JoyrideAnimationUtils.AnimationListener {
    public final TextSwapListener swapListener;

    public BounceAnimationListener(TextSwapListener swapListener) {
        this.swapListener = swapListener;
    }

    @Override public void onAnimationEnd() {
        // Only swaps started with scale set to true, such as the "Sent" tap, get the bounce and
        // the rebind that follows it.
        if (swapListener.scale) {
            YoYo.with(Techniques.Bounce)
                    .duration(100L)
                    .delay(2000L)
                    .onEnd(new BounceEndCallback(this))
                    .playOn(swapListener.layout);
        }
    }
}
