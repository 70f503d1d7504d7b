/*
 * Re-binds a builder's existing dialog with that same builder, refreshing the dialog's views from
 * the builder's current fields.
 */
package app.popup;

import com.draviria.joyride.views.dialog.AnimatedDialog;

public class DialogShowRunnable implements Runnable {
    public final AnimatedDialog.Builder builder;

    public DialogShowRunnable(AnimatedDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.dialog.bind(builder);
    }
}
