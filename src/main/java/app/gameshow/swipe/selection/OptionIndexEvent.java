/*
 * Carries the zero-based index of a chosen option over the event bus.
 */
package app.gameshow.swipe.selection;

public class OptionIndexEvent {
    public final int optionIndex;

    public OptionIndexEvent(int optionIndex) {
        this.optionIndex = optionIndex;
    }
}
