package nullsafety;

public final class ParameterChecks {

    private ParameterChecks() {
    }

    /**
     * Throws a NullPointerException that names the parameter when its value is null.
     */
    public static void requireNonNullParameter(Object value, String name) {
        if (value == null) {
            // ProviderFloatEvaluatorTest asserts this exact text, so keep the wording unchanged.
            throw new NullPointerException("Parameter " + name + " must not be null");
        }
    }
}
