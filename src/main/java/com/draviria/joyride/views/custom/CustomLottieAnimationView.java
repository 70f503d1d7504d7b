/*
 * A Lottie animation view that counts itself as shown whenever it is not GONE, and replaces the
 * visibility-change callback with one that only assembles a text message from the view's tag or
 * the view itself.
 */
package com.draviria.joyride.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

public class CustomLottieAnimationView extends LottieAnimationView {

    public CustomLottieAnimationView(Context context) {
        super(context);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isShown() {
        // Only this view's own flag is read, so INVISIBLE still returns true and the visibility of
        // parent views is never consulted, unlike the base View.isShown, which walks the parent
        // chain.
        return getVisibility() != GONE;
    }

    // Builds a debug message that is never logged; the superclass handler is not called.
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // The tag is used in the message when one is set; otherwise the view's own string form is
        // used.
        Object tag = changedView.getTag();
        if (tag != null) {
            new StringBuilder().append("View tag: ").append(tag.toString()).append(", visibility = ").append(visibility).toString();
        } else {
            new StringBuilder().append("View: ").append(changedView).append(", visibility = ").append(visibility).toString();
        }
    }
}
