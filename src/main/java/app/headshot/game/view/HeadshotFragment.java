/*
 * Hosts the Headshot game screen around the shared video chat fragment. It inflates the game
 * layout and nests the parent's video view inside it. After the view is created, it builds the
 * HeadshotPresenter and ScoreView, starts the game and applies the current state. Game state codes
 * reach both the cells and the presenter through onRoomClosed, while timer ticks go only to the
 * guesser's cell and the warning bar. A delayed measurement of the presenter's message area is
 * stored as the view model's screen bounds, which the cells use to decide when to reveal.
 */
package app.headshot.game.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.R;
import com.draviria.joyride.views.ParticipantCellView;

import org.greenrobot.eventbus.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.VideoChatFragment;
import app.alerts.UserHelper;
import app.adjust.request.Notification;
import app.concurrent.ThreadManager;
import app.domain.ErrorType;
import app.headshot.game.HeadshotGameViewModel;
import app.support.Logger;
import app.support.PreferenceStore;
import app.opentok.OpenTokParticipant;
import app.util.Utils;

public class HeadshotFragment extends VideoChatFragment {
    /**
     * Gives every Headshot cell the view model. Only the guesser's cell then takes the new state;
     * every other cell shrinks its score view away. Cells of other types are only logged.
     */
    public void updateCellsForState(int state) {



        Collection<ParticipantCellView> cells = launchPadActivity.getParticipantCellViews().values();
        for (ParticipantCellView cell1 : cells) {
            if (cell1 instanceof HeadshotParticipantCellView) {
                HeadshotParticipantCellView cell = (HeadshotParticipantCellView) cell1;
                if (cell != null) {
                    cell.setGameViewModel(viewModel);
                    Utils.logBuilderWithLevel(Utils.newBuilderString("Moderator is "), viewModel.getGameModel().moderatorUserId,4, TAG);
                    Utils.logBuilderWithLevel(Utils.newBuilderString("Current guesser is "), viewModel.getGameModel().guesserId,4, TAG);
                    Logger.log(4,TAG, Utils.newBuilderString("cell's participant is ").append(cell.getParticipant().userId).toString());

                    // guesserId is kept as a string, and null or the literal "null" means there is
                    // no guesser. Otherwise it is parsed as a long, so "1024" matches the
                    // participant whose userId is 1024.
                    boolean isTurn = ((viewModel.getGameModel().guesserId != null && !viewModel.getGameModel().guesserId.equalsIgnoreCase("null")) && Long.parseLong(viewModel.getGameModel().guesserId ) ==  cell.getParticipant().userId );
                    if (isTurn) {
                        cell.setGameState(state);
                    }
                    else {
                        cell.animateCellOut();
                    }
                }
            } else {
                Logger.log(5,TAG, Utils.newBuilderString("cell1 is instance of ").append(cell1.getClass().getSimpleName()).append(", is game ended here and call coming afterwards?").toString());
            }
        }

    }
    /**
     * Picks the first cell whose user id, as a string, equals the guesser id. When no cell
     * matches, neither a cell nor the warning color is updated.
     */
    public void updateViewOnTimerTick(int timeRemaining) {
        Logger.log(4, TAG, "updateViewOnTimerTickWithRemainingTime " + timeRemaining);
        HeadshotParticipantCellView cell = null;


        Collection<ParticipantCellView> cells = launchPadActivity.getParticipantCellViews().values();
        for (ParticipantCellView cell1 : cells) {
            if (cell1 instanceof HeadshotParticipantCellView) {
                boolean isGuesser =   (Utils.appendLongString(new StringBuilder(), cell1.getParticipant().userId,"").equalsIgnoreCase(viewModel.getGameModel().guesserId));

                if (isGuesser) {
                    Utils.logBuilderWithLevel(Utils.newBuilderString("getGuesser : ").append(cell1.getParticipant().userId).append("  : "), viewModel.getGameModel().guesserId, 4, TAG);
                    cell = (HeadshotParticipantCellView) cell1;
                    break;
                }
            } else {
                Logger.log(5,TAG, Utils.newBuilderString("cell1 is instance of ").append(cell1.getClass().getSimpleName()).append(", is game ended here and call coming afterwards?").toString());
            }
        }

        // A cell added after the last state update may have no model yet, so it is attached here
        // before the tick.
        if(cell!=null && cell.viewModel==null){
            cell.setGameViewModel(viewModel);
        }
        if (cell != null) {
            cell.updateViewOnTimerTick(timeRemaining);
            // The presenter uses the remaining time to decide whether the time bar turns to its
            // warning color.
            getCellController().updateWarningColor(timeRemaining);
        }

    }
    public ScoreView effects;
    @Override
    public boolean canShowMaskToSelf() {
        return   viewModel.canShowMask();
    }

    @Override
    public void reloadViews() {
        // The reload is posted to the main handler, so it runs later on the UI thread.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                viewModel.reloadAll(OpenTokParticipant.ParticipantMode.Active);
            }
        });
    }




    @Override
    public void onConnectionLost(){
        updateLayoutForCount();
    }

    public static final String TAG = HeadshotFragment.class.getSimpleName();
    public HeadshotGameViewModel viewModel;

    @Override
    public void createManager() {
        if (viewModel == null) {
            // An existing view model is kept, so one set through setViewModel is reused.
            viewModel = new HeadshotGameViewModel(launchPadActivity, this);
        }
    }
    @Override
    public void onCloseButtonTapped() {
        Logger.log(4,TAG, "HeadshotClose button clicked.");
        // An active user in a room of two or fewer cells only cancels the game locally; larger
        // rooms hang up. The cancel flag is stored in preferences in both cases.
        if (UserHelper.getInstance().getCurrentUser().getIsActive() && launchPadActivity.getParticipantCellViews().size() <= 2) {
            viewModel.cancelGameLocal();
        } else {
            viewModel.hangUp(true, ErrorType.None);
        }
        PreferenceStore.putBoolean("IS_GAME_CANCEL_INITIATED", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(4,TAG, "OnCreate");

    }

    @Override
    public void startLoading(){


    }

    public FrameLayout videoContainer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent's video view is added inside llVideo. topScoreView and dummyView must be
        // found here because onViewCreated and updateLayoutForCount use them.
        View view = inflater.inflate(R.layout.fragment_headshot, container, false);
        videoContainer = view.findViewById(R.id.llVideo);
        LinearLayout layout = view.findViewById(R.id.llGame);

        topScoreView = view.findViewById(R.id.llTopScoreView);
        LottieAnimationView rainbow = view.findViewById(R.id.laHeadshotRainbow);
        LottieAnimationView smallStars = view.findViewById(R.id.laHeadshotSmallStars);
        dummyView = view.findViewById(R.id.vwDummy);

        View videoView = super.onCreateView(inflater, videoContainer, savedInstanceState);
        videoContainer.addView(videoView);




        return view;
    }

    public LinearLayout topScoreView;

    @Override
    public void onNewParticipantAdded() {
        updateLayoutForCount();
    }

    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onResume() {
        super.onResume();

        updateLayoutForCount();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The order matters: onRoomClosed uses the presenter and ScoreView, so both must exist
        // first, and the game is started before its state is read.
        launchPadActivity.attachGameViewModel(viewModel);




        cellController = new HeadshotPresenter(view, viewModel);
        effects = new ScoreView(topScoreView);

        viewModel.startHeadshotGame();
        viewModel.startPreview2();
        onRoomClosed();

        viewModel.setUpAndStart();

    }
    @Override
    public void onRoomClosed() {
        // Cells and the presenter update first, then the score effects. States 12 and 13 show the
        // cumulative score as a winner banner. State 14 loops the star animation, shows the score
        // after 100 ms, hides it after 4000 ms and posts the confetti position. Every other state
        // hides the score view.
        short gameState = viewModel.getGameState();
        updateCellsForState(gameState);
        cellController.onTimerTick(gameState);

        switch (gameState) {
            case 12:
                String goodWorkText = viewModel.getGameModel().getCumulativeScoreText();
                effects.showWinner(goodWorkText);
                break;
            case 13:
                goodWorkText = viewModel.getGameModel().getCumulativeScoreText();
                effects.showWinner(goodWorkText);
                break;
            case 14:
                goodWorkText = viewModel.getGameModel().getCumulativeScoreText();
                effects.starWinner.setImageAssetsFolder("images");
                effects.starSmiley.setVisibility(View.INVISIBLE);
                effects.starWinner.setVisibility(View.VISIBLE);
                effects.starWinner.setAnimation("StarAnimationTwoHeadshot.json");
                effects.starWinner.loop(true);
                effects.starWinner.playAnimation();

                //setting timer to hide star after 4 seconds
                Handler handler = new Handler();
                Runnable runnable = new ScoreHideDelayTask(effects);
                handler.postDelayed(runnable, 4000);
                effects.playSunRays();
                handler = new Handler();
                runnable = new ScoreShowTask(effects,goodWorkText);
                handler.postDelayed(runnable, 100);
                // This uses the score layout's current measured size; if it has not been measured
                // yet, nothing is posted.
                postHeadshotCoordinates();
                break;
            default:
                effects.hideView();

                break;
        }

    }
    public View dummyView;
    public HeadshotPresenter cellController;

    public HeadshotPresenter getCellController() {
        return cellController;
    }

    public void updateLayoutForCount() {

        // Only counts 5 and 6 show the dummy spacer, while 2–4 and 7–8 hide it. Any other count
        // leaves the spacer as it is.
        int count = launchPadActivity.getParticipantCellViews().size();
        switch (count) {
            case 2:
            case 3:
            case 4:
                dummyView.setVisibility(View.GONE);
                break;
            case 5:
            case 6:
                dummyView.setVisibility(View.VISIBLE);
                break;
            case 7:
            case 8:
                dummyView.setVisibility(View.GONE);
                break;
        }

        // The bounds are measured 1200 ms later, so the new layout has settled before logCellRect
        // reads it.
        Handler handler = new Handler();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                logCellRect();
            }
        };
        handler.postDelayed(task,1200);



    }


    /**
     * Posts the center of the score layout, in screen coordinates, as a ConfettiShown event. A 200
     * by 80 layout at (100, 300) gives the point (200, 340). The map also carries a headshot value
     * of 1. If either measured dimension is 0, the method returns without posting.
     */
    public void postHeadshotCoordinates() {
        Map<String, Object> map = null;
        if(effects.scoreLayout.getMeasuredWidth() == 0 || effects.scoreLayout.getMeasuredHeight()==0){
            map = null;
        }
        else {
            map = new HashMap<>();
            int[] vwLocationWinner = new int[2];
            effects.scoreLayout.getLocationOnScreen(vwLocationWinner);
            // Integer division halves the size first, so an odd width of 201 gives an offset of
            // 100.
            float winnerX = vwLocationWinner[0] + (effects.scoreLayout.getMeasuredWidth() / 2);
            float winnerY = vwLocationWinner[1] + (effects.scoreLayout.getMeasuredHeight() / 2);
            map.put("KEY_COORDINATE_X", winnerX);
            map.put("KEY_COORDINATE_Y", winnerY);
            String cood = winnerX + "" + winnerY;
        }

        if(map != null){
            map.put("headshot", 1f);

        }
        else {
            return;
        }
        EventBus.getDefault().post(new Notification.ConfettiShown(map));
    }


    /**
     * Takes the message area's rectangle from getGlobalVisibleRect and stores it as the view
     * model's screen bounds. Cells compare their bottom edge against these bounds.
     */
    public void logCellRect() {
        Rect rect = new Rect();
        HeadshotPresenter controller = cellController;
        controller.messageLayout.getGlobalVisibleRect(rect);
        String widthLabel = TAG + "WIDTH        :";
        String.valueOf(rect.width());
        String heightLabel = TAG + "HEIGHT       :";
        String.valueOf(rect.height());
        String leftLabel = TAG + "left         :";
        String.valueOf(rect.left);
        String rightLabel = TAG + "right        :";
        String.valueOf(rect.right);
        String topLabel = TAG + "top          :";
        String.valueOf(rect.top);
        String bottomLabel = TAG + "bottom       :";
        String.valueOf(rect.bottom);
        if (this.viewModel != null) {
            this.viewModel.setScreenBounds(rect);
        }
    }
    @Override
    public void releaseManager() {
        // The parent releases its resources before the view model is stopped.
        super.releaseManager();
        viewModel.onStop();
    }

    public void setViewModel(HeadshotGameViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
