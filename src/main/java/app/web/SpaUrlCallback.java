/*
 * Reads the answer of MainWindowCallbacks.HOME_SCRIPT and loads the start page unless the script
 * already routed the page home. evaluateJavascript hands back the result JSON-encoded, so a string
 * arrives wrapped in double quotes. The callback strips them and compares the lowercased text with
 * "spa" and "hash".
 */
package app.web;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Locale;

public final class SpaUrlCallback implements ValueCallback {
    public final WebView webView;

    public SpaUrlCallback(WebView webView) {
        this.webView = webView;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String trimmed;
        String result = (String) obj;
        if (result != null) {
            // Strip the quotes around the JavaScript result
            char[] trimChars = {'\"'};
            // For "\"spa\"", start moves from 0 to 1, then length drops from 4 to 3, and
            // subSequence(1, 4) yields "spa".
            int length = result.length() - 1;
            int start = 0;
            boolean startFound = false;
            // A string made only of quotes, such as "\"\"", pushes start past length, so the
            // result is "" and the start page loads.
            while (start <= length) {
                char current = result.charAt(!startFound ? start : length);
                int match = 0;
                while (true) {
                    if (match >= trimChars.length) {
                        match = -1;
                        break;
                    }
                    if (current == trimChars[match]) {
                        break;
                    }
                    match++;
                }
                boolean isTrimChar = match >= 0;
                if (!startFound) {
                    if (!isTrimChar) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else if (!isTrimChar) {
                    break;
                } else {
                    length--;
                }
            }
            trimmed = result.subSequence(start, length + 1).toString();
            if (trimmed != null) {
                Locale locale = Locale.ROOT;
                trimmed = trimmed.toLowerCase(locale);
            }
        } else {
            trimmed = null;
        }
        // A null result is treated like an empty one, so the start page loads.
        if (trimmed == null) {
            trimmed = "";
        }
        // An empty answer means the script found no client-side routing and changed nothing, so a
        // full load of the start page is needed.
        if (!trimmed.equals("spa") && !trimmed.equals("hash")) {
            this.webView.loadUrl("https://portal.example/");
        }
    }
}
