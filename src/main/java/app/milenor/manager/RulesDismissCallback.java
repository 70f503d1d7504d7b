/*
 * Cancel listener for the rules popup: when invoked it sends false to the consumer, if one was
 * given, as the counterpart of the true sent by RulesButtonAction.
 */
package app.milenor.manager;

import androidx.core.util.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RulesDismissCallback extends Lambda<Unit> implements Function0<Unit> {

    public final Consumer consumer;

    @Override
    public Unit invoke() {
        Consumer consumer = this.consumer;
        if (consumer != null) {
            consumer.accept(false);
        }
        return Unit.INSTANCE;
    }

    public RulesDismissCallback(Consumer consumer) {
        super(0);
        this.consumer = consumer;
    }

}
