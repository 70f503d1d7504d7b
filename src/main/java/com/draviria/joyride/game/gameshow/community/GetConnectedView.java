/*
 * Shows two images, each with a text label, from the view_get_connected layout. loadImages loads a
 * non-null URL into its side's image as a circle crop, with a placeholder, and hides that side's
 * text. A null URL leaves that side's image and text as they are.
 */
package com.draviria.joyride.game.gameshow.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;

import app.battle.analytics.JoyrideUtils;
import k.a.a.util.ImageRequestBuilder;
import com.bumptech.glide.request.RequestOptions;
public class GetConnectedView extends ConstraintLayout {
    public ImageView leftImage;
    public TextView leftText;
    public ImageView rightImage;
    public TextView rightText;

    public GetConnectedView(Context context) {
        super(context);
        // Inflating with this as the parent attaches the layout, so the four children are looked
        // up on this view.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_get_connected, this);
        this.leftImage = (ImageView) root.findViewById(R.id.left);
        this.leftText = (TextView) root.findViewById(R.id.tvLeft);
        this.rightImage = (ImageView) root.findViewById(R.id.right);
        this.rightText = (TextView) root.findViewById(R.id.tvRight);
    }

    /**
     * The two sides are independent, so one URL with null for the other fills only one side. The
     * text is hidden as soon as the load is requested, so the placeholder stands in until the
     * image arrives.
     */
    public void loadImages(String leftImageUrl, String rightImageUrl) {
        if (leftImageUrl != null) {
            ((ImageRequestBuilder) JoyrideUtils.imageRequests(getContext()).asDrawable().load(leftImageUrl)).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle)).into(this.leftImage);
            this.leftText.setVisibility(View.GONE);
        }
        if (rightImageUrl != null) {
            ((ImageRequestBuilder) JoyrideUtils.imageRequests(getContext()).asDrawable().load(rightImageUrl)).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle)).into(this.rightImage);
            this.rightText.setVisibility(View.GONE);
        }
    }
}
