/*
 * Applies up to three edits to the adapter's shared item list in a fixed order: a removal, an
 * insertion, then an optional second removal. Each edit is followed by its matching item
 * notification, and a full-range change notification is sent at the end if anything changed.
 */
package app.gardalix.adapter;

import com.draviria.joyride.gardalix.interfaces.GardaLixType;
import com.draviria.joyride.gardalix.interfaces.SuggestionInterface;

public class ApplyChangesTask implements Runnable {

    public final GardaLixAdapter adapter;
    /**
     * A value of -1 or less means no first removal. The index refers to the list before any edit
     * in this task.
     */
    public final int removeIndex;
    public final GardaLixType insertItem;
    /**
     * Counted after the first removal, so with [A, B, C], removeIndex 1 and insertIndex 0, the
     * result is [X, A, C].
     */
    public final int insertIndex;
    public final boolean hasExtraRemoval;
    /**
     * Read only when hasExtraRemoval is true, and counted on the list left by the first two edits.
     */
    public final int extraRemoveIndex;

    public ApplyChangesTask(GardaLixAdapter adapter,
                            int removeIndex, GardaLixType insertItem,
                            int insertIndex, boolean hasExtraRemoval, int extraRemoveIndex) {
        this.adapter = adapter;
        this.removeIndex = removeIndex;
        this.insertItem = insertItem;
        this.insertIndex = insertIndex;
        this.hasExtraRemoval = hasExtraRemoval;
        this.extraRemoveIndex = extraRemoveIndex;
    }

    @Override
    public void run() {
        boolean changed = false;
        if (removeIndex > -1) {
            changed = true;

            // The message is built but not used
            new StringBuilder("Remove at ").append(removeIndex).append(", item=").append(((SuggestionInterface) adapter.items.get(removeIndex)).getDetail()).toString();
            adapter.items.remove(removeIndex);
            adapter.notifyItemRemoved(removeIndex);
        }

        if (insertItem != null && insertIndex > -1) {
            changed = true;

            adapter.items.add(insertIndex, insertItem);
            adapter.notifyItemInserted(insertIndex);
        }

        if (hasExtraRemoval) {
            changed = true;

            adapter.items.remove(extraRemoveIndex);
            adapter.notifyItemRemoved(extraRemoveIndex);
        }

        // Marks every remaining row as changed so each one is rebound after the structural edits.
        if (changed) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }
}
