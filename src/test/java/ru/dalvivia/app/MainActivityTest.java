package ru.dalvivia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewFactory;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.web.AppWebViewClient;
import app.web.ProgressChromeClient;
import app.web.SpaUrlCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MainActivity start() {
        return start(null);
    }

    static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
    }

    static ShadowWebView web(MainActivity activity) {
        return shadowOf(activity.webView);
    }

    @Test
    public void startShowsTheStartPageWithItsClients() {
        MainActivity activity = start();
        assertTrue(activity.contentReady);
        assertEquals(R.id.action_home, activity.binding.bottomNavigation.getSelectedItemId());
        assertSame(activity.binding.webContainer, activity.webView.getParent());
        assertTrue(web(activity).getWebViewClient() instanceof AppWebViewClient);
        assertTrue(web(activity).getWebChromeClient() instanceof ProgressChromeClient);
        assertEquals("https://portal.example/", web(activity).getLastLoadedUrl());
    }

    @Test
    public void deepLinkLoadsAllowedLinksAndTheStartPageOtherwise() {
        assertEquals("https://www.portal.example/news", web(start(view("https://www.portal.example/news"))).getLastLoadedUrl());
        assertEquals("https://portal.example/", web(start(view("https://evil.example/"))).getLastLoadedUrl());

        MainActivity activity = start();
        activity.onNewIntent(view("https://portal.example/forum"));
        assertEquals("https://portal.example/forum", web(activity).getLastLoadedUrl());
        activity.onNewIntent(view("http://portal.example/forum"));
        assertEquals("https://portal.example/", web(activity).getLastLoadedUrl());
        activity.onNewIntent(view("https://portal.example/forum"));
        activity.onNewIntent(view(null));
        assertEquals("https://portal.example/", web(activity).getLastLoadedUrl());
    }

    @Test
    public void pullToRefreshReloadsAnAllowedPageElseLoadsTheStartPage() {
        MainActivity activity = start();
        SwipeRefreshLayout swipeRefresh = activity.binding.swipeRefresh;
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipeRefresh, "mListener");

        activity.webView.loadUrl("https://portal.example/news");
        listener.onRefresh();
        assertTrue(activity.hasPendingLoad);
        assertEquals(1, web(activity).getReloadInvocations());

        activity.webView.loadUrl("https://elsewhere.example/");
        listener.onRefresh();
        assertEquals(1, web(activity).getReloadInvocations());
        assertEquals("https://portal.example/", web(activity).getLastLoadedUrl());

        assertFalse(swipeRefresh.canChildScrollUp());
        activity.webView.setScrollY(40);
        assertTrue(swipeRefresh.canChildScrollUp());
    }

    @Test
    public void bottomNavigationMovesInTheHistoryAndHomeAsksThePage() {
        MainActivity activity = start();
        web(activity).pushEntryToHistory("https://portal.example/a");
        web(activity).pushEntryToHistory("https://portal.example/b");

        activity.binding.bottomNavigation.setSelectedItemId(R.id.action_back);
        assertEquals(1, web(activity).getGoBackInvocations());
        activity.binding.bottomNavigation.setSelectedItemId(R.id.action_forward);
        assertEquals(1, web(activity).getGoForwardInvocations());
        assertEquals(R.id.action_home, activity.binding.bottomNavigation.getSelectedItemId());

        activity.webView.loadUrl("https://portal.example/b");
        activity.binding.bottomNavigation.setSelectedItemId(R.id.action_home);
        assertTrue(web(activity).getLastEvaluatedJavascript().contains("history.pushState"));
        ValueCallback<String> answer = web(activity).getLastEvaluatedJavascriptCallback();
        assertTrue(answer instanceof SpaUrlCallback);
        answer.onReceiveValue("\"spa\"");
        answer.onReceiveValue("\"HASH\"");
        assertEquals("https://portal.example/b", web(activity).getLastLoadedUrl());
        answer.onReceiveValue("\"\"");
        assertEquals("https://portal.example/", web(activity).getLastLoadedUrl());
        activity.webView.loadUrl("https://portal.example/b");
        answer.onReceiveValue(null);
        assertEquals("https://portal.example/", web(activity).getLastLoadedUrl());
    }

    @Test
    public void systemBackGoesBackInTheHistoryElseFinishes() {
        MainActivity activity = start();
        web(activity).pushEntryToHistory("https://portal.example/a");
        web(activity).pushEntryToHistory("https://portal.example/b");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedStateIsRestoredByTheFirstLoadAfterRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        web(controller.get()).pushEntryToHistory("https://portal.example/forum");

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity recreated = controller.get();
        assertEquals("https://portal.example/forum", recreated.webView.getUrl());
        assertEquals("https://portal.example/forum", web(recreated).getLastLoadedUrl());
    }

    @Test
    public void windowInsetsPadTheToolbarAndTheBottomNavigation() {
        MainActivity activity = start();
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build();
        ViewCompat.dispatchApplyWindowInsets(activity.binding.contentView, insets);
        assertEquals(24, activity.binding.toolbar.getPaddingTop());
        assertEquals(48, activity.binding.bottomNavigation.getPaddingBottom());
    }

    static String suffix() {
        return ReflectionHelpers.callStaticMethod(WebViewFactory.class, "getDataDirectorySuffix");
    }

    @Test
    public void dataDirectorySuffixIsSetOnceAndOnlyOutsideTheMainProcess() {
        KlichApp.dataDirectorySuffixSet.set(false);
        start();
        assertTrue(KlichApp.dataDirectorySuffixSet.get());
        assertNull(suffix());

        KlichApp.dataDirectorySuffixSet.set(false);
        ShadowApplication.setProcessName("ru.dalvivia.app:web");
        start();
        assertEquals("ru.dalvivia.app:web", suffix());
        ShadowApplication.setProcessName("ru.dalvivia.app:other");
        start();
        assertEquals("ru.dalvivia.app:web", suffix());
    }
}
