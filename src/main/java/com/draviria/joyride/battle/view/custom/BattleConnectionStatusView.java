/*
 * Shows a battle's connection state in one inflated layout made of a top label, a status image, a
 * countdown view and a connection label. Each of the four show methods sets the visibility of the
 * top label, the image and the countdown, and also sets the connection text, so they can be called
 * in any order and the last call decides what is shown. showReconnecting starts a countdown from
 * the given seconds, and setCountdown afterwards only rewrites its timer text. Child views are
 * looked up through a per-instance id cache that fills on first use.
 */
package com.draviria.joyride.battle.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;
import com.draviria.joyride.game.gameshow.toppop.views.TopPopCountdownView;

import java.util.HashMap;

import app.ViewIds;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BattleConnectionStatusView extends ConstraintLayout {
    /**
     * Id-to-view cache with Integer keys, created on the first lookup rather than in a
     * constructor.
     */
    public HashMap _$_findViewCache;

    // Bits of mask mark which trailing arguments fall back to their defaults.
    public BattleConnectionStatusView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 has bits 2 and 4 set, so attributeSet and defStyleAttr are both replaced
        // by null and 0; mask 4 keeps attributeSet and replaces only defStyleAttr.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public BattleConnectionStatusView(Context context) {
        // Mask 6 makes the marker constructor ignore the null and 0 passed here and use its own
        // defaults.
        this(context, null, 0, 6, null);
    }

    public BattleConnectionStatusView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributeSet and defaults only defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public BattleConnectionStatusView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly to it, which is
        // what lets findViewById in the cache method reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_connection, this);
    }

    // Finds a child view once and caches it by id.
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        // A null result is stored too, but a null from get counts as a miss, so an id that matches
        // no child is looked up again on every call.
        View foundView = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    /**
     * The reverse of the other three states: the top label and countdown are shown and the status
     * image is hidden. seconds goes as-is to setCountdownValue and is multiplied by 1000 for
     * runTimeBar, so 30 gives 30000.
     */
    public final void showReconnecting(int seconds) {
        TextView topLabel = (TextView) _$_findCachedViewById(ViewIds.tv_top_label);
        // GONE, not INVISIBLE, so hidden parts give up their layout
        // space.
        topLabel.setVisibility(View.VISIBLE);
        // Same view as topLabel; this second lookup is a cache hit.
        TextView topLabelText = (TextView) _$_findCachedViewById(ViewIds.tv_top_label);
        topLabelText.setText("Match will be forfeited in");
        ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.connection_status_image);
        imageView.setVisibility(View.GONE);
        TopPopCountdownView topPopCountdownView = (TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view);
        topPopCountdownView.setVisibility(View.VISIBLE);
        // Restart the countdown from the given number of seconds.
        ((TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view)).setCurrentState(TcBFreezeCountdownView.CountdownState.MATCH_MAKING);
        ((TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view)).applyStateStyle();
        ((TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view)).resetToIdleInstant();
        ((TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view)).showCountdown();
        ((TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view)).hideAllViews();
        ((TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view)).setCountdownValue(seconds, true);
        ((TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view)).runTimeBar(seconds * 1000);
        TextView connectionLabel = (TextView) _$_findCachedViewById(ViewIds.tv_connection_label);
        connectionLabel.setText("Reconnecting...");
    }

    /**
     * Only rewrites the countdown's timer text and changes no visibility, so it suits per-second
     * updates after showReconnecting has shown and started the countdown.
     */
    public final void setCountdown(int seconds) {
        ((TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view)).setTimerText(seconds);
    }

    /**
     * Hides the top label and countdown and shows the status image with the error drawable.
     */
    public final void showConnectionLost() {
        TextView topLabel = (TextView) _$_findCachedViewById(ViewIds.tv_top_label);
        topLabel.setVisibility(View.GONE);
        TopPopCountdownView topPopCountdownView = (TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view);
        topPopCountdownView.setVisibility(View.GONE);
        ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.connection_status_image);
        imageView.setVisibility(View.VISIBLE);
        ((ImageView) _$_findCachedViewById(ViewIds.connection_status_image)).setImageDrawable(getResources().getDrawable(R.drawable.ic_conn_error));
        // No state method hides the connection label; each one only replaces its text.
        TextView connectionLabel = (TextView) _$_findCachedViewById(ViewIds.tv_connection_label);
        connectionLabel.setText("Internet connection lost");
    }

    /**
     * Built like showConnectionLost and differs only in the drawable and the text.
     */
    public final void showConnected() {
        TextView topLabel = (TextView) _$_findCachedViewById(ViewIds.tv_top_label);
        topLabel.setVisibility(View.GONE);
        TopPopCountdownView topPopCountdownView = (TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view);
        topPopCountdownView.setVisibility(View.GONE);
        ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.connection_status_image);
        imageView.setVisibility(View.VISIBLE);
        ((ImageView) _$_findCachedViewById(ViewIds.connection_status_image)).setImageDrawable(getResources().getDrawable(R.drawable.ic_conn_success));
        TextView connectionLabel = (TextView) _$_findCachedViewById(ViewIds.tv_connection_label);
        connectionLabel.setText("Connected!");
    }

    /**
     * Built like the other image states, with its own drawable and text.
     */
    public final void showMatchForfeited() {
        TextView topLabel = (TextView) _$_findCachedViewById(ViewIds.tv_top_label);
        topLabel.setVisibility(View.GONE);
        TopPopCountdownView topPopCountdownView = (TopPopCountdownView) _$_findCachedViewById(ViewIds.count_down_view);
        topPopCountdownView.setVisibility(View.GONE);
        ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.connection_status_image);
        imageView.setVisibility(View.VISIBLE);
        ((ImageView) _$_findCachedViewById(ViewIds.connection_status_image)).setImageDrawable(getResources().getDrawable(R.drawable.splash_unicorn));
        TextView connectionLabel = (TextView) _$_findCachedViewById(ViewIds.tv_connection_label);
        connectionLabel.setText("Match Forfeited");
    }
}
