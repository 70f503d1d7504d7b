/*
 * Shows five RatingSingleStarView children inflated from one layout and keeps an integer rating in
 * step with them. A click on a star sets the rating to that star's position. updateRating instead
 * takes a fractional value, restores each star's images, and fills the whole stars plus one partly
 * filled star. Every setRating call, whether from a click or from a fractional update, reports the
 * stored rating to the optional IRatingChanged callback.
 */
package com.draviria.joyride.ratingpopup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.draviria.joyride.R;

public class RatingAllStarsView extends LinearLayout implements View.OnClickListener {
    //region UI components
    public RatingSingleStarView firstStar;
    public RatingSingleStarView secondStar;
    public RatingSingleStarView thirdStar;
    public RatingSingleStarView fourthStar;
    public RatingSingleStarView fifthStar;
    //endregion

    public int rating = 0;
    /**
     * Optional listener; while it is null, rating changes are not reported.
     */
    public IRatingChanged callback = null;

    public RatingAllStarsView(Context context) {
        super(context);
        initViews();
    }

    public RatingAllStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RatingAllStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public interface IRatingChanged {
        void onRatingChanged(int newRating);
    }

    /**
     * Every constructor runs this, so all five star fields are assigned before any other method is
     * used. The other methods rely on the layout holding the ids star1 to star5.
     */
    public void initViews () {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.rating_five_stars, this);

        firstStar = view.findViewById(R.id.star1);
        secondStar = view.findViewById(R.id.star2);
        thirdStar = view.findViewById(R.id.star3);
        fourthStar = view.findViewById(R.id.star4);
        fifthStar = view.findViewById(R.id.star5);

        // Stars start clickable; setStarsClickable(false) removes this listener, which makes the
        // row read-only.
        setStarsClickable(true);
    }

    /**
     * resetImages runs before the fill is recomputed, so each star shows its default grey and
     * yellow images whatever was set on it before.
     */
    public void updateRating(float serverRating) {

        firstStar.resetImages();
        secondStar.resetImages();
        thirdStar.resetImages();
        fourthStar.resetImages();
        fifthStar.resetImages();

        setPartialRating(serverRating);
    }

    /**
     * Returns the last value stored by setRating. For a fractional update this is only the
     * whole-star part, for example 3 for 3.7.
     */
    public int getNpsRating() {
        return rating;
    }

    public void setStarsClickable(boolean clickable) {
        firstStar.setOnClickListener(clickable ? this : null);
        secondStar.setOnClickListener(clickable ? this : null);
        thirdStar.setOnClickListener(clickable ? this : null);
        fourthStar.setOnClickListener(clickable ? this : null);
        fifthStar.setOnClickListener(clickable ? this : null);
    }

    @Override
    public void onClick(View v) {
        // Ids other than star1 to star5 fall through with no change.
        switch (v.getId()) {
            case R.id.star1: setRating(1); break;
            case R.id.star2: setRating(2); break;
            case R.id.star3: setRating(3); break;
            case R.id.star4: setRating(4); break;
            case R.id.star5: setRating(5); break;
        }
    }

    public void setCallback(IRatingChanged callback) {
        this.callback = callback;
    }

    /**
     * Negative values change nothing and notify no one. Otherwise all stars are cleared and the
     * first num are filled. The callback fires even when num equals the old rating, and 0 leaves
     * every star empty.
     */
    public void setRating(int num) {
        if (num < 0) {
            return;
        }
        rating = num;
        firstStar.setFilled(false);
        secondStar.setFilled(false);
        thirdStar.setFilled(false);
        fourthStar.setFilled(false);
        fifthStar.setFilled(false);

        switch (num) {
            case 1:
                firstStar.setFilled(true);
                break;
            case 2:
                firstStar.setFilled(true);
                secondStar.setFilled(true);
                break;
            case 3:
                firstStar.setFilled(true);
                secondStar.setFilled(true);
                thirdStar.setFilled(true);
                break;
            case 4:
                firstStar.setFilled(true);
                secondStar.setFilled(true);
                thirdStar.setFilled(true);
                fourthStar.setFilled(true);
                break;
            case 5:
                firstStar.setFilled(true);
                secondStar.setFilled(true);
                thirdStar.setFilled(true);
                fourthStar.setFilled(true);
                fifthStar.setFilled(true);
                break;
        }
        if (callback != null) {
            callback.onRatingChanged(rating);
        }
    }

    public void setPartialRating(float num) {
        // The cast truncates toward zero. For 3.7 that gives 3 whole stars, and the fourth star is
        // filled by 3.7 - 3.0, about 0.7 of its width.
        int baseStars = (int)num;

        setRating(baseStars);
        // Add the partial star (if required)
        switch (baseStars) {
            case 0:
                firstStar.setFilledFraction(true, num - (float)Math.floor(num));
                break;
            case 1:
                secondStar.setFilledFraction(true, num - (float)Math.floor(num));
                break;
            case 2:
                thirdStar.setFilledFraction(true, num - (float)Math.floor(num));
                break;
            case 3:
                fourthStar.setFilledFraction(true, num - (float)Math.floor(num));
                break;
            case 4:
                fifthStar.setFilledFraction(true, num - (float)Math.floor(num));
                break;
            // Five or more whole stars leave no star to fill partly.
            default:
                break;
        }
    }
}
