package app.fue;

/**
 * The sequence and identities of various FUE steps.
 * Makes sure every step a unique id that can be persisted remembered.
 * Not the sequence of these identities, but the handling mechanism make the sequence from start
 * to end.
 */
public enum FueStep {
    /**
     * FueManager.startStep checks ordinal() == 4 for PracticeGameFailed, so inserting or
     * reordering constants before it changes that check.
     */
    None                            ("none", false),
    ContactPreAsk                   ("contact_pre_ask", true),
    ContestWelcome                  ("contest_welcome", true),
    WelcomePractice                 ("practice_welcome", true),
    PracticeGameFailed              ("practice_failed", false),
    PracticeGameWin                 ("practice_win", true),
    ContestLink                     ("contest_link", true),
    WelcomePublicGame               ("public_game", true),
    PublicGameRematch               ("public_game_rematch", true),
    PublicGameFriendRequest         ("public_game_friend_request", true),
    Finished                        ("finished", true);


    /**
     * stepId values are persisted as progress, so renaming one makes saved progress resolve to
     * None.
     */
    public String stepId;
    public boolean isMileStone;

    private FueStep(String stepId, boolean isMileStone) {
        this.stepId = stepId;
        this.isMileStone = isMileStone;
    }

    /**
     * An id matching no step, including null, returns None.
     */
    public static FueStep getStepFromId(String id) {
        for (FueStep step : FueStep.values()) {
            if (step.stepId.equals(id)) {
                return step;
            }
        }

        return None;
    }

    public String getStepId() {
        return stepId;
    }

    public boolean isMileStone() {
        return this.isMileStone;
    }
}
