/*
 * Holds the running game and an optional pendingGame created when joining mid-session. While
 * pendingGame is set, it is returned by both getActiveGame and getCurrentGame. startGame reuses or
 * recreates currentGame, applies the join parameters, clears pendingGame and posts a
 * GameStartedNotification.
 */
package app.game.base;

import android.util.Log;

import com.draviria.joyride.AppManager;

import java.util.HashMap;
import java.util.Map;

import app.adjust.request.ParamsNotification;
import app.battle.analytics.JoyrideUtils;
import app.domain.GameType;
import app.support.Logger;
import org.greenrobot.eventbus.EventBus;

public class GameManager {
    public BaseGame currentGame;
    public BaseGame pendingGame;

    public GameManager (){
        Logger.log(Log.INFO,"GameManager","Game created of type" + GameType.JoyRide.getGameName());
        currentGame = JoyrideUtils.createGameHandler(GameType.JoyRide);
        pendingGame = null;
    }

    /**
     * Returns the instance held by AppManager, not one created here.
     */
    public static GameManager getInstance() {
        return AppManager.getInstance().getSignalingHelper();
    }

     public GameType getCurrentGameType() {
        return currentGame.gameType;
    }

    /**
     * Any game-show type is reported as JoyRide for display.
     */
    public GameType getDisplayedGameType() {
        GameType gameType = currentGame.gameType;
        if(gameType.isGameShow()){
            gameType = GameType.JoyRide;
        }
        return gameType;
    }

    public BaseGame getActiveGame() {
        BaseGame activeGame = null;
        if(pendingGame!= null) {
            activeGame = pendingGame;
        }else{
            activeGame = currentGame;
        }
        return activeGame;
    }

    public BaseGame getCurrentGame() {
        if(pendingGame!= null) {
            return pendingGame;
        }else{
            return  currentGame;
        }
    }

    /**
     * A copy of the caller's map gets GAME_JOINED_IN_BETWEEN "YES", which handleJoinParams matches
     * ignoring case. Unless selfInitiated is "1", the moderator then comes from the user entries.
     */
    public BaseGame startJoinedGame(GameType gameType,Map joinParams) {
        HashMap params =  new HashMap();
        if(joinParams!= null){
            params.putAll(joinParams);
        }
        params.put("GAME_JOINED_IN_BETWEEN", "YES");

        Logger.log(Log.INFO,"GameManager","Game created of type"+gameType.getGameName());
        pendingGame = JoyrideUtils.createGameHandler(gameType);
        pendingGame.handleJoinParams(params);

        return pendingGame;
    }

    public void startGame(GameType gameType, Map params,boolean recreateGame) {
        Logger.log(Log.INFO,"GameManager","Game created of type" + gameType.getGameName());
        // The existing handler is kept only when it matches the type and recreation was not
        // requested.
        if(recreateGame || currentGame  == null || currentGame.gameType != gameType ) {
            currentGame = JoyrideUtils.createGameHandler(gameType);
        }
        currentGame.handleJoinParams(params);
        currentGame.onGameReady();
        pendingGame = null;
        notifyGameStarted(params);
    }

    /**
     * Fills in only the keys that are missing, writing into the caller's map. A null map posts
     * nothing.
     */
    public void notifyGameStarted(Map<String,String> params) {
        if(params!= null){
            String selfInitiated = params.get("selfInitiated");
            if( params.get("biSelfInitiatedKey") == null ){
                params.put("biSelfInitiatedKey",selfInitiated);
            }
            if(params.get("user_role") == null){
                params.put("user_role",currentGame.isModerator()?"1":"0");
            }

            if(params.get("game_id") == null){
                params.put("game_id",""+currentGame.gameType.ordinal());
            }
            if(params.get("game_name") == null){
                params.put("game_name",currentGame.gameType.getGameName());
            }
            if(params.get("status") == null){
                params.put("status","success");
            }

            ParamsNotification notification  = new app.adjust.request.GameStartedNotification(params);
            EventBus.getDefault().post(notification);
        }
    }

    /**
     * Maps GameType ordinals 4 to 8 to action names; any other ordinal gives "default".
     */
    public static String getStartAction(GameType gameType) {
        switch (gameType.ordinal()) {
            case 4:
                return "trivia_start";
            case 5:
                return "headshot_start";
            case 6:
                return "poptrivia_start";
            case 7:
                return "audiotrivia_start";
            case 8:
                return "evviro_start";
        }

        return "default";
    }
}
