/*
 * Card showing which user sent a gift: their name, a round profile picture, and the gift as either
 * a Lottie animation or a static image. bindGift does nothing once the hosting activity is gone.
 * Otherwise it loads the profile URL, or, when that is empty, a placeholder resource that
 * AppUtils.randomInt derives from the user id. A gift URL with a .json extension is played from
 * jsonCache when present, or else fetched through the request queue with a
 * GiftPurchaseResponseListener. Any other extension loads as a bitmap.
 */
package com.draviria.joyride.game.gameshow.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.models.gameshow.chat.Gift;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.remote.AssetsApi;

import java.util.HashMap;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.gameshow.gift.ui.response.GiftPurchaseResponseListener;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import k.a.a.util.ImageRequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class UserGiftCard extends ConstraintLayout {
    public ImageView giftIcon;
    public ImageView userProfileImage;
    public TextView userNameText;
    public LottieAnimationView giftLottieView;
    public ConstraintLayout giftImageContainer, lottieContainer;
    public LinearLayout userProfileLayout;
    /**
     * Lottie JSON strings keyed by the gift id as text; a hit in bindGift skips the network fetch.
     */
    public Map<String, String> jsonCache = new HashMap<>();

    public UserGiftCard(Context context) {
        super(context);
        initViews();
    }

    public UserGiftCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserGiftCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.view_user_gifts, this);
        giftIcon = contentView.findViewById(R.id.ivGiftIcon);
        userProfileImage = contentView.findViewById(R.id.ivUserProfile);
        userNameText = contentView.findViewById(R.id.tvUserName);
        giftLottieView = contentView.findViewById(R.id.lvUserGift);
        giftImageContainer = contentView.findViewById(R.id.clImageView);
        lottieContainer = contentView.findViewById(R.id.clLottieView);
        userProfileLayout = contentView.findViewById(R.id.ll_user_profile);
    }

    public void bindGift(ExtendedUserModel userModel, Gift giftModel) {
        // Glide refuses to start loads for a destroyed activity, so binding stops here first.
        if(!AppUtils.isActivityAlive(getContext())) return;
        userNameText.setText(userModel.getUserName());
        // Selection is what starts a marquee on a TextView configured for one, letting long names
        // scroll.
        userNameText.setSelected(true);
        if (!TextUtils.isEmpty(userModel.getProfileUrl())) {
            JoyrideUtils.getGlideRequestManagerFromContext(getContext())
                    .load(userModel.getProfileUrl())
                    .applyAnyOptions(RequestOptions.circleCropTransform())
                    .into(userProfileImage);
        } else {
            // The placeholder resource id comes from the user id, so a given user always gets the
            // same placeholder.
            int placeHolderId = AppUtils.randomInt(userModel.getUserId());
            JoyrideUtils.getGlideRequestManagerFromContext(getContext())
                    .load(placeHolderId)
                    .applyAnyOptions(RequestOptions.circleCropTransform())
                    .into(userProfileImage);
        }

        String extension = JoyrideUtils.getFileExtension(giftModel.getImageUrl());
        // Only an extension equal to .json, ignoring case, takes the animation path; a null or any
        // other extension loads a static image.
        if (extension != null && extension.equalsIgnoreCase(".json")) {
            // Cache keys are strings, so a gift id of 42 is looked up as "42".
            String giftId = String.valueOf(giftModel.getGiftId());
            if (jsonCache.containsKey(giftId)) {
                String lottieString = jsonCache.get(giftId);
                lottieContainer.setVisibility(VISIBLE);
                // A null cache key tells Lottie not to keep this composition in its own cache.
                giftLottieView.setAnimationFromJson(lottieString, null);
                giftLottieView.playAnimation();
            } else {
                // Lottie JSON is not cached yet: fetch it, the listener plays it once it arrives
                String imageUrl = AppUtils.toHttpUrl(giftModel.getImageUrl());
                GiftPurchaseResponseListener responseListener = new GiftPurchaseResponseListener(this, giftModel);
                // The AssetsApi service is built from the app's shared Retrofit instance, and the
                // call is queued as an ERROR_FREE_REQUEST.
                Call<JsonObject> call = AppManager.getInstance().getCallbackHolder().retrofit.create(AssetsApi.class).fetchJson(imageUrl);
                RequestWrapper requestWrapper = new RequestWrapper(call, null, responseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
                RequestManager.getInstance().enqueue(requestWrapper);
            }
        } else {
            loadGiftImage(giftModel.getImageUrl());
        }
    }

    /**
     * Static, so a response listener holding a card can drive it; it shows the Lottie container
     * and starts playback the same way the cached branch of bindGift does.
     */
    public static void playLottie(UserGiftCard userGiftCard, String lottieJson) {
        userGiftCard.lottieContainer.setVisibility(VISIBLE);
        userGiftCard.giftLottieView.setAnimationFromJson(lottieJson,null);
        userGiftCard.giftLottieView.playAnimation();
    }

    /**
     * Static gifts decode as a bitmap and are scaled centre-inside, so the whole image fits the
     * icon without cropping.
     */
    public void loadGiftImage(String imageUrl) {
        giftImageContainer.setVisibility(VISIBLE);
        ((ImageRequestBuilder) JoyrideUtils.getGlideRequestManagerFromContext(getContext()).asBitmap()
                .load(imageUrl))
                .applyAnyOptions(RequestOptions.centerInsideTransform())
                .into(giftIcon);
    }

    /**
     * Runs the given action immediately on the profile row, letting callers adjust it.
     */
    public void applyToUserProfileLayout(Consumer<LinearLayout> profileLayout){
        profileLayout.accept(userProfileLayout);
    }
}
