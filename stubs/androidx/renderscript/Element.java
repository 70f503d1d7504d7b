// Stand-in for androidx.renderscript (not a Maven artifact): an element is a data type with a vector size.
package androidx.renderscript;

public class Element {
    private final String dataType;
    private final int vectorSize;

    public Element(String dataType, int vectorSize) {
        this.dataType = dataType;
        this.vectorSize = vectorSize;
    }

    public boolean isCompatible(Element e) {
        if (this == e) {
            return true;
        }
        return e != null && dataType.equals(e.dataType) && vectorSize == e.vectorSize;
    }
}
