/*
 * Names four kinds of leaderboard list item, with no extra data per constant.
 */
package com.draviria.joyride.milenor.model.enums;

public enum LeaderBoardItemType {
    NORMAL_LEADERBOARD_ITEM,
    EMPTY_LEADERBOARD_ITEM,
    RESERVE_SPOT_LEADERBOARD_ITEM,
    MORE_WINNER_ITEM_VIEW
}
