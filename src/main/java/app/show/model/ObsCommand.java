/*
 * Lists commands, each holding a path string that starts with "/" and is read through getCommand.
 */
package app.show.model;

public enum ObsCommand {
    OBS_GAME_SHOW_SETUP("/setupGameShow"),
    OBS_URL_GAME_SHOW_RESET("/resetGameShow"),
    OBS_URL_GAME_SHOW_PLAY_MUSIC("/playmusic"),
    OBS_URL_GAME_SHOW_HOST_MUTE("/muteHost"),
    OBS_URL_GAME_SHOW_HOST_UNMUTE("/unMuteHost"),
    OBS_URL_GAME_SHOW_PARTICIPANT_VEIL("/veilParticipant"),
    OBS_URL_GAME_SHOW_PARTICIPANT_UNVEIL("/unVeilParticipant"),
    OBS_URL_GAME_SHOW_SHOW_WINNER("/showWinnerInGameShow"),
    OBS_URL_GAME_SHOW_PARTICIPANT_MUTE("/muteParticipant"),
    /**
     * A trailing comma before the semicolon is legal in an enum constant list.
     */
    OBS_URL_GAME_SHOW_PARTICIPANT_UNMUTE("/unMuteParticipant"),;
    /**
     * Public and not final, so code elsewhere can replace a constant's path string.
     */
    public String command;

    ObsCommand(String command) {
        this.command = command;
    }

    public String getCommand(){
        return command;
    }
}
