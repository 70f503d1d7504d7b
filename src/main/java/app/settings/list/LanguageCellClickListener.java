package app.settings.list;

import android.view.View;

/**
 * Forwards a tap on a language row to the adapter's item click listener.
 */
public final class LanguageCellClickListener implements View.OnClickListener {
    public final LanguageAdapter.LanguageViewHolder holder;

    public LanguageCellClickListener(LanguageAdapter.LanguageViewHolder languageViewHolder) {
        this.holder = languageViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LanguageAdapter.LanguageViewHolder languageViewHolder = this.holder;
        // The position is read when the tap happens, not when the row was bound, so it matches the
        // row's place in the adapter at that moment.
        languageViewHolder.adapter.itemClickListener.invoke(Integer.valueOf(languageViewHolder.getAdapterPosition()));
    }
}
