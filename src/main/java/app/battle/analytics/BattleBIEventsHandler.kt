package app.battle.analytics

/**
 * The battle screens name the battle analytics by the events it reports.
 */
typealias BattleBIEventsHandler = BattleAnalytics
