/*
 * Shows a hosted payment page in a WebView and switches between a progress bar, the page and an
 * error view as loading proceeds. onCreate reads a PaymentConfig from the "config" extra, sets up
 * the WebView with a JavaScript bridge and its two clients, then loads the URL built with the
 * app's package name. The clients and the back-press callback hold this activity and use
 * package-private accessors to read or set hasError and toggle views. That flag decides whether
 * back closes the screen and whether a finished load reveals the page. Uploads pass through
 * filePathCallback, set by the chrome client and answered in onFileChooserResult.
 */
package in.ixreto.lib;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bridge.PaymentJsBridge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

public class PaymentWebViewActivity extends AppCompatActivity {

    /**
     * Set by the web client on a main-frame load error; cleared only when the user taps the error
     * view to retry.
     */
    private Boolean hasError = false;

    /**
     * Filled in onCreate; used both as the open_url value and as the prefix of the user agent
     * string.
     */
    private String packageName = "";

    private FrameLayout container;

    private WebView webView;

    private ProgressBar progressBar;

    private TextView errorView;

    private ImageView errorImage;

    /**
     * The page's pending upload callback; non-null only between a file chooser request and its
     * result.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * which the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onFileChooserResult
    );

    private void onFileChooserResult(ActivityResult result) {
        if (filePathCallback == null) {
            return;
        }
        // parseResult returns null when the picker was cancelled or returned no data, and the page
        // then receives null.
        Uri[] results = WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), result.getData());
        // Extra URIs are dropped, so the page receives at most one file.
        if (results != null && results.length > 1) {
            results = new Uri[]{results[0]};
        }
        filePathCallback.onReceiveValue(results);
        // Cleared after answering, so the chrome client does not answer the same callback a second
        // time.
        filePathCallback = null;
    }

    /**
     * Clears the error flag before reloading, so the next onPageFinished reveals the page; the
     * WebView stays hidden until then.
     */
    private void onErrorClick(View ignored) {
        hasError = false;
        progressBar.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        webView.reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the title of the activity
        this.setTitle("");

        // Set the content view to the layout file
        this.setContentView(AppResources.layout.activity_payment_webview);

        // Initialize the views
        this.container = findViewById(AppResources.id.container);
        this.webView = findViewById(AppResources.id.webview);
        this.progressBar = findViewById(AppResources.id.progressBar);
        this.errorView = findViewById(AppResources.id.errorView);
        this.errorImage = findViewById(AppResources.id.errorImage);

        this.packageName = getApplicationContext().getPackageName();

        // The error text doubles as the retry control.
        this.errorView.setOnClickListener(this::onErrorClick);

        this.configureWindowInsets();

        // The caller must supply a PaymentConfig under "config"; if it is missing, the loadUrl
        // call below throws NullPointerException.
        PaymentConfig config = getIntent().getParcelableExtra("config");

        // Enable WebView Debugging
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Configured before loading, so the bridge and both clients are in place for the first
        // request.
        this.configureWebView(this.webView);
        this.webView.loadUrl(config.buildUrl(this.packageName));

        BackPressCallback backPressCallback = new BackPressCallback(this);
        // The activity is passed as lifecycle owner, so the callback is removed when the activity
        // is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    private void configureWindowInsets() {
        // On Android R and later the top padding follows live insets; older versions get a fixed
        // padding once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            container.setOnApplyWindowInsetsListener(this::applyWindowInsets);
        } else {
            // On this branch the version is below R, so getStatusBarInset returns 0 and the
            // padding is 0.
            container.setPadding(0, getStatusBarInset(), 0, 0);
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    private int getStatusBarInset() {
        WindowInsets rootWindowInsets = getWindow().getDecorView().getRootWindowInsets();
        int statusBarsInset = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                statusBarsInset = rootWindowInsets.getInsets(WindowInsets.Type.statusBars()).top;
            }
        }
        return statusBarsInset;
    }

    private WindowInsets applyWindowInsets(View v, WindowInsets insets) {
        // The combined type takes the larger top inset of the two. For example, a status bar of 24
        // and a cutout of 32 give a padding of 32. The insets are returned unchanged, so child
        // views still receive them.
        container.setPadding(0, insets.getInsets(WindowInsets.Type.statusBars() | WindowInsets.Type.displayCutout()).top, 0, 0);
        return insets;
    }

    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // For example, package P gives "P;<default agent>;EKQRSDK/1.0", which lets the page
        // identify the host app.
        settings.setUserAgentString(packageName + ";" + settings.getUserAgentString() + ";EKQRSDK/1.0");
        // The page may not load HTTP resources from an HTTPS page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Page scripts reach the bridge as the global PgBridge.
        webView.addJavascriptInterface(new PaymentJsBridge(this, null), "PgBridge");
        webView.setWebViewClient(new PaymentWebViewClient(this));
        webView.setWebChromeClient(new PaymentChromeClient(this));
        // Starting state: the progress bar shows and the page stays hidden until onPageFinished
        // reveals it.
        progressBar.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    /**
     * Package-private accessors let the clients and the callback in this package drive the views
     * and the error state.
     */
    Boolean getHasError() {
        return hasError;
    }

    void setHasError(Boolean hasError) {
        this.hasError = hasError;
    }

    ProgressBar getProgressBar() {
        return progressBar;
    }

    TextView getErrorView() {
        return errorView;
    }

    ImageView getErrorImage() {
        return errorImage;
    }

    WebView getWebView() {
        return webView;
    }

    ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    ActivityResultLauncher<Intent> getFileChooserLauncher() {
        return fileChooserLauncher;
    }
}
