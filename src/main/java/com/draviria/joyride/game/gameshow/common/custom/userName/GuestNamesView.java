/*
 * Overlays three name badges, for a guest, a buddy and a challenger, on a stream-sized area of a
 * game show screen. Construction inflates one layout that holds three copies of the same badge,
 * finds each copy's parts inside that copy, and leaves all three invisible. layoutNameViews then
 * sizes and places each badge from rectangles read from app parameters and scaled to the size
 * passed in. The show and hide methods and the name setters change the badges afterwards. The
 * challenger badge uses a full UserNameView, filled by bindChallengerUser, while guest and buddy
 * show plain text.
 */
package com.draviria.joyride.game.gameshow.common.custom.userName;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;

import java.util.List;

import app.gameshow.result.view.model.PlayerEntry;
import app.gameshow.scene.layout.AspectFitter;
import app.gameshow.scene.layout.ViewBounds;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.support.AppUtils;
import app.support.GameShowManager;

public class GuestNamesView extends ConstraintLayout {

    public TextView buddyName;
    public TextView guestName;
    /**
     * The only badge bound from a user model; guest and buddy get plain strings through the
     * setters.
     */
    public UserNameView challengerUserName;
    public ConstraintLayout buddyLayout;
    public ConstraintLayout  guestLayout;
    public ConstraintLayout challengerLayout;
    /**
     * layoutNameViews sets the width and height of these inner frames, while the outer badge
     * layouts are only moved.
     */
    public FrameLayout guestContent;
    public FrameLayout buddyContent;
    public FrameLayout challengerContent;

    public GuestNamesView(@NonNull Context context) {
        super(context);
        init(null);
    }

    /**
     * Expects init to have run and the guest and buddy parameters to hold at least four integers
     * each, read as left, top, right and bottom; those two lists are read by index with no size
     * check. Each corner goes through mapX or mapY, the content frame takes the width and height
     * of the mapped rectangle, and the outer badge layout is moved to its mapped left and top.
     */
    public void layoutNameViews(int guestWidth, int guestHeight){
        getContext();
        int baseWidth = AppParamModel.getInstance().getObsStreamBaseHeight();
        int widthFactor = AppParamModel.getInstance().getObsStreamBaseWidth();

        // Built from the stream base height and base width values, in that order, plus the given
        // size, so all three rectangles share one mapping.
        AspectFitter aspectFitter = new AspectFitter(baseWidth, widthFactor, guestWidth, guestHeight);

        List<Integer> bounds = AppParamModel.getInstance().fetchCommaSaperatedIntArray("obs_game_show_swipe_guest");
        int left = bounds.get(0);
        int top = bounds.get(1);
        int right = bounds.get(2);
        int bottom = bounds.get(3);
        left = aspectFitter.mapX(left);
        top = aspectFitter.mapY(top);
        right = aspectFitter.mapX(right);
        bottom = aspectFitter.mapY(bottom);

        ViewBounds guestProfileBounds = new ViewBounds( left, top, right, bottom);

        ViewGroup.LayoutParams layoutParams = guestContent.getLayoutParams();
        layoutParams.height = guestProfileBounds.getHeight();
        layoutParams.width = guestProfileBounds.getWidth();
        guestContent.setLayoutParams(layoutParams);

        bounds = AppParamModel.getInstance().fetchCommaSaperatedIntArray("obs_game_show_swipe_buddy");
        left = bounds.get(0);
        top = bounds.get(1);
        right = bounds.get(2);
        bottom = bounds.get(3);
        left = aspectFitter.mapX(left);
        top = aspectFitter.mapY(top);
        right = aspectFitter.mapX(right);
        bottom = aspectFitter.mapY(bottom);
        ViewBounds buddyProfileBounds = new ViewBounds( left, top, right, bottom);

        layoutParams = buddyContent.getLayoutParams();
        layoutParams.height = buddyProfileBounds.getHeight();
        layoutParams.width = buddyProfileBounds.getWidth();
        buddyContent.setLayoutParams(layoutParams);


        // Only the top left corner places a badge; the right and bottom edges act only through the
        // frame size set above.
        guestLayout.setX(guestProfileBounds.left);
        guestLayout.setY(guestProfileBounds.top);

        buddyLayout.setX(buddyProfileBounds.left);
        buddyLayout.setY(buddyProfileBounds.top);

        GameShowInfo currentShow = GameShowManager.getInstance().getCurrentShow();
        String challengeTag = "obs_game_show_guest";
        // Automated shows read the challenger rectangle from a separate key; with no current show
        // the guest key is used.
        if(currentShow != null && currentShow.isAutomated()) {
            challengeTag = "obs_challenger_rectangle";
        }

        bounds = AppParamModel.getInstance().fetchCommaSaperatedIntArray(challengeTag);
        // Unlike the two lists above, a missing or short challenger list is allowed, and the
        // challenger badge then keeps whatever size and position it had before.
        if(bounds != null && bounds.size() >= 4) {
            left = bounds.get(0);
            top = bounds.get(1);
            right = bounds.get(2);
            bottom = bounds.get(3);
            left = aspectFitter.mapX(left);
            top = aspectFitter.mapY(top);
            right = aspectFitter.mapX(right);
            bottom = aspectFitter.mapY(bottom);

            ViewBounds challengerBounds = new ViewBounds(left, top, right, bottom);

            layoutParams = challengerContent.getLayoutParams();
            layoutParams.height = challengerBounds.getHeight();
            layoutParams.width = challengerBounds.getWidth();
            challengerContent.setLayoutParams(layoutParams);

            challengerLayout.setX(challengerBounds.left);
            challengerLayout.setY(challengerBounds.top);
        }


    }

    /**
     * INVISIBLE rather than GONE, so the badge keeps its size and position for a later show call.
     */
    public void hideChallenger(){
        challengerLayout.setVisibility(INVISIBLE);
    }

    public void hideGuest() {
        guestLayout.setVisibility(INVISIBLE);
    }

    /**
     * Each badge ends INVISIBLE, the same state init leaves them in.
     */
    public void hideAll(){
        hideGuest();
        hideBuddy();
        hideChallenger();
    }

    public void showBuddy(){
        buddyLayout.setVisibility(VISIBLE);
    }


    public void showChallenger(){
        challengerLayout.setVisibility(VISIBLE);
    }

    public void showGuest() {
        guestLayout.setVisibility(VISIBLE);
    }

    /**
     * Each included badge carries the same ids, so every lookup goes through its own badge layout
     * rather than root, which would find only one of them. The attrs argument is not read here.
     */
    public final void init(@Nullable AttributeSet attrs) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_names_guest, this);
        buddyLayout = root.findViewById(R.id.sgnBuddy);
        guestLayout = root.findViewById(R.id.sgnGuest);
        challengerLayout = root.findViewById(R.id.sgnChallenger);



        guestContent = (FrameLayout) guestLayout.findViewById(R.id.flUserContent);
        buddyContent = (FrameLayout) buddyLayout.findViewById(R.id.flUserContent);
        challengerContent = (FrameLayout) challengerLayout.findViewById(R.id.flUserContent);


        guestName = (TextView) guestLayout.findViewById(R.id.tvName);
        buddyName = (TextView) buddyLayout.findViewById(R.id.tvName);
        challengerUserName = (UserNameView) challengerLayout.findViewById(R.id.userNameView);

        // guest and buddy show a plain name, the challenger shows the full user name view
        guestLayout.findViewById(R.id.userNameView).setVisibility(GONE);
        buddyLayout.findViewById(R.id.userNameView).setVisibility(GONE);
        challengerLayout.findViewById(R.id.tvName).setVisibility(GONE);
        // All badges start hidden until a show method is called.
        hideAll();
    }

    public void setBuddyName(String name){
        buddyName.setText(name);
    }

    public void setGuestName(String name){
        guestName.setText(name);
    }

    public GuestNamesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GuestNamesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Returns true only when comp is non-null, GameShowManager's challenger flag is false, the
     * user name is non-empty and the app parameter for challenger names in shows is on. In every
     * other case the badge is left untouched. The method never changes visibility, so callers
     * decide from the result whether to call showChallenger.
     */
    public boolean bindChallengerUser(final ExtendedUserModel comp) {
        boolean shown = false;
        if(comp != null){
            boolean config = AppParamModel.getInstance().showChallengerNameInObsShows();
            boolean isLocal = GameShowManager.getInstance().challenger;
            boolean hasUsername = !TextUtils.isEmpty(comp.getUserName());
            if(!isLocal && hasUsername && config){
                PlayerEntry entry = new PlayerEntry(comp);
                // UserNameView reads rank as a color resource; because a resource id is not
                // negative, setupUserName takes its fixed text color branch here, not the palette.
                entry.rank = R.color.blue_trivia_option;
                challengerUserName.setUpView(entry);
                // tapping the name opens the challenger's profile popup
                challengerUserName.applyToNameText(tv->{
                    tv.setOnClickListener(v->{
                        // The helper, the popup data and the activity are looked up at click time,
                        // not at bind time. The current activity must be an AppCompatActivity, or
                        // the cast throws.
                        ProfilePopupHelper instance = AppManager.getInstance().getRoomHelper();
                        ProfilePopupDataModel profilePopupDataModel = instance.fromExtendedUser(comp);
                        profilePopupDataModel.setEnabled(true);
                        instance.showProfilePopup((AppCompatActivity) AppUtils.getCurrentActivity(), ProfilePopupType.BroadcasterUserProfile, profilePopupDataModel);
                    });
                });
                shown = true;
            }
        }
        return shown;
    }

    public void hideBuddy() {
        buddyLayout.setVisibility(INVISIBLE);
    }
}
