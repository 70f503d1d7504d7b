package app.common.image;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class ImageUtils {

    /**
     * Glide's request manager for the context; a finishing or destroyed activity falls back to the
     * application context, which Glide accepts at any time.
     */
    public static RequestManager getGlideRequestManagerFromContext(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return Glide.with(activity.getApplicationContext());
            }
        }
        return Glide.with(context);
    }
}
