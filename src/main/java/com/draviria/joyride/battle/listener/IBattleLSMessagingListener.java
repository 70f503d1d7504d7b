/*
 * Callbacks for the battle messaging channel: subscription with a reason, each incoming message
 * with its connection state, and disconnection of a given BattleChannelType.
 */
package com.draviria.joyride.battle.listener;

import java.util.Map;

import app.battle.mode.BattleChannelType;

public interface IBattleLSMessagingListener {


    void onSubscribe(String reason);

  void    handleMessage(Map<String, ? extends Object> msg, boolean isConnected, String state);

    void onDisconnected(BattleChannelType channel);
}
