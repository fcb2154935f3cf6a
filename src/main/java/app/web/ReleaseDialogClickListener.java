/*
 * Handles the buttons of a dialog about a link, with mode fixed when the listener is built. Mode 0
 * opens the link's URL in an outside app as a new task. Every other mode asks the activity's link
 * checker to skip the link's index on the checker's own executor, then clears pendingRedirect on
 * the activity.
 */
package app.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import links.LinkChecker;
import links.LinkData;
import links.Links;
import links.UriResolver;

import ru.dalvivia.app.MainActivity;
import ru.dalvivia.app.R;

public final class ReleaseDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final LinkData data;

    public ReleaseDialogClickListener(MainActivity mainActivity, LinkData linkData, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.data = linkData;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        LinkData data = this.data;
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                try {
                    String url = data.url;
                    // A null url is passed as "", and if the resolver returns null,
                    // Links.fallbackUri is opened instead.
                    Uri uri = UriResolver.resolve(url == null ? "" : url);
                    if (uri == null) {
                        uri = Links.fallbackUri;
                    }
                    // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task rather than on top
                    // of this activity's task.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    String message = e.getMessage();
                    // When no app can open the link, the toast shows the exception message, or an
                    // empty string when it has none.
                    Toast.makeText(activity, activity.getString(R.string.error_open_link_exception, message != null ? message : ""), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                LinkChecker linkChecker = activity.linkChecker;
                if (linkChecker != null) {
                    // The skip runs on the checker's executor thread, not on the UI thread that
                    // handles this click.
                    Runnable task = () -> linkChecker.skip(data.index);
                    linkChecker.executor.execute(task);
                }
                // This flag is cleared even when there is no checker and nothing was queued.
                activity.pendingRedirect = false;
                break;
        }
    }
}
