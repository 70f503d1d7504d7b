/*
 * Shows a private-game card made of a background image from PlaygroundConfig, an action button in
 * its Play state, and a horizontal row of overlapping profile pictures. initView, run by every
 * constructor, wires these parts together. Tapping the card animates the button, then opens either
 * a guest signup popup or the GarreVo game selection popup. ProfileAdapter binds one picture per
 * User in its list, and ItemSpacingDecoration gives every item after the first a negative left
 * offset so the pictures overlap.
 */
package com.draviria.joyride.playground.playground_view.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.views.ProfileImageView;
import com.draviria.joyride.views.gameshow.LPActionButtonView;

import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.launchpad2.LaunchPadAction;
import app.onboarding2.GuestLoginManager;
import app.onboarding2.GuestRegistrationSource;
import app.playground.config.PlaygroundConfig;
import app.garrevo.popup.GarreVoPopupController;
import app.support.AppUtils;
import app.util.Utils;
import com.bumptech.glide.request.RequestOptions;
public class GarreVoCard extends ConstraintLayout {

	public LPActionButtonView actionButton;
	public ImageView backgroundImage;
	public ProfileAdapter profileAdapter;
	public AppCompatActivity activity;
	public RecyclerView profileList;

	public GarreVoCard(Context context) {
		super(context);
		initView();
	}

	public GarreVoCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public GarreVoCard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public final void initView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.item_lp_list_private_game, this);
		actionButton = v.findViewById(R.id.btn_action);
		backgroundImage = v.findViewById(R.id.card_bg);
		profileList = v.findViewById(R.id.rvProfiles);
		LocalizedTextView gameTitle = v.findViewById(R.id.tv_title_name);

		final String imgUrl = PlaygroundConfig.INSTANCE.getPrivateRoomBackground();
		profileAdapter = new ProfileAdapter();
		profileList.addItemDecoration(new ItemSpacingDecoration());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getContext(),
				LinearLayoutManager.HORIZONTAL,
				false);
		profileList.setLayoutManager(linearLayoutManager);
		profileList.setAdapter(profileAdapter);
		// The activity comes from AppUtils' current activity, not from getContext(). The cast
		// requires it to be an AppCompatActivity, and it is the one handed to both popups.
		activity = (AppCompatActivity) AppUtils.getCurrentActivity();

		actionButton.showContent(true, LaunchPadAction.Play);

		this.setOnClickListener(v1 -> {
			actionButton.playAnimation(LaunchPadAction.SayHi);
			boolean requestLoginPopup = GuestLoginManager.getInstance().showSignupPopup(activity,
					GuestRegistrationSource.GarreVo);
			// When showSignupPopup returns true, the game selection popup is not opened on this
			// tap.
			if (!requestLoginPopup) {
				new GarreVoPopupController(activity, "").showGameSelectionPopup();
			}
		});

		// TextUtils.isEmpty is true for null as well as "", so with no configured URL, Glide is
		// never called and the layout's own background stays.
		if (!TextUtils.isEmpty(imgUrl))
			JoyrideUtils.getGlideRequestManagerFromContext(getContext())
					.load(imgUrl)
					.apply(RequestOptions.centerCropTransform())
					.into(backgroundImage);
	}

	public class ProfileViewHolder extends RecyclerView.ViewHolder {
		public ProfileImageView profileImage;

		public ProfileViewHolder(@NonNull View itemView) {
			super(itemView);
			profileImage = itemView.findViewById(R.id.profile);
		}
	}

	public class ProfileAdapter extends RecyclerView.Adapter {
		/**
		 * Rows are read by position from this list. It starts empty, so the row shows nothing
		 * until users are added and the adapter is notified.
		 */
		public List<User> users = new ArrayList<>();

		public ProfileAdapter() {
		}

		@Override
		public int getItemCount() {
			return users.size();
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// The cast holds because onCreateViewHolder here only ever returns ProfileViewHolder
			// instances.
			ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
			User u = users.get(position);
			viewHolder.profileImage.loadImage(u.getProfileImage(false));
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View v1 = Utils.inflateLayout(parent, R.layout.item_user_profile_img, parent, false);
			return new ProfileViewHolder(v1);
		}
	}

	public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
		/**
		 * Fifteen dp converted to pixels and negated, worked out once when the decoration is
		 * created. For example, if dpToPx gives 30 px, leftOffset is -30, and each item overlaps
		 * its left neighbour by that much.
		 */
		public final int leftOffset = AppUtils.dpToPx(15.0F, GarreVoCard.this.getContext().getResources()) * -1;

		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
			int itemPosition = parent.getChildLayoutPosition(view);
			// The first item gets no inset so the row starts flush with the list's left edge, and
			// only later items are pulled left.
			if (itemPosition == 0) {
				outRect.set(0, 0, 0, 0);
			} else {
				outRect.set(leftOffset, 0, 0, 0);
			}
		}
	}
}
