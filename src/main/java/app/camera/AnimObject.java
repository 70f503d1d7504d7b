/*
 * Holds the public, mutable settings of one animated object: an image path, a point index, x and y
 * coordinates, a scale, pixel rows and four flags, which toString joins into one labelled line.
 */
package app.camera;

import java.util.ArrayList;

/*
Placement and state of one animated object drawn on a face point.
 */
public class AnimObject {

    public String animObjPath;

    public int pointIndex;
    public int animateAtX;
    public int animateAtY;
    public float imgScale;
    public boolean rotationNeeded;
    /**
     * Starts false explicitly; the other flags and numbers take Java's defaults of false and 0,
     * and the references start null.
     */
    public boolean alive = false;
    public boolean useCoordinate;
    public boolean transformed;

    public ArrayList<String> pixels;

    @Override
    public String toString() {

        // A null path or pixel list is appended as the text null, so this never fails on unset
        // fields.
        return new StringBuilder().append("animObjPath: ").append(animObjPath)
                .append(", pointIndex: ").append(pointIndex)
                .append(", animateAtXcoord: ").append(animateAtX)
                .append(", animateAtYcoord: ").append(animateAtY)
                .append(", isRotationNeeded: ").append(rotationNeeded)
                .append(", imgScale: ").append(imgScale)
                .append(", alive: ").append(alive)
                .append(", useCoordinate: ").append(useCoordinate)
                .append(", isTransformed: ").append(transformed)
                .append(", pixels").append(pixels)
                .toString();
    }
}
