/*
 * Stand-in for the simple_rss2_android library's callback type, which no registry serves:
 * written from this app's callers, with only the members they use.
 */
package at.theengine.android.simple_rss2_android;

import java.util.List;

public interface SimpleRss2ParserCallback {

    void onFeedParsed(List<RSSItem> items);

    void onError(Exception ex);
}
