/*
 * LinearLayoutManager that reports it cannot scroll vertically, so a vertical RecyclerView using
 * it stays fixed.
 */
package app.popup;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class OnboardingLayoutManager extends LinearLayoutManager {
    public OnboardingLayoutManager(OnboardingDialog dialog, Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
