/*
 * Stand-in for the simple_rss2_android library's parser, which no registry serves: written from
 * this app's callers. It fetches an RSS 2.0 feed off the main thread, reads its <item>s and
 * calls back on the main thread.
 */
package at.theengine.android.simple_rss2_android;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SimpleRss2Parser {

    private final String url;
    private final SimpleRss2ParserCallback callback;

    public SimpleRss2Parser(String url, SimpleRss2ParserCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void parseAsync() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<RSSItem> items = fetch();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFeedParsed(items);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private List<RSSItem> fetch() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            return readItems(parser);
        } finally {
            connection.disconnect();
        }
    }

    private static List<RSSItem> readItems(XmlPullParser parser) throws Exception {
        List<RSSItem> items = new ArrayList<RSSItem>();
        String title = null, link = null, date = null, tag = null;
        boolean inItem = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("item".equals(tag)) {
                    inItem = true;
                    title = link = date = null;
                }
            } else if (event == XmlPullParser.TEXT && inItem && tag != null) {
                String text = parser.getText().trim();
                if ("title".equals(tag)) title = text;
                else if ("link".equals(tag)) link = text;
                else if ("pubDate".equals(tag)) date = text;
            } else if (event == XmlPullParser.END_TAG) {
                if ("item".equals(parser.getName())) {
                    items.add(new RSSItem(title, link, date));
                    inItem = false;
                }
                tag = null;
            }
        }
        return items;
    }
}
