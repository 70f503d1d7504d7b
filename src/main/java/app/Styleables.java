package app;

import com.draviria.joyride.R;

/**
 * Attribute sets of the app's custom views, as read with obtainStyledAttributes.
 */
public final class Styleables {
    public static final int[] CircularProgressBar = R.styleable.CircularProgressBar;
    public static final int[] CropLayout = R.styleable.CropLayout;
    public static final int[] CropOverlay = R.styleable.CropOverlay;
    public static final int[] StrokeTextView = R.styleable.StrokeTextView;
    public static final int[] userNameVariant = R.styleable.userNameVariant;
    public static final int[] winnerCrownVariant = R.styleable.winnerCrownVariant;
}
