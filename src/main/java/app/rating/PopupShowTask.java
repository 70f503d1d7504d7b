/*
 * Wraps one call to RatingPopupManager.showPopup as a Runnable, holding the trigger and force flag
 * until an executor runs it.
 */
package app.rating;

public class PopupShowTask implements Runnable {

    public final RatingPopupManager manager;
    public final PopupTrigger trigger;
    public final boolean force;

    public PopupShowTask(RatingPopupManager manager,
                         PopupTrigger trigger,
                         boolean force){
        this.manager = manager;
        this.trigger = trigger;
        this.force = force;
    }

    @Override
    public void run() {
        manager.showPopup(trigger, force);
    }
}
