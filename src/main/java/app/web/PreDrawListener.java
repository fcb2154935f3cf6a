/*
 * Runs the first load once the content view is about to draw. It removes itself on its first call
 * and sets contentReady, which lets the splash screen's keep-on-screen condition release. It posts
 * InitialLoadTask with the saved state, and the loaded flag makes sure only one initial load is
 * started even if the listener fires again.
 */
package app.web;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import ru.dalvivia.app.MainActivity;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final MainActivity activity;
    public final Bundle savedState;
    public final ViewTreeObserver observer;

    public PreDrawListener(MainActivity mainActivity, ViewTreeObserver viewTreeObserver, Bundle bundle) {
        this.activity = mainActivity;
        this.observer = viewTreeObserver;
        this.savedState = bundle;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        MainActivity mainActivity = this.activity;
        ViewTreeObserver viewTreeObserver = this.observer;
        // The captured observer can be dead by now, so the listener is removed from the view's
        // current observer when that one is alive, and from the captured one otherwise.
        if (mainActivity.binding.contentView.getViewTreeObserver().isAlive()) {
            mainActivity.binding.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        } else {
            viewTreeObserver.removeOnPreDrawListener(this);
        }
        mainActivity.contentReady = true;
        if (!mainActivity.loaded) {
            mainActivity.loaded = true;
            mainActivity.binding.contentView.post(new InitialLoadTask(mainActivity, this.savedState));
        }
        // Returning true lets this frame draw instead of cancelling it.
        return true;
    }
}
