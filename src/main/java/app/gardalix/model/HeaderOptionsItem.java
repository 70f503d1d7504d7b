/*
 * Header row with code 105. The adapter passes contactsAllowed to the header's setFbButtonVisible
 * on each bind, and the item matches no query.
 */
package app.gardalix.model;

import com.draviria.joyride.gardalix.interfaces.GardaLixType;

public class HeaderOptionsItem implements GardaLixType {

    public boolean contactsAllowed = false;

    public HeaderOptionsItem(boolean contactsAllowed) {
        this.contactsAllowed = contactsAllowed;
    }

    @Override
    public int getType() {
        return 105;
    }

    @Override
    public boolean matches(String query) {
        return false;
    }
}
