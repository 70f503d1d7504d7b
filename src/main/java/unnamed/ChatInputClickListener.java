package unnamed;

import android.view.View;
import android.widget.EditText;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import com.draviria.joyride.chat.livegroup.views.LiveGroupChatView;

/**
 * Id 0 opens the keyboard on the chat input, id 1 closes it, and id 2 sends the typed text. Other
 * ids throw a NullPointerException.
 */
public final class ChatInputClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public ChatInputClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        LiveGroupChatView chatView = (LiveGroupChatView) this.target;
        EditText input = (EditText) chatView.getCachedView(ViewIds.et_chat);
        switch (this.id) {
            case 0:
                JoyrideUtils.showSoftInput(chatView.getContext(), input);
                return;
            case 1:
                chatView.hideKeyboard();
                return;
            case 2:
                chatView.sendTextMessage(input.getText().toString());
                return;
            default:
                throw null;
        }
    }
}
