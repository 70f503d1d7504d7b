/*
 * Sizes grid cells from the adapter's item list: half-card item types take one span and all other
 * items take two.
 */
package app.launchpad.list;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import k.a.a.f.launchpad.model.LaunchpadItemKey;

public final class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final LaunchpadAdapter adapter;

    @Override
    public int getSpanSize(int position) {
        List<LaunchpadItemKey> items = adapter.items;

        // Size and element are read under the list's own lock, so the bounds check and the read
        // see the same contents.
        synchronized(items) {
            // Positions out of range and null entries fall back to one span instead of throwing.
            if (items.size() <= position || items.get(position) == null) {
                return 1;
            } else {
                LaunchpadItemKey value = items.get(position);
                if (value.itemType.isHalfCardType() == true) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }
    }

    public SectionSpanSizeLookup(LaunchpadAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
