/*
 * Handles a click on one row of the large share roll. Each click goes through the adapter's
 * throttle. The work calls share on the adapter's listener with the item's channel, then runs the
 * adapter's dismiss action for any channel but Copy, so copying leaves the roll open.
 */
package app.dralania.ui.adapter;

import android.view.View;

import app.dralania.model.CustomShareItemModel;
import app.share.SharePlatform;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class LargeShareItemClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        viewHolder.adapter.throttle.runIfElapsed(new Function0() {
            @Override
            public Object invoke() {
                viewHolder.adapter.listener.share(shareItem.channel);
                if (shareItem.channel != SharePlatform.Copy)
                    viewHolder.adapter.dismissListener.invoke();
                return Unit.INSTANCE;
            }
        });
    }

    public final LargeShareRollAdapter.LargeItemViewHolder viewHolder;
    public final CustomShareItemModel shareItem;

    public LargeShareItemClickListener(LargeShareRollAdapter.LargeItemViewHolder viewHolder,
                                       CustomShareItemModel shareItem) {
        this.viewHolder = viewHolder;
        this.shareItem = shareItem;
    }

}
