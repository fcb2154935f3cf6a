package app.web;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import links.LinkChecker;

import ru.dalvivia.app.MainActivity;

/**
 * The first load, posted once after the first pre-draw: creates the WebView with its clients,
 * restores the saved state or loads the intent's link, then starts the release check.
 */
public final class InitialLoadTask implements Runnable {
    public final MainActivity activity;
    public final Bundle savedState;

    public InitialLoadTask(MainActivity mainActivity, Bundle bundle) {
        this.activity = mainActivity;
        this.savedState = bundle;
    }

    @Override
    public void run() {
        MainActivity mainActivity = this.activity;
        WebView webView = mainActivity.createWebView();
        webView.setWebViewClient(new AppWebViewClient(mainActivity));
        webView.setWebChromeClient(new ProgressChromeClient(mainActivity));
        // A restored history keeps its page; otherwise the link is loaded when it is allowed, and
        // the start page when it is not.
        if (this.savedState == null || webView.restoreState(this.savedState) == null) {
            Uri data = mainActivity.getIntent().getData();
            webView.loadUrl(AllowedUrls.normalizeUrl(data != null ? data.toString() : null));
        }
        mainActivity.linkChecker = new LinkChecker(mainActivity, new MainWindowCallbacks(mainActivity));
        mainActivity.linkChecker.check();
    }
}
