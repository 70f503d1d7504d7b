/*
 * Callback that PollAuditionView invokes with the index, 0 or 1, of the option the viewer tapped.
 */
package com.draviria.joyride.audition.audition_view.view.poll;

public interface IAuditionPollOptionClick {

    void onOptionSelected(int position);
}
