/*
 * Header for the purchase flow built in code: a centered title, a subtitle under it, and a short
 * gray separator line under that. The constructor creates the three views, adds them, then places
 * them with a ConstraintSet. setTexts changes the two texts afterwards.
 */
package com.draviria.joyride.purchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;

import app.support.AppUtils;
import app.support.FontCache;

public final class PurchaseFlowTopView extends ConstraintLayout {
    public TextView subtitleView;

    public TextView titleView;

    public View separatorView;

    /**
     * Each builder stores its view in a field and returns it, and setTexts relies on the
     * constructor having run both text builders.
     */
    private final TextView getSubtitle() {
        this.subtitleView = new TextView(this.getContext());
        // A generated id is needed because ConstraintSet finds views by id.
        this.subtitleView.setId(View.generateViewId());
        this.subtitleView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.blackSubTitleDark));
        // Size unit 1 is dp and gravity 17 centers the text; the width matches the parent and the
        // height wraps the content.
        this.subtitleView.setTextSize(1, 15.0f);
        this.subtitleView.setGravity(17);
        this.subtitleView.setLayoutParams(new ConstraintLayout.LayoutParams(new ConstraintLayout.LayoutParams(-1, -2)));
        this.subtitleView.setTypeface(FontCache.getTypeface(2));
        return this.subtitleView;
    }

    private final TextView getTitile() {
        this.titleView = new TextView(this.getContext());
        this.titleView.setId(View.generateViewId());
        this.titleView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.blackTitle));
        this.titleView.setTextSize(1, 20.0f);
        this.titleView.setGravity(17);
        this.titleView.setLayoutParams(new ConstraintLayout.LayoutParams(new ConstraintLayout.LayoutParams(-1, -2)));
        this.titleView.setTypeface(FontCache.getTypeface(1));
        return this.titleView;
    }

    private final View getSeparator() {
        this.separatorView = new View(this.getContext());
        this.separatorView.setId(View.generateViewId());
        this.separatorView.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.gray_separator));
        // The separator is 35dp wide and 2dp tall.
        this.separatorView.setLayoutParams(new ConstraintLayout.LayoutParams(new ConstraintLayout.LayoutParams(AppUtils.dpToPx(35.0f, this.getResources()), AppUtils.dpToPx(2.0f, this.getResources()))));
        return this.separatorView;
    }

    public final void setTexts(String title, String subtitle) {
        this.titleView.setText(title);
        this.subtitleView.setText(subtitle);
    }

    // Bits 2 and 4 of defaultsMask select the default attribute set and style
    public PurchaseFlowTopView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        this.addView(this.getTitile());
        this.addView(this.getSubtitle());
        this.addView(this.getSeparator());
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning after the views are added copies their current layout params, so the connections
        // below add to those instead of starting from nothing.
        constraintSet.clone(this);
        // Anchors 6, 7, 3 and 4 are start, end, top and bottom, and target 0 is the parent: the
        // title spans the parent from start to end, 18dp below the top.
        constraintSet.connect(this.titleView.getId(), 6, 0, 6);
        constraintSet.connect(this.titleView.getId(), 7, 0, 7);
        constraintSet.connect(this.titleView.getId(), 3, 0, 3, AppUtils.dpToPx(18.0f, this.getResources()));
        // The subtitle keeps 15dp from each side and sits 8dp below the title's bottom.
        constraintSet.connect(this.subtitleView.getId(), 6, 0, 6, AppUtils.dpToPx(15.0f, this.getResources()));
        constraintSet.connect(this.subtitleView.getId(), 7, 0, 7, AppUtils.dpToPx(15.0f, this.getResources()));
        int id = this.subtitleView.getId();
        constraintSet.connect(id, 3, this.titleView.getId(), 4, AppUtils.dpToPx(8.0f, this.getResources()));
        // The separator is centered between the parent's edges and sits 15dp below the subtitle.
        constraintSet.connect(this.separatorView.getId(), 6, 0, 6);
        constraintSet.connect(this.separatorView.getId(), 7, 0, 7);
        id = this.separatorView.getId();
        constraintSet.connect(id, 3, this.subtitleView.getId(), 4, AppUtils.dpToPx(15.0f, this.getResources()));
        // Nothing changes on screen until the set is applied.
        constraintSet.applyTo(this);
    }
}
