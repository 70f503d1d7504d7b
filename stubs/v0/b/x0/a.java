// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): AbstractStub under the obfuscated name the code uses; `a_4` is the channel, `b` the call options.
package v0.b.x0;

import v0.b.c;
import v0.b.d;

public abstract class a<S extends a<S>> {
    public final d a_4;
    public final c b;

    protected a(d channel) {
        this(channel, c.a);
    }

    protected a(d channel, c callOptions) {
        if (channel == null) {
            throw new NullPointerException("channel");
        }
        this.a_4 = channel;
        this.b = callOptions;
    }
}
