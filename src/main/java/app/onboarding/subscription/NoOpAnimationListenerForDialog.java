/*
 * Animation listener for the composite onboarding dialog that does nothing on end and ignores its
 * dialog argument.
 */
package app.onboarding.subscription;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public class NoOpAnimationListenerForDialog implements JoyrideAnimationUtils.AnimationListener {
    public NoOpAnimationListenerForDialog(OnboardingSubscriptionDialog dialog) {}

    @Override
    public void onAnimationEnd() {}
}
