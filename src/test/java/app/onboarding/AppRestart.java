package app.onboarding;

import com.draviria.joyride.activities.AppStartTest;

/**
 * What one test's app start leaves in static fields for the next: besides what AppStartTest resets,
 * the signed-in user and the A/B results of the last device.
 */
public final class AppRestart {

    public static void reset() throws Exception {
        AppStartTest.resetAppStatics();
        app.quest.UserManager.getInstance().userModel = null;
        k.a.a.abtest.AbTestHelper.resultCache.clear();
        k.a.a.abtest.AbTestHelper.winnerCache.clear();
    }
}
