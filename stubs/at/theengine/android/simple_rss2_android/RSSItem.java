/*
 * Stand-in for the simple_rss2_android library's feed item, which no registry serves: written
 * from this app's callers, with only the members they use.
 */
package at.theengine.android.simple_rss2_android;

public class RSSItem {

    private final String title;
    private final String link;
    private final String date;

    public RSSItem(String title, String link, String date) {
        this.title = title;
        this.link = link;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
    }
}
