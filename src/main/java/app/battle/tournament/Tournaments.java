package app.battle.tournament;

/**
 * The signed-in user's tournaments: AppManager makes a new one on each login and hands it out
 * through getTournaments.
 */
public class Tournaments {
}
