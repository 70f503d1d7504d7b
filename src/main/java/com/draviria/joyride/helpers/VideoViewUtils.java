package com.draviria.joyride.helpers;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.models.SessionStateModel;

import app.support.AppUtils;
import app.util.Utils;

/**
 * Helpers of the video participant cells: sizes, the default picture of a user without one, the
 * current activity, user and session.
 */
public final class VideoViewUtils {

    /** Width in dp that the add-friend and block buttons need side by side. */
    public static final int buttonHolderWidthDp = 240;

    private static final int[] DEFAULT_PROFILE_IMAGES = {
            R.drawable.ic_dp_gn, R.drawable.default_profile_image, R.drawable.avatar};

    public static DisplayMetrics screenMetrics;

    private VideoViewUtils() {
    }

    public static Activity getCurrentActivity() {
        return AppUtils.getCurrentActivity();
    }

    public static int convertDpToPixel(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** The same user always gets the same one of the default pictures. */
    public static int getDefaultProfileImage(long userId) {
        return DEFAULT_PROFILE_IMAGES[(int) Math.abs(userId % DEFAULT_PROFILE_IMAGES.length)];
    }

    public static void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Video views must be updated on the main thread");
        }
    }

    /** Reads the display metrics again, e.g. after a rotation. */
    public static void updateScreenMetrics() {
        screenMetrics = JoyrideApplication.appContext.getResources().getDisplayMetrics();
    }

    public static String getCurrentUserIdString() {
        return AppUtils.getCurrentUserIdString();
    }

    public static String getSessionId() {
        SessionStateModel sessionState = Utils.currentSessionState();
        return sessionState != null ? sessionState.getSessionId() : null;
    }
}
