package links;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Reads the portal's release document {"index": version code, "url": link} and hands a newer
 * release, unless it was skipped before, to the callback as a {@link LinkData}. All of its work
 * runs on its own single thread.
 */
public final class LinkChecker {
    /** One thread at most, which ends when idle, so a checker left behind holds none. */
    public final ExecutorService executor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    public final Context context;
    public final SharedPreferences settings;
    public final Function1 callback;

    public LinkChecker(Context context, Function1 callback) {
        this.context = context.getApplicationContext();
        this.settings = context.getSharedPreferences("links", Context.MODE_PRIVATE);
        this.callback = callback;
    }

    public void check() {
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(settings.getString("release_url", Links.releaseUrl)).openConnection();
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new String(ByteStreamsKt.readBytes(in), StandardCharsets.UTF_8);
                } finally {
                    connection.disconnect();
                }
                JSONObject release = new JSONObject(body);
                int index = release.getInt("index");
                long versionCode = PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
                if (index > versionCode && index != settings.getInt("skipped", -1)) {
                    callback.invoke(new LinkData(release.getString("url"), index));
                }
            } catch (Exception e) {
                // No document, a bad one or no answer: nothing is offered.
            }
        });
    }

    /** Remembers a release the user put off, so it is not offered again. */
    public void skip(int index) {
        settings.edit().putInt("skipped", index).commit();
    }
}
