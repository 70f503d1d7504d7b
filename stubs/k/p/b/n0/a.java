// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): whether this start is a fresh install or an update.
package k.p.b.n0;

public enum a {
    INSTALL,
    UPDATE
}
