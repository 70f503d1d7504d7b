package com.draviria.joyride.game;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.QuestionFlowView;
import com.draviria.joyride.game.gameshow.common.custom.ResultOptionView;
import com.draviria.joyride.game.gameshow.crush.views.CrushOptionView;
import com.draviria.joyride.game.gameshow.sold.views.SoldQuestionFlowView;
import com.draviria.joyride.game.gameshow.toppop.views.TopPopOptionView;
import com.draviria.joyride.views.JoinBonusButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.domain.GameType;
import app.gameshow.host.GameShowTheme;
import app.gameshow.launchpad.GameShowFragment;
import app.quest.UserManager;
import static app.social.SignedInApp.await;
import static app.gameshow.GameShowJobsTest.joinFromCard;
import static app.gameshow.GameShowJobsTest.question;
import static app.gameshow.GameShowJobsTest.send;
import static app.gameshow.GameShowJobsTest.signedUp;

import backend.GameShowRoutes;

/** A question of each show format, as the show's server sends it and the player answers it on the format's own screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowFormatsJobTest extends app.social.SignedInAppTest {

    /** Trivia Crush Button, Ask Away and Featured share TriviaCrushController's path: a tap on an option goes to the show's server, after lines in the show's chat too. */
    @Test
    public void aTappedOptionGoesToTheShowServer() throws Exception {
        JsonObject show = liveShow(GameType.GameShowTCrushButton);
        signedUp("2025550171", "Pia|::|Player", 5);
        GameShowFragment screen = joinFromCard(show);
        say(screen, "Good luck all");

        ask(screen, show, question("Jupiter", "Mars", "Venus"));
        say(screen, "Going with Mars");
        View tcb = screen.getView().findViewById(R.id.tcbView);
        QuestionFlowView options = tcb.findViewById(R.id.question_view);
        ResultOptionView mars = (ResultOptionView) options.optionViews.get(1);
        await(() -> mars.isShown() && mars.canSelectInitially ? true : null);
        // the chat has slid back down: it lies below the question, and a finger on Mars lands on Mars
        com.draviria.joyride.activities.AppStartTest.save(screen.getActivity(), "show-chat-options");
        int[] chat = new int[2], question = new int[2];
        screen.bottomBar.chatView.getLocationInWindow(chat);
        tcb.findViewById(R.id.tv_question).getLocationInWindow(question);
        assertEquals(true, chat[1] >= question[1] + tcb.findViewById(R.id.tv_question).getHeight());
        app.wallet.MoneyJobs.tap(mars.percentBar);

        JsonObject response = await(() -> responseSent(screen));
        assertEquals("1", response.getAsJsonObject("responseData").get("optionSelected").getAsString());
    }

    /** Trivia Crush Button before its cut: after a question's result the qualifier's bar fills and says how far the player reached. */
    @Test
    public void aTriviaCrushButtonResultShowsThePercentReached() throws Exception {
        JsonObject show = liveShow(GameType.GameShowTCrushButton);
        // a turn long enough that the answer's seconds left count towards the player's score
        show.getAsJsonObject("extraParams").addProperty("turnTime", "20");
        signedUp("2025550188", "Quin|::|Qualifier", 5);
        GameShowFragment screen = joinFromCard(show);
        JsonObject question = com.google.gson.JsonParser.parseString(question("Jupiter", "Mars", "Venus")).getAsJsonObject();
        question.getAsJsonArray("options").get(1).getAsJsonObject().add("properties", com.google.gson.JsonParser.parseString("{\"correct\":\"true\"}"));
        ask(screen, show, question.toString());
        QuestionFlowView options = screen.getView().findViewById(R.id.tcbView).findViewById(R.id.question_view);
        ResultOptionView mars = (ResultOptionView) options.optionViews.get(1);
        await(() -> mars.isShown() && mars.canSelectInitially ? true : null);
        app.wallet.MoneyJobs.tap(mars.percentBar);
        await(() -> responseSent(screen));

        JsonObject picks = new JsonObject();
        picks.addProperty("gameTypeStr", GameType.GameShowTCrushButton.getGameName());
        picks.add("resultsArray", com.google.gson.JsonParser.parseString("[0,1,0]"));
        sendResult(screen, show, 1, picks);
        android.widget.TextView reached = ((app.gameshow.tcrushbutton.TriviaCrushController) screen.bonusOverlay).getTriviaCrushButtonView().getQualifyier().knockedOut;
        await(() -> reached.isShown() && reached.getText().toString().endsWith(" Percent Reached!") ? true : null);
    }

    /** Sold: the player sees the product and taps a price on its slider; when the time is up the guess goes to the show's server. */
    @Test
    public void aPriceGuessGoesOutWhenTimeIsUp() throws Exception {
        JsonObject show = liveShow(GameType.GameShowSold);
        signedUp("2025550172", "Sam|::|Seller", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, soldQuestion());

        SoldQuestionFlowView guess = screen.getView().findViewById(R.id.question_view);
        await(() -> guess.enabled && guess.priceSlider.isShown() ? true : null);
        assertEquals(true, inWindow(guess.productImageOptionView));
        tapAt(guess.priceSlider, 0.75f);

        // when the question's time is up, the guess goes out
        JsonObject response = await(() -> responseSent(screen));
        assertEquals(40f, response.getAsJsonObject("responseData").get("answeredValue").getAsFloat(), 0f);
        assertEquals(false, response.getAsJsonObject("responseData").get("keyUsed").getAsBoolean());
    }

    /** Sold's Multiplier: tapped while a question runs, it spends a key and the price guess goes out with it; the next round offers it again. */
    @Test
    public void aMultiplierSpendsAKeyInEachSoldRound() throws Exception {
        JsonObject show = liveShow(GameType.GameShowSold);
        signedUp("2025550175", "Mia|::|Multiplier", 5);
        GameShowFragment screen = joinFromCard(show);
        for (int round = 1; round <= 2; round++) {
            ask(screen, show, round, soldQuestion());
            SoldQuestionFlowView guess = screen.getView().findViewById(R.id.question_view);
            com.draviria.joyride.game.gameshow.sold.views.SoldCountdownView multiplier =
                    ((app.gameshow.sold.controller.SoldShowView) screen.bonusOverlay).countdownView;
            // the Multiplier comes with the product, before its prices
            await(() -> guess.enabled && multiplier.timerActive ? true : null);
            app.wallet.MoneyJobs.tap(multiplier.freezeContainer);
            await(() -> guess.priceSlider.isShown() ? true : null);
            tapAt(guess.priceSlider, 0.75f);

            int number = round;
            JsonObject response = await(() -> responseSent(screen, number));
            assertEquals(true, response.getAsJsonObject("responseData").get("keyUsed").getAsBoolean());
            assertEquals(5 - round, UserManager.getInstance().getUserModel().getKeyCount());
            // the round's result: the guess was the price
            JsonObject sold = new JsonObject();
            sold.addProperty("gameTypeStr", GameType.GameShowSold.getGameName());
            sold.add("userCounts", com.google.gson.JsonParser.parseString("[0,0,0,1,0]"));
            sendResult(screen, show, round, sold);
            idle(3000);
        }
    }

    /** Sold: a round whose time ran out before the player guessed leaves the Multiplier to the next round, where it spends a key. */
    @Test
    public void aSoldRoundWithoutAGuessLeavesTheMultiplierForTheNext() throws Exception {
        JsonObject show = liveShow(GameType.GameShowSold);
        signedUp("2025550185", "Ola|::|Late", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, 1, soldQuestion());
        app.gameshow.sold.controller.SoldShowView sold = (app.gameshow.sold.controller.SoldShowView) screen.bonusOverlay;
        await(() -> sold.timeElapsed ? true : null);

        ask(screen, show, 2, soldQuestion());
        SoldQuestionFlowView guess = screen.getView().findViewById(R.id.question_view);
        await(() -> guess.enabled && sold.countdownView.timerActive ? true : null);
        app.wallet.MoneyJobs.tap(sold.countdownView.freezeContainer);
        JsonObject response = await(() -> responseSent(screen, 2));
        assertEquals(true, response.getAsJsonObject("responseData").get("keyUsed").getAsBoolean());
        assertEquals(4, UserManager.getInstance().getUserModel().getKeyCount());
    }

    /** Trivia Crush's freeze: the seconds left at the tap become the turn's score in the answer the show gets. */
    @Test
    public void aFreezeKeepsTheSecondsLeftForTheAnswer() throws Exception {
        JsonObject show = liveShow(GameType.GameShowTCrushButton);
        signedUp("2025550176", "Fay|::|Freezer", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, question("Jupiter", "Mars", "Venus"));

        com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView freeze =
                ((app.gameshow.tcrushbutton.TriviaCrushController) screen.bonusOverlay).getTriviaCrushButtonView().getFreezeCountDown();
        app.gameshow.timer.GameShowQuestionHelper round = screen.gameShowController.gameState2.currentRound;
        await(() -> freeze.timerActive && freeze.isActive() ? true : null);
        String secondsLeft = "" + round.remainingSeconds;
        app.wallet.MoneyJobs.tap(freeze.freezeContainer);
        QuestionFlowView options = screen.getView().findViewById(R.id.tcbView).findViewById(R.id.question_view);
        ResultOptionView mars = (ResultOptionView) options.optionViews.get(1);
        await(() -> mars.isShown() && mars.canSelectInitially ? true : null);
        app.wallet.MoneyJobs.tap(mars.percentBar);

        JsonObject answer = await(() -> responseSent(screen)).getAsJsonObject("responseData");
        assertEquals(true, answer.get("keyUsed").getAsBoolean());
        assertEquals(secondsLeft, answer.get("expectedTurnScore").getAsString());
    }

    /** Trivia Crush (voice): its freeze row lies whole in the show's area while the question runs; a tap there spends a key. */
    @Test
    public void aTriviaCrushFreezeLiesInTheShowArea() throws Exception {
        JsonObject show = liveShow(GameType.GameShowTCrush);
        signedUp("2025550187", "Val|::|Voice", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, "{\"type\":\"TriviaQuiz\",\"question\":\"Capital of France?\",\"correctAnswer\":\"Paris\"}");

        com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountdownView freeze =
                ((app.animation.TriviaCrushQuestionScreen) screen.bonusOverlay).triviaCrushView.getFreezeCountDown();
        await(() -> freeze.answerPending && inWindow(freeze.freezeContainer) ? true : null);
        com.draviria.joyride.activities.AppStartTest.save(screen.getActivity(), "show-trivia-crush");
        app.wallet.MoneyJobs.tap(freeze.freezeContainer);
        await(() -> sentCommand(screen, "GAME_SHOW_KEY_USED"));
        assertEquals(4, UserManager.getInstance().getUserModel().getKeyCount());
    }

    /** Top Pop, Crush, Film Frenzy and Drawzzle share MusicManiaShowView's path: the tapped option goes to the show's server. */
    @Test
    public void aTappedTopPopChoiceGoesToTheShowServer() throws Exception {
        JsonObject show = liveShow(GameType.GameShowTopPop);
        signedUp("2025550174", "Tia|::|Tapper", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, topPopQuestion("Cats", "Dogs"));

        // the show may swap the two options on screen; the answer goes out as the option's own index
        app.wallet.MoneyJobs.tap(await(() -> topPopOption(screen, "Dogs")).optionImage);

        JsonObject response = await(() -> responseSent(screen));
        assertEquals("1", response.getAsJsonObject("responseData").get("optionSelected").getAsString());
    }

    /** Top Pop's Multiplier (its freeze): tapped while the question runs, the choice goes out with the key used. */
    @Test
    public void aTopPopMultiplierGoesOutWithTheChoice() throws Exception {
        JsonObject show = liveShow(GameType.GameShowTopPop);
        signedUp("2025550177", "Max|::|Multiplier", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, topPopQuestion("Cats", "Dogs"));

        tapMultiplier(((app.gameshow.toppop.TopPopQuestionPresenter) screen.bonusOverlay).questionView3.getFreezeCountDown());
        app.wallet.MoneyJobs.tap(await(() -> topPopOption(screen, "Dogs")).optionImage);

        JsonObject response = await(() -> responseSent(screen));
        assertEquals(true, response.getAsJsonObject("responseData").get("keyUsed").getAsBoolean());
        assertEquals(4, UserManager.getInstance().getUserModel().getKeyCount());
    }

    /** A power-up costs a key: with none the Multiplier refuses (the app offers keys instead) and the choice goes out without it. */
    @Test
    public void aMultiplierWithoutAKeyIsRefused() throws Exception {
        JsonObject show = liveShow(GameType.GameShowTopPop);
        signedUp("2025550183", "Kai|::|Keyless", 0);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, topPopQuestion("Cats", "Dogs"));

        com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView multiplier =
                ((app.gameshow.toppop.TopPopQuestionPresenter) screen.bonusOverlay).questionView3.getFreezeCountDown();
        tapMultiplier(multiplier);
        app.wallet.MoneyJobs.tap(await(() -> topPopOption(screen, "Dogs")).optionImage);

        JsonObject response = await(() -> responseSent(screen));
        assertEquals(false, response.getAsJsonObject("responseData").get("keyUsed").getAsBoolean());
        assertEquals(0, UserManager.getInstance().getUserModel().getKeyCount());
        assertEquals(null, sentCommand(screen, "GAME_SHOW_KEY_USED"));
    }

    /** Trivia: when the question's result comes, a wrong pick is shown as wrong and the player is out of the game. */
    @Test
    public void aWrongTriviaAnswerIsShownAndThePlayerIsOut() throws Exception {
        JsonObject show = liveShow(GameType.GameShowTrivia);
        signedUp("2025550184", "Tom|::|Trivia", 0);
        GameShowFragment screen = joinFromCard(show);
        JsonObject question = com.google.gson.JsonParser.parseString(question("Jupiter", "Mars", "Venus")).getAsJsonObject();
        question.getAsJsonArray("options").get(2).getAsJsonObject().add("properties", com.google.gson.JsonParser.parseString("{\"correct\":\"true\"}"));
        ask(screen, show, question.toString());

        // the first option's row, the top one
        QuestionFlowView options = screen.getView().findViewById(R.id.tcbView).findViewById(R.id.question_view);
        ResultOptionView jupiter = (ResultOptionView) options.optionViews.get(0);
        await(() -> jupiter.isShown() && jupiter.canSelectInitially ? true : null);
        // the turn's timer lies whole under the options
        com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView verdict =
                ((gameshow.ui.musicmania.MusicManiaShowView) screen.bonusOverlay).getQuestionView().getFreezeCountDown();
        com.draviria.joyride.activities.AppStartTest.save(screen.getActivity(), "show-trivia");
        assertEquals(true, inWindow(verdict.timeBar));
        app.wallet.MoneyJobs.tap(jupiter.percentBar);
        assertEquals("0", await(() -> responseSent(screen)).getAsJsonObject("responseData").get("optionSelected").getAsString());

        JsonObject picks = new JsonObject();
        picks.addProperty("gameTypeStr", GameType.GameShowTrivia.getGameName());
        picks.add("resultsArray", com.google.gson.JsonParser.parseString("[1,0,2]"));
        sendResult(screen, show, 1, picks);

        await(() -> verdict.isShown() && screen.theme.incorrectLabel.contentEquals(verdict.answerText.getText()) ? true : null);
        com.draviria.joyride.activities.AppStartTest.save(screen.getActivity(), "show-verdict");
        assertEquals(true, inWindow(verdict.answerText));
        await(() -> !screen.gameShowController.playing ? true : null);
    }

    /** Crush's Multiplier (its freeze): a Crush round shows; tapped while the round runs, the choice goes out with the key used. */
    @Test
    public void aCrushMultiplierGoesOutWithTheChoice() throws Exception {
        JsonObject show = liveShow(GameType.GameShowCrush);
        signedUp("2025550179", "Cal|::|Crush", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, question("Cats", "Dogs"));

        // the Multiplier stays whole in the window through the turn
        com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView multiplier =
                ((app.crush.round.CrushRoundView) screen.bonusOverlay).questionView.getFreezeCountDown();
        await(() -> multiplier.timerActive && multiplier.isActive() ? true : null);
        idle(3000);
        com.draviria.joyride.activities.AppStartTest.save(screen.getActivity(), "show-crush");
        assertEquals(true, inWindow(multiplier.freezeContainer));
        tapMultiplier(multiplier);
        app.wallet.MoneyJobs.tap(await(() -> crushOption(screen, "Dogs")));

        JsonObject response = await(() -> responseSent(screen));
        assertEquals(true, response.getAsJsonObject("responseData").get("keyUsed").getAsBoolean());
    }

    /** Crush: the round's result shows each option's share of the votes. */
    @Test
    public void aCrushRoundResultShowsTheVotePercentages() throws Exception {
        JsonObject show = liveShow(GameType.GameShowCrush);
        signedUp("2025550181", "Cora|::|Crush", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, question("Cats", "Dogs"));
        await(() -> crushOption(screen, "Dogs"));

        JsonObject votes = new JsonObject();
        votes.addProperty("gameTypeStr", GameType.GameShowCrush.getGameName());
        votes.add("resultsArray", com.google.gson.JsonParser.parseString("[3,1]"));
        votes.add("resultsPercentArray", com.google.gson.JsonParser.parseString("[75,25]"));
        sendResult(screen, show, 1, votes);

        java.util.List<?> options = ((QuestionFlowView) ((app.crush.round.CrushRoundView) screen.bonusOverlay).questionView.questionFlowView).optionViews;
        android.widget.TextView first = ((CrushOptionView) options.get(0)).countView;
        android.widget.TextView second = ((CrushOptionView) options.get(1)).countView;
        await(() -> first.isShown() && "75%".contentEquals(first.getText()) ? true : null);
        assertEquals("25%", second.getText().toString());
    }

    /** Swipe: an in-game player's profile card can be swiped; a swipe to the right goes to the show's server. */
    @Test
    public void aSwipedProfileCardGoesToTheShowServer() throws Exception {
        JsonObject show = liveShow(GameType.GameShowSwipe);
        signedUp("2025550182", "Sid|::|Swiper", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, swipeQuestion("Ada"));

        com.draviria.joyride.game.gameshow.swipe.views.swipeview.SwipeView card =
                ((com.draviria.joyride.game.gameshow.swipe.views.SwipeQuestionFlowView)
                        ((app.gameshow.swipe.profile.ProfileSwipeQuestionView) screen.bonusOverlay).questionView5.questionFlowView).swipeView;
        await(() -> card.isShown() && card.swipeState == app.gameshow.swipe.view.SwipeViewState.IDLE ? true : null);
        idle(300);
        // the user drags the card from its middle off the window's right side
        android.graphics.Rect at = new android.graphics.Rect();
        assertEquals(true, card.swipeFrame.getGlobalVisibleRect(at) && at.height() > 0);
        View root = card.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, at.exactCenterX() + 2000, at.exactCenterY(), 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, at.exactCenterX() + 2000, at.exactCenterY(), 0));

        JsonObject response = await(() -> responseSent(screen));
        assertEquals("1", response.getAsJsonObject("responseData").get("optionSelected").getAsString());
    }

    private static String swipeQuestion(String... names) {
        JsonObject question = new JsonObject();
        question.addProperty("type", "SwipeGSQuestion");
        JsonArray profiles = new JsonArray();
        for (String name : names) {
            JsonObject profile = new JsonObject();
            profile.addProperty("name", name);
            profile.addProperty("age", 30);
            profile.add("profileImages", com.google.gson.JsonParser.parseString("[\"" + name.toLowerCase() + ".jpg\"]"));
            profiles.add(profile);
        }
        question.add("profiles", profiles);
        JsonArray options = new JsonArray();
        for (String value : new String[] {"Nope", "Like"}) {
            JsonObject o = new JsonObject();
            o.addProperty("value", value);
            options.add(o);
        }
        question.add("options", options);
        return question.toString();
    }

    /** A tap at the given share of the view's width, at the view's place in the window. */
    private static void tapAt(View view, float fraction) throws Exception {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(100);
        assertEquals(true, inWindow(view));
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        float x = origin[0] + fraction * view.getWidth(), y = origin[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** The player writes a line in the show's chat and sends it: the keyboard closes and the show's bottom menu is back. */
    private static void say(GameShowFragment screen, String line) throws Exception {
        com.draviria.joyride.game.gameshow.chat.ChatView chat = screen.bottomBar.chatView;
        app.wallet.MoneyJobs.tap(screen.bottomBar.bottomMenu.sayContainer);
        app.wallet.MoneyJobs.tap(chat.inputField);
        chat.inputField.setText(line);
        app.wallet.MoneyJobs.tap(chat.sendButton);
        await(() -> inWindow(screen.bottomBar.bottomMenu.sayContainer) ? true : null);
        idle(1000);
    }

    private static boolean inWindow(View view) {
        android.graphics.Rect at = new android.graphics.Rect();
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(at) && at.height() == view.getHeight();
    }

    /** Taps the format's Multiplier once it runs with the question. */
    private static void tapMultiplier(com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView multiplier) throws Exception {
        await(() -> multiplier.timerActive && multiplier.isActive() ? true : null);
        app.wallet.MoneyJobs.tap(multiplier.freezeContainer);
    }

    /** Web Score: the round's score goes out when its time is up; the round's result shows the player's, the average and the top score. */
    @Test
    public void aWebScoreRoundSendsItsScoreAndShowsTheResult() throws Exception {
        // the app lists a web score show only in a theme it offers for the format
        backend.state.setAppParam("create_show_gamewise_steps",
                "[{\"gameType\":\"GameTypeGameShowWebViewScore\",\"themeInfoModels\":[{\"name\":\"tapper\"}]}]");
        // the show's game, a web game the app knows
        backend.state.catalogs.get("gameData").put("gameId", com.google.gson.JsonParser.parseString("{\"gameId\":\"tapper\","
                + "\"displayName\":\"Tapper\",\"releaseState\":\"LIVE\",\"orientation\":\"PORTRAIT\",\"engineData\":{\"engineType\":\"WEB\","
                + "\"url\":\"http://127.0.0.1:1/tapper\"},\"gameModeDataList\":[]}"));
        JsonObject show = liveShow(GameType.GameTypeGameShowWebViewScore);
        show.add("extraParams", com.google.gson.JsonParser.parseString("{\"genre\":\"tapper\"}"));
        signedUp("2025550178", "Wes|::|Web", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, topPopQuestion("Round"));

        // the round plays the game's page in the show's web view
        android.webkit.WebView page = screen.webViewHandler.webView;
        await(() -> page.isShown() && "http://127.0.0.1:1/tapper".equals(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl()) ? true : null);
        assertEquals(true, screen.gameShowLayout.scoreModeActive);
        // when the round's time is up the app asks the page for its score; the page answers 1500
        await(() -> String.valueOf(org.robolectric.Shadows.shadowOf(page).getLastEvaluatedJavascript()).contains("evaluateScore") ? true : null);
        org.robolectric.Shadows.shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("1500");

        JsonObject answer = await(() -> responseSent(screen)).getAsJsonObject("responseData");
        assertEquals("0", answer.get("optionSelected").getAsString());
        assertEquals("1500", answer.get("expectedTurnScore").getAsString());

        JsonObject scores = new JsonObject();
        scores.addProperty("gameTypeStr", GameType.GameTypeGameShowWebViewScore.getGameName());
        scores.addProperty("averageScore", 1250.5f);
        scores.addProperty("highestScore", 4000f);
        sendResult(screen, show, 1, scores);
        View results = screen.getView().findViewById(R.id.winners_view);
        await(() -> results.isShown() ? true : null);
        assertEquals("Round 1", text(results, R.id.tv_round_info));
        assertEquals("1,250.5", text(results, R.id.tv_average_score_value));
        assertEquals("4,000", text(results, R.id.tv_highest_score_value));
    }

    /** The bonus round: the show offers it after a question, the player joins it with its keys. */
    @Test
    public void joiningTheBonusRoundSpendsItsKeys() throws Exception {
        JsonObject show = liveShow(GameType.GameShowTCrushButton);
        JsonObject bonus = new JsonObject();
        bonus.addProperty("bonusRoundKeyCost", 2);
        show.getAsJsonObject("metaData").add("bonusRoundData", bonus);
        JsonObject prize = new JsonObject();
        prize.addProperty("bonusRoundPrizeAmount", 100);
        prize.addProperty("bonusRoundKeysAmount", 0);
        show.add("derivedData", prize);
        signedUp("2025550173", "Bea|::|Bonus", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, question("Jupiter", "Mars", "Venus"));

        JsonObject pool = new JsonObject();
        pool.addProperty("joinTitle", "Bonus round!");
        pool.addProperty("joinSubTitle", "Join for <entry><key>");
        pool.addProperty("mode", "None");
        send(screen, "GAME_SHOW_START_BONUS_ROUND", show, "BONUS_POOL_THRESHOLD_STATS", pool.toString());
        JoinBonusButton join = await(() -> (JoinBonusButton) find(screen.rootLayout2, JoinBonusButton.class));
        assertEquals("2", join.keyCount.getText().toString());
        await(() -> join.joinButton.isShown() ? true : null);
        app.wallet.MoneyJobs.tap(join.joinButton);

        await(() -> UserManager.getInstance().getUserModel().getKeyCount() == 3 ? true : null);
        await(() -> sentCommand(screen, "GAME_SHOW_KEY_USED"));
    }

    /** The bonus round of a show with a prize threshold, offered to a player with his squad's discount: its popup offers the discounted join. */
    @Test
    public void bonusRoundWithASquadDiscountOffersItsPrize() throws Exception {
        JsonObject show = liveShow(GameType.GameShowTCrushButton);
        JsonObject bonus = new JsonObject();
        bonus.addProperty("bonusRoundKeyCost", 2);
        bonus.add("thresholdData", com.google.gson.JsonParser.parseString("[{mode:'User',thresholdCount:250,upgradedCashPrize:1}]"));
        show.getAsJsonObject("metaData").add("bonusRoundData", bonus);
        JsonObject prize = new JsonObject();
        prize.addProperty("bonusRoundPrizeAmount", 100);
        prize.addProperty("bonusRoundKeysAmount", 0);
        show.add("derivedData", prize);
        signedUp("2025550174", "Dee|::|Squad", 5);
        GameShowFragment screen = joinFromCard(show);
        ask(screen, show, question("Jupiter", "Mars", "Venus"));
        // a friend of his squad gave him the show's discount
        app.selnomex.DiscountState discount = com.draviria.joyride.AppManager.getInstance().getAccountHelper().state;
        discount.showId = show.get("gameShowId").getAsInt();
        discount.providerUsers = java.util.Collections.singleton("9001");

        JsonObject pool = new JsonObject();
        pool.addProperty("joinTitle", "Bonus round!");
        pool.addProperty("mode", "None");
        pool.addProperty("requiredCount", 250);
        pool.addProperty("currentCount", 3);
        send(screen, "GAME_SHOW_START_BONUS_ROUND", show, "BONUS_POOL_THRESHOLD_STATS", pool.toString());
        com.draviria.joyride.game.bonus.BonusRoundPopup popup = await(() -> (com.draviria.joyride.game.bonus.BonusRoundPopup) find(screen.rootLayout2,
                com.draviria.joyride.game.bonus.BonusRoundPopup.class));
        await(() -> popup.subtitleView.getText().toString().contains("for another 100 in prize money?") ? true : null);
    }

    /** GameShowTheme (and the other ordinal switches) pick a format by GameType's ordinal: each show type gets its own look. */
    @Test
    public void eachShowFormatGetsItsOwnTheme() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals("Sold-LetsPlay.json", new GameShowTheme(app, GameType.GameShowSold).letsPlayAnimationFile);
        assertEquals("AskAway-LetsPlay.json", new GameShowTheme(app, GameType.GameShowAskAway).letsPlayAnimationFile);
        assertEquals("Featured-LetsPlay.json", new GameShowTheme(app, GameType.GameShowFeatured).letsPlayAnimationFile);
        assertEquals("WebScore-LetsPlay.json", new GameShowTheme(app, GameType.GameTypeGameShowWebViewScore).letsPlayAnimationFile);
        assertEquals(R.drawable.bg_normal_swipe, new GameShowTheme(app, GameType.GameShowViewingExperienceWebView).secondaryBackgroundRes);
    }

    /** The show's server asks a question: the question, its options, then the turn's timer. */
    public static void ask(GameShowFragment screen, JsonObject show, String question) throws InterruptedException {
        ask(screen, show, 1, question);
    }

    public static void ask(GameShowFragment screen, JsonObject show, int number, String question) throws InterruptedException {
        send(screen, "GAME_SHOW_QUESTION_MESSAGE", show, "GAME_SHOW_QUESTION_NUMBER", "" + number,
                "GAME_SHOW_QUESTION_TOTAL_COUNT", "3", "GAME_SHOW_QUESTION", question);
        // the question's intro (its number animation, then the answer delay) plays before the options come
        idle(3000);
        send(screen, "GAME_SHOW_OPTION_MESSAGE", show);
        idle(500);
        send(screen, "GAME_SHOW_START_TURN_TIMER", show);
        idle(500);
    }

    /** The show's server sends a question's result. */
    private static void sendResult(GameShowFragment screen, JsonObject show, int questionNumber, JsonObject resultData) {
        JsonObject result = new JsonObject();
        result.addProperty("questionNumber", questionNumber);
        result.add("resultData", resultData);
        send(screen, "GAME_SHOW_COMPRESSED_RESULT_MESSAGE", show, "GAME_SHOW_RESULT_TYPE_V2", "NORMAL",
                "GAME_SHOW_TURN_RESULT", app.support.AppUtils.compressToBase64(result.toString()));
    }

    /** The player's answer as the app sent it on the show's channel, or null. */
    private static JsonObject responseSent(GameShowFragment screen) {
        return responseSent(screen, 1);
    }

    private static JsonObject responseSent(GameShowFragment screen, int questionNumber) {
        JsonObject sent = sentCommand(screen, "GAME_SHOW_USER_RESPONSE_MESSAGE");
        return sent == null || !("" + questionNumber).equals(sent.get("GAME_SHOW_QUESTION_NUMBER").getAsString()) ? null
                : com.google.gson.JsonParser.parseString(sent.get("GAME_SHOW_USER_RESPONSE").getAsString()).getAsJsonObject();
    }

    private static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /** A Top Pop option on screen, ready to be tapped (its appear animation done), or null. */
    private static TopPopOptionView topPopOption(GameShowFragment screen, String value) {
        QuestionFlowView flow = screen.getView().findViewById(R.id.question_view);
        for (Object option : flow.optionViews) {
            TopPopOptionView view = (TopPopOptionView) option;
            if (view.isShown() && view.canSelectInitially && view.getScaleX() == 1f && value.contentEquals(view.optionText.getText())) {
                return view;
            }
        }
        return null;
    }

    /** A Crush option on screen, ready to be tapped, or null. */
    private static View crushOption(GameShowFragment screen, String value) {
        QuestionFlowView flow = screen.getView().findViewById(R.id.question_view);
        for (Object option : flow.optionViews) {
            CrushOptionView view = (CrushOptionView) option;
            if (view.isShown() && view.canSelectInitially && value.contentEquals(view.optionButton.getText())) {
                return view.optionButton;
            }
        }
        return null;
    }

    private static String topPopQuestion(String... values) {
        JsonObject choice = new JsonObject();
        choice.addProperty("type", "TopPopGSQuestion");
        choice.addProperty("text", "Which one?");
        JsonArray options = new JsonArray();
        for (String value : values) {
            JsonObject o = new JsonObject();
            o.addProperty("value", value);
            options.add(o);
        }
        choice.add("options", options);
        return choice.toString();
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last message of the given command the app sent on the show's channel, or null. */
    private static JsonObject sentCommand(GameShowFragment screen, String command) {
        JsonObject last = null;
        for (String message : screen.gameShowController.realtimeManager.lsClient.client.sent) {
            JsonObject sent = com.google.gson.JsonParser.parseString(message).getAsJsonObject();
            if (command.equals(sent.get("COMMAND").getAsString())) {
                last = sent;
            }
        }
        return last;
    }

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static String soldQuestion() {
        JsonObject product = new JsonObject();
        product.addProperty("type", "SoldGSQuestion");
        product.addProperty("itemName", "Teapot");
        product.addProperty("itemFullName", "Teapot, cast iron");
        product.addProperty("itemInformation", "Holds 1 l");
        product.addProperty("itemResultInformation", "Sold for $40");
        JsonArray prices = new JsonArray();
        for (int price = 10; price <= 50; price += 10) {
            JsonObject option = new JsonObject();
            option.addProperty("optionPriceValue", price);
            option.addProperty("rightPrice", price == 40);
            option.addProperty("score", price == 40 ? 3 : 0);
            option.addProperty("powerUpScore", price == 40 ? 6 : 0);
            prices.add(option);
        }
        product.add("priceOptions", prices);
        return product.toString();
    }

    /** A host's show of the given format, live now. */
    public static JsonObject liveShow(GameType type) throws Exception {
        long host = signedUp("2025550170", "Hal|::|Host", -1);
        JsonObject params = new JsonObject();
        params.addProperty("gameShowType", type.getGameName());
        params.addProperty("autoStart", "true");
        return backend.area(GameShowRoutes.class).allocate(host, params);
    }
}
