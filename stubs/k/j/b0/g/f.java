// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the API share validator under the obfuscated name the code uses.
package k.j.b0.g;

import com.facebook.share.internal.ShareContentValidation;

public class f extends ShareContentValidation.ApiValidator {
    public f(Object unused) {
    }
}
