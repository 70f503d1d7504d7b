package app.battle.join

/**
 * The screens that pick a game to play name the join view model by the decision it takes: battle
 * or single player.
 */
typealias GameOnDecisionViewModel = BattleJoinViewModel
