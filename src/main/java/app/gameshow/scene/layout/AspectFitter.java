/*
 * Maps points from a source frame into a target frame scaled to cover it while keeping both
 * centres aligned.
 */
package app.gameshow.scene.layout;

public class AspectFitter {
    public float scale = 1.0F;
    public int sourceHeight;
    public int sourceWidth;
    public int targetHeight;
    public int targetWidth;

    /**
     * Height comes before width for the source but after it for the target.
     */
    public AspectFitter(int sourceHeight, int sourceWidth, int targetWidth, int targetHeight) {
        this.sourceHeight = sourceHeight;
        this.sourceWidth = sourceWidth;
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
        float widthRatio = ((float)targetWidth) / this.sourceWidth;
        float heightRatio = ((float)targetHeight) / this.sourceHeight;
        // The larger ratio wins, so the source fills the target and overflow is cropped; source
        // 200 wide by 100 high into 100 by 100 gives ratios 0.5 and 1.0, scale 1.0.
        this.scale = Float.compare(widthRatio, heightRatio) <= 0 ? heightRatio : widthRatio;
    }

    public int mapX(int x) {
        // Offsets are measured from the centres, so in that example mapX(0) gives 50 - 100 = -50,
        // past the left edge.
        int dx = (int)(this.scale * (this.sourceWidth / 2 - x));
        return this.targetWidth / 2 - dx;
    }

    public int mapY(int y) {
        int dy = (int)(this.scale * (this.sourceHeight / 2 - y));
        return this.targetHeight / 2 - dy;
    }
}
