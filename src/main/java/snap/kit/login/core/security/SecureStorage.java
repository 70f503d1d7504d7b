package snap.kit.login.core.security;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.snapchat.kit.sdk.core.security.EncryptDecryptAlgorithm;

/**
 * The login kit's preference file, with values passed through the chosen encryption.
 */
public class SecureStorage {
    public final SharedPreferences sharedPreferences;
    public final EncryptDecryptAlgorithm encryption;
    public final Gson gson;

    public SecureStorage(SharedPreferences sharedPreferences, EncryptDecryptAlgorithm encryption, Gson gson) {
        this.sharedPreferences = sharedPreferences;
        this.encryption = encryption;
        this.gson = gson;
    }
}
