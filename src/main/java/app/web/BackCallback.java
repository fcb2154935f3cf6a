package app.web;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import ru.dalvivia.app.MainActivity;

/**
 * System back: one step back in the WebView history, or the activity finishes when there is none.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackCallback(MainActivity mainActivity) {
        super(true);
        this.activity = mainActivity;
    }

    @Override
    public void handleOnBackPressed() {
        WebView webView = this.activity.webView;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            this.activity.finish();
        }
    }
}
