package app.battle.analytics;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Move animations of the crush rounds; the work is JoyrideUtils'.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    public static AnimatorSet playTranslateSet(View view, int x, int y) {
        return JoyrideUtils.playTranslateSet(view, x, y);
    }
}
