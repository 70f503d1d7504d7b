/*
 * Updates a label once another Animator ends: it sets the new text and a color resolved from
 * colorRes, then drops the label in with a 200 ms BounceInDown. Because Android calls
 * onAnimationEnd after a cancel too, a cancelled animation still updates the label.
 */
package app.support;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.battle.analytics.JoyrideUtils;

public final class TextFadeInListener implements Animator.AnimatorListener {
    public final TextView  label;
    public final String  text;
    public final View colorSource;

    public final int  colorRes;


        public TextFadeInListener(TextView label, String text, View colorSource, int colorRes) {
        this.label = label;
        this.text = text;
        this.colorSource = colorSource;
        this.colorRes = colorRes;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.label.setText(text);
        // colorSource only supplies a Context for resolving the color, so it must be non-null.
        this.label.setTextColor(JoyrideUtils.getColorOrDefault(colorSource.getContext(), this.colorRes));
        YoYo.with(Techniques.BounceInDown).duration(200).playOn(this.label);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
