// Stand-in for androidx.renderscript (not a Maven artifact): the type of an allocation.
package androidx.renderscript;

public class Type {
    private final Element element;

    public Type(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
