/*
 * On every animator frame, shows the current animated value as text through toString, e.g. an
 * Integer value of 42 displays "42".
 */
package app.support;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class TextUpdateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;

    public TextUpdateAnimatorListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.textView.setText(valueAnimator.getAnimatedValue().toString());
    }
}
