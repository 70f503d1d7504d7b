package common.app.core.onboarding;

/**
 * Holds an onboarding step that was interrupted (e.g. by the startup sync) so that it can be
 * resumed once the device info is known.
 */
public class OnboardingHandler {

    private static OnboardingHandler instance;

    public Runnable pendingStep;

    public static synchronized OnboardingHandler getInstance() {
        if (instance == null) {
            instance = new OnboardingHandler();
        }
        return instance;
    }

    public boolean isOnboardingPending() {
        return pendingStep != null;
    }

    /**
     * Runs the pending step once; it is cleared before it runs, so a step may register a new one.
     */
    public void continueOnboarding() {
        Runnable step = pendingStep;
        pendingStep = null;
        if (step != null) {
            step.run();
        }
    }
}
