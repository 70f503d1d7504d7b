/*
 * A Runnable whose run does nothing; its constructor accepts a full-screen activity and ignores
 * it.
 */
package app.activities;

import com.draviria.joyride.activities.BaseFullScreenActivity;

public class FullScreenNoopTask implements Runnable {

    public FullScreenNoopTask(BaseFullScreenActivity baseFullScreenActivity) {
    }

    public void run() {
    }
}
