package app.popup;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager that never scrolls vertically. The dialog argument is not used.
 */
public class NonScrollableLayoutManager2 extends LinearLayoutManager {
    public NonScrollableLayoutManager2(OnboardingDialog dialog, Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
