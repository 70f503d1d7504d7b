/*
 * Counts a turn's time down: each tick lowers the turn's timeLeft by one and reports it to the
 * owning game, and on finish the turn's timer is cleared and the game is told the question
 * expired.
 */
package app.evviro.game;

import android.os.CountDownTimer;

public class QuestionScoreTimer extends CountDownTimer

{

public final EvviRoTurn turn;

@Override
public void onFinish() {
	this.turn.cancelTimer();
	this.turn.owner.notifyQuestionExpired();
}

@Override
public void onTick(long paramLong) {
	EvviRoTurn localEvviRoTurn = this.turn;
	// The time left drops by one per tick, whatever remaining milliseconds are passed in.
	localEvviRoTurn.timeLeft = (-1 + localEvviRoTurn.timeLeft);
	turn.owner.onQuestionTimerTick2(turn.timeLeft);
}

public QuestionScoreTimer(EvviRoTurn paramEvviRoTurn, long paramLong1, long paramLong2)

{
	super(paramLong1, paramLong2);
	this.turn = paramEvviRoTurn;
}
}
