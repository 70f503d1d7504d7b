/*
 * Inflates a profile-picture layout and loads a user's image into it as a circle-cropped picture.
 * When there is no URL, a default circular drawable is shown instead.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;

import app.battle.analytics.JoyrideUtils;
import k.a.a.util.ImageRequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class ProfileImageView extends ConstraintLayout {

    public ProfileImageView(Context context) {
        super(context);
        init(null);
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Assigned in init, so it is set before loadImage can run.
     */
    public ImageView profilePic;

    public void init(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_user_profile, this);

        profilePic = view.findViewById(R.id.iv_profile_pic);
        view.findViewById(R.id.border_profile_pic);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and either one loads the default drawable
     * directly. Otherwise the URL is decoded as a bitmap, with the same drawable as a placeholder
     * while it loads, and both paths apply a circle crop.
     */
    public void loadImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            JoyrideUtils.getGlideRequestManagerFromView(ProfileImageView.this).load(Integer.valueOf(R.drawable.ic_dp_gn_circle))
                    .applyAnyOptions(RequestOptions.circleCropTransform())
                    .into(profilePic);
        } else {
            ((ImageRequestBuilder) JoyrideUtils.getGlideRequestManagerFromView(ProfileImageView.this).asBitmap().load(imageUrl))
                    .applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
                    .applyAnyOptions(RequestOptions.circleCropTransform())
                    .into(profilePic);
        }
    }
}
