package app.web;

import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationBarView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import links.LinkData;

import ru.dalvivia.app.MainActivity;
import ru.dalvivia.app.R;

/**
 * One object serves as several unrelated callbacks for the same activity, and each method reads
 * only the activity fields it needs.
 */
public final class MainWindowCallbacks implements Function1, SplashScreen.KeepOnScreenCondition, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnChildScrollUpCallback, OnApplyWindowInsetsListener, NavigationBarView.OnItemSelectedListener, View.OnClickListener {
    public final MainActivity activity;

    /**
     * Routes a hash-routed page to #/ and a history-routed page to / without a reload; the answer
     * tells SpaUrlCallback whether the start page must still be loaded.
     */
    static final String HOME_SCRIPT = "\n(function () {\n  if (location.hash.indexOf('#/') === 0) {\n    location.hash = '#/';\n    return 'hash';\n  }\n  if (history.state !== null) {\n    history.pushState({}, '', '/');\n    window.dispatchEvent(new PopStateEvent('popstate'));\n    return 'spa';\n  }\n  return '';\n})();\n";

    public MainWindowCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        LinkData ld = (LinkData) obj;
        MainActivity mainActivity = this.activity;
        // The link data is handed to the UI thread, so this callback may be invoked from any
        // thread.
        mainActivity.runOnUiThread(new LinkDialogTask(mainActivity, ld));
        return Unit.INSTANCE;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        MainActivity mainActivity = this.activity;
        // System bars are the status bars, navigation bars and caption bar. Only the top inset pads
        // the toolbar and only the bottom inset pads the navigation bar, and the other sides keep
        // their padding.
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        View materialToolbar = mainActivity.binding.toolbar;
        materialToolbar.setPadding(materialToolbar.getPaddingLeft(), insets.top, materialToolbar.getPaddingRight(), materialToolbar.getPaddingBottom());
        View bottomNavigationView = mainActivity.binding.bottomNavigation;
        bottomNavigationView.setPadding(bottomNavigationView.getPaddingLeft(), bottomNavigationView.getPaddingTop(), bottomNavigationView.getPaddingRight(), insets.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat;
    }

    @Override // androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition
    public boolean shouldKeepOnScreen() {
        // The splash screen stays up until PreDrawListener sets contentReady.
        return !this.activity.contentReady;
    }

    @Override // SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        // The flag makes the next page start show the spinner.
        this.activity.hasPendingLoad = true;
        this.activity.reloadPage();
    }

    @Override // android.view.View.OnClickListener (the error view's retry button)
    public void onClick(View view) {
        onRefresh();
    }

    @Override // SwipeRefreshLayout.OnChildScrollUpCallback
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        // The pull starts only when the page is at its top.
        WebView webView = this.activity.webView;
        return webView != null && webView.getScrollY() > 0;
    }

    @Override // NavigationBarView.OnItemSelectedListener
    public boolean onNavigationItemSelected(MenuItem item) {
        WebView webView = this.activity.webView;
        // The selection made at start comes before the WebView exists.
        if (webView == null) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.action_home) {
            webView.evaluateJavascript(HOME_SCRIPT, new SpaUrlCallback(webView));
            return true;
        }
        if (id == R.id.action_back && webView.canGoBack()) {
            webView.goBack();
        } else if (id == R.id.action_forward && webView.canGoForward()) {
            webView.goForward();
        }
        // Back and forward are actions, not places: home stays selected.
        return false;
    }
}
