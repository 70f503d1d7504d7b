/*
 * Callbacks a dialog host implements so other code can refresh its list, loader, key count,
 * wallet, profile GIF and suggested items, swap or remove suggestions, and replace the whole item
 * list; it also inherits IValnoRixDataDelegate.
 */
package com.draviria.joyride.gardalix.interfaces;

import com.draviria.joyride.contacts.IValnoRixDataDelegate;

import java.util.List;

public interface GardaLixDialogDelegate extends IValnoRixDataDelegate {
    void updateRecyclerView();
    void updateKeyCountOnGardaLix();
    void replaceOrRemoveSuggestedItem(SuggestionInterface oldItem, SuggestionInterface newItem);
    void changeItemsAndNotify(List<GardaLixType> newList);
    void removeSuggestedHeader();
    void showLoader();
    void hideLoader();
    void refreshGardaLix();
    void updateWallet();
    void updateProfileGIF();
}
