/*
 * Checks the release offer under Robolectric: each case starts a local PortalStub serving an index
 * and link, launches MainActivity at its release.json URL, then reads the latest dialog and the
 * intent that clicking a button starts. Index 207 brings up the dialog and 206 does not. The
 * negative button stores the index under "skipped", so a later check stays silent.
 */
package ru.dalvivia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class ReleaseLinkTest {
    HttpServer portal;

    @After
    public void stopPortal() {
        if (portal != null) {
            portal.stop(0);
        }
    }

    /** Starts the app against a stand-in portal that offers this release. */
    MainActivity startWithRelease(int index, String link) throws Exception {
        stopPortal();
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        portal = PortalStub.start(0, index, link);
        return LaunchExample.launch(null, "http://127.0.0.1:" + portal.getAddress().getPort() + "/app/release.json");
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static Intent click(MainActivity activity, int button) {
        dialog().getButton(button).performClick();
        // Idling the main looper runs the work the click posted before the started intent is read;
        // getNextStartedActivity gives null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newerReleaseIsOfferedAndOpenOpensItsLinkOutside() throws Exception {
        MainActivity activity = startWithRelease(207, "/app/download");
        assertTrue(dialog().isShowing());
        assertTrue(activity.pendingRedirect);
        assertEquals("/app/download", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        Intent opened = click(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://portal.example/app/download", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A link whose host contains a space falls back to the portal root.
        activity = startWithRelease(207, "https://bad host/");
        assertEquals("https://portal.example/", click(activity, DialogInterface.BUTTON_POSITIVE).getDataString());
    }

    @Test
    public void laterSkipsTheReleaseSoTheNextCheckOffersNothing() throws Exception {
        MainActivity activity = startWithRelease(207, "https://portal.example/app/download");
        assertNull(click(activity, DialogInterface.BUTTON_NEGATIVE));
        assertFalse(activity.pendingRedirect);
        // Waiting on an empty task gives work queued earlier on the checker's executor, such as
        // saving the skipped index, its turn before the preference is read.
        activity.linkChecker.executor.submit(() -> { }).get();
        assertEquals(207, activity.getSharedPreferences("links", Context.MODE_PRIVATE).getInt("skipped", -1));

        activity.linkChecker.check();
        activity.linkChecker.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // One shown dialog in total means the second check offered nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void nothingIsOfferedForAReleaseNotNewerOrWhenNothingAnswers() throws Exception {
        startWithRelease(206, "https://portal.example/app/download");
        assertNull(ShadowDialog.getLatestDialog());

        int closedPort;
        // Binding port 0 and then closing the socket yields a port with nothing listening, so the
        // check gets no answer.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        LaunchExample.launch(null, "http://127.0.0.1:" + closedPort + "/app/release.json");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
