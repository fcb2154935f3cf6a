package links;

/**
 * A release offered to the user: its link and its version code.
 */
public final class LinkData {
    public final String url;
    public final int index;

    public LinkData(String url, int index) {
        this.url = url;
        this.index = index;
    }
}
