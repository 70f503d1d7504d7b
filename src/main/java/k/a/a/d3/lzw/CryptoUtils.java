package k.a.a.d3.lzw;

import com.draviria.joyride.friends.GoodFriends;

import k.a.a.crypto.AesCrypto;

/**
 * Encrypts the payloads the app sends (contest scores, presence state) with AesCrypto under a
 * key. A payload that can't be encrypted is null: a request made with it fails before it is sent,
 * and its listener hears the failure. A failure to decrypt is rethrown unchecked.
 */
public class CryptoUtils {

    public static String encrypt(String content) {
        return encrypt(content, GoodFriends.getKeyFragment());
    }

    public static String encrypt(String content, String key) {
        try {
            return new AesCrypto(key).encrypt(content);
        } catch (Exception e) {
            return null;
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
