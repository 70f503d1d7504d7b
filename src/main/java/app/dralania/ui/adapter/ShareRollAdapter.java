/*
 * RecyclerView adapter for the standard share roll, with one item_custom_share_roll row per
 * CustomShareItemModel. showLabels picks between two row styles: a compact icon-only row, or a
 * fixed-width row with the localized label. Every bind then sets the icon, using the generic one
 * for -1, and attaches a ShareItemClickListener that calls back into this adapter's listener,
 * dismiss action and throttle.
 */
package app.dralania.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.genericshareroll.ShareRollActionListener;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.List;

import app.ViewIds;
import app.dralania.model.CustomShareItemModel;
import app.support.ThrottledAction;
import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ShareRollAdapter extends RecyclerView.Adapter {

    public final List<CustomShareItemModel> shareItems;
    public final ShareRollActionListener listener;
    /**
     * Fixed for the adapter's lifetime, so every row gets the same style.
     */
    public final boolean showLabels;
    public final Function0<Unit> dismissListener;
    public final ThrottledAction throttle;

    public ShareRollAdapter(List<CustomShareItemModel> shareItemsList,
                            ShareRollActionListener shareRollActionListener, boolean showLabels,
                            Function0<Unit> dismissViewListener, ThrottledAction throttle) {
        super();
        this.shareItems = shareItemsList;
        this.listener = shareRollActionListener;
        this.showLabels = showLabels;
        this.dismissListener = dismissViewListener;
        this.throttle = throttle;
    }

    public int getItemCount() {
        // Counts the list passed to the constructor, which the adapter holds by reference.
        return this.shareItems.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = Utils.inflateLayout(parent, R.layout.item_custom_share_roll, parent, false);
        return new ItemViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // viewHolder.adapter is this adapter, so this indexes the constructor's list.
        CustomShareItemModel shareItem = viewHolder.adapter.shareItems.get(position);
        if (!viewHolder.adapter.showLabels) {
            // Icon-only style: the label is set to gone, the icon's height and width both come
            // from Utils.dpToPx of 36, and an even padding from Utils.dpToPx of 5 goes on all four
            // sides.
            LocalizedTextView label = (LocalizedTextView) viewHolder.itemView.findViewById(ViewIds.tv_share_text);
            label.setVisibility(View.GONE);
            ImageView icon = (ImageView) viewHolder.itemView.findViewById(ViewIds.iv_icon_share);
            icon.getLayoutParams().height = Utils.dpToPx(viewHolder.itemView, "itemView", 36.0f);
            icon = (ImageView) viewHolder.itemView.findViewById(ViewIds.iv_icon_share);
            icon.getLayoutParams().width = Utils.dpToPx(viewHolder.itemView, "itemView", 36.0f);
            icon = (ImageView) viewHolder.itemView.findViewById(ViewIds.iv_icon_share);
            // The layout params were changed in place, so a new layout pass is requested for the
            // new size to take effect.
            icon.requestLayout();
            int padding = Utils.dpToPx(viewHolder.itemView, "itemView", 5.0f);
            viewHolder.itemView.setPadding(padding, padding, padding, padding);

        } else {
            // Labeled style: the label is shown and given the item's lvIdentifier, then its text
            // is set to shareTitle. The row width comes from Utils.dpToPx of 70.
            LocalizedTextView label = (LocalizedTextView) viewHolder.itemView.findViewById(ViewIds.tv_share_text);
            label.setVisibility(View.VISIBLE);
            ((LocalizedTextView) viewHolder.itemView.findViewById(ViewIds.tv_share_text)).setLvIdentifier(shareItem.getLvIdentifier());
            TextView title = (LocalizedTextView) viewHolder.itemView.findViewById(ViewIds.tv_share_text);
            title.setText(shareItem.shareTitle);
            viewHolder.itemView.getLayoutParams().width = Utils.dpToPx(viewHolder.itemView, "itemView", 70.0f);
            viewHolder.itemView.requestLayout();
        }

        // -1 means no icon of its own: the layout's share icon is shown, as on a new holder.
        if (shareItem.drawable != -1) {
            ((ImageView) viewHolder.itemView.findViewById(ViewIds.iv_icon_share)).setImageResource(shareItem.drawable);
        } else {
            ((ImageView) viewHolder.itemView.findViewById(ViewIds.iv_icon_share)).setImageResource(R.drawable.share_icon);
        }

        // Rebinding replaces the earlier listener, so a recycled row always shares the item now at
        // its position.
        viewHolder.itemView.setOnClickListener(new ShareItemClickListener(viewHolder, shareItem));
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder.
        public final ShareRollAdapter adapter = ShareRollAdapter.this;

        public ItemViewHolder(View itemView) {
            super(itemView);

        }
    }
}
