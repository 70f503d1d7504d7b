// Stand-in for Play services credentials (a host, not served here).
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

public final class HintRequest implements Parcelable {
    private final int version;
    private final CredentialPickerConfig config;
    private final boolean emailAddressIdentifierSupported;
    private final boolean phoneNumberIdentifierSupported;
    private final String[] accountTypes;
    private final boolean idTokenRequested;
    private final String serverClientId;
    private final String idTokenNonce;

    public HintRequest(int version, CredentialPickerConfig config, boolean emailAddressIdentifierSupported, boolean phoneNumberIdentifierSupported,
                       String[] accountTypes, boolean idTokenRequested, String serverClientId, String idTokenNonce) {
        this.version = version;
        this.config = config;
        this.emailAddressIdentifierSupported = emailAddressIdentifierSupported;
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
        this.accountTypes = accountTypes != null ? accountTypes : new String[0];
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
        this.idTokenNonce = idTokenNonce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeParcelable(config, flags);
        dest.writeInt(emailAddressIdentifierSupported ? 1 : 0);
        dest.writeInt(phoneNumberIdentifierSupported ? 1 : 0);
        dest.writeStringArray(accountTypes);
        dest.writeInt(idTokenRequested ? 1 : 0);
        dest.writeString(serverClientId);
        dest.writeString(idTokenNonce);
    }

    public static final Creator<HintRequest> CREATOR = new Creator<HintRequest>() {
        @Override
        public HintRequest createFromParcel(Parcel in) {
            return new HintRequest(in.readInt(), in.readParcelable(CredentialPickerConfig.class.getClassLoader()), in.readInt() != 0,
                    in.readInt() != 0, in.createStringArray(), in.readInt() != 0, in.readString(), in.readString());
        }

        @Override
        public HintRequest[] newArray(int size) {
            return new HintRequest[size];
        }
    };
}
