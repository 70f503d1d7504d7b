/*
 * List item with view type code 109 that wraps a User, is bound by SuggestedUserHolder and matches
 * no query.
 */
package app.gardalix.model;

import androidx.annotation.Nullable;

import com.draviria.joyride.gardalix.interfaces.GardaLixType;
import com.draviria.joyride.models.user.User;

public class AddInAppFriendsItem implements GardaLixType {

    public User user;

    public AddInAppFriendsItem(User user) {
        this.user = user;
    }

    @Override
    public int getType() {
        return 109;
    }

    @Override
    public boolean matches(String query) {
        return false;
    }

    /**
     * Equal only to another AddInAppFriendsItem whose user has an equal ID. Both users must be
     * non-null, and null or any other class gives false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof AddInAppFriendsItem)) {
            return false;
        }

        AddInAppFriendsItem item = (AddInAppFriendsItem) obj;

        return this.user.getUserId().equals(item.user.getUserId());
    }
}
