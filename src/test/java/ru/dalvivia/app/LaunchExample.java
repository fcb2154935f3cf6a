package ru.dalvivia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on Robolectric, the stand-in for an Android device here, and prints what its
 * screen holds. Run by name: mvn test -Dtest=LaunchExample [-Durl=LINK] [-Drelease=ADDRESS]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    /** Starts MainActivity with an optional deep link and release address, and lets the first load and the check run. */
    static MainActivity launch(String url, String release) throws Exception {
        if (release != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("links", Context.MODE_PRIVATE).edit().putString("release_url", release).commit();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (url != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.linkChecker.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launch() throws Exception {
        MainActivity activity = launch(System.getProperty("url"), System.getProperty("release"));
        System.out.println("toolbar title: " + activity.binding.toolbar.getTitle());
        System.out.println("loaded URL:    " + shadowOf(activity.webView).getLastLoadedUrl());
        int selected = activity.binding.bottomNavigation.getSelectedItemId();
        System.out.println("selected item: " + activity.binding.bottomNavigation.getMenu().findItem(selected).getTitle());
        System.out.println("error view:    " + (activity.binding.errorView.isShown() ? "shown" : "hidden"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("dialog:        " + title.getText() + ": " + message.getText());
        } else {
            System.out.println("dialog:        none");
        }
    }
}
