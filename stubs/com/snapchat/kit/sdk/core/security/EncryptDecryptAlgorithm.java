// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): encryption of stored tokens.
package com.snapchat.kit.sdk.core.security;

public interface EncryptDecryptAlgorithm {
    String encrypt(String value);

    String decrypt(String value);
}
