/*
 * Tells a GridLayoutManager how many columns each adapter position spans. It reads the card type
 * of the item at that position in the adapter's shared items list.
 */
package k.a.a.f.launchpad;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import k.a.a.f.launchpad.model.LaunchpadItemKey;
import app.launchpad2.FeedCardType;
import kotlin.jvm.internal.Intrinsics;

public final class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup {
    public final LaunchpadAdapter adapter;

    public SpanSizeProvider(LaunchpadAdapter launchpadAdapter) {
        this.adapter = launchpadAdapter;
    }

    // Half cards take one span, every other card takes the full row of two
    @Override
    public int getSpanSize(int position) {
        // One span is the fallback for positions the list can't answer.
        int result = 1;
        List items = this.adapter.items;
        Intrinsics.checkExpressionValueIsNotNull(items, "items");
        // Locks the list so that any writer synchronizing on it can't change it between the size
        // test and get.
        synchronized (items) {
            // A position past the end, or a null entry, keeps span 1 instead of throwing. For
            // example, position 5 in a 3-item list gives 1.
            if (items.size() <= position || items.get(position) == null) {
            } else {
                Object obj = items.get(position);
                Intrinsics.checkExpressionValueIsNotNull(obj, "items[position]");
                LaunchpadItemKey launchpadItemKeyFromList = (LaunchpadItemKey) obj;
                FeedCardType feedCardType = launchpadItemKeyFromList.itemType;
                Intrinsics.checkExpressionValueIsNotNull(feedCardType, "items[position].itemType");
                if (!feedCardType.isHalfCardType()) {
                    result = 2;
                }
            }
        }
        return result;
    }
}
