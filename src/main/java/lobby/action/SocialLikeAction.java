/*
 * Sends the user to like or follow the show's social pages. A FACEBOOK_LIKE card opens the
 * Facebook page and a TWITTER_FOLLOW card opens the Twitter profile. Each first tries the app deep
 * link and falls back to a web URL when no activity handles it. Any other type only logs the
 * click.
 */
package lobby.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;
import com.draviria.joyride.models.lobby.SocialLikeLobbyContent;

import app.support.AppUtils;

public class SocialLikeAction extends LobbyAction {

    public SocialLikeAction(LobbyContent content, GameShowInfo info) {
        super(content, info);
    }


    @Override
    public void postActionEvent() {
        super.postActionEvent();

        // The cast requires the content to be a SocialLikeLobbyContent; other content throws
        // ClassCastException.
        SocialLikeLobbyContent likeContent = (SocialLikeLobbyContent) content;

        if(likeContent.isWithType("FACEBOOK_LIKE")){

            try {
                Intent fbLikeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));
                AppUtils.getCurrentActivity().startActivity(fbLikeIntent);
            } catch (ActivityNotFoundException e) {
                Intent fbLikeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleShowPage"));
                AppUtils.getCurrentActivity().startActivity(fbLikeIntent);
            }
            // The reward is granted as soon as the page is opened; nothing here checks that the
            // user liked or followed.
            rewardAndComplete("fb_like_lobby");
        }else if(likeContent.isWithType("TWITTER_FOLLOW")){

            try{
                Intent twitterFollowIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter:///user?screen_name=exampleshowpage"));
                AppUtils.getCurrentActivity().startActivity(twitterFollowIntent);
            } catch (ActivityNotFoundException fe){
                Intent twitterFollowIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleshowpage"));
                AppUtils.getCurrentActivity().startActivity(twitterFollowIntent);
            }
            rewardAndComplete("twitter_follow_lobby");
        }
    }


    /**
     * Reports the reward with this action as listener, so onLocalKeyChangeDone hands the result to
     * the content, and then marks the content completed.
     */
    public final void rewardAndComplete(String triggerPoint) {
        AppManager.getInstance().getSessionHelperL().reportLocalKeyChange(content.getReward(), triggerPoint, this);
        content.setLobbyContentCompleted(true);
    }
}
