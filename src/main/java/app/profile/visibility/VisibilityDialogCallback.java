/*
 * Turns a cancel or back-press event of the profile visibility popup into a Kotlin Function0:
 * invoking it records a Cancel click through the controller and reports false to the consumer when
 * one is given. The fields are plain Objects cast on use, so they must hold a
 * ProfileVisibilityController, a String and a Consumer.
 */
package app.profile.visibility;

import androidx.core.util.Consumer;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class VisibilityDialogCallback extends Lambda implements Function0 {
        public final int index;
        public final Object controller;
        public final Object source;
        public final Object callback;

        @Override
        public Object invoke() {
            // Index 0 and 1 run the same steps; any other index reaches throw null and fails with
            // a NullPointerException.
            int i = index;
            if (i != 0) {
                if (i != 1) {
                    throw null;
                }
                ((ProfileVisibilityController)controller).trackDialogClick("Cancel", (String)source);
                Consumer consumer = (Consumer)callback;
                if (consumer != null) {
                    consumer.accept(false);
                }
                return Unit.INSTANCE;
            }
            ((ProfileVisibilityController)controller).trackDialogClick("Cancel", (String)source);
            Consumer consumer = (Consumer)callback;
            if (consumer != null) {
                consumer.accept(false);
            }
            return Unit.INSTANCE;
        }

        public VisibilityDialogCallback(int index, Object controller, Object source, Object callback) {
            // Arity 0 matches Function0, whose invoke takes no arguments.
            super(0);
            this.index = index;
            this.controller = controller;
            this.source = source;
            this.callback = callback;
        }
    }
