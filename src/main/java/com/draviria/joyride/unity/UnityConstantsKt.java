/*
 * Shared name constants for the Unity bridge, plus a log hook that takes a message but writes it
 * nowhere.
 */
package com.draviria.joyride.unity;

import app.device.AppEnvironment;

import kotlin.jvm.internal.Intrinsics;

public final class UnityConstantsKt {
    public static final String GAME_OBJECT_NAME = "JoyrideGame";
    public static final String TAG = "UnityAndroid";

    public static final void handleLog(String str) {
        if (str != null) {
            AppEnvironment instance = AppEnvironment.instance;
            Intrinsics.checkExpressionValueIsNotNull(instance, "Config.config");
            // The message itself is not written anywhere; only the environment is queried.
            instance.isNonProduction();
        } else {
            // A null message is rejected here, because the Kotlin check throws when given null, so
            // the throw below is not reached.
            Intrinsics.checkParameterIsNotNull(null, "msg");
            throw null;
        }
    }
}
