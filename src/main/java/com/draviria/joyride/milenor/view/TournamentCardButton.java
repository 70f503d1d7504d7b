/*
 * Join button on a tournament card, configured through setupJoinButton. If GameStateHelper does
 * not report the start timestamp as tier-eligible, the whole button is hidden. Otherwise the
 * button shows the required key count and takes one of two states. If the start timestamp, as a
 * string, is in the "TOURNAMENT_PARTICIPATED" preference set, it shows a green-bordered reserved
 * label with a tick and is made non-clickable. Otherwise setButtonOriginalState restores the
 * normal look, and a JoinClickListener carrying the tournament values is attached.
 */
package com.draviria.joyride.milenor.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.custom.CustomButtomWithkey;

import java.util.HashMap;
import java.util.Set;

import app.ViewIds;
import app.support.PreferenceStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TournamentCardButton extends CustomButtomWithkey {
    public HashMap _$_findViewCache;

    /**
     * Bit 2 of the mask defaults the attribute set to null and bit 4 defaults the style to 0, so
     * mask 4 keeps the attribute set and uses style 0.
     */
    public TournamentCardButton(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * The listener is checked before buttonText, so when both are null the error names the
     * listener.
     */
    public final void setupJoinButton(int tournamentIndex, int requiredKeys, long tournamentTimeStampStart, boolean isPaid, TournamentCardOnClickListener tournamentCardOnClickListener, String buttonText) {
        if (tournamentCardOnClickListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "tournamentCardOnClickListener");
            throw null;
        } else if (buttonText != null) {
            AppManager instance = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
            // Eligibility is judged from the start timestamp alone. The index, key count and paid
            // flag play no part in it.
            if (instance.getGameStateHelper().isTierEligible(tournamentTimeStampStart)) {
                ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(ViewIds.customButton);
                Intrinsics.checkExpressionValueIsNotNull((Object) constraintLayout, "customButton");
                // Made visible explicitly because the ineligible branch hides this container, and
                // the same button may have been hidden by an earlier call.
                constraintLayout.setVisibility(View.VISIBLE);
                TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_keys);
                Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_keys");
                textView.setText(String.valueOf(requiredKeys));
                // A missing preference gives null, which counts as not participated. Example: a
                // start of 1234 is reserved only if the set holds the string "1234".
                Set<String> stringSet = PreferenceStore.getStringSet("TOURNAMENT_PARTICIPATED", (Set<String>) null);
                if (stringSet != null && stringSet.contains(String.valueOf(tournamentTimeStampStart))) {
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) _$_findCachedViewById(ViewIds.cl_keys);
                    Intrinsics.checkExpressionValueIsNotNull((Object) constraintLayout2, "cl_keys");
                    constraintLayout2.setVisibility(View.GONE);
                    TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.tv_text);
                    Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "tv_text");
                    Resources resources = getResources();
                    Intrinsics.checkExpressionValueIsNotNull((Object) resources, "resources");
                    textView2.setText(resources.getString(R.string.reserved));
                    TextView textView3 = (TextView) _$_findCachedViewById(ViewIds.tv_text);
                    Resources resources2 = getResources();
                    Intrinsics.checkExpressionValueIsNotNull((Object) resources2, "resources");
                    textView3.setTextColor(resources2.getColor(R.color.lp_green_color));
                    ((ConstraintLayout) _$_findCachedViewById(ViewIds.customButton)).setBackgroundResource(R.drawable.btn_style_green_border);
                    ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.iv_tick);
                    Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "iv_tick");
                    imageView.setVisibility(View.VISIBLE);
                    ConstraintLayout constraintLayout3 = (ConstraintLayout) _$_findCachedViewById(ViewIds.customButton);
                    Intrinsics.checkExpressionValueIsNotNull((Object) constraintLayout3, "customButton");
                    // In the reserved state the button is made non-clickable and no
                    // JoinClickListener is attached in this branch.
                    constraintLayout3.setClickable(false);
                    return;
                }
                // Restores every property the reserved branch changes: key row, label text and
                // color, background, tick and clickability. A button that showed "reserved"
                // earlier therefore returns to its normal look.
                setButtonOriginalState(buttonText);
                ((ConstraintLayout) _$_findCachedViewById(ViewIds.customButton)).setOnClickListener(new JoinClickListener(requiredKeys, tournamentCardOnClickListener, tournamentIndex, tournamentTimeStampStart, isPaid));
                return;
            }
            ConstraintLayout constraintLayout6 = (ConstraintLayout) _$_findCachedViewById(ViewIds.customButton);
            Intrinsics.checkExpressionValueIsNotNull((Object) constraintLayout6, "customButton");
            // Only the container is hidden. Its child views keep whatever state an earlier call
            // left them in.
            constraintLayout6.setVisibility(View.GONE);
        } else {
            Intrinsics.checkParameterIsNotNull(null, "buttonText");
            throw null;
        }
    }

    /**
     * Sets the normal state: the key row is shown, the label uses the caller's text in white on
     * the launchpad-green background, and the tick is hidden.
     */
    private final void setButtonOriginalState(String str) {
        ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(ViewIds.cl_keys);
        Intrinsics.checkExpressionValueIsNotNull((Object) constraintLayout, "cl_keys");
        constraintLayout.setVisibility(View.VISIBLE);
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_text);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_text");
        textView.setText(str);
        ((TextView) _$_findCachedViewById(ViewIds.tv_text)).setTextColor(getResources().getColor(R.color.white));
        ((ConstraintLayout) _$_findCachedViewById(ViewIds.customButton)).setBackgroundResource(R.drawable.btn_style_launchpad_green);
        ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.iv_tick);
        Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "iv_tick");
        imageView.setVisibility(View.GONE);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) _$_findCachedViewById(ViewIds.customButton);
        Intrinsics.checkExpressionValueIsNotNull((Object) constraintLayout2, "customButton");
        constraintLayout2.setClickable(true);
    }

    // Looks up views by id once and caches them.
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // Views that were not found are stored as null and are looked up again on the next call,
        // since get cannot tell them from absent ones.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public TournamentCardButton(Context context) {
        this(context, null, 0, 6, null);
    }

    public TournamentCardButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public TournamentCardButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Inflates nothing itself. After super runs it only checks that context is non-null,
        // throwing otherwise.
        super(context, attributeSet, defStyleAttr);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
    }
}
