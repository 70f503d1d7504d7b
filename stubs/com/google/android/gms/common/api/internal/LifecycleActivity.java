// Stand-in for Play services LifecycleActivity (not served here): wraps the activity that auto-manages a client.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.internal.Preconditions;

import android.app.Activity;

public class LifecycleActivity {
    public final Activity activity;

    public LifecycleActivity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity, "Activity must not be null");
    }
}
