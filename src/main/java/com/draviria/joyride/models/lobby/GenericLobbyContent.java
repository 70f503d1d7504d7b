/*
 * Concrete lobby content that uses LobbyContent's behaviour unchanged.
 */
package com.draviria.joyride.models.lobby;

public class GenericLobbyContent extends LobbyContent {
}
