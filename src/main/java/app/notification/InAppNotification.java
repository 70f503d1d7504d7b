/*
 * Wraps a top snackbar for an in-app notification. Through the nested builder, it also prepares
 * the view that snackbar shows: the builder inflates the notification layout, holds its image,
 * text and action-button views, and records which image to show. NotificationHandler creates a
 * builder and fills it, and attaches its layout to a snackbar only when hasLayout is true. An
 * image URI is loaded later by ImageLoadTask, while a resource image is loaded by a task the
 * builder posts itself. Both image setters set imageSet, which decides whether the image view is
 * shown at all.
 */
package app.notification;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.draviria.joyride.R;

import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.crash.CrashHandler;
import app.notification.types.BaseInAppNotification;
import app.support.AppUtils;
import app.ui.room.RoundedCornersTransform;
import com.bumptech.glide.request.RequestOptions;

public class InAppNotification {
    public TSnackbar snackbar;

    public InAppNotification(TSnackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static final class InAppNotificationBuilder {
        public ImageView imageView;

        public TextView textView;
        public Button actionButton;

        public View layout;

        /**
         * Becomes true once a setter has chosen an image; the display path uses it to show or hide
         * imageView.
         */
        public boolean imageSet = false;

        public Uri imageUri;
        /**
         * This is only the initial value; the display path assigns 5000 again before handing the
         * value to the snackbar.
         */
        public int displayDuration = 5000;
        /**
         * True only when inflation and every view lookup finished without exception. When it is
         * false, the view fields may be null and the layout is never shown.
         */
        public boolean hasLayout = false;

        public BaseInAppNotification notification;

        public InAppNotificationBuilder(BaseInAppNotification notification) {


            // Inflation happens only when an activity is current and it is the launch or game
            // screen; otherwise every view field stays null.
            Activity activity = AppUtils.getCurrentActivity();
            if (activity != null && AppUtils.isOnLaunchOrGameScreen()) {
                try {
                    ViewGroup parent = activity.findViewById(R.id.clLaunchpadRoot);

                    // Passing parent with attachToRoot false lets the inflater use the parent's
                    // layout params without adding the view; the view is added to the snackbar
                    // later.
                    layout = activity.getLayoutInflater()
                            .inflate(R.layout.notification_new, parent, false);

                    this.imageView = layout.findViewById(R.id.notification_image);
                    this.textView = layout.findViewById(R.id.notification_text);
                    /*
                    the action button stays hidden unless the notification has an action
                    */
                    this.actionButton = layout.findViewById(R.id.btnActionText);
                    this.actionButton.setVisibility(View.GONE);
                    this.hasLayout = true;
                } catch (Exception e) {
                    // A failure here is reported and leaves hasLayout false, even if some view
                    // fields were already assigned.
                    CrashHandler.reportException(e);
                }
            }
            this.notification = notification;
        }

        /**
         * Only records the URI, even when no layout exists; the image itself is loaded later by
         * ImageLoadTask.
         */
        public InAppNotificationBuilder setImageUri(Uri uri) {
            this.imageUri = uri;
            this.imageSet = true;
            return this;
        }

        public InAppNotificationBuilder setImageResource(final int resId) {
            // Without an inflated image view this does nothing and imageSet stays false, so the
            // image area is hidden.
            if(this.imageView != null) {
                // The load is posted to the main-thread handler. Unlike the URI path, it applies
                // no placeholder, and it quietly skips if no activity is current when it runs.
                ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Context context = AppUtils.getCurrentActivity();
                        if (context == null) {
                            return;
                        }

                        int cornerRadius = (int) context.getResources().getDimension(R.dimen.lp_btn_radius);
                        JoyrideUtils.getGlideRequestManagerFromContext(context)
                                .load(Integer.valueOf(resId))
                                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(context, cornerRadius, 1, RoundedCornersTransform.CornerType.ALL)))
                                .into(imageView);
                    }
                });
                this.imageSet = true;
            }
            return this;
        }
    }
}
