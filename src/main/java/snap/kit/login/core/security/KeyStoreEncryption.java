package snap.kit.login.core.security;

import android.util.Base64;

import com.google.gson.Gson;
import com.snapchat.kit.sdk.core.security.EncryptDecryptAlgorithm;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM with the storage key kept in the keystore. Each value is stored as JSON of its IV and
 * cipher text; a value that cannot be decrypted reads as null.
 */
public class KeyStoreEncryption implements EncryptDecryptAlgorithm {
    public static final String KEY_ALIAS = "com.snapchat.kit.sdk.secureStorageKey";

    public final SecretKey key;
    public final Gson gson;

    public KeyStoreEncryption(KeyStore keyStore, Gson gson)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        KeyStore.Entry entry = keyStore.getEntry(KEY_ALIAS, null);
        if (!(entry instanceof KeyStore.SecretKeyEntry)) {
            throw new IllegalStateException("no storage key in the keystore");
        }
        this.key = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        this.gson = gson;
    }

    static final class Sealed {
        String iv;
        String data;
    }

    @Override
    public String encrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            Sealed sealed = new Sealed();
            sealed.iv = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP);
            sealed.data = Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return gson.toJson(sealed);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    @Override
    public String decrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            Sealed sealed = gson.fromJson(value, Sealed.class);
            if (sealed == null || sealed.iv == null || sealed.data == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Base64.decode(sealed.iv, Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(sealed.data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
