// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): FacebookDialogBase: no mode handler can show without the Facebook app.
package com.facebook.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collections;
import java.util.List;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    public static final Object BASE_AUTOMATIC_MODE = new Object();

    protected final Activity activity;
    private FacebookCallback<RESULT> callback;

    public abstract static class ModeHandler {
        public abstract Object getMode();

        public abstract boolean canShow(Object content, boolean isBestEffort);
    }

    protected FacebookDialogBase(Activity activity) {
        this.activity = activity;
    }

    public List<ModeHandler> getOrderedModeHandlers() {
        return Collections.emptyList();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public void show(CONTENT content) {
        final FacebookCallback<RESULT> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onError(new FacebookException("Unable to show the provided content: the Facebook app is not available"));
                }
            }
        });
    }
}
