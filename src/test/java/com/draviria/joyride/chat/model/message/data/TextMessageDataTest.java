package com.draviria.joyride.chat.model.message.data;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

public class TextMessageDataTest {

    @Test
    public void typeWrittenByGsonIsReadBackAsText() {
        // Gson writes the enum constant name ("Text"); the adapter matches it against "text".
        JsonObject json = new Gson().toJsonTree(new TextMessageData("hi")).getAsJsonObject();

        assertEquals("hi", json.get("text").getAsString());
        assertEquals(MessageDataType.Text, MessageDataType.getFromType(json.get("type").getAsString()));
    }

    @Test
    public void unknownOrMissingTypeFallsBackToNone() {
        assertEquals(MessageDataType.FriendRequest, MessageDataType.getFromType("FRIENDREQUEST"));
        assertEquals(MessageDataType.None, MessageDataType.getFromType("sticker"));
        assertEquals(MessageDataType.None, MessageDataType.getFromType(null));
    }
}
