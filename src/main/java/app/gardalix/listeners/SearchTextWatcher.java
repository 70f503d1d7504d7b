package app.gardalix.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.draviria.joyride.gardalix.views.GardaLixHeaderView;

/**
 * Keeps the search and cancel controls of the header in step with the trimmed search text.
 */
public class SearchTextWatcher implements TextWatcher {

    public final GardaLixHeaderView headerView;

    public SearchTextWatcher(GardaLixHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        headerView.setSearchButtonVisibility(text);
        headerView.setSearchCancelBtnVisibility(text);
    }
}
