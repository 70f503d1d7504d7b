/*
 * Runs one step of the info-message loop that GameMessageView.scheduleNextMessage starts. While
 * the owner's current behavior has messages, it shows the next one and reschedules itself.
 * Otherwise it waits the behavior's duration, or 100 ms if there is no behavior, before finishing
 * the intro.
 */
package app.game.base;

import android.os.Handler;

public class MessageDisplayTask implements Runnable {
    public final GameMessageView owner;

    public MessageDisplayTask(GameMessageView owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        if (owner.currentMessage != null && owner.currentMessage.hasMessages()) {
            owner.messageInfoText.setText(owner.currentMessage.nextMessage());
            GameMessageView.scheduleNextMessage(owner);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The getParent check keeps the view from being added a second time, which
                    // addView would reject with an exception.
                    if (owner.currentMessage != null && owner.currentMessage.view != null && owner.currentMessage.view.getParent() == null) {
                        owner.messageContainer.addView(owner.currentMessage.view);
                    }
                    owner.showMessage(owner.currentMessage);
                    owner.hideInfo();
                    // Only a behavior with an intro delegate is moved to previousMessage; one
                    // without a delegate stays current.
                    if (owner.currentMessage != null && owner.currentMessage.introCompleteDelegate != null) {
                        owner.currentMessage.introCompleteDelegate.OnIntroCompleted();
                        owner.previousMessage = owner.currentMessage;
                        owner.currentMessage = null;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            owner.showMessageContainer();
                        }
                    }, 600);
                }
            }, owner.currentMessage == null ? 100 : owner.currentMessage.duration);
        }
    }
}
