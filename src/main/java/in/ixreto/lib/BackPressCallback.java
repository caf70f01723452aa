/*
 * Back-press handler for the payment screen that closes the screen only after a page load has
 * failed.
 */
package in.ixreto.lib;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {

    public final PaymentWebViewActivity activity;

    public BackPressCallback(PaymentWebViewActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        // The callback stays enabled, so with no error each back press is consumed and ignored.
        if (activity.getHasError()) {
            activity.finish();
        }
    }
}
