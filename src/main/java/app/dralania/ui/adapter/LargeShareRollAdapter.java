/*
 * RecyclerView adapter for the large share roll, with one item_custom_share_roll_large row per
 * CustomShareItemModel. Binding always shows the label with the item's lvIdentifier and title,
 * picks the item's icon or the generic one, and attaches a LargeShareItemClickListener. That
 * listener reaches back through the holder to this adapter's listener, dismiss action and
 * throttle.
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

public final class LargeShareRollAdapter extends RecyclerView.Adapter {

    public final List<CustomShareItemModel> shareItems;
    public final ShareRollActionListener listener;
    public final Function0<Unit> dismissListener;
    /**
     * Shared by every row, so clicks on different rows go through the same throttle.
     */
    public final ThrottledAction throttle;

    public LargeShareRollAdapter(List<CustomShareItemModel> shareItemsList,
                                 ShareRollActionListener shareRollActionListener, boolean showLabels,
                                 Function0<Unit> dismissViewListener, ThrottledAction throttle) {
        super();
        this.shareItems = shareItemsList;
        this.listener = shareRollActionListener;
        this.dismissListener = dismissViewListener;
        this.throttle = throttle;
    }

    public int getItemCount() {
        // Counts the list passed to the constructor, which the adapter holds by reference.
        return this.shareItems.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = Utils.inflateLayout(parent, R.layout.item_custom_share_roll_large, parent, false);
        return new LargeItemViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LargeItemViewHolder viewHolder = (LargeItemViewHolder)holder;

        // viewHolder.adapter is this adapter, so this is the item at position in shareItems.
        final CustomShareItemModel shareItem = viewHolder.adapter.shareItems.get(position);
        LocalizedTextView label = (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_share_text);
        // Visibility is set on every bind so that a recycled row always shows its label.
        label.setVisibility(View.VISIBLE);
        ((LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_share_text)).setLvIdentifier(shareItem.getLvIdentifier());
        TextView title = (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_share_text);
        title.setText(shareItem.shareTitle);
        viewHolder.itemView.requestLayout();

        // Both branches set an image, so a recycled row never keeps the previous item's icon. A
        // value of -1 falls back to share_icon.
        if (shareItem.drawable != -1) {
            ((ImageView)viewHolder.itemView.findViewById(ViewIds.iv_icon_share)).setImageResource(shareItem.drawable);
        } else {
            ((ImageView)viewHolder.itemView.findViewById(ViewIds.iv_icon_share)).setImageResource(R.drawable.share_icon);
        }

        // A new listener on each bind ties the row to the item now bound and replaces the one for
        // the row's earlier item.
        viewHolder.itemView.setOnClickListener(new LargeShareItemClickListener(viewHolder, shareItem));
    }

    public final class LargeItemViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder.
        public final LargeShareRollAdapter adapter = LargeShareRollAdapter.this;

        public LargeItemViewHolder(View itemView) {
            super(itemView);

        }
    }
}
