/*
 * Moves focus into the header's search field when tapped and asks the system input method manager
 * to show the soft keyboard for it.
 */
package app.gardalix.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.draviria.joyride.gardalix.views.GardaLixHeaderView;

import app.support.AppUtils;

public class SearchFocusClickListener implements View.OnClickListener {
    public final GardaLixHeaderView headerView;
    
    public SearchFocusClickListener(GardaLixHeaderView headerView){
        this.headerView = headerView;
    }
    
    @Override
    public void onClick(View v) {
        // Focus is requested first because showSoftInput acts only for the focused view; the
        // current activity supplies the system service.
        headerView.searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) AppUtils.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(headerView.searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
