/*
 * Draws one rating star from a grey image, a yellow image and a frame whose width sets how much of
 * the star shows as filled. setFilled and setFilledFraction both resize that frame, and
 * resetImages puts the default images back.
 */
package com.draviria.joyride.ratingpopup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draviria.joyride.R;

public class RatingSingleStarView extends FrameLayout {
    //region UI components
    public ImageView greyStar;
    public ImageView yellowStar;
    public FrameLayout ratingFrame;
    //endregion

    public RatingSingleStarView(Context context) {
        super(context);
        initViews();
    }

    public RatingSingleStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RatingSingleStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews () {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_rating_star, this);

        greyStar = view.findViewById(R.id.iv_grey_star);
        yellowStar = view.findViewById(R.id.iv_yellow_star);
        ratingFrame = view.findViewById(R.id.fl_rating);
    }

    public void resetImages () {
        greyStar.setImageResource(R.mipmap.star_grey_2);
        yellowStar.setImageResource(R.mipmap.rating_star_2);
    }

    /**
     * A full star is the fraction 1.0, meaning the whole dimension width.
     */
    public void setFilled(boolean filled) {
        setFilledFraction(filled, 1.0f);
    }

    /**
     * Width is the item_rating_start_width dimension in pixels times the fraction, truncated: 40
     * px at 0.5 gives 20 px, and filled false gives 0 whatever the fraction. The frame's parent
     * must be a FrameLayout because its params are cast to FrameLayout.LayoutParams.
     * setLayoutParams is needed for the new width to take effect.
     */
    public void setFilledFraction(boolean filled, float fractionFilled) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ratingFrame.getLayoutParams();
        int width = (int)getResources().getDimension(R.dimen.item_rating_start_width);

        params.width = filled ? (int)(width * fractionFilled) : 0;
        ratingFrame.setLayoutParams(params);
    }
}
