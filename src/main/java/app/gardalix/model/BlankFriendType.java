/*
 * List entry carrying type code 110 whose matches check returns false for every key.
 */
package app.gardalix.model;

import com.draviria.joyride.gardalix.interfaces.GardaLixType;

public final class BlankFriendType implements GardaLixType {
    @Override
    public boolean matches(String key) {
        return false;
    }

    @Override
    public int getType() {
        return 110;
    }

}
