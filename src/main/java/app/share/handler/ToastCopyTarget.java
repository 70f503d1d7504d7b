/*
 * Copies the share caption to the clipboard and shows a centred short "Link copied" toast, without
 * launching any app. Both steps are posted to the same main handler, with the copy posted first.
 */
package app.share.handler;

import android.view.Gravity;
import android.widget.Toast;

import com.draviria.joyride.JoyrideApplication;

import app.concurrent.ThreadManager;
import app.share.SharePlatform;
import app.share.content.BaseShareContent;

public class ToastCopyTarget extends ShareTarget {
    @Override
    public void share(BaseShareContent shareData, SharePlatform shareTarget) {
        ThreadManager.getInstance().mainExecutor.handler.post(new ClipboardCopyTask(this, shareData, shareTarget));
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                // The toast uses the application context, so it does not need a current activity.
                Toast makeText = Toast.makeText(JoyrideApplication.instance, "Link copied", Toast.LENGTH_SHORT);
                makeText.setGravity(Gravity.CENTER, 0, 0);
                makeText.show();
            }
        });
    }
}
