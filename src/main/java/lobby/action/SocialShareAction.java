/*
 * Shares a lobby card's text and link on Facebook, Twitter or a generic sheet, and rewards the
 * user when the share succeeds. The share runs on the background pool through ShareRunnable. The
 * sharing registry later calls didFinishShareActionForEntity with the result. That method rewards
 * the user and completes the card on ordinal 0, and it logs a show share event for every result.
 */
package lobby.action;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;
import com.draviria.joyride.models.lobby.SocialShareLobbyContent;
import com.draviria.joyride.social.share.SharingResultListener;
import com.draviria.joyride.views.BaseViewController;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.share.SharePlatform;
import app.share.ShareResult;
import app.share.content.BaseShareContent;
import app.share.content.TextShareContent;

/**
 *  Social Share
 */
public class SocialShareAction extends LobbyAction implements SharingResultListener {


    public SocialShareAction(LobbyContent content, GameShowInfo info) {
        super(content, info);

    }

    @Override
    public void postActionEvent() {
        super.postActionEvent();


        // Types other than FACEBOOK_SHARE and TWITTER_SHARE keep the generic platform, with null
        // text and a null link.
        SharePlatform platform = SharePlatform.Generic;
        SocialShareLobbyContent shareContent = (SocialShareLobbyContent) content;
        String linkUrl = null;
        String text = null;
        if(shareContent.isWithType("FACEBOOK_SHARE")){
            platform = SharePlatform.Facebook;
            text = shareContent.getFacebookText();
            linkUrl = shareContent.getFacebookLink();
        } else if (shareContent.isWithType("TWITTER_SHARE")){
            platform = SharePlatform.Twitter;
            text = shareContent.getTwitterText();
            linkUrl = shareContent.getTwitterLink();
        }

        TextShareContent textShareContent = new TextShareContent(linkUrl,text);

        // This action is passed as the listener, so the registry reports the outcome back to
        // didFinishShareActionForEntity.
        ShareRunnable shareRunnable = new ShareRunnable(this,Priority.HIGH, textShareContent, platform);
        ThreadManager.getInstance().backgroundPool.execute(shareRunnable);
    }


    @Override
    public void didFinishShareActionForEntity(BaseShareContent shareEntity, ShareResult result, BaseViewController viewController, String activityName, Map<String, String> analyticsData) {
        int shareCount = 0;
        // the BI value depends on the position of the result constant
        switch (result.ordinal()){
            // Only ordinal 0 rewards and completes the card and maps to 1; ordinal 1 maps to -1,
            // ordinal 2 maps to 2, and any later ordinal maps to 0.
            case 0:
                shareCount = 1;
                // An activity name that matches neither platform reports the reward with an empty
                // trigger.
                String trigger = "";
                // activityName must be non-null on this path, because equals is called on it.
                if(activityName.equals(SharePlatform.Facebook.getValue())){
                    trigger = "fb_share_lobby";
                }else if(activityName.equals(SharePlatform.Twitter.getValue())){
                    trigger = "twitter_share_lobby";
                }
                AppManager.getInstance().getSessionHelperL().reportLocalKeyChange(content.getReward(),trigger,this);
                content.setLobbyContentCompleted(true);
                break;
            case 1:
                shareCount = -1;
                break;
            case 2:
                shareCount = 2;
                break;
            default:
                shareCount = 0;
                break;
        }

        // The event is logged for every result, including those that grant nothing.
        ShowShareBiData showShareBiData = new ShowShareBiData("lobbyMessages", "lobbyShareCard", activityName, shareCount, null, info);

        BiEventManager.getDefaultInstance().logBiData(showShareBiData);
    }
}
