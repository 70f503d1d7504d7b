/*
 * Row item with code 111 holding a required User. It is bound by FollowStatusViewHolder and
 * matches no query.
 */
package app.gardalix.model;

import com.draviria.joyride.gardalix.interfaces.GardaLixType;
import com.draviria.joyride.models.user.User;

import kotlin.jvm.internal.Intrinsics;

public final class InAppFriendItem implements GardaLixType {

    public final User user;

    /**
     * A null user is rejected through the Kotlin null check, which throws, so user is never null
     * afterward.
     */
    public InAppFriendItem(User user) {
        if (user != null) {
            this.user = user;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "user");
            throw null;
        }
    }

    @Override
    public int getType() {
        return 111;
    }

    @Override
    public boolean matches(String query) {
        return false;
    }

    /**
     * Compares user IDs with Intrinsics.areEqual, which treats two null IDs as equal. Objects of
     * any other class are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InAppFriendItem)) {
            return false;
        }

        InAppFriendItem item = (InAppFriendItem) obj;

        return Intrinsics.areEqual((Object) this.user.getUserId(), (Object) item.user.getUserId());
    }

    public final User getUser() {
        return user;
    }
}
