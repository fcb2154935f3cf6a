/*
 * Runs the app's single screen, in which a WebView sits inside a layout with a toolbar, bottom
 * navigation, a pull-to-refresh wrapper, a progress bar and a button. onCreate resolves every
 * required view, builds the binding and attaches MainWindowCallbacks instances as the splash
 * condition, inset, navigation, refresh, scroll and click listeners, along with back and pre-draw
 * handlers. The WebView is made lazily by createWebView, which onNewIntent and reloadPage call
 * when none exists yet. onDestroy tears it down. The four boolean fields are public and are never
 * set in this class.
 */
package ru.dalvivia.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.web.AllowedUrls;
import app.web.BackCallback;
import app.web.MainWindowCallbacks;
import app.web.PreDrawListener;

import databinding.ActivityMainBinding;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import links.LinkChecker;

public final class MainActivity extends AppCompatActivity {

    /**
     * This stays null until onCreate builds it. Every read below checks it and throws the
     * uninitialized-property exception naming "binding".
     */
    public ActivityMainBinding binding;
    public WebView webView;
    public boolean loaded;
    public boolean hasPendingLoad;
    public boolean pendingRedirect;
    public boolean contentReady;

    public LinkChecker linkChecker;

    public MainActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The splash screen is installed before super.onCreate, and it stays visible for as long
        // as the callback's keep-on-screen condition returns true.
        SplashScreen.Companion.installSplashScreen(this).setKeepOnScreenCondition(new MainWindowCallbacks(this));
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent. The root is later cast to ConstraintLayout,
        // which throws if the layout's root is another type.
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);

        // id tracks the view being looked up, so the exception at the end names the first view that
        // was not found.
        int id = R.id.bottomNavigation;
        // Each lookup is nested inside the previous success. Only when all seven views are found
        // is the binding built and the method returns. Otherwise control falls through to the
        // exception below.
        BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, R.id.bottomNavigation);
        if (bottomNavigationView != null) {
            id = R.id.linearLayout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout);
            if (linearLayout != null) {
                id = R.id.progress_circular;
                LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, R.id.progress_circular);
                if (linearProgressIndicator != null) {
                    id = R.id.button;
                    MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.button);
                    if (materialButton != null) {
                        id = R.id.swipeRefresh;
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.swipeRefresh);
                        if (swipeRefreshLayout != null) {
                            id = R.id.toolbar;
                            MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                            if (materialToolbar != null) {
                                id = R.id.webContainer;
                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.webContainer);
                                if (frameLayout != null) {
                                    this.binding = new ActivityMainBinding(bottomNavigationView, linearLayout, linearProgressIndicator, materialButton, (ConstraintLayout) rootView, swipeRefreshLayout, materialToolbar, frameLayout);
                                    setContentView(rootView);
                                    ActivityMainBinding binding2 = this.binding;
                                    if(binding2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    ViewCompat.setOnApplyWindowInsetsListener(binding2.contentView, new MainWindowCallbacks(this));
                                    ActivityMainBinding binding3 = this.binding;
                                    if(binding3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // This listener returns false for every toolbar menu item, so
                                    // no click is consumed by it.
                                    binding3.toolbar.setOnMenuItemClickListener(item -> false);
                                    ActivityMainBinding binding4 = this.binding;
                                    if(binding4 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // The selection listener is attached before the initial
                                    // selection is made, so selecting the home item below is
                                    // delivered to it.
                                    binding4.bottomNavigation.setOnItemSelectedListener(new MainWindowCallbacks(this));
                                    ActivityMainBinding binding5 = this.binding;
                                    if(binding5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // menu item selected at start
                                    binding5.bottomNavigation.setSelectedItemId(R.id.action_home);
                                    ActivityMainBinding binding6 = this.binding;
                                    if(binding6 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // Sets the colour of the refresh spinner.
                                    binding6.swipeRefresh.setColorSchemeResources(R.color.teal_200);
                                    ActivityMainBinding binding7 = this.binding;
                                    if(binding7 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    binding7.swipeRefresh.setOnRefreshListener(new MainWindowCallbacks(this));
                                    ActivityMainBinding binding8 = this.binding;
                                    if(binding8 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // The pull-to-refresh gesture only starts when this callback
                                    // reports that the child cannot scroll further up.
                                    binding8.swipeRefresh.setOnChildScrollUpCallback(new MainWindowCallbacks(this));
                                    ActivityMainBinding binding9 = this.binding;
                                    if(binding9 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    binding9.button.setOnClickListener(new MainWindowCallbacks(this));
                                    // The back handler is tied to this activity's lifecycle, so it
                                    // is removed when the activity is destroyed.
                                    getOnBackPressedDispatcher().addCallback(this, new BackCallback(this));
                                    ActivityMainBinding binding10 = this.binding;
                                    if(binding10 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // The pre-draw listener gets the same observer it is added to
                                    // and the saved-state bundle, which is null on a fresh start.
                                    ViewTreeObserver observer = binding10.contentView.getViewTreeObserver();
                                    observer.addOnPreDrawListener(new PreDrawListener(this, observer, savedInstanceState));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the resource of whichever view id was being looked up when the lookup
        // failed.
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroy() {
        // Loading is stopped and the chrome client detached, and the view is removed from its
        // parent before destroy. WebView.destroy expects the view to be out of the view hierarchy
        // first.
        if(webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            ViewParent viewParent = webView.getParent();
            ViewGroup viewGroup = viewParent instanceof ViewGroup ? (ViewGroup) viewParent : null;
            if(viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.destroy();
        }
        // Clearing the field means createWebView builds a new instance instead of returning a
        // destroyed one.
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // This throws immediately if the platform delivers a null intent.
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Storing the new intent means later calls to getIntent see it instead of the launching
        // intent.
        setIntent(intent);
        Uri data = intent.getData();
        // An intent without data passes null to normalizeUrl, and the result is loaded into the
        // existing WebView or a newly created one.
        String url = AllowedUrls.normalizeUrl(data != null ? data.toString() : null);
        (webView == null ? createWebView() : webView).loadUrl(url);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // The WebView's history is saved into the same bundle only if a WebView exists. Before the
        // first load, nothing extra is written.
        if(webView != null) {
            webView.saveState(outState);
        }
    }

    /**
     * Calling this again returns the existing instance, so callers can use it freely without
     * creating duplicates.
     */
    public WebView createWebView() {
        if(webView != null) return webView;

        // compareAndSet makes this block run at most once per process, because
        // WebView.setDataDirectorySuffix must be called before any WebView starts in the process.
        // The flag is set even when the API level or a missing instance skips the call, so there
        // is no retry.
        if(KlichApp.dataDirectorySuffixSet.compareAndSet(false, true)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Context context = KlichApp.instance;
                if(context != null) {
                    String processName = Application.getProcessName();
                    // Only a process whose name differs from the package name gets its own suffix.
                    // The main process keeps the default data directory.
                    if(!Intrinsics.areEqual(processName, context.getPackageName())) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
            }
        }

        WebView wv = new WebView(this);
        // A generated unique id lets the view's state be saved and restored under a stable key.
        wv.setId(View.generateViewId());
        // The WebView fills webContainer.
        wv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // This turns off the overscroll glow at the edges of the page.
        wv.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        WebSettings s = wv.getSettings();

        // JavaScript and DOM storage are turned on, and the legacy database API is turned off.
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(false);

        s.setCacheMode(WebSettings.LOAD_DEFAULT);

        // An HTTPS page is never allowed to load HTTP subresources.
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Any failure to create the cache directory, including a security exception, is swallowed
        // so that WebView setup continues.
        try {
            File httpCache = new File(wv.getContext().getCacheDir(), "webview-http");
            if(!httpCache.exists()) {
                //noinspection ResultOfMethodCallIgnored
                httpCache.mkdirs();
            }
        } catch (Exception ignored) {
        }

        s.setAllowFileAccess(false);
        s.setAllowContentAccess(false);

        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);

        s.setGeolocationEnabled(false);

        s.setMediaPlaybackRequiresUserGesture(true);

        // Pages cannot open pop-ups or new windows. Such requests stay in this single view.
        s.setJavaScriptCanOpenWindowsAutomatically(false);
        s.setSupportMultipleWindows(false);


        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);

        // Pages with a viewport meta tag use its width. Pages without one are laid out wide and
        // zoomed out to fit the screen.
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);

        String ua = s.getUserAgentString();
        // A token is appended to the default user agent, so every request from this WebView
        // carries it.
        s.setUserAgentString(ua + " SampleAndroid/2.0.6");

        // Drawing is done through a hardware layer.
        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Index 0 puts the WebView beneath any other children of webContainer. This line needs the
        // binding, so it fails if called before onCreate has built it.
        binding.webContainer.addView(wv, 0);

        webView = wv;
        return wv;
    }

    /**
     * getUrl returns null before anything has loaded. Uri.parse then throws, and the catch turns
     * that into a null uri.
     */
    public void reloadPage() {
        final WebView wv = webView == null ? createWebView() : webView;

        Uri uri;
        try {
            uri = Uri.parse(wv.getUrl());
        } catch (Throwable ex) {
            uri = null;
        }

        // A current page that passes AllowedUrls.isAllowedUri is reloaded in place. Otherwise the
        // fixed portal address is loaded instead.
        if(AllowedUrls.isAllowedUri(uri)) {
            wv.reload();
        } else {
            wv.loadUrl("https://portal.example/");
        }
    }
}
