package snap.kit.login.core.security;

import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.KeyGenerator;

/**
 * The keystore holding the storage key, and whether values saved under an older key must be
 * wiped.
 */
public class KeyState {
    public final KeyStore keyStore;
    public final boolean shouldClear;

    public KeyState(KeyStore keyStore, boolean shouldClear) {
        this.keyStore = keyStore;
        this.shouldClear = shouldClear;
    }

    /**
     * Makes sure the AES storage key exists. A key made just now cannot read older values, so
     * they are to be wiped.
     */
    public static KeyState createKeyState(KeyStore keyStore)
            throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        boolean created = false;
        if (!keyStore.containsAlias(KeyStoreEncryption.KEY_ALIAS)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(KeyStoreEncryption.KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            generator.generateKey();
            created = true;
        }
        return new KeyState(keyStore, created);
    }

    /**
     * The path for a device that already saved an RSA key: values are wiped when that key changed
     * or when the storage key had to be made again.
     */
    public static KeyState loadKeyState(SharedPreferences preferences, RsaKeyManager manager, boolean rsaKeyChanged)
            throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyState state = createKeyState(manager.keyStore);
        return new KeyState(state.keyStore, rsaKeyChanged || state.shouldClear);
    }
}
