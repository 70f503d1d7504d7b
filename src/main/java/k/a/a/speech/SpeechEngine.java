/*
 * Three speech engine choices, as plain constants.
 */
package k.a.a.speech;

public enum SpeechEngine {
    Siri,
    Google,
    MSFT;

    private SpeechEngine() {
    }
}
