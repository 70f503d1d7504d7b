// Stand-in for Play services GoogleApiClient (a host, not served here): keeps its builder's settings and never connects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoogleApiClient {
    private final Context context;
    private final List<Object> apis;
    private FragmentActivity autoManaged;
    private boolean connected;

    GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.apis = new ArrayList<>(builder.apis);
        if (builder.lifecycleActivity != null && builder.lifecycleActivity.activity instanceof FragmentActivity) {
            autoManaged = (FragmentActivity) builder.lifecycleActivity.activity;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (autoManaged != null && autoManaged == activity) {
            autoManaged = null;
        }
    }

    public Context getContext() {
        return context;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        final Context context;
        final List<Object> apis = new ArrayList<>();
        public final Set<ConnectionCallbacks> connectionCallbacks = new HashSet<>();
        public int autoManageClientId = -1;
        public OnConnectionFailedListener autoManageFailedListener;
        public LifecycleActivity lifecycleActivity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Object api) {
            apis.add(Preconditions.checkNotNull(api, "Api must not be null"));
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
