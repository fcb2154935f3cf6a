/*
 * Forwards WebView load progress and page titles to the activity's progress bar and toolbar. The
 * bar shows only while a load is under way. The toolbar falls back to the app name when a page has
 * no usable title.
 */
package app.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.text.StringsKt;

import ru.dalvivia.app.MainActivity;
import ru.dalvivia.app.R;

public final class ProgressChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ProgressChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int newProgress) {
        MainActivity mainActivity = this.activity;
        View linearProgressIndicator = mainActivity.binding.progressIndicator;
        // The bar is visible only while progress is between 1 and 99.
        linearProgressIndicator.setVisibility((newProgress < 1 || newProgress >= 100) ? View.GONE : View.VISIBLE);
        // The value is still set while the bar is hidden, so the next load animates from where the
        // bar last stood.
        mainActivity.binding.progressIndicator.setProgressCompat(newProgress, true);
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedTitle(WebView webView, String title) {
        String toolbarTitle;
        MainActivity mainActivity = this.activity;
        if (title != null) {
            // A blank title such as "  " is treated as missing, so the toolbar shows the app name
            // instead.
            title = StringsKt.isBlank(title) ? null : title;
        }
        if (title != null) {
            toolbarTitle = title;
        } else {
            toolbarTitle = mainActivity.getString(R.string.app_name);
        }
        mainActivity.binding.toolbar.setTitle(toolbarTitle);
    }
}
