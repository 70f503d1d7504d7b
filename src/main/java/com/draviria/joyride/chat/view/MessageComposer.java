/*
 * Gives the chat screen a text field, a send button and an options area. Tapping send hands the
 * trimmed text to the registered Listener with fillOnly false, then clears the field. As an
 * ICompletionHandlerWithParam it also accepts text from outside, such as a picked greeting, and
 * puts it into the field.
 */
package com.draviria.joyride.chat.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.callbacks.ICompletionHandlerWithParam;

import internal.main.core.chat.composer.ActionAdapter;

public class MessageComposer extends RelativeLayout implements ICompletionHandlerWithParam {
    public EditText editText;
    public ImageView sendButton;
    public LinearLayout optionsLayout;
    public Listener listener;


    public MessageComposer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = RelativeLayout.inflate(getContext(), R.layout.view_message_composer, this);
        editText = (EditText) view.findViewById(R.id.composer_edittext);
        // A text class without the multi-line flag keeps input on one line and capitalizes the
        // first letter of each sentence.
        editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        sendButton = (ImageView) view.findViewById(R.id.composer_send);
        optionsLayout = (LinearLayout) view.findViewById(R.id.composer_options);

        // setListener must be called before the first tap, because the click uses listener without
        // a null check; empty text after trimming is still passed on.
        sendButton.setOnClickListener(v -> {
            listener.onSentClick(editText.getText().toString().trim(), false);
            editText.setText("");
        });

        // The watcher gets this composer so it can call back into it as text changes.
        editText.addTextChangedListener(new ActionAdapter(this));
    }

    @Override
    public void onComplete(Object result) {
        // The result must be a String, or the cast throws ClassCastException; the text replaces
        // whatever the field held.
        String message = (String) result;
        editText.setText(message);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onSentClick(String message, boolean fillOnly);
    }
}
