/*
 * Wraps a parameter collection built elsewhere, and getData hands back that same instance.
 */
package app.stream.bi;

import com.draviria.joyride.bi.IBiData;

import java.util.Collection;

import app.analytics2.EventParam;

public class PrebuiltData implements IBiData {

    public Collection<EventParam> items;

    public PrebuiltData(Collection<EventParam> items) {
        this.items = items;
    }

    @Override
    public Collection<EventParam> getData() {
        return items;
    }
}
