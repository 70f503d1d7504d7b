/*
 * Debug panel that plays a scripted sequence of game-show host messages into a
 * HostLightstreamerClient, as if a host were running a show. setGameShowInfo and
 * setMessagingClient must be called first, because the script is built from gameShowInfo and each
 * message is delivered through messagingClient.handleMessage2. The first button press runs
 * startSimulation, which builds the message list, fills the jump spinner with it and sets
 * currentIndex to 0. Each later press sends the message at currentIndex and, after that item's
 * duration, moves the spinner on to the next one. All delayed work goes through one Handler, so
 * cancelMessages can drop it.
 */
package com.draviria.joyride.game.gameshow.hostsimulationtests;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import app.device.AppEnvironment;
import app.game.gameshow.chat.ProfanityFilter;
import app.gameshow.host.HostLightstreamerClient;
import app.quest.UserManager;
import app.support.AppUtils;
import k.a.a.j1.u.simulation.SimulationItem;
import k.a.a.j1.u.simulation.SimulationItemSelectedListener;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.bonuspool.BonusPoolThresholdStats;
import com.draviria.joyride.models.gameshow.chat.UserGiftEvent;
import com.draviria.joyride.models.gameshow.common.GameShowContent;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;
import com.draviria.joyride.models.gameshow.sold.SoldTurnResultData;
import com.draviria.joyride.models.gameshow.swipe.SwipeTurnResultData;
import com.draviria.joyride.models.gameshow.toppop.TopPopTurnResultData;
import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public class GameShowSimulationView extends RelativeLayout {
    /**
     * Created by startSimulation; while it is null, sendNextMessage does nothing.
     */
    public Handler handler;
    public Button nextButton;
    /**
     * Passed unchanged as the flag argument of handleMessage2 for every simulated message.
     */
    public boolean sendEnabled = false;

    /**
     * Stays -1 until startSimulation sets it to 0; afterwards it is the index of the message the
     * next Send press delivers.
     */
    public int            currentIndex               = -1;
    public GameShowInfo   gameShowInfo               = null;
    public Spinner        jumpSpinner;
    public List<SimulationItem>    messages;
    /**
     * Durations given to the question item and most later script items; a 1000 ms value makes the
     * spinner advance one second after sending.
     */
    public long           questionDelay              = 1000; // ms
    public long           resultDelay                = 1000; // ms
    public LinearLayout   simulationContainer;
    public HostLightstreamerClient messagingClient    = null;
    /**
     * Set by the first button press, which only builds the script and sends nothing.
     */
    public boolean  started = false;

    public Gson gson = GsonParser.getSharedInstance().gson;

    public GameShowSimulationView(Context context) {
        super(context);
        initViews();
    }

    public GameShowSimulationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GameShowSimulationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GameShowSimulationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void initViews(){
        // The layout is inflated into this view, and btnNext must be found in it, since a click
        // listener is set on it right away.
        final View simulationView = LayoutInflater.from(getContext()).inflate(R.layout.view_simulation, this);
        nextButton = simulationView.findViewById(R.id.btnNext);
        simulationContainer = simulationView.findViewById(R.id.llSimulationContainer);
        jumpSpinner = simulationView.findViewById(R.id.spJump);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!started){
                    started = true;
                    startSimulation(GameShowSimulationView.this);
                } else {
                    sendNextMessage();
                }
            }
        });
    }

    /**
     * Drops every pending callback on the handler, including a scheduled spinner advance; it does
     * nothing before the simulation starts.
     */
    public void cancelMessages(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void sendNextMessage(){
        if(handler == null){
            return;
        }

        if(messages == null || messages.size() <= 0 || messagingClient == null){
            return;
        }

        // Sends the message at currentIndex, not the following one; currentIndex moves only when
        // the delayed runnable below fires.
        SimulationItem currentMessage = messages.get(currentIndex);
        Map<String, Object> topicMessage = AppUtils.jsonStringToMap(currentMessage.value);
        // The stored JSON is parsed afresh on each send and its timeStamp is replaced with the
        // send time, so resending an item never reuses the time from when the script was built.
        topicMessage.put("timeStamp", "" + System.currentTimeMillis());
        messagingClient.handleMessage2(topicMessage, null, null, sendEnabled, null);
        // After the item's durationMs the index moves on and the spinner selection follows it; at
        // the last item the index stays put, so further presses resend the final message. For
        // example, Ready has 6000 ms, so the spinner shows Start Game six seconds after Ready is
        // sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(currentIndex < messages.size() - 1){
                    currentIndex += 1;
                    jumpSpinner.setSelection(currentIndex);
                }
            }
        }, currentMessage.durationMs);
    }

    public void setGameShowInfo(GameShowInfo info){
        this.gameShowInfo = info;
    }

    public void setMessagingClient(HostLightstreamerClient messagingClient){
        this.messagingClient = messagingClient;
    }

    /**
     * Static builder for the script; it reads view.gameShowInfo directly, so the info must be set
     * before the first press.
     */
    public static void startSimulation(GameShowSimulationView view){
        view.jumpSpinner.setVisibility(VISIBLE);
        view.nextButton.setText("Send");

        view.simulationContainer.setBackground(view.getResources().getDrawable(R.drawable.grey_rounded_white_boundary_background));
        view.handler = new Handler();

        view.messages = new ArrayList<>();
        // Each SimulationItem holds a label, the JSON body and the delay in ms before the spinner
        // auto-advances: Ready waits 6000 and Start Game waits 3000.
        view.messages.add(new SimulationItem("Ready", view.gson.toJson(view.buildBaseBody("GAME_SHOW_HOST_READY")), 6 * 1000));
        view.messages.add(new SimulationItem("Start Game", view.gson.toJson(view.buildBaseBody("COMMAND_START_GAME")), 3 * 1000));

        Map<String, String> questionBody = view.buildBaseBody("GAME_SHOW_QUESTION_MESSAGE");
        // The question is presented as number 1 of 3 with 10 active players; the result body
        // repeats the same values.
        questionBody.put("GAME_SHOW_QUESTION_NUMBER", "" + 1);
        questionBody.put("GAME_SHOW_QUESTION_TOTAL_COUNT", 3 + "");
        questionBody.put("ACTIVE_PLAYER_COUNT", 10 + "");

        GameShowContent gameShowContent = view.gameShowInfo.getContent();
        if(gameShowContent != null && gameShowContent.getData() != null && gameShowContent.getData().size() > 0){
            BaseGameContent question = gameShowContent.getData().get(0);
            // The first content item is changed in place, with keys and prize set to zero; the
            // same object is serialized again into the result body, so both messages carry the
            // zeroed values.
            question.keysPerPlayer = 0;
            question.totalPrize = 0;
            questionBody.put("GAME_SHOW_QUESTION", view.gson.toJson(gameShowContent.getData().get(0)));
        }

        view.messages.add(new SimulationItem("Show Question", view.gson.toJson(questionBody), view.questionDelay));

        // Build result message
        GameShowTurnResultData resultData;
        // ordinals of the game types with their own result data; any other type gets a quizzo result
        switch (view.gameShowInfo.getGameType().ordinal()){
            case 13:
                resultData = new SoldTurnResultData(new int[]{5, 10, 15, 10, 8, 9, 0, 0, 0, 10});
                break;
            case 15:
                int[] tResult = {630, 370};
                int[] tResultPerc = {63, 37};
                resultData = new TopPopTurnResultData(tResult, tResultPerc);
                break;
            case 16:
                int[] sResult = {1, 0};
                resultData = new SwipeTurnResultData(sResult);
                break;
            default:
                int[] defaultQResult = {47, 31, 635, 0};
                resultData = new QuizzoTurnResultData(defaultQResult);
                break;

        }

        // The turn result for question 1 is serialized to JSON and then compressed to Base64,
        // matching the compressed-result command it is sent under.
        GameShowTurnResult result = new GameShowTurnResult(1, null, resultData);
        Map<String, String> resultBody = view.buildBaseBody("GAME_SHOW_COMPRESSED_RESULT_MESSAGE");
        resultBody.put("GAME_SHOW_QUESTION_NUMBER", "" + 1);
        resultBody.put("GAME_SHOW_QUESTION_TOTAL_COUNT", 3 + "");
        resultBody.put("ACTIVE_PLAYER_COUNT", 10 + "");
        resultBody.put("TOTAL_WINNER_COUNT", 10 + "");
        resultBody.put("GAME_SHOW_TURN_RESULT", AppUtils.compressToBase64(view.gson.toJson(result)));
        resultBody.put("GAME_SHOW_RESULT_TYPE_V2", "NORMAL");

        gameShowContent = view.gameShowInfo.getContent();
        if(gameShowContent != null && gameShowContent.getData() != null && gameShowContent.getData().size() > 0){
            resultBody.put("GAME_SHOW_QUESTION", view.gson.toJson(view.gameShowInfo.getContent().getData().get(0)));
        }

        view.messages.add(new SimulationItem("Show Result", view.gson.toJson(resultBody), view.resultDelay));
        // The bonus, marathon, no-winner and exit items use resultDelay; the gift item's 0 ms
        // duration advances the spinner right after it is sent.
        view.messages.add(new SimulationItem("Bonus Start", view.gson.toJson(view.getBonusRoundBody()), view.resultDelay));
        view.messages.add(new SimulationItem("Bonus End", view.gson.toJson(view.getBonusRoundEndBody()), view.resultDelay));
        view.messages.add(new SimulationItem("Marathon Choice", view.gson.toJson(view.buildBaseBody("GAME_SHOW_MARATHON_MODE_CHOICE")), view.resultDelay));
        view.messages.add(new SimulationItem("No Winner", view.gson.toJson(view.buildBaseBody("GAME_SHOW_END_NO_WINNER")), view.resultDelay));
        view.messages.add(new SimulationItem("Receive Gift", view.gson.toJson(view.getGiftBody()), 0));
         view.messages.add(new SimulationItem("Exit", view.gson.toJson(view.getExitBody()), view.resultDelay));
        view.currentIndex = 0;

        // By this point the handler and the list are already filled, so only a missing messaging
        // client reaches the toast, and then the spinner gets no adapter.
        if(view.handler == null || view.messages == null || view.messages.size() <= 0 || view.messagingClient == null){
            Toast.makeText(view.getContext(), "No messages", Toast.LENGTH_LONG).show();
            return;
        }

        // The spinner lists the SimulationItems in script order, so its positions match
        // currentIndex; selections are handled by SimulationItemSelectedListener.
        ArrayAdapter<SimulationItem> adapter = new ArrayAdapter<SimulationItem>(view.getContext(), R.layout.simple_spinner_item,
            view.messages);
        view.jumpSpinner.setAdapter(adapter);
        view.jumpSpinner.setOnItemSelectedListener(new SimulationItemSelectedListener(view));
    }

    /**
     * Bonus round start: the mode is copied from the show's first bonus threshold, the stats
     * report 2 of 5 required joins, and the titles carry a <key> token.
     */
    private Map<String, String> getBonusRoundBody(){
        Map<String, String> message = buildBaseBody("GAME_SHOW_START_BONUS_ROUND");
        BonusPoolThresholdStats thresholdStats = new BonusPoolThresholdStats();
        thresholdStats.setMode(gameShowInfo.getMetaData().getBonusRoundData().getFirstThresholdData().getMode());
        thresholdStats.setTitle("<key> 10 Bonus Round");
        thresholdStats.setJoinTitle("<key> 10 Bonus Round");
        thresholdStats.setSubtitle("We’ll upgrade the Bonus Round prize from 3 <key> to $1.00 if 250 players join.");
        thresholdStats.setJoinSubTitle("We’ll upgrade the Bonus Round prize from 3 <key> to $1.00 if 250 players join.");
        thresholdStats.setCurrentCount(2L);
        thresholdStats.setRequiredCount(5L);
        message.put("BONUS_POOL_THRESHOLD_STATS", GsonParser.getSharedInstance().gson.toJson(thresholdStats));

        return message;
    }

    /**
     * Same stats shape as the start body, sent under the join-timer-end command with different
     * titles.
     */
    private Map<String, String> getBonusRoundEndBody(){
        Map<String, String> message = buildBaseBody("GAME_SHOW_BONUS_JOIN_TIMER_END");
        BonusPoolThresholdStats thresholdStats = new BonusPoolThresholdStats();
        thresholdStats.setMode(gameShowInfo.getMetaData().getBonusRoundData().getFirstThresholdData().getMode());
        thresholdStats.setTitle("Prize Boost!");
        thresholdStats.setJoinTitle("Prize Boost!");
        thresholdStats.setSubtitle("We’ll upgrade the Bonus Round prize from 3 to $1.00 if 250 players join.");
        thresholdStats.setJoinSubTitle("We’ll upgrade the Bonus Round prize from 3 to $1.00 if 250 players join.");
        thresholdStats.setCurrentCount(2L);
        thresholdStats.setRequiredCount(5L);
        message.put("BONUS_POOL_THRESHOLD_STATS", GsonParser.getSharedInstance().gson.toJson(thresholdStats));

        return message;
    }

    /**
     * Gift from a placeholder user with id 2, who also fills both leaderboard slots. The event
     * carries a millisecond time and a second-resolution time (currentTimeMillis / 1000), and its
     * profanity flag is computed from the current user's name.
     */
    private Map<String, String> getGiftBody(){
        ExtendedUserModel dummyUser = new ExtendedUserModel();
        dummyUser.setUserId(2L);
        dummyUser.setUserName("DummyUser");
        Map<String, String> message = buildBaseBody("PREMIUM_GIFT_PUBLISH");
        UserGiftEvent gift = new UserGiftEvent(1L, dummyUser.getUserId(), AppUtils.getCurrentMillis(),
            gameShowInfo.getGameShowId(), System.currentTimeMillis() / 1000, 0, ProfanityFilter.containsProfanity(UserManager.getInstance().getUserModel().getUserName()));
        gift.setSenderExtendedUserModel(dummyUser);
        List<ExtendedUserModel> users = new ArrayList<>();
        users.add(dummyUser);
        users.add(dummyUser);
        gift.setLeaderBoard(users);
        message.put("USER_GIFT_EVENT", gson.toJson(gift));

        return message;
    }

    /**
     * Exit message that also asks for players to be forced out.
     */
    private Map<String, String> getExitBody(){
        Map<String, String> message = buildBaseBody("GAME_SHOW_HOST_EXIT");
        message.put("FORCE_EXIT_PLAYERS", "true");
        return message;
    }

    /**
     * Fields shared by every script message. All values are strings, the show id appears under
     * both gameShowId and gameId, and is_simulation_key marks the message as simulated. The
     * timeStamp set here is overwritten when sendNextMessage delivers the message.
     */
    public final Map<String, String> buildBaseBody(String command){
        Map<String, String> body = new HashMap<>();

        String gameShowID = gameShowInfo.getGameShowId() + "";
        body.put("gameShowId", gameShowID);

        // The environment name is lowercased before it is stored.
        String env = AppEnvironment.instance.envType.getName().toLowerCase();
        body.put("environment_key", env);

        String gameshowHostUserID = gameShowInfo.getHostUserId() + "";
        body.put("USER_ID", gameshowHostUserID);
        body.put("event", "GAME_SHOW_MESSAGE");
        body.put("SOURCE_GAME", gameShowInfo.getGameShowType());
        body.put("COMMAND", command);
        body.put("sessionId", gameShowInfo.getSessionId());
        body.put("gameId", "" + gameShowInfo.getGameShowId());
        body.put("timeStamp", System.currentTimeMillis() + 100 + ""); // 100 ms ahead of the current time
        body.put("is_simulation_key", "yes");

        return body;
    }
}
