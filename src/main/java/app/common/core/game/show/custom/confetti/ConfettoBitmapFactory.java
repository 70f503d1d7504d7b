package app.common.core.game.show.custom.confetti;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws one star confetto: a filled five-pointed star of the given color in a size x size bitmap.
 */
public class ConfettoBitmapFactory {

    public Bitmap create(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        float center = size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        Path path = new Path();
        // Ten points alternating between the outer and inner radius, starting at the top.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? outer : inner;
            float x = center + (float) (radius * Math.cos(angle));
            float y = center + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }
}
