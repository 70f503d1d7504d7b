/*
 * Two static arrays, shared by all callers, hold eleven AnimObject slots each, all null until
 * filled.
 */
package app.camera;

public class AnimObjectStore {

    public static AnimObject[] primary = new AnimObject[11];
    public static AnimObject[] secondary = new AnimObject[11];

}
