/*
 * Decides whether a link may load inside the app and turns a stored or incoming URL string into
 * one that may. A link passes only if it uses https, its host is in a fixed lowercase set, and it
 * has no user info. normalizeUrl relies on isAllowedUri and falls back to the start page for
 * anything it rejects.
 */
package app.web;

import android.net.Uri;

import java.util.LinkedHashSet;
import java.util.Locale;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public abstract class AllowedUrls {
    public static final LinkedHashSet allowedHosts;

    static {
        String[] hosts = {"portal.example", "www.portal.example"};
        // Hosts are compared after lowercasing, so every entry here must be lowercase to ever
        // match.
        LinkedHashSet set = new LinkedHashSet<>(MapsKt.mapCapacity(hosts.length));
        for (int i = 0; i < hosts.length; i++) {
            set.add(hosts[i]);
        }
        allowedHosts = set;
    }

    // Only https links to a known host without user info are allowed
    public static boolean isAllowedUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        if (!"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        String host = uri.getHost();
        boolean contains;
        // A null or blank host is rejected before the set lookup.
        if (host != null && !StringsKt.isBlank(host)) {
            contains = allowedHosts.contains(host.toLowerCase(Locale.ROOT));
        } else {
            contains = false;
        }
        if (!contains) {
            return false;
        }
        String userInfo = uri.getUserInfo();
        return userInfo == null || userInfo.length() == 0;
    }

    public static String normalizeUrl(String url) {
        Uri uri;
        String normalized = "https://portal.example/";
        if (url != null && !StringsKt.isBlank(url)) {
            try {
                uri = Uri.parse(url);
            } catch (Throwable e) {
                uri = null;
            }
            if (isAllowedUri(uri)) {
                normalized = String.valueOf(uri);
            }
        }
        return normalized;
    }
}
