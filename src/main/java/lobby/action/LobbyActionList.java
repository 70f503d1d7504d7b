/*
 * Loads the lobby contents from the lobby helper and builds one action per content in the same
 * order, so a pager position indexes both lists alike. The action class is picked by the first
 * type or category check that matches. Content that matches none of them gets the plain
 * LobbyAction, which only logs clicks.
 */
package lobby.action;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;

import java.util.ArrayList;
import java.util.List;

import app.support.GameShowManager;

public class LobbyActionList {

    public List<LobbyContent> lobbyContents;
    public List<LobbyAction> actions;

    public LobbyActionList(){
        loadLobby();
    }

    public void loadLobby(){
        // LobbyPagerAdapter counts this list but reads actions by the same index, so both lists
        // must keep the same size.
        lobbyContents = AppManager.getInstance().getLobbyHelper().loadContents();

        List<LobbyContent> incomingLobby = lobbyContents;

        // Every action built here shares the one show that is current at load time.
        GameShowInfo info = GameShowManager.getInstance().getCurrentShow();

        List<LobbyAction> localActions = new ArrayList<>();


        for(int i = 0 ; i < incomingLobby.size() ; i++){

            LobbyContent content = incomingLobby.get(i);

            LobbyAction action;

            // Order matters because the first match wins; for example, FACEBOOK_LIVESTREAM content
            // in the SOCIAL_SHARE category gets SocialShareAction, since the category check runs
            // first.
            if(content.isWithType("IMESSAGE_SHARE")){
                 action= new InviteAction(content,info);
            }else if(content.isWithType("STARTER_PACK_FREE_TRIAL")){
                action= new StarterPackAction(content,info);
            }else if(content.isWithType("SUBSCRIPTION")){
                action= new SubscriptionLobbyAction(content,info);
            }else if(content.isWithType("DSI_REWARD") ||
                    content.isWithType("SUBSCRIPTION_DAY_REWARD") ||
                    content.isWithType("SUBSCRIPTION_EXPIRY_DAY_REWARD")){
                action= new DefaultLobbyAction(content,info);
            }else if(content.isWithCategory("SOCIAL_SHARE")){
                action= new SocialShareAction(content,info);
            }else if(content.isWithType("FACEBOOK_LIVESTREAM")){
                action= new FacebookLiveAction(content,info);
            }else if(content.isWithCategory("SOCIAL_LIKE")){
                action= new SocialLikeAction(content,info);
            }else if(content.isWithCategory("CHALLENGER_CATEGORY")){
                action= new ChallengerAction(content,info);
            }else if(content.isWithCategory("WEB_LINK")){
                action= new WebLinkLobbyAction(content,info);
            } else{
                action= new LobbyAction(content,info);
            }

            localActions.add(action);
        }
        // The field is replaced only after the new list is fully built.
        actions = localActions;
    }

    public LobbyAction getAction(int position){
        return  actions.get(position);
    }
}
