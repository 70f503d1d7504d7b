/*
 * Zero-argument factory that DataManager hands to LazyFactory.lazy; each invoke builds a new
 * UserDeviceInfoHandler, and INSTANCE lets callers share one provider.
 */
package com.draviria.joyride.diff;

import com.draviria.joyride.diff.device.UserDeviceInfoHandler;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class UserDeviceInfoHandlerProvider extends Lambda<UserDeviceInfoHandler> implements Function0<UserDeviceInfoHandler> {
    public static final UserDeviceInfoHandlerProvider INSTANCE = new UserDeviceInfoHandlerProvider();

    public UserDeviceInfoHandlerProvider() {
        // An arity of 0 on the Kotlin Lambda base matches Function0's zero parameters.
        super(0);
    }

    public final UserDeviceInfoHandler invoke() {
        return new UserDeviceInfoHandler();
    }
}
