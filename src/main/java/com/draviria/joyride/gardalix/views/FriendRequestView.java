/*
 * Renders one friend-request row with accept and decline buttons, filled by bind from a
 * RequestInterface and an OnActionClickDelegate that it stores for later callbacks. The
 * AcceptDeclineButtonsView reports taps back through onAccept and onReject, which animate the row
 * and then pass the stored request to the delegate, so bind must run before any button is pressed.
 * Accepting an unseen request animates the row into the same look bind gives a seen one: white
 * background, inset dividers and no bottom line.
 */
package com.draviria.joyride.gardalix.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.interfaces.OnActionClickDelegate;
import com.draviria.joyride.gardalix.interfaces.RequestInterface;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;
import app.support.BackgroundColorUpdateListener;
import app.support.AppUtils;
import app.gardalix.state.RequestState;
import app.gardalix.listeners.FriendRequestProfileListener;
import com.bumptech.glide.request.RequestOptions;
public class FriendRequestView extends RelativeLayout implements AcceptDeclineButtonsView.OnRequestTouchResponse {
    public TextView title;
    public TextView subtitle;
    public ConstraintLayout contentLayout;
    public View topLine;
    public View bottomLine;
    public AcceptDeclineButtonsView choiceButtons;
    /**
     * Set by bind and used by onAccept and onReject without a null check.
     */
    public OnActionClickDelegate actionDelegate;
    public RequestInterface request;
    public ConstraintLayout clickLayout;
    public ImageView avatar;
    /**
     * Holds 15 dp in pixels after initViews; both the insets set in bind and the offsets in the
     * accept animation use it.
     */
    public int lineMargin = 15;

    public FriendRequestView(Context context) {
        super(context);
        initViews();
    }

    public FriendRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FriendRequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FriendRequestView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void setLineMargins(int margin) {
        ((ConstraintLayout.LayoutParams) topLine.getLayoutParams()).setMarginEnd(margin);
        ((ConstraintLayout.LayoutParams) topLine.getLayoutParams()).setMarginStart(margin);
        ((ConstraintLayout.LayoutParams) bottomLine.getLayoutParams()).setMarginEnd(margin);
        ((ConstraintLayout.LayoutParams) bottomLine.getLayoutParams()).setMarginStart(margin);

    }

    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_request, this);
        lineMargin = AppUtils.dpToPx(15.0F, getContext().getResources());
        avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        title = (TextView) view.findViewById(R.id.tv_title);
        subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.rl_content);
        topLine = view.findViewById(R.id.topLine);
        bottomLine = view.findViewById(R.id.bottomLine);
        choiceButtons = (AcceptDeclineButtonsView) view.findViewById(R.id.choise_buttons);
        // Same view as contentLayout (rl_content), so the profile click listener and the
        // background color share one layout.
        clickLayout = view.findViewById(R.id.rl_content);

    }

    public void bind(RequestInterface requestItem, OnActionClickDelegate oldActionDelegate) {
        actionDelegate = oldActionDelegate;
        request = requestItem;
        boolean hasBeenSeen = requestItem.hasBeenSeen();

        title.setText(requestItem.getContact().getName());
        subtitle.setText(requestItem.getDetail());
        // The buttons receive whether the request is already accepted, plus this view as the
        // receiver of onAccept and onReject.
        choiceButtons.setState(requestItem.getRequestState() == RequestState.REQUEST_ACCEPTED, this);
        // Seen requests hide the bottom divider and inset both lines by lineMargin on white.
        // Unseen ones show the divider at full width on light blue.
        bottomLine.setVisibility(hasBeenSeen ? View.GONE : View.VISIBLE);
        setLineMargins(hasBeenSeen ? lineMargin : 0);
        // Clears the upward shift that onReject applies, so a reused row sits at the top again.
        contentLayout.setY(0);

        int backgroundColor = hasBeenSeen ? R.color.white : R.color.backgroundLightBlue;
        contentLayout.setBackgroundColor(AppUtils.getColorSafe(getContext(), backgroundColor));

        JoyrideUtils.getGlideRequestManagerFromContext(avatar.getContext())
                .load(requestItem.getContact().getPhotoUrl())
                .apply(RequestOptions.centerCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                .into(avatar);

        View.OnClickListener listener = new FriendRequestProfileListener(FriendRequestView.this, requestItem);
        clickLayout.setOnClickListener(listener);
    }

    @Override
    public void onAccept() {

        // Only unseen rows animate, because seen rows already have the target look; the delegate
        // is called in both cases.
        if (!request.hasBeenSeen()) {
            int cardColorFrom = JoyrideUtils.getColorOrDefault(contentLayout.getContext(), R.color.backgroundLightBlue);
            int cardColorTo = JoyrideUtils.getColorOrDefault(contentLayout.getContext(), R.color.white);
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), cardColorFrom, cardColorTo);
            colorAnimation.setDuration(300); // milliseconds
            colorAnimation.addUpdateListener(new BackgroundColorUpdateListener(contentLayout));
            colorAnimation.start();

            // Each line shrinks by twice lineMargin and moves right by lineMargin, so it ends
            // inset on both sides like a seen row. For example, a 360 px line with lineMargin 30
            // becomes 300 px wide and starts 30 px further right.
            JoyrideUtils.animateWidthWithListener(topLine, topLine.getWidth() - (lineMargin * 2), 100, null);
            JoyrideUtils.animateWidthWithListener(bottomLine, bottomLine.getWidth() - (lineMargin * 2), 100, null);
            JoyrideUtils.playTranslateSet(topLine, (int) topLine.getX() + lineMargin, (int) topLine.getY());
            // The bottom line is hidden only after its move ends, which matches the GONE state
            // that bind sets for seen rows.
            JoyrideUtils.playTranslateSetWithListener(bottomLine, (int) bottomLine.getX() + lineMargin, (int) bottomLine.getY(), new JoyrideAnimationUtils.AnimationListener() {
                @Override
                public void onAnimationEnd() {
                    bottomLine.setVisibility(GONE);
                }
            }, 300);
        }

        actionDelegate.onAcceptFriendRequest(request);
    }

    @Override
    public void onReject() {

        // Slides the content up by its own height: a row 200 px tall at y 0 moves to y -200. When
        // the view is reused, bind sets y back to 0.
        JoyrideUtils.playTranslateSet(contentLayout, (int) contentLayout.getX(), (int) contentLayout.getY() - contentLayout.getHeight());
        actionDelegate.onRejectFriendRequest(request);
    }
}
