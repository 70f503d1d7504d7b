/*
 * Decides whether an app-rating prompt may be shown and writes its timestamps to the private
 * "AppRateManager" preferences file. All state is static. getInstance or the constructor must run
 * first, because they set the context that promptIfEligible, daysSinceFirstUse and resetEventCount
 * use. promptIfEligible runs a chain of gates: population, rated version, days since first use,
 * launches or events, uses per week, and days since the last prompt. It returns false at the first
 * gate that fails; passing them all stores the prompt time and returns true. onUsageRecorded
 * starts that chain once a count passes a threshold.
 */
package k.a.a.f.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.draviria.joyride.models.user.UserModel;

import java.util.Date;

import app.battle.analytics.JoyrideUtils;
import app.quest.UserManager;
import app.support.Logger;

public class AppRateManager {
    public static AppRateManager instance;
    public static Context context;
    /**
     * Shared thresholds that every gate reads. One object serves all callers.
     */
    public static RatingConfig config = new RatingConfig();
    /**
     * Empty until the constructor runs. The population gate parses its last dot-separated part.
     */
    public static String version = "";


    /**
     * Only the first call constructs. Later calls just replace the shared context, so the newest
     * caller's context is used for all preference access.
     */
    public static AppRateManager getInstance(Context activityContext) {
       Logger.log(Log.INFO, "AppRateManager", "instance called");
        if (instance == null) {
            instance = new AppRateManager(activityContext);
            // The constructor has just set context, so this logs only when the caller passed null.
            if (context == null) {
                Logger.log(Log.INFO, "AppRateManager", "nullContext");
            }
            Logger.log(Log.INFO, "AppRateManager", "new instance returned");
        } else {
            context = activityContext;
        }
        return instance;
    }

    /**
     * Writes the static fields, so building another instance directly also changes what the static
     * methods use.
     */
    public AppRateManager(Context context) {
        this.context = context;
        this.version = "4.1.6";
    }

    public static boolean promptIfEligible() {
        // only prompt if needed
        if (config.previewMode) {
            Logger.log(Log.INFO, "AppRateManager", "iRate preview mode is enabled - make sure you disable this for release");
        } else {

            //check if user is in rating population
            boolean inPopulation = true;
            // A modulus of 0 puts every user in the population. Otherwise the last part of version
            // is reduced by the modulus and compared with the user id mod the same value. For
            // example, a last part of 7 with modulus 3 gives 1, so ids like 4 or 10 pass. No user,
            // or a part that doesn't parse, excludes the user.
            if (config.populationModulus != 0) {
                inPopulation = false;
                UserModel user = UserManager.getInstance().getUserModel();
                if (user != null) {
                    String[] nums = version.split("\\.");
                    try {
                        int modResult = Integer.parseInt(nums[nums.length - 1]) % config.populationModulus;
                        inPopulation = (user.getUserId() % config.populationModulus == modResult);
                    } catch (Exception e)
                    {
                        inPopulation = false;
                    }
                }
            }
            if (!inPopulation) {
                if (config.logEnabled)
                    Logger.log(Log.INFO, "AppRateManager", "iRate did not prompt for rating because the user does not belong to targetValue population");
                return false;
            }

            //check if current version has been rated
            String version = AppRateManager.version;
            SharedPreferences prefs = context.getSharedPreferences(
                    "AppRateManager", Context.MODE_PRIVATE);
            String ratedversion = prefs.getString("AppRateManagerRatedVersionKey", "");
            // An equal version, ignoring case, stops here. The next test stops on any other
            // non-empty value too, so once any rated version is stored this method returns true
            // only in preview mode.
            if (ratedversion.equalsIgnoreCase(version)) {
                if (config.logEnabled)
                    Logger.log(Log.INFO, "AppRateManager", "Already promped for this version");
                return false;
            }

            //check if for any version rated before
            if (!TextUtils.isEmpty(prefs
                    .getString("AppRateManagerRatedVersionKey", ""))) {
                if (config.logEnabled)
                    Logger.log(Log.INFO, "AppRateManager", "rated previous version and set not to prompt further");
                return false;
            }


            boolean prompt = true;

            // While the first-use time reads as 0, the current time is saved as first use and this
            // call declines. The earliest prompt therefore comes from a later call, after
            // minDaysSinceFirstUse days.
            if (JoyrideUtils.getAppRatePrefLong("AppRateManagerFirstUsedKey", context) == 0) {
                if (JoyrideUtils.getAppRatePrefLong("AppRateManagerFirstUsedKey", context) == 0) {
                    Date date = new Date(System.currentTimeMillis());
                    long ms = date.getTime();
                    SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(
                            "AppRateManager", Context.MODE_PRIVATE).edit();
                    sharedPreferencesEditor.putLong("AppRateManagerFirstUsedKey", ms);
                    sharedPreferencesEditor.commit();
                }
                prompt = false;
            } else {
                int days = (int) daysSinceFirstUse();
                prompt = days >= config.minDaysSinceFirstUse;
            }
            if (!prompt) {
                Logger.log(Log.INFO, "AppRateManager", "Number of days not yet complete");
                return false;
            }

            //check if the app has been used enough
            int launches = JoyrideUtils.getAppRatePrefInt("APPMANAGERLAUNCHCOUNT", context);
            Logger.log(Log.INFO, "AppRateManager", "launches : " + launches);
            boolean launchDaysUsed = launches >= config.minLaunches;
            boolean eventDaysUsed = JoyrideUtils.getAppRatePrefInt("APPMANAGEREVENTCOUNT", context) >= config.minEvents;
            // Enough launches or enough events is sufficient. The call declines only when both are
            // short.
            if (!launchDaysUsed && !eventDaysUsed) {
                if (config.logEnabled) {
                    Logger.log(Log.INFO, "AppRateManager", "iRate did not prompt for rating because the app has less launch events and times");
                }
                return false;
            }

            //check how often the user uses the app per week on average
            int perWeek;
            launches = JoyrideUtils.getAppRatePrefInt("APPMANAGERLAUNCHCOUNT", context);
            // Integer division: 15 days gives 2 weeks, so 10 launches make 5 per week. Under 7
            // days weeks is 0 and the whole launch count is used, which also avoids dividing by
            // zero.
            int weeks = (int) daysSinceFirstUse() / 7;
            if (weeks == 0) {
                perWeek = launches;
            } else {
                perWeek = launches / weeks;
            }
            if (perWeek < config.minUsesPerWeek) {
                if (config.logEnabled) {
                    Logger.log(Log.INFO, "AppRateManager", "iRate did not prompt for rating because the app has only been used less times per week on average since it was installed");
                }
                return false;
            }

            //check when the user was last prompted
            long lastPromptTime = 0;
            // A stored last-prompt time of 0 or less counts as never prompted, so the spacing
            // check is skipped.
            if (JoyrideUtils.getAppRatePrefLong("AppRateManagerLastPromptedKey", context) > 0) {
                lastPromptTime = JoyrideUtils.getAppRatePrefLong("AppRateManagerLastPromptedKey", context);
                int daysSincePrompt = (int) JoyrideUtils.countDaysBetween(new Date(lastPromptTime), new Date(System.currentTimeMillis()));
                if (daysSincePrompt < config.minDaysBetweenPrompts) {
                    if (config.logEnabled) {
                        Logger.log(Log.INFO, "AppRateManager", "iRate did not prompt for rating because the rating was last prompted less than few days ago");
                    }
                    return false;
                }
            }

            //mark the last prompt date
        }
        // Reached when every gate passes or preview mode is on. The saved time feeds the
        // minDaysBetweenPrompts check on later calls, and commit writes it synchronously.
        Date date1 = new Date(System.currentTimeMillis());
        long ms1 = date1.getTime();
        SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(
                "AppRateManager", Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putLong("AppRateManagerLastPromptedKey", ms1);
        sharedPreferencesEditor.commit();
        Logger.log(Log.INFO, "AppRateManager", "prompted");

        return true;
    }

    /**
     * Counts days from the stored first-use time to now with JoyrideUtils.countDaysBetween, using
     * the static context.
     */
    public static long daysSinceFirstUse() {
        return JoyrideUtils.countDaysBetween(new Date(JoyrideUtils.getAppRatePrefLong("AppRateManagerFirstUsedKey", context)), new Date(System.currentTimeMillis()));
    }


    public void resetEventCount() {
        JoyrideUtils.getAppRatePrefInt("APPMANAGEREVENTCOUNT", context);
        SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(
                "AppRateManager", Context.MODE_PRIVATE).edit();
        // Stores 0 under the event-count key and commits it synchronously.
        sharedPreferencesEditor.putInt("APPMANAGEREVENTCOUNT", 0);
        sharedPreferencesEditor.commit();
    }

    public void onUsageRecorded(long count) {
        // Only a count strictly above eventThreshold acts; for example, a threshold of 5 needs 6.
        // The counter is zeroed before the prompt check, and the check's result is discarded.
        if (count > config.eventThreshold) {
            resetEventCount();
            promptIfEligible();
        }
    }
}
