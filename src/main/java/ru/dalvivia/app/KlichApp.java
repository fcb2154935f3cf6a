/*
 * Publishes the running Application in a static field once onCreate runs, and holds a process-wide
 * flag that MainActivity sets the first time it creates a WebView.
 */
package ru.dalvivia.app;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

public final class KlichApp extends Application {

    public static volatile KlichApp instance;
    public static final AtomicBoolean dataDirectorySuffixSet = new AtomicBoolean(false);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
