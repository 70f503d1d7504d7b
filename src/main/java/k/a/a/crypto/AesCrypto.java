/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, producing and accepting
 * Base64 text. Both directions derive the same key through deriveKey, with the constructor's
 * passphrase as the PBKDF2 salt, and use the same IV. Only text encrypted with an equal passphrase
 * decrypts.
 */
package k.a.a.crypto;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    public String passphrase;
    public AesCrypto(String passphrase) {
        this.passphrase = passphrase;
    }

    public String encrypt(String content) throws Exception {
        String clientPassword = "sampleText";
        String clientIV = "3016452718848448";
        // deriveKey's 128-bit output makes this an AES-128 key; its empty fallback array makes the
        // SecretKeySpec constructor throw IllegalArgumentException.
        SecretKeySpec skeySpec = new SecretKeySpec(deriveKey(clientPassword, passphrase), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // CBC requires the IV to be exactly 16 bytes long, the AES block size.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(clientIV.getBytes()));
        byte[] encrypted = cipher.doFinal(content.getBytes());
        // Base64.DEFAULT wraps long output with line breaks, and the Base64.decode call in decrypt
        // accepts them.
        String encData = Base64.encodeToString(encrypted, Base64.DEFAULT);
        return encData;
    }

    public String decrypt(String encrypted) throws Exception {
        byte[] cipherData = Base64.decode(encrypted, Base64.DEFAULT);
        String clientPassword = "sampleText";
        String clientIV = "3016452718848448";
        SecretKeySpec skeySpec = new SecretKeySpec(deriveKey(clientPassword, passphrase), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(clientIV.getBytes()));
        byte[] decryptData = cipher.doFinal(cipherData);
        String decData = new String(decryptData, "UTF-8");
        return decData;
    }

    // PBKDF2 key derivation; returns an empty array if the algorithm or key spec is unavailable.
    public final byte[] deriveKey(String password, String salt) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // Runs PBKDF2 with 10 iterations and a 128-bit key length, using the passphrase's
            // bytes as the salt.
            SecretKey key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10, 128));
            return key.getEncoded();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }
}
