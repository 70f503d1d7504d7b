/*
 * Shows a short toast asking the user to wait before posting again, using the application instance
 * as the toast's context.
 */
package app.game.gameshow.chat;

import android.widget.Toast;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.game.gameshow.chat.ChatView;

public class PostTooSoonToast implements Runnable {
    public PostTooSoonToast(ChatView chatView) {
    }

    @Override
    public void run() {
        Toast.makeText(JoyrideApplication.instance, "You just posted! Wait a few seconds!", Toast.LENGTH_SHORT).show();
    }
}
