/*
 * Forwards a tap to the Facebook-finder callback of the owning OptionsListHeaderView, reading the
 * callback at click time.
 */
package app.gardalix.listeners;

import android.view.View;

import com.draviria.joyride.gardalix.views.OptionsListHeaderView;

public class FacebookFinderListener implements View.OnClickListener {
    public final OptionsListHeaderView listView;

    public FacebookFinderListener(OptionsListHeaderView listView){
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        OptionsListHeaderView.OnOptionListItemSelected itemSelectedListener = listView.onItemSelectedListener;
        // A click with no callback attached throws a RuntimeException instead of being ignored.
        if(itemSelectedListener == null){
            throw new RuntimeException("OptionsListHeaderView: OnClickListener not linked");
        }
        itemSelectedListener.onFacebookFinderClick();
    }
}
