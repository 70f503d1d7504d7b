/*
 * Sizes grid items in groups of six: the first two take three spans, the other four take two.
 */
package app.battle.profile;

import androidx.recyclerview.widget.GridLayoutManager;

public final class PodiumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public int getSpanSize(int position) {
        return position % 6 == 0 || position % 6 == 1 ? 3 : 2;
    }
}
