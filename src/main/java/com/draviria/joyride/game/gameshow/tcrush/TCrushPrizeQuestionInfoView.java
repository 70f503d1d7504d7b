/*
 * Shows either a prize-and-question card or a plain game message over a background image, and
 * animates it in and out. showInfo picks the content, the background drawable and a display
 * duration from the info type's position in its enum. animateIn then reveals the outer view and,
 * for non-standard types, pops the card open with a scale animation. animateOut shrinks or fades
 * whichever inner layer is showing. totalInfoDuration is the state that showInfo writes and
 * getTotalInfoDuration reads back.
 */
package com.draviria.joyride.game.gameshow.tcrush;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;

import app.gameshow.host.InfoType;

public class TCrushPrizeQuestionInfoView extends RelativeLayout {
    public ImageView backgroundImage;
    public TextView questionInfo;
    public TextView prizeDescription;
    public ConstraintLayout parentLayout;
    public TextView gameMessageInfo;
    /**
     * Defaults to 200 until showInfo sets 100 or 1500; info types at positions other than 0, 1 and
     * 4 leave whatever value was set last.
     */
    public int totalInfoDuration = 200;

    public TCrushPrizeQuestionInfoView(Context context) {
        super(context);
        initViews();
    }

    public TCrushPrizeQuestionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TCrushPrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TCrushPrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates the layout into this view itself, since it is passed as the parent, and caches the
     * child views. Every constructor runs it, so the fields are set before any other method is
     * called.
     */
    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.layout_tcrush_prize_question_info, this);
        backgroundImage = layout.findViewById(R.id.ivBackground);
        questionInfo = layout.findViewById(R.id.tvQuestionInfo);
        prizeDescription = layout.findViewById(R.id.tvPrizeDescription);
        ImageView prizeBanner = layout.findViewById(R.id.ivPrizeBanner);
        parentLayout = layout.findViewById(R.id.clParentLayout);
        gameMessageInfo = layout.findViewById(R.id.tvGameMessageInfo);
        new Handler();
    }


    /**
     * The card starts at one tenth size and, 50 ms later on a Handler for the calling thread's
     * looper, grows to full size over 400 ms with a slight overshoot. For the standard type only
     * the outer view becomes visible, and the card keeps whatever visibility showInfo left it.
     */
    public void animateIn(InfoType infoType) {
        setVisibility(VISIBLE);
        if (infoType != InfoType.INFO_TYPE_STANDARD) {
            parentLayout.setVisibility(VISIBLE);
            parentLayout.setScaleX(0.1f);
            parentLayout.setScaleY(0.1f);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    parentLayout.animate().scaleY(1.0f).scaleX(1.0f).setDuration(400).setInterpolator(new OvershootInterpolator(1.15f)).start();
                }
            }, 50);
        }
    }


    /**
     * Each inner layer is animated only if it is visible, over 100 ms, and is set GONE when done;
     * the outer view's own visibility is not changed.
     */
    public void animateOut() {
        if (parentLayout.getVisibility() == VISIBLE) {
            parentLayout.animate().scaleX(0.1f).scaleY(0.1f).setDuration(100).withEndAction(new Runnable() {
                @Override
                public void run() {
                    parentLayout.setVisibility(GONE);
                }
            }).start();
        }
        if (gameMessageInfo.getVisibility() == VISIBLE) {
            gameMessageInfo.animate().alpha(0).setDuration(100).withEndAction(new Runnable() {
                @Override
                public void run() {
                    gameMessageInfo.setVisibility(GONE);
                }
            }).start();
        }
    }

    public void showInfo(InfoType infoType, String prizeDescriptionText, String questionDescription) {
        // Branches on the position of the info type in its enum
        switch (infoType.ordinal()) {
            case 4:
                parentLayout.setVisibility(GONE);
                gameMessageInfo.setVisibility(VISIBLE);
                // Restores full opacity, because animateOut fades this text to alpha 0 and leaves
                // it there.
                gameMessageInfo.setAlpha(1.0f);
                gameMessageInfo.setText(questionDescription);
                setVisibility(VISIBLE);
                totalInfoDuration = 100;
                break;
            case 1:
                prizeDescription.setText(prizeDescriptionText);
                questionInfo.setText(questionDescription);

                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.keys_bg_tcrush));
                // Hiding the card here means it shows only once animateIn runs with a non-standard
                // type.
                parentLayout.setVisibility(GONE);
                gameMessageInfo.setVisibility(GONE);
                totalInfoDuration = 1500;
                break;
            case 0:

                prizeDescription.setText(prizeDescriptionText);
                questionInfo.setText(questionDescription);

                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.dollar_bg_tcrush));
                parentLayout.setVisibility(GONE);
                gameMessageInfo.setVisibility(GONE);
                totalInfoDuration = 1500;
                break;
        }
    }

    public void setUpQuestionInfo(String question) {
        questionInfo.setText(question);
    }

    public int getTotalInfoDuration() {
        return totalInfoDuration;
    }
}
