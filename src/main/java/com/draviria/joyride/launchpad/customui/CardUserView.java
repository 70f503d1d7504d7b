/*
 * A card showing one user's avatar, name and badges, inflated from view_user_card by every
 * constructor. setUser stores the user and binds the views. setName and the avatar click handler
 * read the stored user field, so it must be set first. Tapping the avatar opens the other-user
 * profile popup on the current activity and posts a click analytics event.
 */
package com.draviria.joyride.launchpad.customui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.utils.WinnerCrownImageView;

import java.util.HashMap;

import app.battle.analytics.JoyrideUtils;
import app.support.PartyRoomManager;
import app.support.AppUtils;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupType;
import app.alerts.UserHelper;
import app.util.Utils;
import k.a.a.util.ImageRequestBuilder;
import com.bumptech.glide.request.RequestOptions;
public class CardUserView extends RelativeLayout {

	public User user;

	public CardUserView(final Context context) {
		super(context);
		inflateLayout();
	}

	public CardUserView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	public CardUserView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout();

	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public CardUserView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		inflateLayout();

	}

	/**
	 * Loads url into the avatar with a center-crop transform, showing the ic_dp_gn placeholder
	 * until the image arrives.
	 */
	private void setImage(final String url) {
		final ImageView imgView = findViewById(R.id.iv_avatar);
		((ImageRequestBuilder) JoyrideUtils.getGlideRequestManagerFromContext(imgView.getContext()).asDrawable().load(url)).applyAnyOptions(RequestOptions.centerCropTransform()).applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into( imgView );
	}

	public void inflateLayout() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_user_card, this);
	}

	public void setUser(final User user) {
		this.user = user;
		// A null user is stored but no view is changed, so the card keeps whatever it showed
		// before.
		if(user != null) {

			final String url = user.getProfileImage(false);
			final ImageView imgView = findViewById(R.id.iv_avatar);
			((ImageRequestBuilder) JoyrideUtils.getGlideRequestManagerFromContext(imgView.getContext()).asDrawable().load(url)).applyAnyOptions(RequestOptions.centerCropTransform()).applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(imgView);

			imgView.setOnClickListener(v -> {
				// Reads the field at tap time, not the captured argument, so after setUser(null) a
				// tap does nothing.
				if(CardUserView.this.user == null) {
					return;
				}
				ProfilePopupHelper roomHelper = AppManager.getInstance().getRoomHelper();
				ProfilePopupDataModel profileDataModel = roomHelper.fromUser(CardUserView.this.user);
				profileDataModel.setKind(ProfileEntryPoint.LP_FRIEND_CELL);
				AppCompatActivity currentActivity = (AppCompatActivity) AppUtils.getCurrentActivity();
				roomHelper.showProfilePopup(currentActivity, ProfilePopupType.OtherUserProfile, profileDataModel);


				// Friend status is looked up after the popup is requested and is sent as the
				// isfriend flag of the analytics event.
				final boolean isfriend  = UserHelper.getInstance().isFriend2(Long.valueOf(CardUserView.this.user.getUserId()));
				final String userId = String.valueOf(CardUserView.this.user.getUserId());
				trackClick(isfriend,"launchpad_view", userId);


			});

			setName(user.getNameText());


			final int count = user.getUser().getWinCountForSubscriber();
			final int broadcastCount = user.getUser().getBroadcastTier();
			final WinnerCrownImageView imageView = findViewById( R.id.img_winner_crown );
			int noOfCrowns = AppUtils.countCrownTiers(count);
			// A broadcast tier takes precedence: the verified badge is shown even when the win
			// count also earns crowns. Otherwise the crown count from countCrownTiers is drawn,
			// and with no crowns the view is removed from the layout.
			if(AppUtils.isAtLeastOne(broadcastCount)){
				imageView.setVisibility( VISIBLE );
				imageView.showVerifiedBadge();
			} else if(noOfCrowns>0) {
				imageView.setVisibility( VISIBLE );
				imageView.setWinnerCrownImageView(noOfCrowns);
			} else {
				imageView.setVisibility( GONE );
			}


			setImage(user.getProfileImage(false));


			final TextView UID = findViewById(R.id.tvUserId);
			final TextView Phone = findViewById(R.id.tvPhone);
			final TextView ISO = findViewById(R.id.isoCode);
			final TextView Age = findViewById(R.id.ageInDecimal);


			// The ID, phone, ISO code and age fields are hidden whenever a user is bound.
			UID.setVisibility(GONE);
			Phone.setVisibility(GONE);
			ISO.setVisibility(GONE);
			Age.setVisibility(GONE);
		}
	}

	/**
	 * Builds the properties for a NOTIFICATION_GENERIC_CLICK event. viewName is top_menu,
	 * clickDetailsOne holds userId only when it is non-empty, clickDetailsThree holds s, and the
	 * friend flag becomes "1" or "0" under clickDetailsFour, next to buttonName profile_edit.
	 */
	public final void trackClick(final boolean isfriend, final String s, final String userId) {
		final HashMap<String, String> props = Utils.newHashMapTwo("viewName", "top_menu");
		if(!TextUtils.isEmpty(userId)) {
			props.put("clickDetailsOne", userId);
		}
		props.put("clickDetailsThree", s);
		Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", props, Utils.putTwoEntriesAndBuild(props, "clickDetailsFour", isfriend ? "1" : "0", "buttonName", "profile_edit"));
	}

	/**
	 * Shows the name and hides the moderator crown, then shows the crown again only when the
	 * stored user counts as trusted. Returns this for chaining.
	 */
	public CardUserView setName(final String name){
		final TextView textView = findViewById( R.id.tv_name );
		final ImageView crownModerator = findViewById(R.id.crown_moderator);

		textView.setText(name);
		textView.setVisibility(VISIBLE);
		crownModerator.setVisibility(GONE);

		if(PartyRoomManager.isTrustedUser(user.getUser())) {
			crownModerator.setVisibility(VISIBLE);
		}
		return this;
	}



}
