package k.a.a.d3.lzw;

import com.draviria.joyride.friends.GoodFriends;

import k.a.a.crypto.AesCrypto;

/**
 * Encrypts the payloads the app sends (contest scores, presence state) with AesCrypto under a
 * key; a failure of the cipher is rethrown unchecked.
 */
public class CryptoUtils {

    public static String encrypt(String content) {
        return encrypt(content, GoodFriends.getKeyFragment());
    }

    public static String encrypt(String content, String key) {
        try {
            return new AesCrypto(key).encrypt(content);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String encrypted, String key) {
        try {
            return new AesCrypto(key).decrypt(encrypted);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
