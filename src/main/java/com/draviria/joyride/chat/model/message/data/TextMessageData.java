package com.draviria.joyride.chat.model.message.data;

public class TextMessageData extends BaseChatMessageData {
    public String text;

    public TextMessageData(String text) {
        this.text = text;
        this.type = MessageDataType.Text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
