package snap.kit.login.core.security;

import com.snapchat.kit.sdk.core.security.EncryptDecryptAlgorithm;

/**
 * Used when no keystore key can be set up: values are stored as they are.
 */
public class NoOpEncryption implements EncryptDecryptAlgorithm {

    @Override
    public String encrypt(String value) {
        return value;
    }

    @Override
    public String decrypt(String value) {
        return value;
    }
}
