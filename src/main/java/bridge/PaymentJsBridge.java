package bridge;

import in.ixreto.lib.PaymentWebViewActivity;

/**
 * The object that the payment page reaches as window.PgBridge.
 */
public final class PaymentJsBridge {

    public final PaymentWebViewActivity activity;

    public final Object listener;

    /**
     * Keeps the activity and listener exactly as passed; neither is checked for null.
     */
    public PaymentJsBridge(PaymentWebViewActivity activity, Object listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
