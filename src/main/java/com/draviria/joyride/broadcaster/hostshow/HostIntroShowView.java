/*
 * A vertical list of intro lines, with bullets or without as the caller chooses. Its shorter
 * constructors pass default masks to the five-argument one.
 */
package com.draviria.joyride.broadcaster.hostshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.createshow.HostIntroAdapter;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HostIntroShowView extends RecyclerView {
    public HostIntroShowView(Context context) {
        // Mask 6 sets bits 2 and 4, so the path below passes null attributes and style 0.
        this(context, null, 0, 6, null);
    }

    public HostIntroShowView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and forces only the style attribute to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public HostIntroShowView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final void setIntroItems(List<String> descriptions, boolean bulletStyle) {
        setLayoutManager(new LinearLayoutManager(getContext()));
        // OVER_SCROLL_NEVER turns off the edge glow when the list is dragged past either end.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(new HostIntroAdapter(descriptions, bulletStyle));
    }

    // Bit 2 of defaultsMask drops the attribute set, bit 4 the style attribute.
    public HostIntroShowView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }
}
