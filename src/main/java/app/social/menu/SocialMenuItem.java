/*
 * Pairs a row type number with the user data the row shows, as compared by SocialMenuDiffCallback.
 */
package app.social.menu;

import com.draviria.joyride.game.gameshow.custom.socialMenu.ShowUserInterface;

public class SocialMenuItem {

    public ShowUserInterface user;
    public int type;

    public SocialMenuItem(int type, ShowUserInterface user) {
        this.type = type;
        this.user = user;
    }
}
