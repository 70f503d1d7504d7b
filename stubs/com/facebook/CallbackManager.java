// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): routes activity results to the registered callbacks.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
