/*
 * List entry whose type code follows its flag: 106 while enabled, 107 otherwise. Its matches check
 * returns false for every key.
 */
package app.gardalix.model;

import com.draviria.joyride.gardalix.interfaces.GardaLixType;

public class ToggleFriendType implements GardaLixType {

    public boolean enabled = true;

    public ToggleFriendType(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getType() {
        return enabled ? 106 : 107;
    }

    @Override
    public boolean matches(String key) {
        return false;
    }
}
