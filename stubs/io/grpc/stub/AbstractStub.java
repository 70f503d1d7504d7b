// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): AbstractStub.
package io.grpc.stub;

import io.grpc.CallOptions;
import io.grpc.Channel;

public abstract class AbstractStub<S extends AbstractStub<S>> {
    public final Channel channel;
    public final CallOptions callOptions;

    protected AbstractStub(Channel channel) {
        this(channel, CallOptions.DEFAULT);
    }

    protected AbstractStub(Channel channel, CallOptions callOptions) {
        if (channel == null) {
            throw new NullPointerException("channel");
        }
        this.channel = channel;
        this.callOptions = callOptions;
    }
}
