package app.animation;

import functions.ValueFunction;

import nullsafety.ParameterChecks;

import android.animation.FloatEvaluator;

/**
 * An implementation of FloatEvaluator which caches the start and end
 * values. Uses lambda functions provided by the user to resolve these values.
 */
public final class ProviderFloatEvaluator extends FloatEvaluator {
  /**
   * Constructs an evaluator providing functions for start and end values.
   * The lambdas will be only called once, and the values will be cached.
   */
  public ProviderFloatEvaluator(ValueFunction startValueProvider, ValueFunction endValueProvider) {
    ParameterChecks.requireNonNullParameter(startValueProvider, "startValueProvider");
    ParameterChecks.requireNonNullParameter(endValueProvider, "endValueProvider");

    this.startValueProvider = startValueProvider;
    this.endValueProvider = endValueProvider;
  }

  private final ValueFunction startValueProvider;
  private final ValueFunction endValueProvider;

  private Number cachedStartValue;
  private Number cachedEndValue;

  /**
   * Caches and resolves the start value when necessary.
   */
  private final Number resolveStartValue(Number input) {
    if (this.cachedStartValue == null) {
      this.cachedStartValue = (Number) startValueProvider.invoke(input);
    }
    return this.cachedStartValue;
  }

  /**
   * Caches and resolves the end value when necessary.
   */
  private final Number resolveEndValue(Number input) {
    if (this.cachedEndValue == null) {
      this.cachedEndValue = (Number) endValueProvider.invoke(input);
    }
    return this.cachedEndValue;
  }

  /**
   * The evaluation function.
   */
  @Override
  public Float evaluate(float fraction, Number startInput, Number endInput) {
    Number startValue = resolveStartValue(startInput);
    Number endValue = resolveEndValue(endInput);

    if (startValue == null || endValue == null) {
      return null;
    }

    return super.evaluate(fraction, startValue, endValue);
  }
}
