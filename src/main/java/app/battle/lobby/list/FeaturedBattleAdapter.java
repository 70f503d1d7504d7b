/*
 * Shows featured battles as RecyclerView cards, each bound from one BattleEvent. A card shows a
 * countdown to the battle's end, the first game's image and the event title. It also shows the
 * reward (a formatted cash amount, or the reward type text with a prize-keys icon), an entry
 * button and a user count. The button label comes from buildEntryCostText, which returns a
 * localization identifier, its placeholder replacements and a plain template. Taps go through
 * BattleEntryClickListener, which reaches this adapter's throttle, event list and onGameClick
 * through the holder's back-reference, and the view bound at position 0 is kept in firstItemView.
 */
package app.battle.lobby.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.custom.TimerTextViewInDays;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.currency.CurrencyManager;
import app.ui.room.RoundedCornersTransform;
import app.support.AppUtils;
import app.support.ThrottledAction;
import app.util.Utils;
import audition.cache.types.CurrencyType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.functions.Function1;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class FeaturedBattleAdapter extends RecyclerView.Adapter<FeaturedBattleAdapter.FeaturedBattleViewHolder> {
    public final List<BattleEvent> battleEvents;
    /**
     * Holds whichever view was last bound at position 0. Because views are recycled, that view may
     * later show a different battle while this field still points to it.
     */
    public View firstItemView;
    public final String logTag = "LpFeaturedBattleAdapter";
    public final Function1<BattleEvent, Unit> onGameClick;
    public final ThrottledAction throttle;

    public final class FeaturedBattleViewHolder extends RecyclerView.ViewHolder {
        final FeaturedBattleAdapter adapter;

        public FeaturedBattleViewHolder(View view) {
            super(checkItemView(view));
            this.adapter = FeaturedBattleAdapter.this;
        }
    }

    // The null check has to run before the ViewHolder super constructor receives the view.
    private static View checkItemView(View view) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }
        return view;
    }

    /**
     * All three arguments are required and are checked in the order list, callback, throttle, with
     * each null rejected by a check naming the parameter. The list is kept as given, so the item
     * count and click lookups both read the caller's list.
     */
    public FeaturedBattleAdapter(List<BattleEvent> list, Function1<? super BattleEvent, Unit> function1, ThrottledAction throttledAction) {
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(null, "battleEventList");
            throw null;
        } else if (function1 == null) {
            Intrinsics.checkParameterIsNotNull(null, "userBattleGameClickListener");
            throw null;
        } else if (throttledAction == null) {
            Intrinsics.checkParameterIsNotNull(null, "throttle");
            throw null;
        } else {
            this.battleEvents = list;
            this.onGameClick = (Function1<BattleEvent, Unit>) function1;
            this.throttle = throttledAction;
        }
    }

    @Override
    public FeaturedBattleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            View inflateLayout = Utils.inflateLayout(viewGroup, R.layout.item_lp_battle_single_game_cell, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull((Object) inflateLayout, "view");
            return new FeaturedBattleViewHolder(inflateLayout);
        }
        Intrinsics.checkParameterIsNotNull(null, "parent");
        throw null;
    }

    /**
     * Returns the identifier, the replacement map and the template. A zero cost gives the free
     * label with an empty map. Any other cost maps "{enter}" to the price that
     * AppUtils.formatPrice builds from the value, cost type and currency code. For example, 0.00
     * gives the free label, while 2.50 gives the enter label with the formatted price.
     */
    public final Triple<String, Map<String, BaseSpanAttr>, String> buildEntryCostText(BattleEvent battleEvent) {
        Triple<String, Map<String, BaseSpanAttr>, String> entryCostText;
        Map<String, BaseSpanAttr> linkedHashMap = new LinkedHashMap<>();
        BigDecimal entryCostValue = battleEvent.getEntryCostValue();
        // compareTo ignores scale, so 0, 0.0 and 0.00 all count as free, where BigDecimal.equals
        // would not.
        if ((entryCostValue != null ? Integer.valueOf(entryCostValue.compareTo(BigDecimal.ZERO)) : null).intValue() == 0) {
            entryCostText = new Triple<>("ContestDetailsScreen_FreeEnterContestTitle_Label", linkedHashMap, "Free");
        } else {
            linkedHashMap.put("{enter}", new NoSpanAttr(AppUtils.formatPrice(battleEvent.getEntryCostValue(), battleEvent.getEntryCostType(), battleEvent.getCurrencyCode())));
            entryCostText = new Triple<>("ContestDetailsScreen_EnterContestTitle_Label", linkedHashMap, "Enter {enter}");
        }
        return entryCostText;
    }

    @Override
    public int getItemCount() {
        return this.battleEvents.size();
    }

    @Override
    public void onBindViewHolder(FeaturedBattleViewHolder featuredBattleViewHolder, int position) {
        Triple<String, Map<String, BaseSpanAttr>, String> buildEntryCostText;
        FeaturedBattleViewHolder featuredBattleViewHolder2 = featuredBattleViewHolder;
        if (featuredBattleViewHolder2 == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
        // The event at this position must be non-null, and a null entry is rejected after the
        // holder check.
        BattleEvent battleEvent = this.battleEvents.get(position);
        if (battleEvent != null) {
            View view = featuredBattleViewHolder2.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
            TimerTextViewInDays timerTextViewInDays = (TimerTextViewInDays) view.findViewById(ViewIds.tv_battle_timer);
            long timeLeftToEnd = battleEvent.getTimeLeftToEnd();
            StringBuilder sb = new StringBuilder();
            sb.append(view.getContext().getString(R.string.ends_in));
            sb.append(" ");
            String timerPrefix = sb.toString();
            // Mask 8 leaves the fourth argument at its default value.
            TimerTextViewInDays.startCountDown(timerTextViewInDays, timeLeftToEnd, 60000L, timerPrefix, null, 8);
            List<PlaygroundGame> battleGamesList = battleEvent.getBattleGamesList();
            // Only the first game's image is shown, with just the top-left corner rounded. With a
            // null game list nothing is loaded and the image view is cleared.
            if (battleGamesList != null) {
                String gameImageURLString = battleGamesList.get(0).getGameImageURLString();
                Context context = view.getContext();
                // The corner radius is 8 dp converted to pixels through the item view's context.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransform(context, Utils.dpToPxWithContext(view, "itemView", "itemView.context", 8.0F), 0, RoundedCornersTransform.CornerType.TOP_LEFT));
                JoyrideUtils.getGlideRequestManagerFromContext(view.getContext()).load(gameImageURLString).applyAnyOptions(requestOptions).into((ImageView) view.findViewById(ViewIds.img_battle_game));
            } else {
                ImageView gameImageView = (ImageView) view.findViewById(ViewIds.img_battle_game);
                // Clearing the Glide request first stops an image load, started while this
                // recycled view showed another battle, from landing after the view is emptied.
                Glide.with(gameImageView).clear(gameImageView);
                gameImageView.setImageDrawable(null);
            }
            TextView gameNameView = (TextView) view.findViewById(ViewIds.tv_game_name);
            Intrinsics.checkExpressionValueIsNotNull((Object) gameNameView, "itemView.tv_game_name");
            gameNameView.setText(battleEvent.getEventTitle());
            // Both branches set the icon's visibility and the amount text, so a recycled card
            // never keeps the previous battle's reward state. Cash shows the amount converted by
            // CurrencyManager, and any other type shows the raw type string.
            if (Intrinsics.areEqual((Object) battleEvent.getRewardType(), (Object) CurrencyType.CASH.name())) {
                TextView winAmountView = (TextView) view.findViewById(ViewIds.tv_win_amount);
                Intrinsics.checkExpressionValueIsNotNull((Object) winAmountView, "itemView.tv_win_amount");
                winAmountView.setText(CurrencyManager.getInstance().formatConverted(battleEvent.getRewardValue(), battleEvent.getCurrencyCode()));
                ImageView battlePrizeKeysView = (ImageView) view.findViewById(ViewIds.img_battle_prize_keys);
                Intrinsics.checkExpressionValueIsNotNull((Object) battlePrizeKeysView, "itemView.img_battle_prize_keys");
                battlePrizeKeysView.setVisibility(View.GONE);
            } else {
                ImageView battlePrizeKeysView = (ImageView) view.findViewById(ViewIds.img_battle_prize_keys);
                Intrinsics.checkExpressionValueIsNotNull((Object) battlePrizeKeysView, "itemView.img_battle_prize_keys");
                battlePrizeKeysView.setVisibility(View.VISIBLE);
                TextView winAmountView = (TextView) view.findViewById(ViewIds.tv_win_amount);
                Intrinsics.checkExpressionValueIsNotNull((Object) winAmountView, "itemView.tv_win_amount");
                winAmountView.setText(battleEvent.getRewardType());
            }
            // The holder's adapter is this same adapter instance, so the label is built here.
            buildEntryCostText = featuredBattleViewHolder2.adapter.buildEntryCostText(battleEvent);
            ((LocalizedTextView) view.findViewById(ViewIds.btn_entry_cost)).setLvIdentifier(buildEntryCostText.getFirst());
            ((LocalizedTextView) view.findViewById(ViewIds.btn_entry_cost)).setReplacements((Map) buildEntryCostText.getSecond());
            TextView entryCostView = (LocalizedTextView) view.findViewById(ViewIds.btn_entry_cost);
            Intrinsics.checkExpressionValueIsNotNull((Object) entryCostView, "itemView.btn_entry_cost");
            // The template, such as "Enter {enter}", is set as text after the identifier and
            // replacements. A new click listener is attached on every bind so that it carries this
            // bind's event.
            entryCostView.setText((CharSequence) buildEntryCostText.getThird());
            ((LocalizedTextView) view.findViewById(ViewIds.btn_entry_cost)).setOnClickListener(new BattleEntryClickListener(featuredBattleViewHolder2, battleEvent));
            TextView userCountView = (TextView) view.findViewById(ViewIds.tv_user_count);
            Intrinsics.checkExpressionValueIsNotNull((Object) userCountView, "itemView.tv_user_count");
            userCountView.setText("12.3k");
            if (position == 0) {
                this.firstItemView = view;
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "battleEvent");
            throw null;
        }
    }
}
