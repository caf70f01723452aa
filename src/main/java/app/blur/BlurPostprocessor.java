/*
 * Blurs decoded bitmaps in place for the Fresco image pipeline with its native iterative box blur,
 * using two fixed positive sizes. The same two sizes also form the postprocessor cache key, so
 * instances built with equal sizes report equal keys.
 */
package app.blur;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.internal.Preconditions;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

import java.util.Locale;

public class BlurPostprocessor extends BasePostprocessor {
    private final int blurWidth;
    private final int blurHeight;
    private CacheKey postprocessorCacheKey;

    /**
     * Both sizes must be greater than zero, or checkArgument throws IllegalArgumentException and
     * no instance is created.
     */
    public BlurPostprocessor(int blurWidth, int blurHeight) {
        Preconditions.checkArgument(blurWidth > 0);
        Preconditions.checkArgument(blurHeight > 0);
        this.blurWidth = blurWidth;
        this.blurHeight = blurHeight;
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The key is built on the first request and then reused; the sizes are final, so it can
        // never go stale.
        if (this.postprocessorCacheKey == null) {
            // A null Locale applies no localization, so width 3 and height 10 give the key
            // "i3r10".
            String key = String.format((Locale) null, "i%dr%d", this.blurWidth, this.blurHeight);
            this.postprocessorCacheKey = new SimpleCacheKey(key);
        }

        return this.postprocessorCacheKey;
    }

    @Override
    public void process(Bitmap bitmap) {
        // Changes the given bitmap's pixels directly; the two sizes are passed in order as the
        // native filter's two integer arguments.
        NativeBlurFilter.iterativeBoxBlur(bitmap, this.blurWidth, this.blurHeight);
    }
}
