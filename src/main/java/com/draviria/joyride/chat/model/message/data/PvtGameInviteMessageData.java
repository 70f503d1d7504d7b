/*
 * Invite to a game room sent as a chat message: the text inherited from TextMessageData plus a
 * game id, a room id and an expiry time. ChatMessage's five-argument constructor creates it and
 * passes its time argument as the expiry.
 */
package com.draviria.joyride.chat.model.message.data;

public class PvtGameInviteMessageData extends TextMessageData {

    public String roomId;
    public String gameId;
    public long expiryTime;

    /**
     * Takes gameId before roomId. Both are strings, so a swapped call still compiles, and callers
     * must keep this order.
     */
    public PvtGameInviteMessageData(String text,  String gameId, String roomId, long time) {
        super(text);
        this.roomId = roomId;
        this.gameId = gameId;
        this.expiryTime = time;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public String getGameId() {
        return gameId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
