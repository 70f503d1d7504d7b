// Stand-in for androidx.renderscript (not a Maven artifact): an allocation of a given type.
package androidx.renderscript;

public class Allocation {
    private final Type type;

    public Allocation(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
