/* Stand-in for toolsfinal's BitmapUtils (not served): bitmap helpers the printing code calls. */
package cn.finalteam.toolsfinal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class BitmapUtils {

    /**
     * A bitmap of the same size with the source drawn moved by (dx, dy); the uncovered part is white.
     */
    public static Bitmap offsetBitmap(Bitmap source, int dx, int dy) {
        if (source == null || (dx == 0 && dy == 0)) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, dx, dy, null);
        return result;
    }
}
