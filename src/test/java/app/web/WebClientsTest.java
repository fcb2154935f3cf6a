package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import ru.dalvivia.app.MainActivity;
import ru.dalvivia.app.R;

@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    final WebView webView = activity.webView;
    final ShadowWebView web = shadowOf(webView);
    final AppWebViewClient client = (AppWebViewClient) web.getWebViewClient();

    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** Whether the link stays out of the WebView, and the link started outside the app, if any. */
    String override(String url) {
        assertTrue(client.shouldOverrideUrlLoading(webView, request(url, true)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getAction() + " " + started.getData();
    }

    @Test
    public void navigationGuardKeepsAllowedLinksInAndSendsOthersOut() {
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://WWW.portal.example/news", true)));
        assertEquals(Intent.ACTION_VIEW + " mailto:desk@portal.example", override("mailto:desk@portal.example"));
        assertEquals(Intent.ACTION_VIEW + " tel:+70000000000", override("tel:+70000000000"));
        assertEquals(Intent.ACTION_VIEW + " sms:+70000000000", override("sms:+70000000000"));
        assertEquals(Intent.ACTION_VIEW + " https://other.example/page", override("https://other.example/page"));
        assertNull(override("http://portal.example/"));
        assertNull(override("https://user:pass@portal.example/"));
    }

    @Test
    public void disallowedPageStartLoadsTheStartPageAndSslErrorsCancel() {
        webView.loadUrl("https://portal.example/news");
        client.onPageStarted(webView, "https://tracker.example/", null);
        assertEquals("https://portal.example/", web.getLastLoadedUrl());

        boolean[] cancelled = {false};
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }

            @Override
            public void proceed() {
                throw new AssertionError("proceeded despite a certificate error");
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void pageFinishedStopsTheSpinnerRunsTheScriptAndFollowsTheHistory() {
        activity.hasPendingLoad = true;
        activity.binding.swipeRefresh.setRefreshing(true);
        web.pushEntryToHistory("https://portal.example/a");
        web.pushEntryToHistory("https://portal.example/b");
        client.onPageFinished(webView, "https://portal.example/b");

        assertFalse(activity.hasPendingLoad);
        assertFalse(activity.binding.swipeRefresh.isRefreshing());
        assertTrue(web.getLastEvaluatedJavascript().contains("klich-native-app"));
        assertTrue(activity.binding.bottomNavigation.getMenu().findItem(R.id.action_back).isEnabled());
        assertFalse(activity.binding.bottomNavigation.getMenu().findItem(R.id.action_forward).isEnabled());

        webView.goBack();
        client.onPageFinished(webView, "https://portal.example/a");
        assertFalse(activity.binding.bottomNavigation.getMenu().findItem(R.id.action_back).isEnabled());
        assertTrue(activity.binding.bottomNavigation.getMenu().findItem(R.id.action_forward).isEnabled());
    }

    @Test
    public void mainFrameErrorShowsTheErrorViewAndRetryReloads() {
        client.onReceivedError(webView, request("https://portal.example/style.css", false), null);
        assertEquals(View.GONE, activity.binding.errorView.getVisibility());

        activity.binding.swipeRefresh.setRefreshing(true);
        client.onReceivedError(webView, request("https://portal.example/", true), null);
        assertEquals(View.VISIBLE, activity.binding.errorView.getVisibility());
        assertFalse(activity.binding.swipeRefresh.isRefreshing());

        activity.binding.button.performClick();
        assertTrue(activity.hasPendingLoad);
        assertEquals(1, web.getReloadInvocations());
        client.onPageStarted(webView, "https://portal.example/", null);
        assertEquals(View.GONE, activity.binding.errorView.getVisibility());
        assertTrue(activity.binding.swipeRefresh.isRefreshing());
    }

    @Test
    public void progressBarShowsWhileLoadingAndTheTitleFollowsThePage() {
        ProgressChromeClient chrome = (ProgressChromeClient) web.getWebChromeClient();
        View bar = activity.binding.progressIndicator;
        chrome.onProgressChanged(webView, 0);
        assertEquals(View.GONE, bar.getVisibility());
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, activity.binding.progressIndicator.getProgress());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());

        chrome.onReceivedTitle(webView, "Forum");
        assertEquals("Forum", activity.binding.toolbar.getTitle());
        chrome.onReceivedTitle(webView, "  ");
        assertEquals(activity.getString(R.string.app_name), activity.binding.toolbar.getTitle());
    }
}
