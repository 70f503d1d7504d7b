// Stand-in for Play services Auth (a host, not served here): CREDENTIALS_API is the credentials API key, CredentialsApi the credentials API.
package com.google.android.gms.auth.api;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final Object CREDENTIALS_API = "Auth.CREDENTIALS_API";
    public static final CredentialsApi CredentialsApi = new CredentialsApi();

    public static final class CredentialsApi {
        /** The picker intent; nothing on this device answers it, so it starts no picker. */
        public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
            Intent intent = new Intent("com.google.android.gms.auth.api.credentials.PICKER");
            intent.setPackage("com.google.android.gms");
            intent.putExtra("com.google.android.gms.credentials.HintRequest", request);
            return PendingIntent.getActivity(client.getContext(), 2000, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
