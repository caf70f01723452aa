package shadows;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.NativeBlurFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, for tests only, for Fresco's native blur: libnative-filters.so is built for Android
 * and cannot load on a desktop JVM. The library load is skipped and the native box blur is done in
 * Java; NativeBlurFilter's own argument checks still run.
 */
@Implements(NativeBlurFilter.class)
public class ShadowNativeBlurFilter {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeIterativeBoxBlur(Bitmap bitmap, int iterations, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < iterations; i++) {
            boxBlur(pixels, height, width, width, 1, radius);
            boxBlur(pixels, width, height, 1, width, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Blurs each of the lines of pixels: a line starts lineStep after the one before and its
     * pixels stand step apart. Each colour channel becomes the mean of the 2 * radius + 1 pixels
     * around it, the edge pixels standing in for those past the edge.
     */
    private static void boxBlur(int[] pixels, int lines, int length, int lineStep, int step, int radius) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < length; i++) {
                int color = 0;
                for (int shift = 0; shift < 32; shift += 8) {
                    int sum = 0;
                    for (int k = i - radius; k <= i + radius; k++) {
                        sum += line[Math.min(length - 1, Math.max(0, k))] >>> shift & 0xff;
                    }
                    color |= sum / (2 * radius + 1) << shift;
                }
                pixels[l * lineStep + i * step] = color;
            }
        }
    }
}
