/*
 * Builds a vertical list of icon-and-text rows, one row for each pair of image resource and string
 * passed to populateItems.
 */
package com.draviria.joyride.subscription;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draviria.joyride.R;

public class SubscriptionDescriptionLayout extends LinearLayout {

    public SubscriptionDescriptionLayout(Context context) {
        super(context);
    }

    public SubscriptionDescriptionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscriptionDescriptionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SubscriptionDescriptionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Row i pairs imageResIds[i] with texts[i]; if the two arrays differ in length, no rows are
     * added at all. Existing children are kept, so each call appends more rows.
     */
    public void populateItems(@NonNull int[] imageResIds, @NonNull String[] texts) {
        if(imageResIds.length == texts.length) {
            setOrientation(VERTICAL);

            for(int i = 0 ; i < imageResIds.length; i++) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflating with attachToRoot false lets the row take layout params meant for this
                // LinearLayout, and the row is then added explicitly by addView.
                View rootView = inflater.inflate(R.layout.subscription_desc_item, this, false);

                ImageView descImageView = (ImageView) rootView.findViewById(R.id.ivDescImage);
                descImageView.setImageResource(imageResIds[i]);

                TextView descTextView = (TextView) rootView.findViewById(R.id.tvDescText);
                descTextView.setText(texts[i]);

                addView(rootView);
            }
        }

        // The redraw is requested even when the lengths do not match and nothing was added.
        invalidate();
    }
}
