/*
 * Loads the builder's imageUri into its image view through Glide, with all corners rounded and a
 * placeholder shown until the image arrives. NotificationHandler posts it to the main-thread
 * handler once the snackbar has been set up.
 */
package app.notification;

import android.content.Context;

import com.draviria.joyride.R;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.ui.room.RoundedCornersTransform;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoadTask implements Runnable  {
    public final InAppNotification.InAppNotificationBuilder holder;

    public ImageLoadTask(InAppNotification.InAppNotificationBuilder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {

        Context context = AppUtils.getCurrentActivity();
        // If no activity is current when the task runs, nothing loads and the view keeps what it
        // already shows.
        if (context == null) {
            return;
        }

        // The radius is read from a dimension resource and cast to whole pixels, so 12.5 becomes
        // 12.
        int cornerRadius = (int) context.getResources().getDimension(R.dimen.lp_btn_radius);
        JoyrideUtils.getGlideRequestManagerFromContext(context)
                .load(this.holder.imageUri)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(context, cornerRadius, 1, RoundedCornersTransform.CornerType.ALL)))
                .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                .into(this.holder.imageView);

    }

}
