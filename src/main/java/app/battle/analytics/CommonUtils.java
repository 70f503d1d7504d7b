package app.battle.analytics;

/**
 * Text helpers; the work is JoyrideUtils'.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static String randomString(int length) {
        return JoyrideUtils.generateRandomString(length);
    }
}
