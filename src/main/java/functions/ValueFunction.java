package functions;

/**
 * A function of one value, such as the start and end value providers of ProviderFloatEvaluator.
 */
public interface ValueFunction {
    /**
     * Takes and returns any object, null included; callers cast the result.
     */
    Object invoke(Object input);
}
