package app.game.gameshow.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.draviria.joyride.game.gameshow.chat.ChatView;

/**
 * Only onTextChanged does work, so the send button follows every edit, including a paste or a
 * clear back to empty.
 */
public class ChatInputWatcher implements TextWatcher {
    public final ChatView chatView;

    public ChatInputWatcher(ChatView chatView) {
        this.chatView = chatView;
    }

    // 텍스트 변경 전에 호출
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    // 텍스트 실제 변경 중 호출 (즉, 글자가 입력되거나 삭제되는 중 실시간 처리)
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // 입력 창에 글자가 있는지 여부를 ChatView에 전달
        ChatView.updateSendButton(chatView, charSequence.length() != 0);
    }

    // 텍스트 변경 후 호출
    @Override
    public void afterTextChanged(Editable editable) {
    }
}
