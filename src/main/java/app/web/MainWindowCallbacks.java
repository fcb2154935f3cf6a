package app.web;

import B.k_2;

import D0.n_2;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import e0.i_2;
import e0.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import links.LinkData;

import ru.dalvivia.app.MainActivity;

/**
 * One object serves as several unrelated callbacks for the same activity, and each method reads
 * only the activity fields it needs.
 */
public final class MainWindowCallbacks implements Function1, SplashScreen.KeepOnScreenCondition, j_2, i_2, OnApplyWindowInsetsListener, n_2 {
    public final MainActivity activity;

    public MainWindowCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        LinkData ld = (LinkData) obj;
        MainActivity mainActivity = this.activity;
        int defaultIndex = MainActivity.DEFAULT_INDEX;
        // The link data is handed to the UI thread, so this callback may be invoked from any
        // thread.
        mainActivity.runOnUiThread(new k_2(mainActivity, 3, ld));
        return Unit.INSTANCE;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        MainActivity mainActivity = this.activity;
        int defaultIndex = MainActivity.DEFAULT_INDEX;
        // Mask 7 combines status bars, navigation bars and caption bar. Only the top inset pads
        // the toolbar and only the bottom inset pads the navigation bar, and the other sides keep
        // their padding.
        Insets insets = windowInsetsCompat.getInsets(7);
        View materialToolbar = mainActivity.binding.toolbar;
        materialToolbar.setPadding(materialToolbar.getPaddingLeft(), insets.top, materialToolbar.getPaddingRight(), materialToolbar.getPaddingBottom());
        View bottomNavigationView = mainActivity.binding.navigation;
        bottomNavigationView.setPadding(bottomNavigationView.getPaddingLeft(), bottomNavigationView.getPaddingTop(), bottomNavigationView.getPaddingRight(), insets.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat;
    }

    @Override // androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition
    public boolean shouldKeepOnScreen() {
        // The splash screen stays up until PreDrawListener sets pendingReload.
        return !this.activity.pendingReload;
    }
}
