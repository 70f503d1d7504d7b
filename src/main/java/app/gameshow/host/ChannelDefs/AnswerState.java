/*
 * Lists the three outcomes an answer can end with, including no response.
 */
package app.gameshow.host.ChannelDefs;

public enum AnswerState {
    CORRECT,
    INCORRECT,
    NO_RESPONSE
}
