/*
 * Holds a rectangle by its four edges and derives its width and height from them.
 */
package app.gameshow.scene.layout;

public class ViewBounds {
    public int bottom;
    public int left;
    public int right;
    public int top;

    public ViewBounds(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getHeight()
    {
        // Negative when bottom lies above top, since no ordering of the edges is enforced.
        return this.bottom - this.top;
    }

    public int getWidth()
    {
        return this.right - this.left;
    }
}
