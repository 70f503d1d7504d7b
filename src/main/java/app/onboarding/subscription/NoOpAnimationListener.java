/*
 * Animation listener that does nothing when the animation ends; the dialog argument is ignored.
 */
package app.onboarding.subscription;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public class NoOpAnimationListener implements JoyrideAnimationUtils.AnimationListener {
    public NoOpAnimationListener(OnboardingSingleSubscriptionDialog dialog) {}

    @Override
    public void onAnimationEnd() {}
}
