/*
 * Click handler that smoothly scrolls the menu's content list back to its first position.
 */
package app.social.menu;

import android.view.View;

import com.draviria.joyride.game.gameshow.custom.socialMenu.SocialMenuView;

public class ScrollToTopClickListener implements View.OnClickListener {

    public final SocialMenuView menuView;

    public ScrollToTopClickListener(SocialMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View view) {
        menuView.contentList.smoothScrollToPosition(0);
    }
}
