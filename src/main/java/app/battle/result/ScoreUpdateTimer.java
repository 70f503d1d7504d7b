/*
 * Countdown timer that makes the BattleGameFragment report game progress on every tick through its
 * static reportGameProgressDeferred method; finishing does nothing more.
 */
package app.battle.result;

import android.os.CountDownTimer;

public final class ScoreUpdateTimer extends CountDownTimer {
    public final BattleGameFragment host;

    @Override
    public void onFinish() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String str = "scoreUpdateBiEventDownTimer(): onTick with millisUntilFinished - ";
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(millisUntilFinished);
        sb.toString();
        BattleGameFragment.reportGameProgressDeferred(this.host);
    }

    /**
     * CountDownTimer ticks once per countDownInterval until millisInFuture has passed, so 60000
     * and 10000 give about six reports.
     */
    public ScoreUpdateTimer(int i, long millisInFuture, long countDownInterval, BattleGameFragment battleGameFragment) {
        super(millisInFuture, countDownInterval);
        this.host = battleGameFragment;
    }
}
