/*
 * Renders one answered-user chat bubble: an avatar, a name and an answer text on a background
 * image, placed sideways by a constraint bias. Each of the three constructors runs init, which
 * inflates the layout into this view and caches its children, and bind writes into those cached
 * fields. bind fills the texts, starts or clears the avatar load, then calls applyStyle.
 * applyStyle picks the bias, the inner padding and the background drawable from the alignment and
 * colour pair.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;

import app.ui.room.RoundedCornersTransform;
import k.a.a.util.ImageRequestBuilder;
import app.support.AppUtils;
import core.app.lib.ui.helpers.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
public class GameShowAnsweredUserAutoComment extends ConstraintLayout {

    /**
     * applyStyle turns this into a horizontal bias: LEFT 0.0, CENTER 0.5, RIGHT 1.0.
     */
    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    /**
     * Combined with Alignment, this picks one of nine background drawables and a padding set in
     * applyStyle.
     */
    public enum ChatColor {
        GREEN, PURPLE, PINK
    }

    /**
     * init sets these fields from the inflated layout. backgroundView takes the bubble drawable,
     * and chatLayout is the inner container whose bias and padding applyStyle changes.
     */
    public ImageView backgroundView;
    public ImageView profileView;
    public TextView usernameView;
    public TextView resultView;
    public ConstraintLayout chatLayout;

    public GameShowAnsweredUserAutoComment(@NonNull Context context) {
        super(context);
        init(null);
    }

    /**
     * Text fields are always overwritten. The avatar is only loaded when profileUrl is non-empty;
     * otherwise any pending load is cancelled and profileView is cleared.
     */
    public void bind(Long userId, String username, String result, String profileUrl, Alignment alignment, ChatColor color) {
        usernameView.setText(username);
        resultView.setText(result);
        if(!TextUtils.isEmpty(profileUrl)) {
            // The request manager comes from this view through ViewUtils, and the image is
            // requested as a Drawable from profileUrl.
            final ImageRequestBuilder<Drawable> requestBuilder = ViewUtils.getGlideRequestManagerFromView(this)
                    .asDrawable()
                    .load(profileUrl);
            // All four corners are rounded with a 12dp radius converted to pixels. A placeholder
            // from AppUtils.getRandomRawId(userId) is set on the request, and the result goes into
            // profileView.
            requestBuilder
                    .applyAnyOptions(RequestOptions
                            .bitmapTransform(new RoundedCornersTransform(getContext(), AppUtils.dpToPx(12,getResources()), 0, RoundedCornersTransform.CornerType.ALL))
                            .placeholder(AppUtils.getRandomRawId(userId))
                    )
                    .into(profileView);
        } else {
            Glide.with(this).clear(profileView);
        }
        // Style is applied on both branches, so alignment and colour are refreshed even when no
        // avatar is loaded.
        applyStyle(alignment, color);
    }

    public void init(AttributeSet attrs) {
        // With this view as root, inflate attaches the layout's children here and returns this
        // view, so the lookups below search this view's own subtree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_gs_user_answered_autocomment, this);
        backgroundView = view.findViewById(R.id.iv_chat_background);
        profileView = view.findViewById(R.id.iv_chat_profile);
        usernameView = view.findViewById(R.id.tv_chat_username);
        resultView = view.findViewById(R.id.tv_chat_result);
        chatLayout = view.findViewById(R.id.cl_user_answered_chat);
    }

    public GameShowAnsweredUserAutoComment(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GameShowAnsweredUserAutoComment(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

        public void applyStyle(Alignment alignment, ChatColor color) {
            // The cast requires chatLayout's params to be ConstraintLayout params. They are edited
            // in place and handed back by setLayoutParams at the end.
            LayoutParams layoutParams = (LayoutParams) chatLayout.getLayoutParams();
            // This is a 5dp base unit in pixels, and every padding below is 2x (10dp) or 3x (15dp)
            // of it. For example, LEFT with PURPLE pads the bottom 15dp and the other three sides
            // 10dp.
            int mediumPed = AppUtils.dpToPx(5, getResources());
            // Within one alignment block, all three colours get the same bias; only padding and
            // background differ. Any colour other than GREEN or PURPLE, including PINK, takes the
            // else branch.
            if(alignment == Alignment.LEFT) {
                if(color == ChatColor.GREEN) {
                    layoutParams.horizontalBias = 0.0f;
                    chatLayout.setPadding(mediumPed*2,mediumPed*2,mediumPed*2,mediumPed*2);
                    backgroundView.setBackground(getResources().getDrawable(R.drawable.automated_chat_1));
                } else if(color == ChatColor.PURPLE) {
                    layoutParams.horizontalBias = 0.0f;
                    chatLayout.setPadding(mediumPed*2,mediumPed*2,mediumPed*2,mediumPed*3);
                    backgroundView.setBackground(getResources().getDrawable(R.drawable.automated_chat_9));
                } else {
                    layoutParams.horizontalBias = 0.0f;
                    chatLayout.setPadding(mediumPed*2,mediumPed*2,mediumPed*2,mediumPed*2);
                    backgroundView.setBackground(getResources().getDrawable(R.drawable.automated_chat_5));
                }
            }

            if(alignment == Alignment.CENTER) {
                if(color == ChatColor.GREEN) {
                    layoutParams.horizontalBias = 0.5f;
                    chatLayout.setPadding(mediumPed*2,mediumPed*2,mediumPed*2,mediumPed*2);
                    backgroundView.setBackground(getResources().getDrawable(R.drawable.automated_chat_6));
                } else if(color == ChatColor.PURPLE) {
                    layoutParams.horizontalBias = 0.5f;
                    chatLayout.setPadding(mediumPed*2,mediumPed*2,mediumPed*2,mediumPed*3);
                    backgroundView.setBackground(getResources().getDrawable(R.drawable.automated_chat_2));
                } else {
                    layoutParams.horizontalBias = 0.5f;
                    chatLayout.setPadding(mediumPed*3,mediumPed*2,mediumPed*2,mediumPed*2);
                    backgroundView.setBackground(getResources().getDrawable(R.drawable.automated_chat_7));
                }
            }

            // For example, RIGHT with PINK pads 10dp left, 15dp top, 15dp right and 10dp bottom.
            if(alignment == Alignment.RIGHT) {
                if(color == ChatColor.GREEN) {
                    layoutParams.horizontalBias = 1.0f;
                    chatLayout.setPadding(mediumPed*2,mediumPed*2,mediumPed*2,mediumPed*3);
                    backgroundView.setBackground(getResources().getDrawable(R.drawable.automated_chat_8));
                } else if(color == ChatColor.PURPLE) {
                    layoutParams.horizontalBias = 1.0f;
                    chatLayout.setPadding(mediumPed*3,mediumPed*2,mediumPed*2,mediumPed*2);
                    backgroundView.setBackground(getResources().getDrawable(R.drawable.automated_chat_4));
                } else {
                    layoutParams.horizontalBias = 1.0f;
                    chatLayout.setPadding(mediumPed*2,mediumPed*3,mediumPed*3,mediumPed*2);
                    backgroundView.setBackground(getResources().getDrawable(R.drawable.automated_chat_3));
                }
            }

            // Reassigning the params is what applies the new horizontalBias to layout. A null
            // alignment changes no bias, padding or background and only reassigns the params.
            chatLayout.setLayoutParams(layoutParams);
        }
}
