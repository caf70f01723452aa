/*
 * Checks BlurPostprocessor. Processing must blur the given bitmap itself, not a copy. Its cache
 * key must encode both constructor arguments in order, so equal arguments share a key and swapped
 * ones do not. Arguments below one must be refused.
 */
package app.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurPostprocessorTest {

    @Test
    public void blursTheBitmapInPlace() {
        // A black 5x5 bitmap with one white centre pixel; blurring must spread some white into
        // neighbours and dim the centre itself.
        Bitmap bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(2, 2, Color.WHITE);
        // The bitmap is checked after process returns, so the change must land in the passed
        // bitmap.
        new BlurPostprocessor(1, 1).process(bitmap);
        assertTrue(Color.red(bitmap.getPixel(1, 2)) > 0);
        assertTrue(Color.green(bitmap.getPixel(2, 3)) > 0);
        assertTrue(Color.blue(bitmap.getPixel(2, 2)) < 255);
    }

    @Test
    public void cacheKeyEncodesBothSizes() {
        // The key string puts the first argument after i and the second after r.
        assertEquals("i3r5", new BlurPostprocessor(3, 5).getPostprocessorCacheKey().getUriString());
        assertEquals(new BlurPostprocessor(3, 5).getPostprocessorCacheKey(), new BlurPostprocessor(3, 5).getPostprocessorCacheKey());
        // Swapped arguments give different keys, so the two sizes are not interchangeable.
        assertNotEquals(new BlurPostprocessor(5, 3).getPostprocessorCacheKey(), new BlurPostprocessor(3, 5).getPostprocessorCacheKey());
    }

    @Test
    public void refusesSizesBelowOne() {
        // Zero is refused as well as negatives, so each size must be at least one.
        assertThrows(IllegalArgumentException.class, () -> new BlurPostprocessor(0, 5));
        assertThrows(IllegalArgumentException.class, () -> new BlurPostprocessor(3, -1));
    }
}
