package app.web;

import androidx.appcompat.app.AlertDialog;

import links.LinkData;

import ru.dalvivia.app.MainActivity;
import ru.dalvivia.app.R;

/**
 * Offers a newer release's link in a dialog, on the UI thread: Open (mode 0) or Later (mode 1).
 */
public final class LinkDialogTask implements Runnable {
    public final MainActivity activity;
    public final LinkData data;

    public LinkDialogTask(MainActivity mainActivity, LinkData linkData) {
        this.activity = mainActivity;
        this.data = linkData;
    }

    @Override
    public void run() {
        MainActivity mainActivity = this.activity;
        mainActivity.pendingRedirect = true;
        new AlertDialog.Builder(mainActivity)
                .setTitle(R.string.release_title)
                .setMessage(this.data.url)
                .setPositiveButton(R.string.release_open, new ReleaseDialogClickListener(mainActivity, this.data, 0))
                .setNegativeButton(R.string.release_later, new ReleaseDialogClickListener(mainActivity, this.data, 1))
                .show();
    }
}
