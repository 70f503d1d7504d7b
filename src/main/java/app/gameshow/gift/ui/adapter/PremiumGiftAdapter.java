/*
 * Recycler adapter that shows premium gifts with a thumbnail, name and cost, tracks at most one
 * selected gift and marks locked gifts. Each bind installs a click handler that toggles the
 * selection, reports the tap to clickListener and rebinds every row. On that rebind, selectedGift,
 * selectedPosition and the locked state decide each row's background. clearSelection and
 * deselectGift let callers drop the selection from outside.
 */
package app.gameshow.gift.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.chat.interfaces.OnGiftListItemClicked;
import com.draviria.joyride.models.gameshow.chat.Gift;
import com.draviria.joyride.models.gameshow.chat.GiftType;

import java.util.List;

import app.common.image.ImageUtils;
import app.util.Utils;

public class PremiumGiftAdapter extends RecyclerView.Adapter {

    public List<Gift> gifts;
    public OnGiftListItemClicked<Gift> clickListener;
    /**
     * Currently selected gift, or null. Rows compare it to their own gift by gift id.
     */
    public Gift selectedGift;
    /**
     * Row index that gets the highlight background whatever selectedGift holds. The value -1 means
     * no such row until something outside sets it.
     */
    public int selectedPosition = -1;

    public PremiumGiftAdapter(List<Gift> gifts, OnGiftListItemClicked clickListener) {
        this.gifts = gifts;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PremiumGiftViewHolder viewHolder = (PremiumGiftViewHolder) holder;
        Gift gift = gifts.get(position);

        ImageUtils.getGlideRequestManagerFromContext(viewHolder.container.getContext())
        .load(gift.getThumbnail())
        .into(viewHolder.thumbnail);

        viewHolder.nameText.setText(gift.getName());
        // A gift is locked when its type is PREMIUM_AFTER_JR_SUBSCRIPTION and
        // Utils.isAppManagerFlag() returns false.
        boolean isLockedGift = GiftType.getTypeFromString(gift.getType())== GiftType.PREMIUM_AFTER_JR_SUBSCRIPTION && !Utils.isAppManagerFlag();
        // The plural is used only for costs above one: a cost of 3 gives "3 Keys", while 1 gives
        // "1 Key" and 0 gives "0 Key".
        String keyCostText = gift.getKeyCost() > 1 ? gift.getKeyCost() + " Keys" : gift.getKeyCost() + " Key";
        viewHolder.costText.setText(isLockedGift && GiftType.getTypeFromString(gift.getType())== GiftType.PREMIUM_AFTER_JR_SUBSCRIPTION ? "Member Exclusive" : keyCostText);

        viewHolder.container.setOnClickListener(
                v -> {
                    // Tapping the gift that is already selected deselects it. A locked gift always
                    // counts as selected, so tapping it twice keeps it selected. The listener gets
                    // this flag before selectedGift changes.
                    boolean selectedObject = this.selectedGift == null || this.selectedGift.getGiftId() != gift.getGiftId() || isLockedGift;
                    if (clickListener != null)
                        clickListener.itemClicked(gift, selectedObject, isLockedGift);

                    if (selectedObject)
                        selectedGift = gift;
                    else
                        selectedGift = null;

                    // Every row is rebound, because the row that was selected before must lose its
                    // highlight too.
                    notifyDataSetChanged();
                });

        // Backgrounds are applied in order and later rules win: the selected style first, then the
        // selectedPosition highlight, then the locked style, which forces the white background
        // even on a selected gift.
        boolean isSelected = this.selectedGift != null && this.selectedGift.getGiftId() == gift.getGiftId();
        if(isSelected) {
            viewHolder.itemView.setBackgroundResource(R.drawable.rounded_selected_gift_background);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.rounded_white_gift_background);
        }

        if (selectedPosition == position) {
            viewHolder.itemView.setBackgroundResource(R.drawable.rounded_gue_gift_background);}

        if(isLockedGift) {
            viewHolder.itemView.setBackgroundResource(R.drawable.rounded_white_gift_background);
            viewHolder.lockedView.setBackgroundResource(R.drawable.rounded_lock_gift_background);
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
            viewHolder.lockedView.setVisibility(View.VISIBLE);
        }
        else {
            // Both lock views are hidden explicitly, because this holder may be recycled from a
            // locked row.
            viewHolder.lockedView.setVisibility(View.GONE);
            viewHolder.lockIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = Utils.inflateLayout(parent, R.layout.item_premium_gift, parent, false);
        return new PremiumGiftViewHolder(root);
    }

    public void clearSelection() {
        selectedGift = null;
        notifyDataSetChanged();
    }

    public void deselectGift(Gift gift) {
        // This compares by reference, not by gift id as the click handler does, so an equal but
        // distinct Gift object leaves the selection in place.
        boolean shouldClearSelection = gift != null && selectedGift != null && selectedGift == gift;
        if(shouldClearSelection) {
            clearSelection();
        }
    }
    /**
     * Holds the views of one item_premium_gift row, looked up once when the holder is created.
     */
    public class PremiumGiftViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public ImageView thumbnail;
        public ImageView lockIcon;
        public TextView nameText;
        public TextView costText;
        public ConstraintLayout container;

        public View lockedView;

        public PremiumGiftViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            thumbnail = itemView.findViewById(R.id.ivGift);
            lockIcon = itemView.findViewById(R.id.ivLock);
            lockedView = itemView.findViewById(R.id.lockedView);
            nameText = itemView.findViewById(R.id.tvGiftName);
            costText = itemView.findViewById(R.id.tvGiftCost);
            container = itemView.findViewById(R.id.cl_parent);
        }
    }
}
