/*
 * Checks ProviderFloatEvaluator under Robolectric. It must interpolate between values taken from
 * two providers and ask each provider only once across frames. It must give null when a provider
 * gives null, and refuse a null provider by naming the parameter.
 */
package app.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProviderFloatEvaluatorTest {

    @Test
    public void animatesBetweenProvidedValuesAskingEachProviderOnce() {
        // calls[0] and calls[1] count how often the start and end providers run; array slots let
        // the lambdas change them.
        int[] calls = new int[2];
        ValueAnimator animator = ValueAnimator.ofObject(new ProviderFloatEvaluator(
                input -> { calls[0]++; return 10f; },
                input -> { calls[1]++; return 20f; }), 0f, 1f);
        // Halfway between 10 and 20 gives 10 + 0.5 * (20 - 10) = 15.
        animator.setCurrentFraction(0.5f);
        assertEquals(15f, (Float) animator.getAnimatedValue(), 0f);
        animator.setCurrentFraction(1f);
        assertEquals(20f, (Float) animator.getAnimatedValue(), 0f);
        // Two frames were evaluated, yet each provider ran once, so the provided values are kept
        // after the first ask.
        assertArrayEquals(new int[]{1, 1}, calls);
    }

    @Test
    public void nullValuesGiveNullAndNullProvidersAreRefused() {
        assertNull(new ProviderFloatEvaluator(input -> 10f, input -> null).evaluate(0.5f, 0f, 1f));
        NullPointerException refused = assertThrows(NullPointerException.class,
                () -> new ProviderFloatEvaluator(input -> 10f, null));
        // The message names the constructor parameter in the form
        // ParameterChecks.requireNonNullParameter builds.
        assertEquals("Parameter endValueProvider must not be null", refused.getMessage());
    }
}
