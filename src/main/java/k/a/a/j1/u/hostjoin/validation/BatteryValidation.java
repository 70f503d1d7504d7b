/*
 * Reads the battery level and charging state from the sticky battery-changed broadcast, then
 * grades them against a minimum from app parameters and a fixed 20 percent mark.
 * validationFailureLevel stores the minimum, the level and the plugged state in fields.
 * getFailureText and getResolveTip read those fields, so they must be called after it. The failure
 * cannot be resolved in the app.
 */
package k.a.a.j1.u.hostjoin.validation;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.draviria.joyride.game.gameshow.host.ShowJoinValidation;
import com.draviria.joyride.models.AppParamModel;

import app.support.AppUtils;
import k.a.a.j1.u.hostjoin.HostJoinValidator;

public class BatteryValidation implements ShowJoinValidation {

    /**
     * These defaults last only until validationFailureLevel overwrites them.
     */
    public int minBatteryLevel = 5;
    public boolean pluggedIn = false;
    public int batteryLevel = 100;

    @Override
    public FailureLevel validationFailureLevel(HostJoinValidator validator) {
        minBatteryLevel = AppParamModel.getInstance().getMinBatteryForHostToJoinShow();

        // Registering a null receiver returns the last sticky battery intent without subscribing
        // to later changes.
        Intent batteryStatus = AppUtils.getCurrentActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Are we charging / charged?
        pluggedIn = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;

        pluggedIn = pluggedIn || (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Turns the raw level into a percentage of scale: level 30 on scale 200 gives 15.0, stored
        // as 15.
        float batteryPct = (float) (level * 100) / (float) scale;
        batteryLevel = (int) batteryPct;

        // The minimum is checked first, so a level below it is an error even while charging.
        if (batteryLevel < minBatteryLevel) {
            return FailureLevel.ERROR;
        }

        // Between the minimum and 20 percent only an unplugged device warns; for example 15
        // percent on AC passes.
        if (batteryLevel < 20 && !pluggedIn) {
            return FailureLevel.WARNING;
        }
        return FailureLevel.NO_ISSUE;
    }

    @Override
    public void resolve() {
    }

    @Override
    public boolean isResolvable() {
        return false;
    }

    @Override
    public String getFailureText() {
        if (batteryLevel < minBatteryLevel) {
            return "Your phone battery is critically low";
        } else if (batteryLevel < 20 && !pluggedIn) {
            return "Your phone battery level is low and device is not plugged in";
        }
        // Reached only when neither check fails, which validationFailureLevel reports as NO_ISSUE.
        return "Your phone battery level is low";
    }

    @Override
    public String getResolveTip() {
        if (batteryLevel < minBatteryLevel) {
            return "Change device";
        } else {
            // Given for the warning case, and also for any level at or above the minimum.
            return "Plugin charger";
        }
    }
}
