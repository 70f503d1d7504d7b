/*
 * Builds a friends-list header from the view_center_header layout: an add-by-username row, a
 * contacts row holding a find-friends button and two texts, a share row, and a button with an
 * inline image. Each row or button gets a listener that is handed this view. Every constructor
 * runs initViews, so all view fields are set once construction ends. While attached to a window
 * the view is registered on the default EventBus, and each FcSetUp event resizes the contacts row
 * through setHeight. setHeight reads GardaLixManager's message list and its attached view to
 * choose between a half-screen and a taller layout.
 */
package com.draviria.joyride.gardalix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.interfaces.MessageInterface;
import com.draviria.joyride.gardalix.interfaces.RequestInterface;
import com.draviria.joyride.models.AppParamModel;

import app.adjust.request.Notification.FcSetUp;
import app.gardalix.GardaLixManager;
import app.gardalix.listeners.AddByNameListener;
import app.gardalix.listeners.AddFromContactsListener;
import app.gardalix.listeners.FacebookFinderListener;
import app.gardalix.listeners.ShareUsernameListener;
import app.gardalix.state.RequestState;
import app.support.AppUtils;
import app.support.FontCache;
import app.text.AppStrings;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptionsListHeaderView extends RelativeLayout {

    /**
     * Public view references set by initViews; findFriendsButton, the two no-friends texts and
     * separator are looked up inside addContactsLayout, not the whole header.
     */
    public ConstraintLayout addUsernameLayout;
    public ConstraintLayout addContactsLayout;
    public ConstraintLayout shareLayout;
    public Button findFriendsButton;
    public TextView noFriendsText,noFriendsSubtext;
    public TextView fbButton;
    public View separator;

    /**
     * Stays null until setOnItemSelected is called.
     */
    public OnOptionListItemSelected onItemSelectedListener;


    public OptionsListHeaderView(Context context) {
        super(context);
        initViews();
    }

    public OptionsListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OptionsListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument RelativeLayout constructor only exists from API 21, so this overload
     * carries the same requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OptionsListHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * setup Views
     */
    public final void initViews(){
        // Inflating with this as the root attaches the layout as children, so the returned view is
        // this header and the later lookups search its own hierarchy.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_center_header, this);
        addUsernameLayout = view.findViewById(R.id.rl_add_username);
        addContactsLayout = view.findViewById(R.id.rl_add_contacts);
        shareLayout = view.findViewById(R.id.rl_share);

        this.fbButton = view.findViewById(R.id.tv_fb_btn);
        // The cast only works if the layout gives the text view spannable text; plain text would
        // throw ClassCastException here.
        Spannable s = (Spannable)fbButton.getText();
        Drawable icon = getResources().getDrawable(R.mipmap.emo_emoji);
        int id = fbButton.getLineHeight();
        // The icon is made square at the text's line height, e.g. a 48 px line gives a 48x48
        // image, so it sits inline with the letters.
        icon.setBounds( 0, 0, id, id );
        // The image replaces characters 14 up to 21, end exclusive; the button text must be at
        // least 21 characters long or setSpan throws.
        s.setSpan(new ImageSpan(icon), 14, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        fbButton.setText(s);

        addUsernameLayout.setOnClickListener(new AddByNameListener(this));

        findFriendsButton = addContactsLayout.findViewById(R.id.findFriends);
        noFriendsText = addContactsLayout.findViewById(R.id.noFriendsText);
        noFriendsSubtext = addContactsLayout.findViewById(R.id.noFriendsSubtext);
        noFriendsSubtext.setText(Utils.newBuilderString("To find friends on ").append(AppStrings.appName).append(" we’ll \n need access to your contacts").toString());

        findFriendsButton.setTypeface(FontCache.getTypeface(2));
        noFriendsText.setTypeface(FontCache.getTypeface(2));
        noFriendsSubtext.setTypeface(FontCache.getTypeface(2));

        findFriendsButton.setOnClickListener(new AddFromContactsListener(this));
        separator = addContactsLayout.findViewById(R.id.seperator);

        shareLayout.setOnClickListener(new ShareUsernameListener(this));

        // With the manager not visible the separator is hidden and the row keeps its layout
        // height; otherwise setHeight(null) sizes it now, before any event arrives, and takes the
        // message-scanning branch because source is null.
        if(!GardaLixManager.getInstance().isVisible){
            separator.setVisibility(GONE);
        }else{
            setHeight(null);
        }

        fbButton.setOnClickListener(new FacebookFinderListener(this));
        // This app parameter hides both the button and the add-username row; setFbButtonVisible
        // can later show the button again but not the row.
        if(!AppParamModel.getInstance().isAndroidFbEnabled()){
            fbButton.setVisibility(GONE);
            addUsernameLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration on detach, so events only reach a header that
        // is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, which the layout changes in
     * setHeight need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FcSetUp event){
        // Only the value "friend_request_received" forces the half-screen layout directly; any
        // other source falls through to the scan of pending requests.
        String source = event.params.get("source").toString();
        setHeight(source);
    }

    private void setHeight(String source){
        ConstraintLayout.LayoutParams params  = (ConstraintLayout.LayoutParams) addContactsLayout.getLayoutParams();
        if(source != null && source.equals("friend_request_received")){
            GardaLixManager manager = GardaLixManager.getInstance();
            if(manager.isViewAttached()){
                manager.view.updateRecyclerView();
            }
            separator.setVisibility(VISIBLE);
            // Half the screen height in pixels, with integer division: a 2000 px tall screen gives
            // 1000 px.
            params.height = (getContext().getResources().getDisplayMetrics().heightPixels * 50)/100;
            addContactsLayout.setLayoutParams(params);
        }else{
            boolean showHeader = true;
            // The first message that is a RequestInterface in REQUEST_PENDING state picks the
            // half-screen layout and stops the scan; with no such message showHeader stays true.
            for(MessageInterface dataItem : GardaLixManager.getInstance().allData.getMessages()){
                if(dataItem instanceof RequestInterface &&
                        ((RequestInterface)dataItem).getRequestState().equals(RequestState.REQUEST_PENDING)){
                    separator.setVisibility(VISIBLE);
                    params.height = (getContext().getResources().getDisplayMetrics().heightPixels * 50)/100;
                    addContactsLayout.setLayoutParams(params);
                    GardaLixManager manager = GardaLixManager.getInstance();
                    if(manager.isViewAttached()){
                        manager.view.updateRecyclerView();
                    }
                    showHeader = false;
                    break;
                }
            }
            if(showHeader) {
                separator.setVisibility(GONE);
                int spaceVal = AppUtils.dpToPx(86.0F, JoyrideApplication.appContext.getResources());
                // 85% of the screen height minus an 86-unit offset from AppUtils.dpToPx; with 2000
                // px height and a 258 px offset, 1700 - 258 = 1442.
                params.height = (getContext().getResources().getDisplayMetrics().heightPixels * 85)/100 - spaceVal;
                addContactsLayout.setLayoutParams(params);
                GardaLixManager manager = GardaLixManager.getInstance();
                if(manager.isViewAttached()){
                    // In this taller layout the suggested header is removed from the manager's
                    // view rather than its recycler view being refreshed.
                    manager.view.removeSuggestedHeader();
                }
            }
        }
    }

    public void setOnItemSelected(OnOptionListItemSelected onItemSelected){
        this.onItemSelectedListener = onItemSelected;
    }

    /**
     * Set section visibility of given sections
     * @param sections which will be visible
     */
    public void setSectionVisibility(int sections){
        // Bit flags: value 2 controls the contacts row and value 1 the username row, so 3 shows
        // both, 2 only contacts, 0 neither.
        addContactsLayout.setVisibility((sections & 2) == 0 ? View.GONE : View.VISIBLE);
        addUsernameLayout.setVisibility((sections & 1) == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * interface for getting callbacks
     */
    public interface OnOptionListItemSelected{
        void onAddByNameClick();

        void onAddFromContactsClick();

        void onShareUsernameClick();

        void onFacebookFinderClick();
    }

    public void setFbButtonVisible(boolean visible) {
        // The null check only matters if this runs before initViews has set the field.
        if (fbButton != null) {
            fbButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
