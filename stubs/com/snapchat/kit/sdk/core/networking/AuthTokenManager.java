// Stand-in for Snap Kit (Login Kit core, a sign-in host; not served on Central): the holder of the login token.
package com.snapchat.kit.sdk.core.networking;

public interface AuthTokenManager {
}
