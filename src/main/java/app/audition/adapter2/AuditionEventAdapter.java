/*
 * Binds a list of audition events into rows that show a name, an image, a selection highlight and
 * a prize. The adapter holds the caller's event list, a callback that takes a row index, and the
 * index of the last selected row. Each bind attaches an AuditionClickListener, which updates the
 * selection flags and that index and then triggers rebinds through notifyItemChanged. The
 * highlight comes only from each event's isSelected flag, so the flags and selectedPosition must
 * agree for the right rows to refresh.
 */
package app.audition.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.milenor.model.enums.EventStatus;

import java.math.BigDecimal;
import java.util.List;

import app.util.Utils;
import app.ViewIds;
import app.currency.CurrencyManager;
import audition.cache.types.CurrencyType;
import app.ui.room.RoundedCornersTransform;
import k.a.a.util.ImageRequestBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class AuditionEventAdapter extends RecyclerView.Adapter<AuditionEventAdapter.AuditionViewHolder> {
    /**
     * This is the caller's list itself, not a copy. getItemCount and every bind read it directly,
     * so any change to it must be followed by a notify call.
     */
    public final List<AuditionEvent> auditionEvents;
    public final Function1<Integer, Unit> listener;
    /**
     * Row last chosen by a click. The constructor leaves it at 0, so the first click also rebinds
     * row 0. A negative value makes the click handler skip rebinding an earlier row.
     */
    public int selectedPosition;

    @Override
    public int getItemCount() {
        return this.auditionEvents.size();
    }

    /**
     * Holds no view references; each bind looks the views up again through itemView by id. The
     * adapter argument is checked for null but not stored.
     */
    public static final class AuditionViewHolder extends RecyclerView.ViewHolder {
        public AuditionViewHolder(View view, AuditionEventAdapter adapter) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        }
    }

    /**
     * Sets every part of the row on each call, including the hidden and cleared states, because a
     * recycled holder still carries whatever the last event set on it.
     */
    @Override
    public void onBindViewHolder(AuditionViewHolder auditionViewHolder, int position) {
        Intrinsics.checkParameterIsNotNull(auditionViewHolder, "selectShowConfigurationViewHolder");
        AuditionEvent auditionEvent = this.auditionEvents.get(position);
        Intrinsics.checkParameterIsNotNull(auditionEvent, "audition");
        View nameParent = auditionViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(nameParent, "itemView");
        TextView displayNameView = (TextView) nameParent.findViewById(ViewIds.tvDisplayName);
        Intrinsics.checkExpressionValueIsNotNull(displayNameView, "itemView.tvDisplayName");
        displayNameView.setText(auditionEvent.getDisplayName());
        // Intrinsics.areEqual compares the Boolean against true, so a null isSelected counts as
        // not selected.
        if (Intrinsics.areEqual(auditionEvent.isSelected(), true)) {
            View selectedParent = auditionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(selectedParent, "itemView");
            ImageView selectedBackgroundView = (ImageView) selectedParent.findViewById(ViewIds.img_selected_background);
            Intrinsics.checkExpressionValueIsNotNull(selectedBackgroundView, "itemView.img_selected_background");
            // Both branches set the background because holders are
            // recycled. A background left visible from an earlier bind would otherwise show on an
            // unselected row.
            selectedBackgroundView.setVisibility(View.VISIBLE);
        } else {
            View selectedParent = auditionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(selectedParent, "itemView");
            ImageView selectedBackgroundView = (ImageView) selectedParent.findViewById(ViewIds.img_selected_background);
            Intrinsics.checkExpressionValueIsNotNull(selectedBackgroundView, "itemView.img_selected_background");
            selectedBackgroundView.setVisibility(View.GONE);
        }
        // A non-null URL loads through the image request builder with a rounded-corner transform
        // on all corners, using an 8 dp radius converted to pixels.
        String imageUrl = auditionEvent.getImageUrl();
        if (imageUrl != null) {
            ImageRequestBuilder buildImageRequest = (ImageRequestBuilder) Utils.buildImageRequest(auditionViewHolder.itemView, "itemView", imageUrl);
            View view = auditionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            Context context = view.getContext();
            int dpToPx = Utils.dpToPx(auditionViewHolder.itemView, "itemView", 8.0f);
            RoundedCornersTransform.CornerType cornerType = RoundedCornersTransform.CornerType.ALL;
            RequestBuilder applyAnyOptions = buildImageRequest.applyAnyOptions(RequestOptions.bitmapTransform(new RoundedCornersTransform(context, dpToPx, 0, cornerType)));
            View targetParent = auditionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(targetParent, "itemView");
            applyAnyOptions.into((ImageView) targetParent.findViewById(ViewIds.img_audition_identifier));
        } else {
            ImageView identifierView = (ImageView) auditionViewHolder.itemView.findViewById(ViewIds.img_audition_identifier);
            Glide.with(identifierView).clear(identifierView);
            identifierView.setImageDrawable(null);
        }
        // The prize is hidden when the amount is null or 0. It is also hidden when the status
        // sorts at or after concluded in the enum's declared order, and a null status is compared
        // as notExist. Example: an amount of 500 with a status declared before concluded shows the
        // prize.
        Integer prizeAmount = auditionEvent.getPrizeAmount();
        boolean hidePrize = (prizeAmount != null ? prizeAmount.intValue() : 0) == 0;
        if (!hidePrize) {
            EventStatus status = auditionEvent.getStatus();
            hidePrize = (status == null ? EventStatus.notExist : status).compareTo(EventStatus.concluded) >= 0;
        }
        if (hidePrize) {
            View separatorParent = auditionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(separatorParent, "itemView");
            // Every prize-related view is hidden together, so a recycled row that showed a prize
            // before loses its separator, text and key icon.
            Utils.setVisibilityById(separatorParent, ViewIds.separator, "itemView.separator", View.GONE);
            View prizeParent = auditionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(prizeParent, "itemView");
            TextView prizeView = (TextView) prizeParent.findViewById(ViewIds.tvPrize);
            Intrinsics.checkExpressionValueIsNotNull(prizeView, "itemView.tvPrize");
            prizeView.setVisibility(View.GONE);
            View keyParent = auditionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(keyParent, "itemView");
            ImageView keyIconView = (ImageView) keyParent.findViewById(ViewIds.keyIcon);
            Intrinsics.checkExpressionValueIsNotNull(keyIconView, "itemView.keyIcon");
            keyIconView.setVisibility(View.GONE);
        } else {
            View separatorParent = auditionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(separatorParent, "itemView");
            Utils.setVisibilityById(separatorParent, ViewIds.separator, "itemView.separator", View.VISIBLE);
            View prizeParent = auditionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(prizeParent, "itemView");
            TextView prizeView = (TextView) prizeParent.findViewById(ViewIds.tvPrize);
            Intrinsics.checkExpressionValueIsNotNull(prizeView, "itemView.tvPrize");
            prizeView.setVisibility(View.VISIBLE);
            // The default text is the raw amount, so 500 becomes "500". It is shown with the key
            // icon for any prize type other than cash.
            StringBuilder sb = new StringBuilder();
            sb.append(auditionEvent.getPrizeAmount());
            String prizeText = sb.toString();
            // Compares the prize type string with the enum constant's name, "CASH". A cash prize
            // hides the key icon and replaces the text with the amount converted and formatted by
            // CurrencyManager in the event's final currency code.
            if (Intrinsics.areEqual((Object) auditionEvent.getPrizeType(), (Object) CurrencyType.CASH.name())) {
                View keyParent = auditionViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(keyParent, "itemView");
                ImageView keyIconView = (ImageView) keyParent.findViewById(ViewIds.keyIcon);
                Intrinsics.checkExpressionValueIsNotNull(keyIconView, "itemView.keyIcon");
                keyIconView.setVisibility(View.GONE);
                CurrencyManager instance = CurrencyManager.getInstance();
                Integer prizeAmount2 = auditionEvent.getPrizeAmount();
                // The amount is read again and widened to long for BigDecimal. A null read falls
                // back to ZERO.
                BigDecimal valueOf = prizeAmount2 != null ? BigDecimal.valueOf((long) prizeAmount2.intValue()) : BigDecimal.ZERO;
                Intrinsics.checkExpressionValueIsNotNull(valueOf, "BigDecimal.valueOf(this.toLong())");
                prizeText = instance.formatConverted(valueOf, auditionEvent.getFinalCurrencyCode());
                Intrinsics.checkExpressionValueIsNotNull(prizeText, "CurrencyManager.getInsta…n.getFinalCurrencyCode())");
            } else {
                View keyParent = auditionViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(keyParent, "itemView");
                ImageView keyIconView = (ImageView) keyParent.findViewById(ViewIds.keyIcon);
                Intrinsics.checkExpressionValueIsNotNull(keyIconView, "itemView.keyIcon");
                keyIconView.setVisibility(View.VISIBLE);
            }
            View prizeTextParent = auditionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(prizeTextParent, "itemView");
            TextView prizeTextView = (TextView) prizeTextParent.findViewById(ViewIds.tvPrize);
            Intrinsics.checkExpressionValueIsNotNull(prizeTextView, "itemView.tvPrize");
            prizeTextView.setText(prizeText);
        }
        // A new listener is set on every bind, so the click reports this bind's position rather
        // than one left on a recycled holder.
        auditionViewHolder.itemView.setOnClickListener(new AuditionClickListener(this, position));
    }

    /**
     * Inflates item_audition_event without attaching it to the parent, because RecyclerView adds
     * the row itself. viewType is ignored since every row uses one layout.
     */
    @Override
    public AuditionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflateLayout = Utils.inflateLayout(viewGroup, R.layout.item_audition_event, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflateLayout, "view");
        return new AuditionViewHolder(inflateLayout, this);
    }

    /**
     * Both arguments must be non-null, and the list is kept by reference. The cast from the
     * wildcard function type holds because a function accepting any supertype of Integer also
     * accepts an Integer.
     */
    public AuditionEventAdapter(List<AuditionEvent> auditionEventList, Function1<? super Integer, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(auditionEventList, "auditionEventList");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.auditionEvents = auditionEventList;
        this.listener = (Function1<Integer, Unit>) listener;
    }
}
