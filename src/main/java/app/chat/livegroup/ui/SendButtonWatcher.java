/*
 * Watches the chat input and, after each edit, switches the send button on the held chat view
 * between clickable pink and unclickable grey. The button is looked up by id on every call, and
 * only afterTextChanged does any work.
 */
package app.chat.livegroup.ui;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.chat.livegroup.views.LiveGroupChatView;
import com.draviria.joyride.localization.view.LocalizedTextView;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// Enables and tints the send button only while the input holds non-blank text.
public final class SendButtonWatcher implements TextWatcher {
    public final LiveGroupChatView chatView;

    public SendButtonWatcher(LiveGroupChatView liveGroupChatView) {
        this.chatView = liveGroupChatView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Blank means empty or whitespace only: "hi " enables the button, while "   " disables it.
        if (!StringsKt.isBlank((CharSequence) String.valueOf(editable))) {
            LocalizedTextView localizedTextView = (LocalizedTextView) this.chatView.getCachedView(ViewIds.tv_send);
            // Throws if the view has no cached tv_send, before any change is made.
            Intrinsics.checkExpressionValueIsNotNull(localizedTextView, "tv_send");
            localizedTextView.setClickable(true);

            LocalizedTextView localizedTextView2 = (LocalizedTextView) this.chatView.getCachedView(ViewIds.tv_send);
            Intrinsics.checkExpressionValueIsNotNull(localizedTextView2, "tv_send");
            // SRC_ATOP paints the colour over the background's drawn pixels and keeps its shape.
            // Each call replaces the previous filter, so pink and grey never stack.
            localizedTextView2.getBackground().setColorFilter(ContextCompat.getColor(this.chatView.getContext(), R.color.joyride_pink), PorterDuff.Mode.SRC_ATOP);
        } else {
            LocalizedTextView localizedTextView3 = (LocalizedTextView) this.chatView.getCachedView(ViewIds.tv_send);
            Intrinsics.checkExpressionValueIsNotNull(localizedTextView3, "tv_send");
            // While the button is unclickable, a tap on it raises no click, and it stays so until
            // the input holds non-blank text.
            localizedTextView3.setClickable(false);
            LocalizedTextView localizedTextView4 = (LocalizedTextView) this.chatView.getCachedView(ViewIds.tv_send);
            Intrinsics.checkExpressionValueIsNotNull(localizedTextView4, "tv_send");
            localizedTextView4.getBackground().setColorFilter(ContextCompat.getColor(this.chatView.getContext(), R.color.coolGrey), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
