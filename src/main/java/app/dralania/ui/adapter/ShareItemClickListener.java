/*
 * Handles a click on one row of the standard share roll. A click passes its work to the adapter's
 * throttle. That work calls share with the item's channel and, unless the channel is Copy, the
 * adapter's dismiss action, so a copy leaves the sheet open for another choice.
 */
package app.dralania.ui.adapter;

import android.view.View;

import app.dralania.model.CustomShareItemModel;
import app.share.SharePlatform;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ShareItemClickListener implements View.OnClickListener {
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

    public final ShareRollAdapter.ItemViewHolder viewHolder;
    public final CustomShareItemModel shareItem;

    public ShareItemClickListener(ShareRollAdapter.ItemViewHolder viewHolder,
                                  CustomShareItemModel shareItem) {
        this.viewHolder = viewHolder;
        this.shareItem = shareItem;
    }

}
