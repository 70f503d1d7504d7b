// Stand-in for Play services GoogleApiClient (a host, not served here): keeps its builder's settings and never connects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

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
        if (builder.k_3 != null && builder.k_3.a instanceof FragmentActivity) {
            autoManaged = (FragmentActivity) builder.k_3.a;
        }
    }

    /** isConnected */
    public boolean g() {
        return connected;
    }

    /** disconnect */
    public void d() {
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
        /** connection callbacks */
        public final Set<ConnectionCallbacks> q = new HashSet<>();
        /** auto-manage client id */
        public int l = -1;
        /** auto-manage failure listener */
        public OnConnectionFailedListener m;
        /** auto-manage lifecycle activity */
        public k.m.b.d.f.j.f.e k_3;

        public Builder(Context context) {
            this.context = context;
        }

        /** addApi */
        public Builder a(Object api) {
            apis.add(k.m.b.d.a.m.t.a(api, "Api must not be null"));
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
