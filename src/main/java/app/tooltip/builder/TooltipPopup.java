package app.tooltip.builder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draviria.joyride.gue.view.tooltip.TooltipView;

/**
 * A tooltip shown in a popup window next to the builder's anchor view, after showDelay and for
 * showDuration; touches close it as the builder's close flags allow.
 */
public class TooltipPopup implements TooltipView {
    public final TooltipBuilder builder;
    public final PopupWindow popup;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showRunnable = this::showNow;
    private final Runnable hideRunnable = this::hide;
    public boolean showing;

    public TooltipPopup(Context context, TooltipBuilder builder) {
        this.builder = builder;
        TextView textView = new TextView(context);
        if (builder.styleRes != 0) {
            textView.setTextAppearance(builder.styleRes);
        }
        textView.setText(builder.text);
        if (builder.maxWidth > 0) {
            textView.setMaxWidth(builder.maxWidth);
        }
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setClippingEnabled(builder.clipToScreen);
        popup.setOutsideTouchable((builder.closeFlags & (TooltipFlags.TOUCH_OUTSIDE | TooltipFlags.TOUCH_ANYWHERE)) != 0);
        popup.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && (builder.closeFlags & (TooltipFlags.TOUCH_INSIDE | TooltipFlags.TOUCH_ANYWHERE)) != 0) {
                hide();
                return (builder.closeFlags & TooltipFlags.CONSUME) != 0;
            }
            return false;
        });
    }

    @Override
    public void show() {
        handler.postDelayed(showRunnable, builder.showDelay);
    }

    private void showNow() {
        View anchor = builder.anchorView;
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        switch (builder.position) {
            case CENTER:
                popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                break;
            case TOP:
                popup.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
                break;
            default:
                popup.showAsDropDown(anchor);
                break;
        }
        showing = true;
        if (builder.showDuration > 0) {
            handler.postDelayed(hideRunnable, builder.showDuration);
        }
    }

    @Override
    public void hide() {
        handler.removeCallbacks(showRunnable);
        handler.removeCallbacks(hideRunnable);
        if (popup.isShowing()) {
            popup.dismiss();
        }
        showing = false;
    }
}
