/*
 * Drives PaymentWebViewActivity under Robolectric, started with a parcelled PaymentConfig, and
 * checks several behaviours. These are the URL it loads, its WebView settings and JavaScript
 * bridge, and how its WebViewClient switches between the progress, page and error views. Retry,
 * back handling, the screenshot file chooser and the config's parcel round trip are checked too.
 * openPaymentScreen runs before each test, so every test starts from a fresh activity showing only
 * the progress bar. Tests reach the clients through the WebView's shadow and call their callbacks
 * directly, as WebView itself would.
 */
package in.ixreto.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bridge.PaymentJsBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentWebViewActivityTest {

    /**
     * Expected URL for payment id pay-42: the id is the last path segment, and open_url carries
     * in.ixreto.lib, the same text that starts the user agent.
     */
    private static final String URL = "https://pay-portal.example/gateway/iframe_pay/pay-42?open_url=in.ixreto.lib";

    private PaymentWebViewActivity activity;
    private WebView webView;
    private WebViewClient client;
    private WebChromeClient chromeClient;
    /**
     * Collects, in order, every value handed to callbacks made from answers::add, so tests can
     * count answers and spot null ones.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    /**
     * Builds a PaymentConfig through its CREATOR, writing the id string first, then enabled as one
     * byte (1 or 0), the order the parcel constructor reads.
     */
    private static PaymentConfig config(String paymentId, boolean enabled) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(paymentId);
        parcel.writeByte(enabled ? (byte) 1 : (byte) 0);
        // Rewinds so createFromParcel reads from the start of what was just written.
        parcel.setDataPosition(0);
        return PaymentConfig.CREATOR.createFromParcel(parcel);
    }

    @Before
    public void openPaymentScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentWebViewActivity.class)
                .putExtra("config", config("pay-42", true));
        // setup() runs create, start and resume, so the page load and view setup are done before
        // any test looks.
        activity = Robolectric.buildActivity(PaymentWebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(AppResources.id.webview);
        client = shadowOf(webView).getWebViewClient();
        chromeClient = shadowOf(webView).getWebChromeClient();
    }

    /**
     * Checks four visibilities at once, in order: web page, progress bar, error image, error
     * message, each a View constant such as View.GONE.
     */
    private void assertShown(int page, int progress, int errorImage, int errorMessage) {
        assertEquals(page, webView.getVisibility());
        assertEquals(progress, activity.findViewById(AppResources.id.progressBar).getVisibility());
        assertEquals(errorImage, activity.findViewById(AppResources.id.errorImage).getVisibility());
        assertEquals(errorMessage, activity.findViewById(AppResources.id.errorView).getVisibility());
    }

    /**
     * Only the URL and the main-frame flag vary between tests; the other fields are fixed.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * A failed host lookup, as WebView reports when a name cannot be resolved.
     */
    private static final WebResourceError HOST_NOT_FOUND = new WebResourceError() {
        public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    /**
     * Chooser parameters asking to open a single image.
     */
    private static final WebChromeClient.FileChooserParams PICK_IMAGE = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    };

    @Test
    public void opensThePaymentPage() {
        // The loaded URL is built from the config's payment id, pay-42.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        // Only the two ends of the user agent are pinned, so whatever lies between may vary.
        assertTrue(settings.getUserAgentString().startsWith("in.ixreto.lib;"));
        assertTrue(settings.getUserAgentString().endsWith(";EKQRSDK/1.0"));
        assertTrue(shadowOf(webView).getJavascriptInterface("PgBridge") instanceof PaymentJsBridge);
        assertTrue(client instanceof PaymentWebViewClient);
        assertTrue(chromeClient instanceof PaymentChromeClient);
        assertShown(View.GONE, View.VISIBLE, View.GONE, View.GONE);

        View container = activity.findViewById(AppResources.id.container);
        // A 48 pixel status bar inset must become the container's top padding.
        container.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 48, 0, 0)).build());
        assertEquals(48, container.getPaddingTop());
    }

    @Test
    public void finishedPageShowsUnlessTheMainFrameFailed() {
        // A failure of a sub-resource such as an image is not a main-frame failure, so loading
        // continues and the page later shows.
        client.onReceivedError(webView, request("https://pay-portal.example/logo.png", false), HOST_NOT_FOUND);
        assertShown(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        client.onPageFinished(webView, URL);
        assertShown(View.VISIBLE, View.GONE, View.GONE, View.GONE);

        // Once the main frame fails, the error stays even when onPageFinished follows, as WebView
        // can still call it after a failed load.
        client.onReceivedError(webView, request(URL, true), HOST_NOT_FOUND);
        assertShown(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        client.onPageFinished(webView, URL);
        assertShown(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void tappingTheErrorTriesAgainAndBackClosesOnlyOnError() {
        // Back while no error shows is consumed without finishing the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());

        // An HTTP error status such as 502 on the main frame counts as a failure, just like a
        // network error.
        client.onReceivedHttpError(webView, request(URL, true),
                new WebResourceResponse("text/html", "utf-8", 502, "Bad Gateway", null, null));
        assertShown(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        // Tapping the message clears the error and reloads exactly once; the next onPageFinished
        // then shows the page, so the failure flag was reset.
        activity.findViewById(AppResources.id.errorView).performClick();
        assertShown(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageFinished(webView, URL);
        assertShown(View.VISIBLE, View.GONE, View.GONE, View.GONE);

        // With the error showing again, back now finishes the activity.
        client.onReceivedError(webView, request(URL, true), HOST_NOT_FOUND);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keepsResultLinksFromLoading() {
        // Links with the pgresult scheme are consumed by the client and never load, while the
        // payment URL itself loads normally.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("pgresult://done?status=paid", true)));
        assertFalse(client.shouldOverrideUrlLoading(webView, request(URL, true)));
    }

    @Test
    public void screenshotUploadGivesThePageTheFirstPickedFileOnce() {
        // Returning true claims the request; answers::add then receives whatever the page is
        // given.
        assertTrue(chromeClient.onShowFileChooser(webView, answers::add, PICK_IMAGE));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Select payment screenshot", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Default true in the lookup makes a missing extra fail, so the picker must state single
        // selection explicitly.
        assertFalse(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        Uri first = Uri.parse("content://media/1");
        ClipData picked = ClipData.newRawUri(null, first);
        picked.addItem(new ClipData.Item(Uri.parse("content://media/2")));
        Intent data = new Intent();
        data.setClipData(picked);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, data);
        // Delivering the same result twice still answers once, so the callback is dropped after
        // its first answer.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, data);
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{first}, answers.get(0));
    }

    @Test
    public void screenshotUploadAnswersNullOnCancelOrANewRequest() {
        ValueCallback<Uri[]> later = answers::add;
        // A second request while the first is open answers the first with null, and the new
        // callback waits.
        chromeClient.onShowFileChooser(webView, answers::add, PICK_IMAGE);
        chromeClient.onShowFileChooser(webView, later, PICK_IMAGE);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        ShadowActivity shadowActivity = shadowOf(activity);
        // Cancelling answers the waiting callback with null rather than an empty array.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));

        // checkActivities(true) makes starting an unresolvable intent throw, so with no picker
        // onShowFileChooser returns false and keeps no callback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(chromeClient.onShowFileChooser(webView, later, PICK_IMAGE));
        assertNull(activity.getFilePathCallback());
    }

    @Test
    public void configSurvivesAParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        // Writes with writeToParcel and reads back through CREATOR, so both sides must agree on
        // field order; false shows enabled is not always read as true.
        config("pay-7", false).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PaymentConfig config = PaymentConfig.CREATOR.createFromParcel(parcel);
        assertEquals("pay-7", config.paymentId);
        assertFalse(config.enabled);
    }
}
