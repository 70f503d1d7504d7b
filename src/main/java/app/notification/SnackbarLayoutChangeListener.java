package app.notification;

import android.view.View;
import android.view.ViewGroup;

import com.androidadvance.topsnackbar.TSnackbar;

/**
 * Once the snackbar is laid out, stretches the inflated notification view to the snackbar's full
 * width, then stops listening.
 */
public class SnackbarLayoutChangeListener implements View.OnLayoutChangeListener {

    public final InAppNotification.InAppNotificationBuilder holder;
    public final TSnackbar.SnackbarLayout snackbarLayout;

    public SnackbarLayoutChangeListener(InAppNotification.InAppNotificationBuilder holder, TSnackbar.SnackbarLayout snackbarLayout) {
        this.holder = holder;
        this.snackbarLayout = snackbarLayout;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        if (width <= 0 || holder.layout == null) {
            return;
        }
        snackbarLayout.removeOnLayoutChangeListener(this);
        ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
        if (params != null && params.width != width) {
            params.width = width;
            holder.layout.setLayoutParams(params);
        }
    }
}
