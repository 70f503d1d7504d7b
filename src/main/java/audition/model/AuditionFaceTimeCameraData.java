/*
 * Value holder for a width and height plus top and right offsets, compared field by field.
 * Equality needs all four ints to match, and hashCode folds them in the same order with the 31
 * multiplier, so any change to the field set must be made in equals, hashCode and toString
 * together.
 */
package audition.model;

public final class AuditionFaceTimeCameraData {
    public int width;
    public int height;
    public int topOffset;
    public int rightOffset;

    public AuditionFaceTimeCameraData(int width, int height, int topOffset, int rightOffset) {
        this.width = width;
        this.height = height;
        this.topOffset = topOffset;
        this.rightOffset = rightOffset;
    }

    public AuditionFaceTimeCameraData() {
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AuditionFaceTimeCameraData) {
                AuditionFaceTimeCameraData that = (AuditionFaceTimeCameraData)other;
                if (this.width == that.width && this.height == that.height && this.topOffset == that.topOffset && this.rightOffset == that.rightOffset) {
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
        // Example: fields 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 = 31810.
        int widthHash = Integer.hashCode(this.width);
        int result = widthHash * 31 + Integer.hashCode(this.height);
        result = result * 31 + Integer.hashCode(this.topOffset);
        return result * 31 + Integer.hashCode(this.rightOffset);
    }

    @Override
    public String toString() {
        return "AuditionFaceTimeCameraData(faceTimeCameraWidth=" + this.width + ", faceTimeCameraHeight=" + this.height + ", faceTimeTopOffset=" + this.topOffset + "" + ", faceTimeRightOffset=" + this.rightOffset + ")";
    }
}
