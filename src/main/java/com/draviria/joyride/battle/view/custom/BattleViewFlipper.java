/*
 * Shows a list of items one at a time in a flipper that cycles on a timer, either as
 * circle-cropped images on white rounded backgrounds or as white centered text. setFlipItems
 * builds one child per item, sets the interval, picks the transition through applyFlipAnimation
 * and starts flipping. New children are appended to any already present, so reset, which removes
 * them and stops the timer, is what clears the flipper before it is filled again.
 */
package com.draviria.joyride.battle.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import animation.FlipAnimation;
import animation.ItemType;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.FontCache;

import com.bumptech.glide.request.RequestOptions;
import com.draviria.joyride.R;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BattleViewFlipper extends ViewFlipper {
    /**
     * Builds a new white rectangle with 65dp rounded corners on every call, so each image gets its
     * own drawable instance.
     */
    private final Drawable getDrawableBackground() {
        Context context = getContext();
        float cornerRadius = AppUtils.dpToPx(65.0f, context.getResources());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.white));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    /**
     * Incoming transition: FlipAnimation from -180 to 0 over 300 ms plus a fade in over 100 ms, so
     * the view is fully opaque after the first third of the flip.
     */
    private final Animation getRotateInAnimation() {
        Animation rotateAnimation = new FlipAnimation(-180.0f, 0.0f);
        rotateAnimation.setDuration(300L);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation2.setDuration(100L);
        // With false each child keeps its own interpolator; both children start together and each
        // runs for its own duration.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(rotateAnimation);
        set.addAnimation(alphaAnimation2);
        return set;
    }

    /**
     * Outgoing transition: FlipAnimation from 0 to 180 over 500 ms plus a fade out over 400 ms, so
     * the view is fully transparent for the last 100 ms of the flip.
     */
    private final Animation getRotateOutAnimation() {
        Animation rotateAnimation = new FlipAnimation(0.0f, 180.0f);
        rotateAnimation.setDuration(500L);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(400L);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alphaAnimation2);
        set.addAnimation(rotateAnimation);
        return set;
    }

    /**
     * IMAGE gets the two flip sets, TEXT the fade_in and fade_out resources, and any other value
     * returns with the current animations left as they were. A null type throws
     * NullPointerException at the switch.
     */
    public final void applyFlipAnimation(ItemType itemType) {
        switch (itemType) {
            default:
                return;
            case IMAGE: {
                this.setInAnimation(this.getRotateInAnimation());
                this.setOutAnimation(this.getRotateOutAnimation());
                return;
            }
            // TEXT leaves the switch here and reaches the fade setup after it.
            case TEXT: 
        }
        BattleViewFlipper battleViewFlipper = this;
        Context context = this.getContext();
        battleViewFlipper.setInAnimation(context, R.anim.fade_in);
        BattleViewFlipper battleViewFlipper2 = this;
        Context context2 = this.getContext();
        battleViewFlipper2.setOutAnimation(context2, R.anim.fade_out);
    }

    public final void setFlipItems(List<?> list, ItemType itemType, int flipInterval) {
        switch (itemType) {
            default:
                break;
            case IMAGE: {
                // A null list adds nothing, but the break still leads to the interval, animation
                // and start calls below, which then act on whatever children are already there.
                if (list == null) break;
                Iterator<?> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    ImageView imageView = new ImageView(this.getContext());
                    int padding = AppUtils.dpToPx(3.0f, this.getResources());
                    // The 3dp padding leaves a band of this white background visible around the
                    // circle-cropped image.
                    Drawable background = this.getDrawableBackground();
                    imageView.setPadding(padding, padding, padding, padding);
                    imageView.setBackground(background);
                    JoyrideUtils.getGlideRequestManagerFromView(this).load(item).apply(RequestOptions.circleCropTransform()).into(imageView);
                    // The image fills the flipper in both directions.
                    this.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                break;
            }
            case TEXT: {
                if (list == null) break;
                Iterator<?> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    TextView textView = new TextView(this.getContext());
                    textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.white));
                    // In dp, so the size of 12 ignores the user's font scale.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setTypeface(FontCache.getTypeface(1));
                    // A null item throws NullPointerException here.
                    textView.setText(item.toString());
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    this.addView(textView, -1, -2);
                }
                break;
            }
        }
        this.setFlipInterval(flipInterval);
        // With auto-start on, the flipper starts cycling again each time it is attached to a
        // window.
        this.setAutoStart(true);
        this.applyFlipAnimation(itemType);
        this.startFlipping();
    }

    /**
     * Call before setFlipItems when replacing the items, since that method only appends.
     */
    public final void reset() {
        this.removeAllViews();
        this.stopFlipping();
    }

    // Bit 2 of the mask means the attribute set was left out.
    public BattleViewFlipper(Context context, AttributeSet attributeSet, int n, DefaultConstructorMarker marker) {
        this(context, (n & 2) != 0 ? null : attributeSet);
    }

    /**
     * Mask 2 marks the attribute set as left out, so this ends in the two-argument constructor
     * with null.
     */
    public BattleViewFlipper(Context context) {
        this(context, null, 2, null);
    }

    public BattleViewFlipper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
