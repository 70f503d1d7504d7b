/*
 * Hides the option view's image once the animation stops, whether it ends normally or is
 * cancelled. Because the image is set to INVISIBLE, it keeps its space in the layout.
 */
package app.crush.option;

import android.animation.Animator;
import android.view.View;

import com.draviria.joyride.game.gameshow.crush.views.CrushOptionView;

public class OptionAnimatorListener implements Animator.AnimatorListener {

    public final CrushOptionView view;

    public OptionAnimatorListener(CrushOptionView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.optionImage.setVisibility(View.INVISIBLE);
    }

    /**
     * A cancelled animation hides the image too, so an interrupted animation does not leave it
     * showing.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        view.optionImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
