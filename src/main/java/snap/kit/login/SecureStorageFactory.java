/*
 * Builds the SecureStorage used by the login SDK, writing to a dedicated preferences file. It sets
 * up encryption backed by the AndroidKeyStore, either by creating key state directly or by
 * reconciling an RSA public key saved in the injected preferences. When the key state reports it,
 * the dedicated file is cleared. Any exception during key setup falls back to NoOpEncryption, so
 * key errors never escape get().
 */
package snap.kit.login;

import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.JsonParseException;
import com.snapchat.kit.sdk.core.security.EncryptDecryptAlgorithm;

import dagger.internal.Factory;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.inject.Provider;

import app.engage.core.LazyFactory;

import com.google.gson.Gson;

import snap.kit.login.core.security.KeyState;
import snap.kit.login.core.security.KeyStoreEncryption;
import snap.kit.login.core.security.NoOpEncryption;
import snap.kit.login.core.security.RsaKeyManager;
import snap.kit.login.core.security.SecureStorage;

public final class SecureStorageFactory implements Factory<SecureStorage> {
    public final LoginModule module;
    public final Provider<Gson> gson;
    public final Provider<SharedPreferences> sharedPreferences;

    public SecureStorageFactory(LoginModule module, Provider<Gson> gson, Provider<SharedPreferences> sharedPreferences) {
        this.module = module;
        this.gson = gson;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public SecureStorage get() {
        LoginModule module = this.module;
        Gson gson = this.gson.get();
        SharedPreferences otherSharedPreferences = this.sharedPreferences.get();
        // Mode 0 is MODE_PRIVATE. This file is the one handed to SecureStorage below, and it is
        // distinct from the injected preferences that hold rsa_public.
        SharedPreferences sharedPreferences = module.context.getSharedPreferences("com.snapchat.connect.sdk.secureSharedPreferences",
                0);

        EncryptDecryptAlgorithm encryptDecryptAlgorithm;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store must be loaded with null before it can be queried.
            keyStore.load(null);

            KeyState keyState;
            // API 23 or higher with no saved RSA key creates key state directly; older devices, or
            // any device that already saved a key, take the RSA path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !otherSharedPreferences.contains("rsa_public")) {
                keyState = KeyState.createKeyState(keyStore);
            } else {
                RsaKeyManager.RsaPublicKey loadedKey = null;
                try {
                    loadedKey = gson.fromJson(
                            otherSharedPreferences.getString("rsa_public", null),
                            RsaKeyManager.RsaPublicKey.class);
                } catch (JsonParseException ex) {
                    // An unreadable stored key is treated as missing
                }

                RsaKeyManager manager = new RsaKeyManager(keyStore, module.context, loadedKey);
                // A null or differing loaded key gives shouldClear true (equals(null) is false).
                // The manager's key is then saved, and the flag is passed on to loadKeyState.
                boolean shouldClear = !manager.getPublicKey().equals(loadedKey);
                if (shouldClear) {
                    otherSharedPreferences.edit().putString("rsa_public", gson.toJson(manager.getPublicKey())).apply();
                }

                keyState = KeyState.loadKeyState(otherSharedPreferences, manager, shouldClear);
            }

            if (keyState.shouldClear) {
                // This removes every entry in the secure file, not one key. apply() commits
                // asynchronously.
                sharedPreferences.edit().clear().apply();
            }

            encryptDecryptAlgorithm = new KeyStoreEncryption(keyState.keyStore, gson);
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | UnrecoverableEntryException | InvalidAlgorithmParameterException | IOException | JsonParseException | CertificateException | IllegalArgumentException | IllegalStateException e) {
            // Fall back to an EncryptDecryptAlgorithm that does not perform encryption
            encryptDecryptAlgorithm = new NoOpEncryption();
        } catch (Exception e) {
            encryptDecryptAlgorithm = new NoOpEncryption();
        }

        SecureStorage store = new SecureStorage(sharedPreferences, encryptDecryptAlgorithm, gson);
        LazyFactory.checkNotNull(store, "Cannot return null from a non-@Nullable @Provides method");
        return store;
    }
}
