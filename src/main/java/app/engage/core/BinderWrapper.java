/*
 * Wraps an IBinder so it can be passed wherever an IInterface is expected, returning that binder
 * unchanged.
 */
package app.engage.core;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderWrapper implements IInterface {

    public IBinder binder;

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

}
