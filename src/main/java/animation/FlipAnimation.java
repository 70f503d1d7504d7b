/*
 * Rotates a view around its vertical axis from startDegrees to endDegrees as the animation runs.
 * initialize records the view's center as the pivot, and on each frame applyTransformation turns a
 * Camera's Y rotation into the transformation matrix, shifted so the turn happens about that
 * center.
 */
package animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class FlipAnimation extends Animation {
    public final float endDegrees;
    public final float startDegrees;
    public Camera camera;
    public int pivotX;
    public int pivotY;

    public FlipAnimation(float startDegrees, float endDegrees) {
        this.startDegrees = startDegrees;
        this.endDegrees = endDegrees;
        this.camera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (transformation != null) {
            float start = this.startDegrees;
            float scaleOffset = Utils.scaleOffset(this.endDegrees, start, interpolatedTime, start);
            Matrix matrix = transformation.getMatrix();
            Intrinsics.checkExpressionValueIsNotNull((Object) matrix, "t.matrix");
            // The camera is reused across frames, so save and restore keep each frame's rotation
            // from building on the previous frame's.
            this.camera.save();
            this.camera.rotateY(scaleOffset);
            this.camera.getMatrix(matrix);
            this.camera.restore();
            // Moving the pivot to the origin before the camera matrix and back after it makes the
            // view's center the rotation point; a width of 200 gives pivotX 100, and 201 also
            // gives 100.
            matrix.preTranslate((float) (-this.pivotX), (float) (-this.pivotY));
            matrix.postTranslate((float) this.pivotX, (float) this.pivotY);
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "t");
        throw null;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.pivotX = width / 2;
        this.pivotY = height / 2;
    }
}
