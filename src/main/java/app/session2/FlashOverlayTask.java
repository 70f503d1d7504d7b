/*
 * Shows a brief white flash over the launchpad's video area by adding a full-size white view and
 * fading it out; FrameCapture posts it to the main thread. The static FrameCapture.animating flag
 * blocks a second overlay while one is running. When the fade ends, OverlayRemovalListener removes
 * the view and clears the flag.
 */
package app.session2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import app.support.AppUtils;

/**
 * Task used to start the flash overlay animation.
 */
public final class FlashOverlayTask implements Runnable {

    @Override
    public void run() {
        if (!FrameCapture.animating) {
            // This flag is set here and is cleared only by OverlayRemovalListener at the end of
            // the fade.
            FrameCapture.animating = true;
            final Activity activity = AppUtils.getCurrentActivity();
            final ViewGroup viewContainer;
            if (activity instanceof LaunchPadActivity) {
                viewContainer = (ViewGroup) ((LaunchPadActivity) activity).findViewById(android.R.id.content);

                ViewGroup layout = null;

                try
                {
                    layout = (ViewGroup) viewContainer.findViewById(R.id.video_cell_container);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Falls back to the activity's content root when the video container is absent, so
                // the flash still covers the screen.
                if (layout == null)
                {
                    layout = viewContainer;
                }

                final View view = new View(activity);
                view.setBackgroundColor(Color.WHITE);
                view.setAlpha(1f);
                final RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                // -1 is RelativeLayout.TRUE, which turns the centering rule on.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                layout.addView(view, params);

                final Animation flashAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out_short);
                flashAnimation.setAnimationListener(new OverlayRemovalListener(layout, view));
                view.startAnimation(flashAnimation);
            }
        }
    }
}
