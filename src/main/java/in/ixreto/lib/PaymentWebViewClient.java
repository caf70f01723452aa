/*
 * Drives the payment screen's visibility from WebView loading events and stops navigation to
 * pgresult: URLs. A main-frame network or HTTP error sets the activity's error flag and shows the
 * error image and text. WebView still finishes the failed load, and the flag then keeps
 * onPageFinished from revealing the page. The flag stays set until the activity's retry handler
 * clears it.
 */
package in.ixreto.lib;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PaymentWebViewClient extends WebViewClient {

    public final PaymentWebViewActivity activity;

    public PaymentWebViewClient(PaymentWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        // Returning true cancels navigation to pgresult: URLs, and nothing here acts on them;
        // every other URL loads in this WebView.
        if ("pgresult".equals(url.getScheme())) {
            return true;
        }
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // A successful load shows only the page; the progress and error views are hidden.
        if (!activity.getHasError()) {
            activity.getProgressBar().setVisibility(View.GONE);
            activity.getErrorView().setVisibility(View.GONE);
            activity.getErrorImage().setVisibility(View.GONE);
            activity.getWebView().setVisibility(View.VISIBLE);
        } else {
            // After an error the page stays hidden, so the error view remains visible.
            activity.getWebView().setVisibility(View.GONE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of images, scripts or frames are ignored; only a failure of the page itself
        // switches to the error state.
        if (request.isForMainFrame()) {

            activity.setHasError(true);
            activity.getWebView().setVisibility(View.GONE);
            activity.getProgressBar().setVisibility(View.GONE);
            activity.getErrorImage().setVisibility(View.VISIBLE);
            activity.getErrorView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (request.isForMainFrame()) {
            // HTTP error statuses for the page get the same error handling as network failures.
            activity.setHasError(true);
            activity.getWebView().setVisibility(View.GONE);
            activity.getProgressBar().setVisibility(View.GONE);
            activity.getErrorImage().setVisibility(View.VISIBLE);
            activity.getErrorView().setVisibility(View.VISIBLE);
        }
    }
}
