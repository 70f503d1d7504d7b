// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the rating bar used in in-app campaigns.
package com.moengage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class MoERatingBar extends RatingBar {
    public MoERatingBar(Context context) {
        super(context);
    }

    public MoERatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
