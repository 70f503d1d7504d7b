/*
 * Placeholder view for an unfilled matchmaking slot; its only work is inflating a fixed layout
 * into itself when constructed.
 */
package com.draviria.joyride.battle.view.custom.matchmaking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;

import kotlin.jvm.internal.Intrinsics;

public final class MatchMakingEmptyUserView extends ConstraintLayout {
    // mask marks defaulted arguments: bit 2 -> attrs, bit 4 -> defStyleAttr
    public MatchMakingEmptyUserView(Context context, AttributeSet attrs, int defStyleAttr, int mask) {
        // For example, a mask of 6 sets both bits, so the parent gets null attributes and style 0
        // whatever values were passed.
        super(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.layout_match_making_empty_slot_view, this);
    }
}
