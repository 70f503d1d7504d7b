/*
 * When the preceding animation ends, swings the view with YoYo for 900 ms around x = 35 unless the
 * view is GONE. An INVISIBLE view still swings, and the view must not be null.
 */
package app.support;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

public final class SwingAnimationListener implements JoyrideAnimationUtils.AnimationListener {
    public final View  view;

    public SwingAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd() {
        if (this.view.getVisibility() != View.GONE) {
            YoYo.with(Techniques.Swing).duration(900).pivotX(35.0f).playOn(this.view);
        }
    }
}
