/*
 * Top bar of a contact-list screen, inflated from a layout, combining a profile image with a crown
 * or verified badge, key count, wallet amount, settings, close button and a search field. It
 * switches between normal and search mode through setVisibilities, which hides or shows groups of
 * children. Most taps reach onClick, which forwards them to the OnHeaderItemClickListener set by
 * the host and records analytics; nothing happens until that listener is set. Search controls are
 * kept in step by listener classes plus two visibility methods, both gated by the minimum search
 * length from AppParamModel.
 */
package com.draviria.joyride.gardalix.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.utils.WinnerCrownImageView;

import java.util.HashMap;

import app.battle.analytics.JoyrideUtils;
import app.crash.CrashHandler;
import k.a.a.util.ImageRequestBuilder;
import app.support.AppUtils;
import app.support.FontCache;
import app.gardalix.listeners.SearchFocusClickListener;
import app.gardalix.listeners.ContactsPermissionFocusListener;
import app.gardalix.listeners.SearchTextWatcher;
import app.quest.UserManager;
import app.currency.CurrencyManager;
import localization.TranslationCache;
import app.util.Utils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;

public class GardaLixHeaderView extends RelativeLayout implements View.OnClickListener {

    public ImageView profileImage;
    public TextView keyCountText;
    public ImageView settingsIcon;
    public ImageView closeButton;
    public View buyKeysContainer;
    public EditText searchEditText;
    public ImageView searchBackIcon;
    public LinearLayout searchLayout;
    public ImageView searchIcon;
    public ImageView cancelSearchIcon;
    public TextView searchText;
    public WinnerCrownImageView winnerCrown;
    public TextView friendCountText;
    public RelativeLayout userFriendLayout;
    public ImageView inviteButton;
    public TextView walletAmountText;
    public ConstraintLayout walletContainer;
    public ImageView walletIcon;
    /**
     * Null until setOnHeaderItemClickListener is called; while it is null, onClick ignores every
     * tap.
     */
    public OnHeaderItemClickListener headerItemClickListener;

    public GardaLixHeaderView(Context context) {
        super(context);
        initView();
    }

    public GardaLixHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GardaLixHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GardaLixHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Called once from each constructor. It reads UserManager's user model for the key count and
     * the MediaHelper's wallet data, so both must be available when the view is built.
     */
    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_launchpad_top_menu, this);
        inviteButton = view.findViewById(R.id.ivLPInvite);
        settingsIcon = view.findViewById(R.id.settingsIcon);
        searchBackIcon = view.findViewById(R.id.img_search_back);
        searchEditText =  view.findViewById(R.id.etLaunchPadSearch);
        cancelSearchIcon = view.findViewById(R.id.img_cancel_search);
        searchText = view.findViewById(R.id.tv_search);
        searchIcon = view.findViewById(R.id.ivLpSearchIcon);
        searchLayout = view.findViewById(R.id.llLpSearch);
        // Some lookups use this view's findViewById instead of the inflated root; the inflate call
        // returns this view, so both search the same tree.
        profileImage = findViewById(R.id.ivLPUserImage);
        userFriendLayout = findViewById(R.id.llUserFriend);
        buyKeysContainer = findViewById(R.id.buyKeysContainer);
        friendCountText = findViewById(R.id.friendCountLp);
        winnerCrown = findViewById(R.id.img_winner_crown);
        closeButton = view.findViewById(R.id.closeGardaLix);
        walletAmountText = findViewById(R.id.tv_wallet_amount);
        walletIcon = findViewById(R.id.iv_wallet_icon);
        walletContainer = findViewById(R.id.cl_wallet_container);
        buyKeysContainer.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        searchBackIcon.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        walletContainer.setOnClickListener(this);
        closeButton.setVisibility(VISIBLE);
        inviteButton.setVisibility(GONE);
        // Looks up img_search_back again and gets the same view, so the click listener set above
        // stays attached.
        searchBackIcon = findViewById(R.id.img_search_back);
        // The search icon, focus listener and text watcher all receive this view and act on its
        // public fields and methods.
        searchIcon.setOnClickListener(new SearchFocusClickListener(this));
        searchEditText.setOnFocusChangeListener(new ContactsPermissionFocusListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        cancelSearchIcon.setOnClickListener(this);
        searchText.setOnClickListener(this);
        // Seeds the search controls from the current text, normally empty here, so the search
        // button starts untappable; with a minimum length of 0 the cancel icon would still show,
        // because that check uses >=.
        String searchText = searchEditText.getText().toString().trim();
        setSearchButtonVisibility(searchText);
        setSearchCancelBtnVisibility(searchText);

        keyCountText = (TextView)view.findViewById(R.id.keyCount);
        keyCountText.setText(AppUtils.formatNumber(UserManager.getInstance().getUserModel().getKeyCount()));
        // One cached typeface is shared by the key count and the search input.
        Typeface typeface = FontCache.getTypeface(2);
        keyCountText.setTypeface(typeface);
        searchEditText.setTypeface(typeface);

        // Uses the translated placeholder when one exists and falls back to the bundled string
        // resource.
        CharSequence hint = TranslationCache.translateOrDefault("LaunchPad_SearchText_Label_PlaceHolder", getResources().getString(R.string.lp_search_bar_hint));
        searchEditText.setHint(hint);
        Context context = walletIcon.getContext();
        // Resolves the icon for the user's current currency and loads it into walletIcon through
        // Glide.
        Drawable currencyIconDrawable = context.getResources().getDrawable(AppManager.getInstance().getMediaHelper().getCurrencyIconRes(CurrencyManager.getInstance().getUserCurrency(), true));
        ImageRequestBuilder drawableRequestBuilder = (ImageRequestBuilder) JoyrideUtils.getGlideRequestManagerFromContext(context).asDrawable().load(currencyIconDrawable);
        drawableRequestBuilder.into(walletIcon);
        walletAmountText.setText(AppManager.getInstance().getMediaHelper().getWalletAmountText());
        // Shown only when shouldShowWallet is true; updateWallet applies the same rule later.
        if(!shouldShowWallet()){
            walletContainer.setVisibility(GONE);
        }else{
            walletContainer.setVisibility(VISIBLE);
        }
    }

    public void setOnHeaderItemClickListener(OnHeaderItemClickListener listener){
        this.headerItemClickListener = listener;
    }

    /**
     * Rereads the key count from UserManager and formats it with AppUtils.formatNumber.
     */
    public void updateKeyCount(){
        if(keyCountText != null) {
            keyCountText.setText(AppUtils.formatNumber(UserManager.getInstance().getUserModel().getKeyCount()));
        }
    }

    /**
     * The broadcast tier wins: if it passes AppUtils.isAtLeastOne, the verified badge shows even
     * when there are wins. Otherwise the crown tiers counted from the subscriber win count pick
     * the crown image, and with neither the crown is hidden.
     */
    public void updateWinnerCrown() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        int brodcastTier = userModel.getBroadcastTier();
        int wins = AppUtils.countCrownTiers(userModel.getWinCountForSubscriber());
        if (AppUtils.isAtLeastOne(brodcastTier)) {
            winnerCrown.setVisibility(VISIBLE);
            winnerCrown.showVerifiedBadge();
        } else if(wins > 0){
            winnerCrown.setVisibility(VISIBLE);
            winnerCrown.setWinnerCrownImageView(wins);
        } else {
            winnerCrown.setVisibility(GONE);
        }
    }

    /**
     * Looks the view up by id on each call; this finds the same view held in profileImage.
     */
    public ImageView getProfileIconView(){
        return findViewById(R.id.ivLPUserImage);
    }

    /**
     * Prefers UserManager's thumbnail URI and falls back to the user model's profile URL.
     */
    private String getUserImageUri() {
        Uri uri = UserManager.getInstance().getThumbnailUri();
        if (uri != null) {
            return uri.toString();
        }
        return UserManager.getInstance().getUserModel().getProfileAsUrl(true).toString();
    }

    /**
     * Uses a MediaStoreSignature keyed on the current time so Glide gets a new cache key on each
     * call, meaning two calls a second apart never reuse the cached bitmap. The image is
     * circle-cropped and shows a placeholder while loading, and any exception raised while
     * building the request goes to CrashHandler instead of propagating.
     */
    public void loadProfileImage(){
        long timestamp = System.currentTimeMillis();
        ImageView imageView = getProfileIconView();
        try {
            JoyrideUtils.getGlideRequestManagerFromContext(getContext())
                    .load(getUserImageUri())
                    .applyAnyOptions(RequestOptions.circleCropTransform())
                    .applyAnyOptions(RequestOptions.signatureOf(new MediaStoreSignature("image/png", timestamp, 0)))
                    .applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                    .into(imageView);
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // This early return also blocks the buy-keys branch, even though that branch never uses
        // the listener.
        if(headerItemClickListener==null) {
            return;
        }
        switch (v.getId()) {
            case R.id.closeGardaLix:
                // For example, this records buttonName plus, viewName top_menu, click_details_two
                // close and click_details_one friend_center_top_menu, and no third detail.
                trackClick("plus", "top_menu", "close", "friend_center_top_menu", null);
                headerItemClickListener.onCloseClick();
                break;
            case R.id.ivLPUserImage:
                headerItemClickListener.onEditClick();
                break;
            case R.id.settingsIcon:
                headerItemClickListener.onSettingsClick();
                break;
            case R.id.tv_search:
                // The raw, untrimmed text is passed to the listener and also logged as the click
                // detail.
                String searchString = searchEditText.getText().toString();
                headerItemClickListener.searchButtonClickListener(searchString);
                trackClick("search", "gardaLix", searchString, "gardaLix", null);
                break;
            case R.id.img_search_back:
                // Hides the keyboard, clears focus and text, notifies the listener, then returns
                // the bar to normal mode, so the listener sees an empty field.
                JoyrideUtils.hideSoftInput(getContext(), searchEditText);
                searchEditText.clearFocus();
                searchEditText.setText("");
                headerItemClickListener.onCancelClick();
                setVisibilities(false);
                break;
            case R.id.buyKeysContainer:
                // A task dialog takes priority. Otherwise a purchase flow starts if buying or
                // subscribing keys is allowed, and if neither applies nothing happens.
                if(AppManager.getInstance().getDataHelper().canShow()){
                    AppManager.getInstance().getDataHelper().showTaskDialog("Friend_Center", "friend_center_top_menu");
                }else if(AppParamModel.getInstance().isBuyingKeysAllowed() || AppParamModel.getInstance().isSubscribingKeysAllowed()){
                    // startPurchaseFlow runs first because it is an argument, and its result is
                    // handed to buildClickParams.
                    AppUtils.buildClickParams("Friend_Center", "buy", -1L,
                            AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(-1L, "Friend_Center"),
                            "friend_center_top_menu", null, 1);
                }
                break;
            case R.id.img_cancel_search:
                // Unlike the back icon, this empties the field but stays in search mode and keeps
                // focus.
                searchEditText.setText("");
                headerItemClickListener.onCancelClick();
                break;
            case R.id.cl_wallet_container:
                headerItemClickListener.onWalletClick();
                break;
        }
    }

    /**
     * Hides the container and skips the amount when the wallet is off; otherwise shows it and
     * refreshes the amount text.
     */
    public void updateWallet() {
        if (!shouldShowWallet()) {
            walletContainer.setVisibility(GONE);
            return;
        } else {
            walletContainer.setVisibility(VISIBLE);
        }
        walletAmountText.setText(AppManager.getInstance().getMediaHelper().getWalletAmountText());
    }

    /**
     * Tracks click events on the header.
     *
     * @param buttonName    name of the button click
     * @param viewName    name of the viewName, the clicks were registered on.
     * @param clickDetailsTwo  click details for on click button
     * @param clickDetailsOne  click details for on click button
     * @param clickDetailsThree additional click details for click events on the button
     */
    public final void trackClick(String buttonName, String viewName, String clickDetailsTwo, String clickDetailsOne, String clickDetailsThree) {
        // The two required fields always appear. Each optional detail is added only when it is
        // neither null nor empty, under the keys click_details_two, click_details_one and
        // clickDetailsThree, and the map is posted on the default EventBus.
        HashMap details = Utils.newHashMapFour("buttonName", buttonName, "viewName", viewName);
        if (!TextUtils.isEmpty(clickDetailsTwo))
            details.put("click_details_two", clickDetailsTwo);
        if (!TextUtils.isEmpty(clickDetailsOne))
            details.put("click_details_one", clickDetailsOne);
        if (!TextUtils.isEmpty(clickDetailsThree))
            details.put("clickDetailsThree", clickDetailsThree);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", details, org.greenrobot.eventbus.EventBus.getDefault());
    }


    /**
     * Returns false when the wallet feature is off or the container was not found in the layout.
     */
    public final boolean shouldShowWallet(){
        return AppManager.getInstance().getMediaHelper().isWalletEnabled() && walletContainer != null;
    }

    /**
     * Static entry point that lets outside classes, such as the listener classes, switch modes
     * through the private method.
     */
    public static void applyVisibilities(GardaLixHeaderView view, boolean searchMode) {
        view.setVisibilities(searchMode);
    }

    /**
     * Search mode hides everything except the search layout, back icon, search button and crown.
     * The cancel icon is left to setSearchCancelBtnVisibility.
     */
    private void setVisibilities(boolean searchMode){
        if (searchMode) {
            searchIcon.setVisibility(GONE);
            buyKeysContainer.setVisibility(GONE);
            walletContainer.setVisibility(GONE);
            searchLayout.setVisibility(VISIBLE);
            searchBackIcon.setVisibility(VISIBLE);
            searchText.setVisibility(VISIBLE);
            profileImage.setVisibility(GONE);
            winnerCrown.setVisibility(VISIBLE);
            inviteButton.setVisibility(GONE);
            userFriendLayout.setVisibility(GONE);
            closeButton.setVisibility(GONE);
            friendCountText.setVisibility(GONE);
            settingsIcon.setVisibility(GONE);
        } else {
            searchIcon.setVisibility(VISIBLE);
            buyKeysContainer.setVisibility(VISIBLE);
            // INVISIBLE keeps the wallet's space in normal mode, unlike initView and updateWallet,
            // which use GONE.
            walletContainer.setVisibility(shouldShowWallet() ? VISIBLE : INVISIBLE);
            searchLayout.setVisibility(GONE);
            profileImage.setVisibility(VISIBLE);
            winnerCrown.setVisibility(VISIBLE);
            inviteButton.setVisibility(GONE);
            searchBackIcon.setVisibility(GONE);
            cancelSearchIcon.setVisibility(GONE);
            searchText.setVisibility(GONE);
            userFriendLayout.setVisibility(VISIBLE);
            closeButton.setVisibility(VISIBLE);
            // Recomputes the crown after it was forced VISIBLE above, so it can still end up
            // hidden.
            updateWinnerCrown();
            settingsIcon.setVisibility(VISIBLE);
            friendCountText.setVisibility(GONE);
        }
    }

    /**
     * Changes tint and clickability, not visibility. The text must be strictly longer than the
     * minimum: with a minimum of 2, "ab" leaves the button gray and untappable, and "abc" turns it
     * white and tappable.
     */
    public void setSearchButtonVisibility(String searchText) {
        int minLimitForSearchText = AppParamModel.getInstance().getMinLimitForSearchText();
        if (searchText.length() > minLimitForSearchText) {
            this.searchText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            this.searchText.setClickable(true);
        } else {
            this.searchText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.launchpadUniformColorOpaque), PorterDuff.Mode.SRC_ATOP);
            this.searchText.setClickable(false);
        }
    }

    /**
     * Applies both search-control rules to the trimmed current text, the same way initView does.
     */
    public static void refreshSearchState(GardaLixHeaderView view){
        String searchText = view.searchEditText.getText().toString().trim();
        view.setSearchButtonVisibility(searchText);
        view.setSearchCancelBtnVisibility(searchText);
    }

    /**
     * Uses >= rather than >, so with a minimum of 2 the text "ab" already shows the cancel icon
     * while the search button is still untappable.
     */
    public void setSearchCancelBtnVisibility(String searchText) {
        int minLimitForSearchText = AppParamModel.getInstance().getMinLimitForSearchText();
        if (searchText.length() >= minLimitForSearchText) {
            cancelSearchIcon.setVisibility(VISIBLE);
        } else {
            cancelSearchIcon.setVisibility(GONE);
        }
    }

    /**
     * Host callbacks for header taps; searchButtonClickListener receives the untrimmed search
     * text.
     */
    public interface OnHeaderItemClickListener {
        void onCloseClick();
        void onEditClick();
        void onSettingsClick();
        void searchButtonClickListener(String searchString);
        void onCancelClick();
        void onWalletClick();
    }
}
