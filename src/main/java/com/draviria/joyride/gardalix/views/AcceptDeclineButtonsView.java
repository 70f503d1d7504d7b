/*
 * Compound view holding an accept button and a reject button for a request row; every constructor
 * inflates its layout through initViews. setState binds a row: when accepted, the reject button
 * and accept label are hidden and the accept button is widened and restyled, otherwise both
 * buttons show at their default size and style. Clicks go to AcceptButtonListener and
 * DeclineButtonListener, each built with this view. playRejectAnimation shrinks the reject button
 * away while the accept button pulses and then animates its width toward 85dp.
 */
package com.draviria.joyride.gardalix.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.gardalix.listeners.AcceptButtonListener;
import app.gardalix.listeners.DeclineButtonListener;
import app.gardalix.listeners.ButtonWidthAnimatorListener;
import app.gardalix.listeners.ButtonAnimatorEndListener;

public class AcceptDeclineButtonsView extends RelativeLayout {

    /**
     * Set by setState; true means the row is drawn in its accepted style, with the reject button
     * gone and a wider gray-stroked accept button.
     */
    public boolean accepted = false;
    public boolean responded = false;
    public ImageView acceptButton;
    public View rejectButton;
    /**
     * Stored by setState together with accepted.
     */
    public OnRequestTouchResponse responseListener;
    public interface OnRequestTouchResponse{
        void onAccept();
        void onReject();
    }

    /**
     * Rebinds every property that playRejectAnimation changes, so a view bound again after the
     * animation starts from a known layout regardless of earlier state.
     */
    public void setState(boolean accepted, OnRequestTouchResponse responseListener){
        this.accepted = accepted;
        this.responseListener = responseListener;
        // The reject button and the accept label share one rule: hidden when accepted, shown
        // otherwise.
        this.rejectButton.setVisibility(accepted ? GONE : VISIBLE);
        findViewById(R.id.accept_word).setVisibility(accepted ? GONE : VISIBLE);
        ViewGroup.LayoutParams layoutParams = this.rejectButton.getLayoutParams();
        // Restores the default width and height and, below, a scale of 1, undoing the 0.1 scale
        // that playRejectAnimation leaves on the reject button.
        layoutParams.width = (int) getResources().getDimension(R.dimen.accept_decline_button_width);
        layoutParams.height = (int) getResources().getDimension(R.dimen.accept_decline_button_height);
        this.rejectButton.setLayoutParams(layoutParams);
        this.rejectButton.setScaleX(1);
        this.rejectButton.setScaleY(1);

        ViewGroup.LayoutParams acceptLayoutParams = this.acceptButton.getLayoutParams();
        // Accepted rows use the wider accepted_button_width; others use the same default width as
        // the reject button.
        acceptLayoutParams.width = accepted ? (int) getResources().getDimension(R.dimen.accepted_button_width) : (int) getResources().getDimension(R.dimen.accept_decline_button_width);
        this.acceptButton.setLayoutParams(acceptLayoutParams);
        this.acceptButton.setImageResource(accepted? R.drawable.accept_green: R.drawable.accept_white);
        this.acceptButton.setBackgroundResource(accepted? R.drawable.button_gray_stroke: R.drawable.button_green);
    }

    public AcceptDeclineButtonsView(Context context) {
        super(context);
        initViews();
    }

    public AcceptDeclineButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AcceptDeclineButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AcceptDeclineButtonsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Called once by each constructor; because this view is passed as the root, the layout's
     * children are attached to it and the returned view is this view, so a second call would add
     * another copy of the children.
     */
    public void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_accept_decline_buttons, this);
        acceptButton = view.findViewById(R.id.accept);
        // The listener gets this view rather than a callback, so it can reach the public fields
        // such as accepted, responded and responseListener.
        acceptButton.setOnClickListener(new AcceptButtonListener(this));

        rejectButton = view.findViewById(R.id.reject);
        rejectButton.setOnClickListener(new DeclineButtonListener(this));
    }

    /**
     * Runs two animations at once: the reject button shrinking to 0.1 scale over 300ms, and a 1.2
     * scale pulse of the accept button followed by a 300ms width animation.
     */
    public final void playRejectAnimation(){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, .1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, .1f);

        // Only the target scale is given, so the animation starts from the button's current scale,
        // which is 1 after setState.
        Animator animatorSetHiding = ObjectAnimator.ofPropertyValuesHolder(rejectButton, pvhX, pvhY);

        animatorSet.playTogether(animatorSetHiding);
        animatorSet.setDuration(300);
        // After shrinking, the reject button is set to GONE so it stops taking layout space and
        // clicks; setState is what brings it back.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rejectButton.setVisibility(GONE);
            }
        });

        // The width change waits for the pulse to end, so it begins from the accept button's size
        // at that point.
        JoyrideUtils.playScaleAnimation(acceptButton, 1.2f, new JoyrideAnimationUtils.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                // Animates from the current measured width to 85dp converted to pixels, for
                // example 170px on a display with density 2.0.
                ValueAnimator remainingRemainingWidthAnimator = ValueAnimator.ofInt(acceptButton.getMeasuredWidth(), AppUtils.dpToPx(85, getContext().getResources()));
                // Each frame's value goes to ButtonWidthAnimatorListener and the finish to
                // ButtonAnimatorEndListener, both given this view.
                remainingRemainingWidthAnimator.addUpdateListener(new ButtonWidthAnimatorListener(AcceptDeclineButtonsView.this));
                remainingRemainingWidthAnimator.addListener(new ButtonAnimatorEndListener(AcceptDeclineButtonsView.this));
                remainingRemainingWidthAnimator.setDuration(300);
                remainingRemainingWidthAnimator.start();
            }
        });

        // Started after the pulse was set up, so the reject shrink and the accept pulse run
        // together.
        animatorSet.start();
    }
}
