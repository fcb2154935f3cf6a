package links;

import android.net.Uri;

public final class Links {
    /** The start page: relative links resolve against it, and it is opened when a link cannot be. */
    public static final Uri fallbackUri = Uri.parse("https://portal.example/");
    /** Where the portal publishes its release document, unless the setting release_url says otherwise. */
    public static final String releaseUrl = "https://portal.example/app/release.json";

    private Links() {
    }
}
