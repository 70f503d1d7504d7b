/*
 * Forwards a tap to the add-from-contacts callback of the owning OptionsListHeaderView, first
 * starting a pulse animation on the tapped view.
 */
package app.gardalix.listeners;

import android.view.View;

import com.draviria.joyride.gardalix.views.OptionsListHeaderView;

import app.battle.analytics.JoyrideUtils;

public class AddFromContactsListener implements View.OnClickListener {
    public final OptionsListHeaderView listView;

    public AddFromContactsListener(OptionsListHeaderView listView){
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        // The null check comes before the animation, so an unlinked header throws without
        // animating.
        if(listView.onItemSelectedListener == null){
            throw new RuntimeException("OptionsListHeaderView: OnClickListener not linked");
        }
        JoyrideUtils.playPulseTextAnimation(v, null, 200);
        listView.onItemSelectedListener.onAddFromContactsClick();
    }
}
