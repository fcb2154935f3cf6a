package ru.dalvivia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import app.web.AppWebViewClient;
import app.web.ProgressChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsTheStartPageWithItsClients() {
        MainActivity activity = start();
        assertTrue(activity.pendingReload);
        assertEquals(R.id.action_home, activity.binding.bottomNavigation.getSelectedItemId());
        WebView webView = activity.webView;
        assertSame(activity.binding.webContainer, webView.getParent());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof AppWebViewClient);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof ProgressChromeClient);
        assertEquals("https://portal.example/", shadowOf(webView).getLastLoadedUrl());
    }
}
