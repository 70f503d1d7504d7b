package snap.kit.login.core.security;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;

/**
 * The login kit's RSA key pair in the keystore. Its public half is saved as "rsa_public", so a
 * changed key pair can be told from the saved one.
 */
public class RsaKeyManager {
    public static final String KEY_ALIAS = "com.snapchat.kit.sdk.rsaKey";

    public final KeyStore keyStore;
    public final Context context;
    public final RsaPublicKey publicKey;

    public RsaKeyManager(KeyStore keyStore, Context context, RsaPublicKey savedKey)
            throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidAlgorithmParameterException, UnrecoverableEntryException {
        this.keyStore = keyStore;
        this.context = context;
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            generator.initialize(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build());
            generator.generateKeyPair();
        }
        Certificate certificate = keyStore.getCertificate(KEY_ALIAS);
        if (certificate == null || !(certificate.getPublicKey() instanceof RSAPublicKey)) {
            throw new UnrecoverableEntryException("no RSA key under " + KEY_ALIAS);
        }
        RSAPublicKey key = (RSAPublicKey) certificate.getPublicKey();
        this.publicKey = new RsaPublicKey(key.getModulus(), key.getPublicExponent());
    }

    public RsaPublicKey getPublicKey() {
        return publicKey;
    }

    /**
     * The public key as saved with Gson: modulus and exponent in hex.
     */
    public static class RsaPublicKey {
        public String modulus;
        public String exponent;

        public RsaPublicKey(BigInteger modulus, BigInteger exponent) {
            this.modulus = modulus.toString(16);
            this.exponent = exponent.toString(16);
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof RsaPublicKey)) {
                return false;
            }
            RsaPublicKey key = (RsaPublicKey) other;
            return modulus != null && modulus.equals(key.modulus) && exponent != null && exponent.equals(key.exponent);
        }

        @Override
        public int hashCode() {
            return (modulus == null ? 0 : modulus.hashCode()) * 31 + (exponent == null ? 0 : exponent.hashCode());
        }
    }
}
