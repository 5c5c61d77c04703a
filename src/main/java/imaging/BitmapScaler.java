package imaging;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Fits a bitmap into a box: scaled down keeping its aspect ratio, and centred by a matrix.
 */
public class BitmapScaler {
    public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Sets the matrix to move the bitmap to the centre of a width x height area. */
    public static void centerInMatrix(Bitmap bitmap, int width, int height, Matrix matrix) {
        matrix.reset();
        matrix.postTranslate((width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f);
    }
}
