/*
 * Lets the payment page open a system picker for one file. The page's callback is stored on the
 * activity, and the activity's launcher result handler later delivers the chosen URI and clears
 * it.
 */
package in.ixreto.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PaymentChromeClient extends WebChromeClient {

    public final PaymentWebViewActivity activity;

    public PaymentChromeClient(PaymentWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        ValueCallback<Uri[]> filePathCallback = this.activity.getFilePathCallback();
        if (filePathCallback != null) {
            // A callback left over from an earlier request is first answered with null, so that
            // request ends as cancelled rather than staying open.
            filePathCallback.onReceiveValue(null);
        }
        // Stored before launching, because the result handler reads it from the activity.
        this.activity.setFilePathCallback(callback);
        try {
            Intent intent = params.createIntent()
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent = Intent.createChooser(intent, "Select payment screenshot");
            activity.getFileChooserLauncher().launch(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // No app can handle the picker, so the stored callback is dropped and false tells
            // WebView the request was not handled.
            this.activity.setFilePathCallback(null);
            return false;
        }
    }
}
