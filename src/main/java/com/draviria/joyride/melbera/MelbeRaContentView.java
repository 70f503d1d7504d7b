/*
 * A RecyclerView that shows release point items in a vertical list once setupAdapter is given a
 * list. Every constructor ends in the three-argument one, which passes straight to RecyclerView,
 * and the masked constructor supplies the defaults.
 */
package com.draviria.joyride.melbera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.melbera.ReleasePointAdapter;

import com.draviria.joyride.models.ReleasePointItem;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MelbeRaContentView extends RecyclerView {
    public MelbeRaContentView(Context context, AttributeSet attributeSet, int i2, int i3, DefaultConstructorMarker eVar) {
        // Mask bit 2 replaces attributeSet with null and bit 4 replaces the style with 0, so mask
        // 6 gives (context, null, 0).
        this(context, (i3 & 2) != 0 ? null : attributeSet, (i3 & 4) != 0 ? 0 : i2);
    }

    public final void setupAdapter(List<ReleasePointItem> list, int i2) {
        if (list == null) {
            // A null list makes this check throw, so the throw below is never reached and no
            // adapter is set.
            Intrinsics.checkParameterIsNotNull(null, "releasePointsList");
            throw null;
        } else {
            setLayoutManager(new LinearLayoutManager(getContext()));
            // 2 is View.OVER_SCROLL_NEVER, so no overscroll glow is drawn.
            setOverScrollMode(2);
            setAdapter(new ReleasePointAdapter(list, i2));
        }
    }

    public MelbeRaContentView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
    }

    public MelbeRaContentView(Context context) {
        // Mask 6 drops both the attribute set and the style.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public MelbeRaContentView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only zeroes the style.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }
}
