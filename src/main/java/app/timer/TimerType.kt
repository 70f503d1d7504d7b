package app.timer

/**
 * What a game's countdown measures: nothing, the whole game's duration, or its rounds.
 */
enum class TimerType {
    NONE,
    DURATION,
    ROUND
}
