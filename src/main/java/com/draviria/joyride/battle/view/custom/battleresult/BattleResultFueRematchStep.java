/*
 * Drives a rematch step on the battle result screen. It holds one primary button whose tint, label
 * and text colour follow a rematch state string, plus a white up arrow that bounces in as soon as
 * the view is constructed. The constructor inflates the layout and starts the arrow animation.
 * updateButtonState restyles the button for each known state, and setActionListener wires its
 * click to a Kotlin function through ClickActionListener. All child views come from one lazily
 * filled id-to-view cache.
 */
package com.draviria.joyride.battle.view.custom.battleresult;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.ViewIds;
import app.support.AppUtils;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.ImageSpanAttr;
import com.draviria.joyride.localization.view.LocalizedButton;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class BattleResultFueRematchStep extends ConstraintLayout {
    /**
     * Map from view id to child view, created on the first lookup.
     */
    public HashMap _$_findViewCache;

    /**
     * Builds the replacement map for the waiting label. The {SentImg} token maps to an image span
     * of the named tick drawable, whose 15 dp width is converted by AppUtils.dpToPx with this
     * view's resources.
     */
    private final Map<String, BaseSpanAttr> getChallengedAcceptedAttrsMap() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        ImageSpanAttr imageSpanAttr = new ImageSpanAttr();
        imageSpanAttr.setSource("ic_validation_tick_pink");
        imageSpanAttr.setWidth(AppUtils.dpToPx(15.0f, getResources()));
        linkedHashMap.put("{SentImg}", imageSpanAttr);
        return linkedHashMap;
    }

    public final void updateButtonState(String rematchState) {
        // A null state leaves the button as it is; the guard is also needed because a Java switch
        // on a null String throws NullPointerException.
        if (rematchState != null) {
            // Known states give three looks: GAME_REMATCH is green with "Accept Rematch", and
            // GAME_REMATCH_REQUEST_LOCALLY is white with a waiting label and tick. The three
            // disabled or denied states break out to the shared grey look below.
            switch (rematchState) {
                case "GAME_CHALLENGE_AGAIN_DISABLED":
                    break;
                case "GAME_REMATCH":
                    LocalizedButton acceptTintButton = (LocalizedButton) _$_findCachedViewById(ViewIds.btn_primary_action);
                    Intrinsics.checkExpressionValueIsNotNull((Object) acceptTintButton, "btn_primary_action");
                    Drawable acceptBackground = acceptTintButton.getBackground();
                    Context acceptTintContext = getContext();
                    if (acceptTintContext != null) {
                        // SRC_ATOP paints the colour only where the background drawable already
                        // has pixels, so the button keeps its shape and takes the green tint.
                        acceptBackground.setColorFilter(ContextCompat.getColor(acceptTintContext, R.color.green_accept_rematch), PorterDuff.Mode.SRC_ATOP);
                        LocalizedButton acceptTextButton = (LocalizedButton) _$_findCachedViewById(ViewIds.btn_primary_action);
                        Intrinsics.checkExpressionValueIsNotNull((Object) acceptTextButton, "btn_primary_action");
                        // Each branch sets tint, text and text colour together, because the button
                        // otherwise keeps what the previous state gave it.
                        acceptTextButton.setText("Accept Rematch");
                        LocalizedButton acceptColorButton = (LocalizedButton) _$_findCachedViewById(ViewIds.btn_primary_action);
                        Context acceptColorContext = getContext();
                        if (acceptColorContext != null) {
                            acceptColorButton.setTextColor(ContextCompat.getColor(acceptColorContext, R.color.white));
                            return;
                        } else {
                            // Intrinsics.throwNpe throws a NullPointerException, and the throw
                            // after it is never reached.
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                case "GAME_REMATCH_DENIED":
                    break;
                case "GAME_REMATCH_REQUEST_LOCALLY":
                    LocalizedButton waitingTintButton = (LocalizedButton) _$_findCachedViewById(ViewIds.btn_primary_action);
                    Intrinsics.checkExpressionValueIsNotNull((Object) waitingTintButton, "btn_primary_action");
                    Drawable waitingBackground = waitingTintButton.getBackground();
                    Context waitingTintContext = getContext();
                    if (waitingTintContext != null) {
                        // White tint for the waiting state, paired below with pink text.
                        waitingBackground.setColorFilter(ContextCompat.getColor(waitingTintContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
                        ((LocalizedButton) _$_findCachedViewById(ViewIds.btn_primary_action)).setReplacements(getChallengedAcceptedAttrsMap());
                        // The replacements are set before the text that holds the {SentImg} token,
                        // so that token has a matching entry when the text is set.
                        LocalizedButton waitingTextButton = (LocalizedButton) _$_findCachedViewById(ViewIds.btn_primary_action);
                        Intrinsics.checkExpressionValueIsNotNull((Object) waitingTextButton, "btn_primary_action");
                        waitingTextButton.setText("Waiting for Opponent {SentImg}");
                        LocalizedButton waitingColorButton = (LocalizedButton) _$_findCachedViewById(ViewIds.btn_primary_action);
                        Context waitingColorContext = getContext();
                        if (waitingColorContext != null) {
                            waitingColorButton.setTextColor(ContextCompat.getColor(waitingColorContext, R.color.strongPink));
                            return;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                case "GAME_REMATCH_DENIED_COMMAND_LOCALLY":
                    break;
                // Any other state string returns without changing the button.
                default:
                    return;
            }
            // The remaining states all show that no rematch is possible
            LocalizedButton tintButton = (LocalizedButton) _$_findCachedViewById(ViewIds.btn_primary_action);
            Intrinsics.checkExpressionValueIsNotNull((Object) tintButton, "btn_primary_action");
            Drawable background = tintButton.getBackground();
            Context tintContext = getContext();
            if (tintContext != null) {
                // Reached only from the three states that break out of the switch; all of them,
                // including GAME_CHALLENGE_AGAIN_DISABLED, get a grey tint and the "Opponent Left"
                // label.
                background.setColorFilter(ContextCompat.getColor(tintContext, R.color.coolGrey), PorterDuff.Mode.SRC_ATOP);
                LocalizedButton textButton = (LocalizedButton) _$_findCachedViewById(ViewIds.btn_primary_action);
                Intrinsics.checkExpressionValueIsNotNull((Object) textButton, "btn_primary_action");
                textButton.setText("Opponent Left");
                LocalizedButton colorButton = (LocalizedButton) _$_findCachedViewById(ViewIds.btn_primary_action);
                Context colorContext = getContext();
                if (colorContext != null) {
                    colorButton.setTextColor(ContextCompat.getColor(colorContext, R.color.white));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    /**
     * A View holds one click listener, so this replaces any earlier one; a null function throws
     * rather than clearing it.
     */
    public final void setActionListener(Function0<Unit> clickListener) {
        if (clickListener != null) {
            ((LocalizedButton) _$_findCachedViewById(ViewIds.btn_primary_action)).setOnClickListener(new ClickActionListener(clickListener));
        } else {
            Intrinsics.checkParameterIsNotNull(null, "clickListener");
            throw null;
        }
    }

    /**
     * Returns the child with this id and searches the hierarchy only on a miss. A null result is
     * stored, but it reads back as a miss, so that id is searched again next time.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View foundView = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), foundView);
            return foundView;
        }
        return view;
    }

    public BattleResultFueRematchStep(Context context) {
        // Mask 6 makes the attribute set null and the style 0.
        this(context, null, 0, 6);
    }

    public BattleResultFueRematchStep(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        // The mask is applied inside the super call: bit 2 gives a null attribute set and bit 4
        // gives style 0.
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        if (context != null) {
            // The layout must be inflated before the first cached lookup, since the cache keeps
            // whatever findViewById returns, including null.
            LayoutInflater.from(getContext()).inflate(R.layout.layout_fue_rematch_step, this);
            ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.iv_up_arrow_white);
            Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "iv_up_arrow_white");
            // The arrow is made visible before its bounce starts, so the animation can be seen
            // from its first frame.
            imageView.setVisibility(View.VISIBLE);
            // The animation is loaded and started once, per constructed view; updateButtonState
            // never restarts it.
            Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_in_vertical);
            ((ImageView) _$_findCachedViewById(ViewIds.iv_up_arrow_white)).startAnimation(loadAnimation);
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "context");
        throw null;
    }
}
