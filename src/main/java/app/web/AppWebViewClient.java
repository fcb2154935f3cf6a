/*
 * Keeps the WebView inside the allowed hosts and mirrors page state into the activity's views.
 * onPageStarted and shouldOverrideUrlLoading both call AllowedUrls.isAllowedUri. The first sends a
 * page that is not allowed back to the start page. The second lets allowed links load in place and
 * hands the others to outside apps or drops them. hasPendingLoad is shared with the activity: it
 * is read on page start and cleared on finish and on main-frame errors, so the refresh spinner
 * only follows loads that set it.
 */
package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import kotlin.text.StringsKt;

import ru.dalvivia.app.MainActivity;
import ru.dalvivia.app.R;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        MainActivity mainActivity = this.activity;
        // Cleared on every finish so a later navigation the user did not start by refreshing shows
        // no spinner.
        mainActivity.hasPendingLoad = false;
        mainActivity.binding.swipeRefresh.setRefreshing(false);
        if (view != null) {
            // Mark the page as shown inside the app and remove the Android app banner
            view.evaluateJavascript("\n(function () {\n  try {\n    document.documentElement.classList.add('klich-native-app');\n    document.documentElement.style.scrollBehavior = 'auto';\n    document.querySelectorAll('.home-aside__android').forEach(function (el) { el.remove(); });\n  } catch (e) {}\n})();\n", null);
        }
        // Back and forward items are enabled from the WebView's history after each finished page,
        // since history only changes on navigation.
        WebView webView = mainActivity.webView;
        if (webView != null) {
            Menu menu = mainActivity.binding.bottomNavigation.getMenu();
            MenuItem backItem = menu.findItem(R.id.action_back);
            if (backItem != null) {
                backItem.setEnabled(webView.canGoBack());
            }
            MenuItem forwardItem = menu.findItem(R.id.action_forward);
            if (forwardItem != null) {
                forwardItem.setEnabled(webView.canGoForward());
            }
        }
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Throwable e) {
            uri = null;
        }
        // Catches pages that did not pass shouldOverrideUrlLoading, such as redirects and initial
        // loads; a parse failure leaves uri null and counts as disallowed.
        if (!AllowedUrls.isAllowedUri(uri)) {
            if (view != null) {
                view.stopLoading();
            }
            if (view != null) {
                view.loadUrl("https://portal.example/");
                return;
            }
            return;
        }
        MainActivity mainActivity = this.activity;
        // A new page start hides any error view left by an earlier failed main-frame load.
        mainActivity.binding.errorView.setVisibility(View.GONE);
        if (mainActivity.hasPendingLoad) {
            mainActivity.binding.swipeRefresh.setRefreshing(true);
        }
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures show the error view; a failed image or script on an otherwise
        // loaded page is ignored.
        if (request != null && request.isForMainFrame()) {
            MainActivity mainActivity = this.activity;
            mainActivity.hasPendingLoad = false;
            mainActivity.binding.swipeRefresh.setRefreshing(false);
            mainActivity.binding.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            // Cancelling stops the load on any certificate error, so the page ends in
            // onReceivedError or simply does not load.
            handler.cancel();
        }
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from loading the link itself. It stays true for every
        // case except an allowed URL.
        boolean handled = true;
        if (request != null) {
            Uri url = request.getUrl();
            if (url != null) {
                MainActivity mainActivity = this.activity;
                boolean allowed = AllowedUrls.isAllowedUri(url);
                boolean listedHost = false;
                if (allowed) {
                    handled = false;
                } else {
                    String scheme = url.getScheme();
                    // mailto, tel and sms links and https links to foreign hosts are opened outside the app
                    external: {
                        if (scheme != null) {
                            String lowerCase = scheme.toLowerCase(Locale.ROOT);
                            if (lowerCase.equals("mailto") || lowerCase.equals("tel") || lowerCase.equals("sms")) {
                                break external;
                            }
                        }
                        // Any other scheme, such as http, is blocked here without an outside app
                        // being started.
                        if (!"https".equalsIgnoreCase(url.getScheme())) {
                            return handled;
                        }
                        String host = url.getHost();
                        if (host != null && !StringsKt.isBlank(host)) {
                            listedHost = AllowedUrls.allowedHosts.contains(host.toLowerCase(Locale.ROOT));
                        }
                        if (listedHost) {
                            return handled;
                        }
                    }
                    try {
                        // If no app can handle the intent, the exception is swallowed, so the tap
                        // does nothing.
                        mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, url));
                    } catch (Exception e) {
                    }
                }
            }
        }
        return handled;
    }
}
