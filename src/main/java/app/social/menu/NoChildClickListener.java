/*
 * Sends a tap on an empty area of the social menu list to the menu view's tap listener.
 */
package app.social.menu;

import com.draviria.joyride.game.gameshow.custom.socialMenu.SocialMenuView;
import com.draviria.joyride.game.gameshow.custom.socialMenu.ui.SocialMenuRecyclerView;

public class NoChildClickListener implements SocialMenuRecyclerView.OnNoChildClickListener {

    public final SocialMenuView menuView;

    public NoChildClickListener(SocialMenuView view) {
        menuView = view;
    }

    @Override
    public void onNoChildClick() {
        // With no tap listener set, the tap is ignored rather than failing on null.
        if (null != menuView.tapListener) {
            menuView.tapListener.onSocialCellTapped();
        }
    }
}
