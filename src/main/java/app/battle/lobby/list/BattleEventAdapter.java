/*
 * Fills battle event cards for a RecyclerView from a list of BattleEvent objects. Each bind loads
 * the first game's image or clears it, shows either a converted cash amount or the reward type,
 * and labels the entry button as free or with a formatted price. Clicks are handled by a
 * BattleEventClickListener created on each bind, which reaches back through the holder's
 * getAdapter to read battleEvents and call onItemClick.
 */
package app.battle.lobby.list;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.currency.CurrencyManager;
import app.support.AppUtils;
import app.support.ThrottledAction;
import app.ui.room.RoundedCornersTransform;
import app.util.Utils;
import audition.cache.types.CurrencyType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BattleEventAdapter extends RecyclerView.Adapter {
    /**
     * Read by position in onBindViewHolder, getItemCount and the click listener, so the list order
     * decides which event each card shows and reports.
     */
    public final List<BattleEvent> battleEvents;
    /**
     * Receives the clicked event from BattleEventClickListener unless a cash reward ban dialog is
     * shown first.
     */
    public final Function1<BattleEvent, Unit> onItemClick;

    /**
     * Keeps no view fields; every bind finds its views through itemView.findViewById.
     */
    public final class BattleEventViewHolder extends RecyclerView.ViewHolder {
        public BattleEventViewHolder(View view) {
            super(view);
            if (view != null) {
                return;
            }
            // Kotlin's parameter check throws for the null itemView, so the throw null after it is
            // never reached.
            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }

        /** The adapter that created this holder. */
        public BattleEventAdapter getAdapter() {
            return BattleEventAdapter.this;
        }
    }

    public BattleEventAdapter(List<BattleEvent> battleEventList, Function1<? super BattleEvent, Unit> userBattleGameClickListener, ThrottledAction throttle) {
        this.battleEvents = battleEventList;
        // Both references are stored as passed, so later changes to the caller's list show up on
        // the next bind and count query.
        this.onItemClick = (Function1<BattleEvent, Unit>) userBattleGameClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            View view = Utils.inflateLayout(viewGroup, R.layout.layout_lp_battle_celll, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new BattleEventViewHolder(view);
        }
        Intrinsics.checkParameterIsNotNull(null, "parent");
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BattleEventViewHolder battleEventViewHolder = (BattleEventViewHolder) viewHolder;
        if (battleEventViewHolder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
        // A position outside the list throws from List.get, and a null element throws through the
        // parameter check below.
        BattleEvent battleEvent = this.battleEvents.get(position);
        if (battleEvent == null) {
            Intrinsics.checkParameterIsNotNull(null, "battleEvent");
            throw null;
        }
        Collection battleGamesList = battleEvent.getBattleGamesList();
        boolean isFree = true;
        // The image loads only when the game list is non-empty, else it is cleared. It uses the
        // first game's rect image with the top corners rounded by 8dp.
        if (!(battleGamesList == null || battleGamesList.isEmpty())) {
            List<PlaygroundGame> battleGamesList2 = battleEvent.getBattleGamesList();
            if (battleGamesList2 != null) {
                String rectGameImageURLString = battleGamesList2.get(0).getRectGameImageURLString();
                View view = battleEventViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                // The request is built from the item view's context, and the 8dp radius is turned
                // into pixels by Utils.dpToPxWithContext before the top corners are rounded.
                JoyrideUtils.getGlideRequestManagerFromContext(view.getContext()).load(rectGameImageURLString).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(battleEventViewHolder.itemView.getContext(), Utils.dpToPxWithContext(battleEventViewHolder.itemView, "itemView", "itemView.context", 8.0f), 0, RoundedCornersTransform.CornerType.TOP))).into((ImageView) battleEventViewHolder.itemView.findViewById(ViewIds.img_battle_game));
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            // Clearing through Glide cancels any earlier load into this recycled image view, so a
            // stale image cannot arrive after the drawable is set to null.
            ImageView gameImageView = (ImageView) battleEventViewHolder.itemView.findViewById(ViewIds.img_battle_game);
            Glide.with(gameImageView).clear(gameImageView);
            gameImageView.setImageDrawable(null);
        }
        // Cash rewards show the converted amount and hide the keys icon. Other rewards
        // show the reward type text with the icon visible.
        if (Intrinsics.areEqual((Object) battleEvent.getRewardType(), (Object) CurrencyType.CASH.name())) {
            // The wallet may be null; then the currency check fails and the text size is left as
            // it was.
            UserWallet userWallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
            // For a USD wallet the amount is set to 14dp.
            if (Intrinsics.areEqual((Object) "USD", (Object) (userWallet != null ? userWallet.getCurrencyCode() : null))) {
                ((TextView) battleEventViewHolder.itemView.findViewById(ViewIds.tv_win_amount)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            }
            TextView winAmountView = (TextView) battleEventViewHolder.itemView.findViewById(ViewIds.tv_win_amount);
            Intrinsics.checkExpressionValueIsNotNull(winAmountView, "itemView.tv_win_amount");
            // The amount is formatted from the event's own reward value and currency code, not the
            // wallet's.
            winAmountView.setText(CurrencyManager.getInstance().formatConverted(battleEvent.getRewardValue(), battleEvent.getCurrencyCode()));
            ImageView battlePrizeKeysView = (ImageView) battleEventViewHolder.itemView.findViewById(ViewIds.img_battle_prize_keys);
            Intrinsics.checkExpressionValueIsNotNull(battlePrizeKeysView, "itemView.img_battle_prize_keys");
            battlePrizeKeysView.setVisibility(View.GONE);
        } else {
            ImageView battlePrizeKeysView = (ImageView) battleEventViewHolder.itemView.findViewById(ViewIds.img_battle_prize_keys);
            Intrinsics.checkExpressionValueIsNotNull(battlePrizeKeysView, "itemView.img_battle_prize_keys");
            battlePrizeKeysView.setVisibility(View.VISIBLE);
            TextView winAmountView = (TextView) battleEventViewHolder.itemView.findViewById(ViewIds.tv_win_amount);
            Intrinsics.checkExpressionValueIsNotNull(winAmountView, "itemView.tv_win_amount");
            winAmountView.setText(battleEvent.getRewardType());
        }
        String lvIdentifier = "LpBattleList_FreePlayBattleTitle_Label";
        // A fresh map on each bind means a free card never keeps the {enter} replacement from a
        // paid event bound earlier to the same view.
        Map linkedHashMap = new LinkedHashMap();
        BigDecimal entryCostValue = battleEvent.getEntryCostValue();
        // compareTo ignores scale, so an entry cost of 0.00 counts as free just like 0, while 0.50
        // makes the card paid.
        if ((entryCostValue != null ? Integer.valueOf(entryCostValue.compareTo(BigDecimal.ZERO)) : null).intValue() != 0) {
            isFree = false;
        }
        String defaultText = "Free";
        if (!isFree) {
            String entryCost = AppUtils.formatPrice(battleEvent.getEntryCostValue(), battleEvent.getEntryCostType(), battleEvent.getCurrencyCode());
            linkedHashMap.put("{enter}", new NoSpanAttr(entryCost));
            lvIdentifier = "LpBattleList_PlayBattleTitle_Label";
            // For a paid event the fallback text is Play {enter}, with {enter} mapped to the price
            // formatted from value, cost type and currency.
            defaultText = "Play {enter}";
        }
        ((LocalizedTextView) battleEventViewHolder.itemView.findViewById(ViewIds.btn_entry_cost)).setLvIdentifier(lvIdentifier);
        ((LocalizedTextView) battleEventViewHolder.itemView.findViewById(ViewIds.btn_entry_cost)).setReplacements(linkedHashMap);
        LocalizedTextView entryCostView = (LocalizedTextView) battleEventViewHolder.itemView.findViewById(ViewIds.btn_entry_cost);
        Intrinsics.checkExpressionValueIsNotNull(entryCostView, "itemView.btn_entry_cost");
        // The fallback text is set after the identifier and replacements on the same view.
        entryCostView.setText(defaultText);
        // The listener captures this event and holder; at click time it prefers the holder's
        // current position and falls back to this event.
        battleEventViewHolder.itemView.setOnClickListener(new BattleEventClickListener(battleEventViewHolder, battleEvent));
    }

    @Override
    public int getItemCount() {
        return this.battleEvents.size();
    }
}
