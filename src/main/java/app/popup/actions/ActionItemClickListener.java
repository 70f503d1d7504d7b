/*
 * Handles a tap on one popup action row. It plays the button-released animation on the row's view,
 * then posts the item's action through the adapter's DebouncedRunner instead of calling it at
 * once.
 */
package app.popup.actions;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.draviria.joyride.R;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

public final class ActionItemClickListener implements View.OnClickListener {
    public final UserActionAdapter.ActionViewHolder holder;
    public final JRPopupActionItem item;

    @Override
    public final void onClick(View view) {
        View itemView = this.holder.itemView;
        Animation anim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.btn_released_anim);
        this.holder.itemView.startAnimation(anim);
        this.holder.adapter.debounce.postDebounced((Runnable) (new Runnable() {
            public final void run() {
                // The item and its action may both be null; the posted task then does nothing,
                // although the animation has already played.
                if (item != null) {
                    JRAction action = item.getJrAction();
                    if (action != null) {
                        action.apply();
                    }
                }
            }
        }));
    }

    public ActionItemClickListener(UserActionAdapter.ActionViewHolder holder, JRPopupActionItem item) {
        this.holder = holder;
        this.item = item;
    }
}
