package links;

import android.net.Uri;

import java.net.URI;

import kotlin.text.StringsKt;

public final class UriResolver {

    private UriResolver() {
    }

    /**
     * Resolves a link against {@link Links#fallbackUri}, so a relative link becomes absolute. A
     * blank link or one that does not parse gives null.
     */
    public static Uri resolve(String link) {
        if (link == null || StringsKt.isBlank(link)) {
            return null;
        }
        try {
            return Uri.parse(URI.create(Links.fallbackUri.toString()).resolve(link).toString());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
