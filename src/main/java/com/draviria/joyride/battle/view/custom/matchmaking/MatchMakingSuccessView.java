/*
 * Builds the matchmaking result screen. setView inflates a portrait or landscape layout, and every
 * other method works on children of that layout, so setView must run first because the
 * constructors inflate nothing. A game that supports N players is shown through the N-user child
 * view, and any other game through the two-user info view with the session's opponent.
 * showMatchFound also sizes and loads the game banner, sets the status text and wires the dismiss
 * button to the caller's function. bindSession, updateUsers and setStatus refresh parts of the
 * screen afterwards.
 */
package com.draviria.joyride.battle.view.custom.matchmaking;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.view.custom.BattleUsersInfoCustomView;
import com.draviria.joyride.diff.local.enums.Orientation;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.HashMap;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MatchMakingSuccessView extends ConstraintLayout {

    /**
     * Lazy id-to-view cache filled by findCachedViewById.
     */
    public HashMap viewCache;

    /**
     * Sizes the banner card from the display width, then loads the game's image URL into the
     * banner image view; both steps are skipped when context or metrics are missing.
     */
    private final void setBannerImage(PlaygroundGame playgroundGame) {
        Context context = this.getContext();
        Resources resources = context != null?context.getResources():null;
        DisplayMetrics metrics = resources != null?resources.getDisplayMetrics():null;

        if(metrics != null) {
            // For a display 1080 pixels wide, the card becomes 864 pixels wide and 691 tall,
            // because 864 × 0.8 = 691.2 is cut down by the int cast.
            double width = metrics.widthPixels * 0.8;
            CardView cardView = (CardView)this.findCachedViewById(ViewIds.container_img_game);
            Intrinsics.checkExpressionValueIsNotNull(cardView, "container_img_game");
            // The layout params are changed in place, so the new size applies when the card is
            // next laid out.
            cardView.getLayoutParams().width = (int)width;
            cardView = (CardView)this.findCachedViewById(ViewIds.container_img_game);
            Intrinsics.checkExpressionValueIsNotNull(cardView, "container_img_game");
            cardView.getLayoutParams().height = (int)(width * 0.8);
        }

        Context context2 = this.getContext();
        if(context2 != null) {
            // With no game, the load is given a null URL.
            JoyrideUtils.getGlideRequestManagerFromContext(context2).load(playgroundGame != null?playgroundGame.getImage5X4URLString():null)
                    .into((ImageView)this.findCachedViewById(ViewIds.img_battle_type));
        }
    }

    // Bit 4 of mask marks userLeft as defaulted
    public static void bindSession$default(MatchMakingSuccessView matchMakingSuccessView, GameSession gameSession, PlaygroundGame playgroundGame, boolean flag, int mask) {
        // Only this bit is checked, so callers that omit userLeft get false.
        if((mask & 4) != 0) {
            flag = false;
        }

        matchMakingSuccessView.bindSession(gameSession, playgroundGame, flag);
    }

    /**
     * userLeft only reaches the N-player view. For other games the opponent is shown through
     * showOtherUser, and nothing happens when the session or its opponent is null.
     */
    public final void bindSession(GameSession gameSession, PlaygroundGame playgroundGame, boolean userLeft) {
        if(this.supportsNPlayer(playgroundGame)) {
            ((BattleMatchMakingNUserView)this.findCachedViewById(ViewIds.battle_users_info_n_view)).bindSession(gameSession, userLeft);
        } else if(gameSession != null) {
            ExtendedUserModel extendedUserModel = gameSession.getOpponentInfo();
            if(extendedUserModel != null) {
                ((BattleUsersInfoCustomView)this.findCachedViewById(ViewIds.battle_users_info)).showOtherUser(extendedUserModel, false);
            }
        }

    }

    // mask marks defaulted arguments: bit 2 -> attributeSet, bit 4 -> defStyleAttr
    public MatchMakingSuccessView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void setView(Orientation orientation) {
        if (orientation == null) {
            Intrinsics.checkParameterIsNotNull(null, "orientation");
            throw null;
        }

        switch (orientation) {
            case PORTRAIT:
                LayoutInflater.from(this.getContext()).inflate(R.layout.view_match_making_success, this);
                break;
            case LANDSCAPE:
                LayoutInflater.from(this.getContext()).inflate(R.layout.view_match_making_success_land, this);
                break;
            // Any other orientation value inflates nothing and leaves the view empty.
            default:
                break;
        }

    }

    /**
     * Returns false for a null game, so a null game always takes the two-user path.
     */
    public final boolean supportsNPlayer(PlaygroundGame playgroundGame) {
        boolean flag;
        if(playgroundGame != null && playgroundGame.isSupportingNPlayer()) {
            flag = true;
        }
        else {
            flag = false;
        }

        return flag;
    }

    /**
     * Both arguments are required; the localization identifier is set first, and then the given
     * text is put on the same status view.
     */
    public final void setStatus(String statusMessage, String lvIdentifier) {
        if (statusMessage == null) {
            Intrinsics.checkParameterIsNotNull(null, "statusMessage");
            throw null;
        }
        if (lvIdentifier == null) {
            Intrinsics.checkParameterIsNotNull(null, "lvIdentifier");
            throw null;
        }
        ((LocalizedTextView)this.findCachedViewById(ViewIds.tv_match_status)).setLvIdentifier(lvIdentifier);
        LocalizedTextView localizedTextView = (LocalizedTextView)this.findCachedViewById(ViewIds.tv_match_status);
        Intrinsics.checkExpressionValueIsNotNull(localizedTextView, "tv_match_status");
        localizedTextView.setText(statusMessage);
    }

    public View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is autoboxed to an Integer key. A stored null reads back as a miss, so an
        // absent id is searched again on each call.
        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Here N-player games always bind the session with true, while updateUsers passes false. For
     * other games the two-user view is made visible and bound only when the session has an
     * opponent. The banner, status text and dismiss handler are set in every case.
     */
    public final void showMatchFound(GameSession gameSession, PlaygroundGame playgroundGame, Function0<Unit> dismissListener) {
        if(dismissListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "dismissListener");
            throw null;
        }

        ExtendedUserModel extendedUserModel;
        if(this.supportsNPlayer(playgroundGame)) {
            BattleMatchMakingNUserView battleMatchMakingNUserView = (BattleMatchMakingNUserView)this.findCachedViewById(ViewIds.battle_users_info_n_view);
            Intrinsics.checkExpressionValueIsNotNull(battleMatchMakingNUserView, "battle_users_info_n_view");
            battleMatchMakingNUserView.setVisibility(View.VISIBLE);
            ((BattleMatchMakingNUserView)this.findCachedViewById(ViewIds.battle_users_info_n_view)).bindSession(gameSession, true);
        } else if(gameSession != null) {
            extendedUserModel = gameSession.getOpponentInfo();
            if(extendedUserModel != null) {
                BattleUsersInfoCustomView battleUsersInfoCustomView = (BattleUsersInfoCustomView)this.findCachedViewById(ViewIds.battle_users_info);
                Intrinsics.checkExpressionValueIsNotNull(battleUsersInfoCustomView, "battle_users_info");
                battleUsersInfoCustomView.setVisibility(View.VISIBLE);
                ((BattleUsersInfoCustomView)this.findCachedViewById(ViewIds.battle_users_info)).bindUsers(false, extendedUserModel);
            }
        }

        this.setBannerImage(playgroundGame);
        LocalizedTextView localizedTextView = (LocalizedTextView)this.findCachedViewById(ViewIds.tv_match_status);
        Intrinsics.checkExpressionValueIsNotNull(localizedTextView, "tv_match_status");
        // Plain literal text; setStatus is the method that also sets a localization identifier.
        localizedTextView.setText("Match found! Starting game…");
        ((ImageView)this.findCachedViewById(ViewIds.btn_dismiss)).setOnClickListener(new DismissClickListener(dismissListener));
    }

    /**
     * For two-player games this rebinds the info view with a null user rather than the session's
     * opponent.
     */
    public final void updateUsers(GameSession gameSession, PlaygroundGame playgroundGame) {
        if(this.supportsNPlayer(playgroundGame)) {
            ((BattleMatchMakingNUserView)this.findCachedViewById(ViewIds.battle_users_info_n_view)).bindSession(gameSession, false);
        } else {
            ((BattleUsersInfoCustomView)this.findCachedViewById(ViewIds.battle_users_info)).bindUsers(false, null);
        }

    }

    /**
     * A mask of 6 defaults both the attributes and the style, while the two-argument form passes 4
     * and defaults only the style.
     */
    public MatchMakingSuccessView(Context context) {
        this(context, null, 0, 6, null);
    }

    public MatchMakingSuccessView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public MatchMakingSuccessView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The null check runs after super, and no layout is inflated here; setView does that.
        super(context, attributeSet, defStyleAttr);
        if(context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
    }
}
