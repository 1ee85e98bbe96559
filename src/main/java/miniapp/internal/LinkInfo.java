package miniapp.internal;

/**
 * A link in a text: where it goes and whether it was opened before.
 */
public class LinkInfo {

    public String url;
    public boolean visited;

    public LinkInfo(String url, boolean visited) {
        this.url = url;
        this.visited = visited;
    }
}
