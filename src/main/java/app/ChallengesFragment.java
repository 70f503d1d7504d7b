package app;

import com.draviria.joyride.R;

/**
 * View ids of the welcome tip layouts.
 */
public final class ChallengesFragment {
    public static final int iv_welcome = R.id.iv_welcome;
    public static final int tv_welcome_hint = R.id.tv_welcome_hint;
    public static final int tv_welcome_sub_title = R.id.tv_welcome_sub_title;
    public static final int tv_welcome_title = R.id.tv_welcome_title;
}
