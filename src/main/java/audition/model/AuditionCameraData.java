/*
 * Value holder for a width and height with value-based equality: two instances are equal when both
 * ints match, and hashCode combines them as width*31 + height so that equal objects hash alike.
 */
package audition.model;

public final class AuditionCameraData {
    public int width;
    public int height;

    public AuditionCameraData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public AuditionCameraData() {
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AuditionCameraData) {
                AuditionCameraData that = (AuditionCameraData)other;
                if (this.width == that.width && this.height == that.height) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Example: width 2 and height 3 hash to 2*31 + 3 = 65.
        int widthHash = Integer.hashCode(this.width);
        return widthHash * 31 + Integer.hashCode(this.height);
    }

    @Override
    public String toString() {
        return "AuditionCameraData(faceTimeCameraWidth=" + this.width + ", faceTimeCameraHeight=" + this.height + ")";
    }
}
