/*
 * Adapts a network response listener to a Boolean callback: success invokes it with true and
 * failure with false, and the payload and error are ignored.
 */
package app.kyc.flow;

import com.draviria.joyride.network.interfaces.IResponseListener;

import kotlin.jvm.functions.Function1;

public final class KycSubmitCallback implements IResponseListener {
    public final Function1 callback;

    @Override
    public void success(Object response) {
        this.callback.invoke(true);
    }

    @Override
    public void failure(Throwable throwable, String errorResponse) {
        this.callback.invoke(false);
    }

    public KycSubmitCallback(Function1 callback) {
        this.callback = callback;
    }
}
