/*
 * Scroll listener that shows the scrolling button only once the list has been scrolled
 * horizontally far enough.
 */
package app.social.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.custom.socialMenu.SocialMenuView;

public class ScrollButtonListener extends RecyclerView.OnScrollListener {
    public final SocialMenuView menuView;

    public ScrollButtonListener(SocialMenuView view) {
        super();
        menuView = view;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);

        View v = menuView.findViewById(R.id.scrolling_button);
        // An offset of 499 hides the button and 500 shows it; the view is looked up again on every
        // scroll event.
        v.setVisibility(rv.computeHorizontalScrollOffset() < 500 ? View.GONE : View.VISIBLE);
    }
}
