/*
 * Click handler that hides the soft keyboard using the fragment's current context; ChatFragment
 * sets it on its empty view.
 */
package chat.window;

import android.view.View;

import app.battle.analytics.JoyrideUtils;

public class ViewClickListener implements View.OnClickListener {

    public final ChatFragment fragment;

    public ViewClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JoyrideUtils.hideKeyboard(v, fragment.getContext());
    }
}
