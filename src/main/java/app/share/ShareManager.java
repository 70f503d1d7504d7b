package app.share;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

/**
 * Provides sharing status to registered sharing call back
 */
public class ShareManager {

    public static ShareManager instance = null;

    public CallbackManager callbackManager = null;

    /**
     * Get the sharemanger singleton instance
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
            ShareManager.instance.callbackManager = new CallbackManagerImpl();
        }
        return instance;
    }

    /**
     * Forwards an activity result to the sharing registry or to the Facebook callback manager.
     */
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        // Share intents are started with request codes 201 (SMS), 205 and 208 (Twitter).
        if (requestCode == 208 || requestCode == 205 || requestCode == 201) {
            // The package name must equal the key startShare stored (the platform's appId) so
            // SharingRegistry finds the pending request. Order matters: a package on the intent
            // overrides SMS, but 208 always reports Twitter.
            String packageName = SharePlatform.Generic.getValue();
            if (requestCode == 201) {
                packageName = SharePlatform.SMS.getValue();
            }
            if (data != null && data.getPackage() != null) {
                packageName = data.getPackage();
            }
            if (requestCode == 208) {
                packageName = SharePlatform.Twitter.getValue();
            }
            // Any code other than RESULT_CANCELED and RESULT_OK counts as a failure.
            if (resultcode == Activity.RESULT_CANCELED) {
                SharingRegistry.getInstance().onShareFinished(packageName, ShareResult.CANCELLED);
            } else if (resultcode == Activity.RESULT_OK) {
                SharingRegistry.getInstance().onShareFinished(packageName, ShareResult.SUCCESS);
            } else {
                SharingRegistry.getInstance().onShareFinished(packageName, ShareResult.FAILURE);
            }
        } else {
            // Only Facebook SDK request codes, from the offset up to offset plus 99, reach its
            // callback manager; other codes are dropped.
            if (this.callbackManager != null
                    && requestCode >= FacebookSdk.callbackRequestCodeOffset
                    && requestCode < FacebookSdk.callbackRequestCodeOffset + 100) {
                callbackManager.onActivityResult(requestCode, resultcode, data);
            }
        }
    }
}
