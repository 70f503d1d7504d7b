/*
 * Stacks the video surfaces of a hostless game show (one for a challenger, one for a community
 * guest and one for a web view stream) beneath a callout panel and a countdown timer. initViews
 * looks up every child once, and showVideoFor picks which surface to reveal from a stream label.
 * For the guest, setParticipantView or addCommunityGuest places a participant cell, then
 * showCommunityGuest attaches the stream. inCommunityShow, set only by setParticipantView, gates
 * addCommunityGuest, and hideCommunityGuest rebuilds the guest container so the cycle can run
 * again.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.custom.TimerTextView;
import com.draviria.joyride.game.gameshow.common.custom.userName.UserNameView;
import com.draviria.joyride.game.gameshow.common.model.metadata.AutoComment;
import com.draviria.joyride.game.gameshow.community.ICommunityActionDelegate;
import com.draviria.joyride.models.gameshow.common.AnsweredUserAutoComment;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.red5pro.RTSPSubsciberView;

import java.util.ArrayList;

import app.gameshow.host.GameShowTheme;
import app.gameshow.result.view.model.PlayerEntry;
import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.shows.rtsp.StreamTarget;
import app.support.AppUtils;
import app.support.GameShowManager;

public class HostlessShowWindow extends FrameLayout {
    public RTSPSubsciberView challengerVideo, guestVideo, webVideo;
    public UserNameView communityGuestName;
    public FrameLayout challengerContainer, communityGuestContainer, webViewContainer;
    public AutomatedCalloutView calloutView;
    public TimerTextView timerText;
    public FrameLayout rootView;

    /**
     * Only setParticipantView writes this; while it is false, addCommunityGuest does nothing.
     */
    public boolean inCommunityShow;

    public HostlessShowWindow(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HostlessShowWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HostlessShowWindow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public FrameLayout getRootView() {
        return rootView;
    }

    public void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View parentView = layoutInflater.inflate(R.layout.hostless_show_window, this);

        calloutView = parentView.findViewById(R.id.calloutView);
        webViewContainer = parentView.findViewById(R.id.webViewContainer);
        webVideo = webViewContainer.findViewById(R.id.webViewShowVideo);

        challengerContainer = parentView.findViewById(R.id.challengerVideoContainer);
        challengerVideo = challengerContainer.findViewById(R.id.challengerVideo);
        communityGuestContainer = parentView.findViewById(R.id.communityGuestContainer);
        guestVideo = communityGuestContainer.findViewById(R.id.guestVideo);
        communityGuestName = communityGuestContainer.findViewById(R.id.communityGuestName);

        timerText = parentView.findViewById(R.id.tv_timer);

        rootView = parentView.findViewById(R.id.rootView);
    }

    public void showVideoFor(final String gtwl) {
        // The suffix test runs first, so a label such as web-view-guest goes to the guest surface.
        // Anything that neither ends in guest nor starts with web-view goes to the challenger, and
        // a null label throws NullPointerException.
        if (gtwl.endsWith("guest")) {
            communityGuestContainer.setVisibility(VISIBLE);
            guestVideo.showSurface();
            communityGuestName.setVisibility(VISIBLE);
        } else if(gtwl.startsWith("web-view")) {
            // The web branch shows the surface but leaves the container's visibility as it is.
            webVideo.showSurface();
        } else {
            challengerContainer.setVisibility(VISIBLE);
            challengerVideo.showSurface();
        }
    }

    public void layoutChallenger(int horizontalAlignment, int width, int height, int yMarginDp, int leftOrRightMarginDp) {
        // Width, height and the side margin arrive in dp and are converted to pixels here;
        // yMarginDp is passed on to updateLayout unconverted.
        width = AppUtils.dpToPx(width, getResources());
        height = AppUtils.dpToPx(height, getResources());
        leftOrRightMarginDp = AppUtils.dpToPx(leftOrRightMarginDp, getResources());

        // Cast to FrameLayout.LayoutParams, so the container must sit in a FrameLayout. The same
        // margin is applied to both sides, so it takes effect whichever side the gravity picks.
        LayoutParams layoutParams = (LayoutParams) challengerContainer.getLayoutParams();
        layoutParams.gravity = horizontalAlignment;
        layoutParams.leftMargin = leftOrRightMarginDp;
        layoutParams.rightMargin = leftOrRightMarginDp;
        challengerContainer.setLayoutParams(layoutParams);

        challengerVideo.updateLayout(width, height, yMarginDp, horizontalAlignment);
        challengerVideo.setSurfaceSize(width, height);
    }

    public void setParticipantView(ParticipantCellView participantView, ICommunityActionDelegate communityActionDelegate, boolean inCommunityShow) {
        // Stored before the call because addCommunityGuest checks it.
        this.inCommunityShow = inCommunityShow;
        addCommunityGuest(participantView, communityActionDelegate);
    }

    public void addCommunityGuest(ParticipantCellView participantCellView, ICommunityActionDelegate communityActionDelegate) {
        if(inCommunityShow) {
            ViewParent parent = participantCellView.getParent();
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the cell is first detached from wherever it was.
            if (parent != null) {
                ((ViewGroup) parent).removeView(participantCellView);
            }
            communityGuestContainer.addView(participantCellView);
            // Removing and re-adding the name makes it the last child, so the FrameLayout draws it
            // over the participant cell.
            communityGuestContainer.removeView(communityGuestName);
            communityGuestContainer.addView(communityGuestName);
            setCommunityGuestName(communityActionDelegate);
            communityGuestContainer.setVisibility(VISIBLE);
        }
    }

    public void showCommunityGuest(ICommunityActionDelegate communityActionDelegate, StreamTarget streamTarget) {
        setCommunityGuestName(communityActionDelegate);
        // The guest stream plays at the playbackRate held by GameShowManager, the same rate
        // showWebView uses.
        float speedMultiplier = GameShowManager.getInstance().playbackRate;
        guestVideo.attachSurface(streamTarget, true, speedMultiplier, true);
    }

    private void setCommunityGuestName(ICommunityActionDelegate communityActionDelegate) {
        // The delegate must return a guest here, since its id is read at once.
        ExtendedUserModel extendedUserModel = communityActionDelegate.getCommunityGuest();
        boolean my = extendedUserModel.getUserId() == AppUtils.getCurrentMillis();

        PlayerEntry playerEntry = new PlayerEntry(extendedUserModel);
        // The guest starts selected and is deselected only when amIChallenger is false and my is
        // also false.
        playerEntry.isSelected = true;
        playerEntry.isLocked = false;
        playerEntry.isHighlighted = false;
        if (!communityActionDelegate.amIChallenger() && !my) {
            playerEntry.isSelected = false;
        }

        // The name's click listener is set only when my is false. It opens the
        // BroadcasterUserProfile popup with the delegate's show id.
        if (!my) {
            communityGuestName.applyToNameText(nameTextView -> nameTextView.setOnClickListener(view -> {
                ProfilePopupHelper profilePopupHelper = AppManager.getInstance().getRoomHelper();
                ProfilePopupDataModel dataModel = profilePopupHelper.fromExtendedUser(extendedUserModel);
                dataModel.setKind(ProfileEntryPoint.GAMESHOW);
                dataModel.setEnabled(true);
                dataModel.setTimestamp(communityActionDelegate.showId());
                profilePopupHelper.showProfilePopup((AppCompatActivity) AppUtils.getCurrentActivity(), ProfilePopupType.BroadcasterUserProfile, dataModel);
            }));
        }

        communityGuestName.setUpView(playerEntry);
        communityGuestName.setVisibility(VISIBLE);

        // The close action also depends on my: when false it removes the guest through the
        // delegate, and when true it calls leaveShowAsCommunityGuest instead.
        communityGuestName.applyToCloseText(closeTextView -> closeTextView.setOnClickListener(view -> {
            if (!my) {
                communityActionDelegate.removeGuestFromShow();
            } else {
                communityActionDelegate.leaveShowAsCommunityGuest();
            }
        }));
    }

    public void hideCommunityGuest() {
        communityGuestName.setVisibility(GONE);
        // Detaches every child of the container, including the participant cell, then puts the
        // guest video and the name back. addCommunityGuest re-adds the name after the next cell.
        communityGuestContainer.removeAllViews();
        communityGuestContainer.addView(guestVideo);
        communityGuestContainer.addView(communityGuestName);
        // The container and guest video stay hidden after the rebuild, so a later show must make
        // them visible again.
        communityGuestContainer.setVisibility(GONE);
        guestVideo.setVisibility(GONE);
    }

    public void showWebView(StreamTarget streamTarget, int webViewTopMarginDP) {
        float speedMultiplier = GameShowManager.getInstance().playbackRate;

        LayoutParams layoutParams = (LayoutParams) webViewContainer.getLayoutParams();
        // Only the top margin changes; it is converted from dp to pixels before the surface is
        // attached.
        layoutParams.topMargin = AppUtils.dpToPx(webViewTopMarginDP, getResources());
        webViewContainer.setLayoutParams(layoutParams);

        webVideo.attachSurface(streamTarget, false, speedMultiplier, false);
    }

    public void hideWebVideo() {
        // Hides the surface only; the web container keeps its visibility and top margin.
        webVideo.setVisibility(GONE);
    }

    public void showCallout(String title, String content, GameShowTheme gameShowTheme) {
        calloutView.setVisibility(VISIBLE);
        calloutView.showCallout(title, content, gameShowTheme);
    }

    public void showAutoComment(AutoComment autoComment, GameShowTheme gameShowTheme, boolean showBorder) {
        calloutView.setVisibility(VISIBLE);
        // TEXT comments go to showTextComment; every other type goes to showMediaComment with the
        // same title and payload.
        if (autoComment.getType() == AutoComment.AutoCommentType.TEXT) {
            calloutView.showTextComment(autoComment.getTitle(), autoComment.getPayload(), showBorder, gameShowTheme);
        } else {
            calloutView.showMediaComment(autoComment.getTitle(), autoComment.getPayload(), showBorder, gameShowTheme);
        }
    }

    public void showAnsweredComments(ArrayList<AnsweredUserAutoComment> answeredUserAutoComments) {
        calloutView.setVisibility(VISIBLE);
        calloutView.showAnsweredComments(answeredUserAutoComments);
    }

    public void hideCallout() {
        calloutView.setVisibility(GONE);
        // reset runs after hiding. clearCallout below calls clear and leaves the visibility
        // unchanged.
        calloutView.reset();
    }

    public void clearCallout() {
        calloutView.clear();
    }

    public RTSPSubsciberView getChallengerView() {
        return challengerVideo;
    }

    public FrameLayout getChallengerViewContainer() {
        return challengerContainer;
    }

    public void hideChallengerContainer() {
        // INVISIBLE keeps the container's space in the layout, unlike the GONE used for the other
        // hidden parts.
        challengerContainer.setVisibility(INVISIBLE);
    }

    public RTSPSubsciberView getCommunityGuest() {
        return guestVideo;
    }

    public RTSPSubsciberView getWebView() {
        return webVideo;
    }

    public void setTimerTextView(long timeoutInMills) {
        timerText.setVisibility(VISIBLE);
        // When the countdown finishes, its callback hides the timer again.
        timerText.startCountdown(timeoutInMills, () -> hideTimer(), null, false);
    }

    public void hideTimer() {
        timerText.setVisibility(GONE);
    }
}
