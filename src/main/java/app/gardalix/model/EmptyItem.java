/*
 * Placeholder item with code 108 that setItems inserts when the list is empty. It binds nothing
 * and matches no query.
 */
package app.gardalix.model;

import com.draviria.joyride.gardalix.interfaces.GardaLixType;

public class EmptyItem implements GardaLixType {
    @Override
    public int getType() {
        return 108;
    }

    @Override
    public boolean matches(String query) {
        return false;
    }
}
