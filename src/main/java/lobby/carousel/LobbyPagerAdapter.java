/*
 * Supplies pages to the lobby carousel. Each page is a new message view bound to the action at the
 * page's real position, with a CTA button picked by content type. The title, subtitle, CTA text
 * and icon are filled in from the content. With two or more contents the count is
 * Integer.MAX_VALUE and every position is reduced modulo the real count, so swiping wraps through
 * the list. onPageShown logs a view event and tells the content it was shown, and a tap reaches
 * the action through MessageClickListener.
 */
package lobby.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.analytics2.BiEventManager;
import com.draviria.joyride.game.lobby.view.LobbyMessageWithCTATitleView;
import com.draviria.joyride.game.lobby.view.button.FacebookLikeButton;
import com.draviria.joyride.game.lobby.view.button.FacebookShareButton;
import com.draviria.joyride.game.lobby.view.button.GenericButton;
import com.draviria.joyride.game.lobby.view.button.NoButtonView;
import com.draviria.joyride.game.lobby.view.button.TwitterFollowButton;
import com.draviria.joyride.game.lobby.view.button.TwitterShareButton;
import com.draviria.joyride.models.lobby.LobbyContent;

import lobby.action.LobbyAction;
import lobby.action.LobbyActionList;
import lobby.analytics.LobbyViewBiData;

/**
 *  PagerAdapter to manage the Lobby contents
 *
 */
public class LobbyPagerAdapter extends PagerAdapter {

    public Context context;


    /**
     * The real count comes from this object's contents list, while actions are read from its
     * actions list, so the two must match in size.
     */
    public LobbyActionList lobbyList;

    public LobbyPagerAdapter(Context context, LobbyActionList lobbyList) {
        this.context = context;
        this.lobbyList = lobbyList;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Maps the virtual position to a content index; for example, with 3 contents position 7
        // becomes 1. With 0 contents getCount reports 0, so the pager requests no item and this
        // division does not run.
        position = position % getRealCount();

        final LobbyAction action = lobbyList.getAction(position);

        LobbyMessageWithCTATitleView pagerItem = new LobbyMessageWithCTATitleView(context);
        pagerItem.messageListener = action;

        // pick the CTA button that fits the content type
        Context itemContext = pagerItem.getContext();
        LobbyContent buttonContent = pagerItem.messageListener.content;
        if (buttonContent.isWithType("FACEBOOK_SHARE")) {
            pagerItem.ctaButton = new FacebookShareButton(itemContext);
        } else if (buttonContent.isWithType("FACEBOOK_LIKE")) {
            pagerItem.ctaButton = new FacebookLikeButton(itemContext);
        } else if (buttonContent.isWithType("TWITTER_FOLLOW")) {
            pagerItem.ctaButton = new TwitterFollowButton(itemContext);
        } else if (buttonContent.isWithType("TWITTER_SHARE")) {
            pagerItem.ctaButton = new TwitterShareButton(itemContext);
        } else if (!buttonContent.isWithCategory("TITLE_MESSAGE") && !buttonContent.isWithCategory("MESSAGE")) {
            pagerItem.ctaButton = new GenericButton(itemContext);
        } else {
            pagerItem.ctaButton = new NoButtonView(itemContext);
        }
        pagerItem.ctaContainer.addView(pagerItem.ctaButton);
        // The button reports back to the message view, while the whole CTA container carries the
        // click listener that runs the action.
        pagerItem.ctaButton.setParentListener(pagerItem);
        pagerItem.ctaContainer.setOnClickListener(new MessageClickListener(pagerItem));

        LobbyContent content = pagerItem.messageListener.content;

        if (content.getTitle() != null) {
            pagerItem.titleTextView.setVisibility(View.VISIBLE);
            pagerItem.titleTextView.setText(content.getTitle());
        }else{
            pagerItem.titleTextView.setVisibility(View.GONE);
        }
        if (content.getSubTitle() != null) {
            pagerItem.messageTextView.setText(content.getSubTitle());
        }
        if (content.getCtaText() != null) {
            pagerItem.ctaButton.setCtaText(content.getCtaText());
        }

        if (content.getIconName() != null) {
            pagerItem.iconImageView.setVisibility(View.VISIBLE);
            // getIdentifier returns 0 when no mipmap has that name.
            int iconResourceId = pagerItem.getResources().getIdentifier(content.getIconName(), "mipmap",  pagerItem.getContext().getPackageName());
            pagerItem.iconImageView.setImageResource(iconResourceId);
        }else{
            pagerItem.iconImageView.setVisibility(View.GONE);
        }
        container.addView(pagerItem);
        return pagerItem;
    }

    public void onPageShown(int position){
        position = position % getRealCount();

        // Reads the actions list directly, using the same modulo mapping as instantiateItem.
        LobbyAction action = lobbyList.actions.get(position);
        LobbyViewBiData data = new LobbyViewBiData(action.content,action.info);
        BiEventManager.getDefaultInstance().logBiData(data);
        action.content.onViewShownInUI(action.info.getGameShowId());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LinearLayout layout = (LinearLayout) object;
        container.removeView(layout);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate its pages on notifyDataSetChanged, so they follow
        // a reloaded list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A single item reports a count of 1, so it cannot be swiped onto copies of itself; no
        // items report 0.
        if(getRealCount() <= 1){
            return getRealCount();
        }
        //hack to make it infinite scroll
        return Integer.MAX_VALUE;
    }

    public int getRealCount(){
        // Counts the contents, not the actions.
        return this.lobbyList.lobbyContents.size();
    }
}
