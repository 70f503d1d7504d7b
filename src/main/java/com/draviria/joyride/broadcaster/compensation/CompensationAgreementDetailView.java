/*
 * Inflates an agreement layout into a frame and shows a given agreement text in a text view that
 * scrolls its own content. Child views are looked up through findCachedView, which stores each
 * found view in a map keyed by id.
 */
package com.draviria.joyride.broadcaster.compensation;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ViewIds;

import com.draviria.joyride.R;

import java.util.HashMap;

public final class CompensationAgreementDetailView extends FrameLayout {
    public HashMap _$_findViewCache;

    /**
     * Passing this as the parent attaches the inflated children directly to this frame, which is
     * where findCachedView later searches for them.
     */
    private final void setView(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_influencer_agreement, this);
    }

    // Bit 2 of defaultsMask drops the attribute set, bit 4 the style attribute.
    public CompensationAgreementDetailView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        // For example, a mask of 6 sets both bits, so the frame gets null attributes and style 0
        // and reads nothing from XML or a default style.
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        setView((defaultsMask & 2) != 0 ? null : attributeSet);
    }

    /**
     * Creates the map on first use. A miss calls findViewById and stores the result, so later
     * calls for the same id return the stored view without walking the hierarchy.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public final void setData(String agreementText) {
        TextView textView = (TextView) findCachedView(ViewIds.tv_agreement);
        // ScrollingMovementMethod lets the text view scroll its own text when the agreement is
        // longer than the view is tall.
        textView.setMovementMethod(new ScrollingMovementMethod());
        TextView agreementView = (TextView) findCachedView(ViewIds.tv_agreement);
        agreementView.setText(agreementText);
    }
}
