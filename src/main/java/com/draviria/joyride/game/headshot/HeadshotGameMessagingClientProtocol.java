/*
 * Callbacks a headshot game client implements to react to incoming game messages: the get-ready
 * message with its player list and lives count, the moderator's ready-to-play signal, round and
 * game ends, a spoken taboo word, and a restart.
 */
package com.draviria.joyride.game.headshot;

import com.draviria.joyride.game.BaseGameMessagingClientProtocol;
import com.draviria.joyride.game.model.HeadshotGameMessage;

import java.util.List;

public interface HeadshotGameMessagingClientProtocol extends BaseGameMessagingClientProtocol{
    /**
     * Receives the parsed message together with the sender's id and name, the player ids and a
     * lives count.
     */
    void messageReceivedGetReadyWithGameMessage(HeadshotGameMessage headshotGameMessage,
                                                String senderId,
                                                String senderName,
                                                List<String> playerIds,
                                                int numberOfLives);
    void onReceivedReadyToPlayFromModerator(String senderId,
                                            String senderName,
                                            List<String> playerIds);
    void onReceivedEndRound(String senderId, String senderName);
    void onReceivedEndGame(String senderId, String senderName);
    void onReceivedTabooWordSpoken();
    void onReceivedRestartGameBy(String senderId,String senderName,List<String> playerIds);
}
