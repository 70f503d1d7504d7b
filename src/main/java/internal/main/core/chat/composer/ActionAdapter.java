package internal.main.core.chat.composer;

import android.text.Editable;
import android.text.TextWatcher;

import com.draviria.joyride.chat.view.MessageComposer;

/**
 * Enables the composer's send button only while the field holds non-blank text.
 */
public class ActionAdapter implements TextWatcher {
    public final MessageComposer composer;

    public ActionAdapter(MessageComposer composer) {
        this.composer = composer;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        composer.sendButton.setEnabled(editable != null && editable.toString().trim().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
