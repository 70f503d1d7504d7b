/*
 * Captures a user id, score, completion percent and session id at construction. When invoked as a
 * no-argument function, it forwards them to OpponentWaitHandler.sendScoreChange and returns Unit.
 * The values are fixed at creation, so each score update needs a new instance.
 */
package app.battle.communication;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ScoreChangeAction extends Lambda implements Function0 {
    public final OpponentWaitHandler owner;
    public final long userId;
    public final long score;
    public final double percent;
    public final String sessionId;

    @Override
    public Object invoke() {
        OpponentWaitHandler.access$forwardScoreChange(owner, userId, score, percent, sessionId);
        return kotlin.Unit.INSTANCE;
    }

    public ScoreChangeAction(OpponentWaitHandler opponentWaitHandler, long userId, long score, double percent, String sessionId) {
        super(0);
        this.owner = opponentWaitHandler;
        this.userId = userId;
        this.score = score;
        this.percent = percent;
        this.sessionId = sessionId;
    }
}
