/*
 * Returns size secure-random bytes as URL-safe Base64 with no padding or line breaks; for example,
 * 32 bytes give 43 characters, since 256 bits / 6 rounds up to 43.
 */
package snap.kit.login;

import android.util.Base64;

import java.security.SecureRandom;

public class RandomStrings {
    public static String generateRandomString(int size) {
        byte[] bytes = new byte[size];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
