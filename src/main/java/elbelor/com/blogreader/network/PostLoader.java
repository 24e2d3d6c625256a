/*
 * Fetches the RSS and Atom feeds for a list of blogs on one background thread. It merges their
 * entries into Post objects sorted newest first and delivers the result on the main thread. A feed
 * that fails to download or parse is skipped, so the callback still gets a list, possibly an empty
 * one. parse reads one pull event at a time and fills the most recent item or entry from its child
 * tags.
 */
package elbelor.com.blogreader.network;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.domain.Post;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PostLoader {

    private final Handler mainHandler;
    /**
     * One worker thread, so overlapping load calls queue up and run in call order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public PostLoader(Context context) {
        // A Handler on the main looper lets the callback touch views.
        mainHandler = new Handler(context.getMainLooper());
    }

    public void load(List<Blog> blogs, Callback callback) {
        executor.execute(() -> {
            List<Post> posts = new ArrayList<>();
            for (Blog blog : blogs) {
                // try-with-resources closes each stream even when parsing fails part way.
                try (InputStream in = new URL(blog.getLink()).openStream()) {
                    posts.addAll(parse(in, blog.getName()));
                } catch (IOException | XmlPullParserException e) {
                    // left out; the other blogs still show
                }
            }
            // Sorted newest first. Posts whose date never parsed keep the epoch and sink to the
            // end.
            Collections.sort(posts, (a, b) -> b.getDate().compareTo(a.getDate()));
            mainHandler.post(() -> callback.onLoaded(posts));
        });
    }

    static List<Post> parse(InputStream in, String blogName) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect the encoding from the XML declaration.
        parser.setInput(in, null);
        List<Post> posts = new ArrayList<>();
        Post post = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            // RSS uses item and Atom uses entry. Tags before the first one, such as the channel
            // title, are skipped because post is still null.
            if (tag.equals("item") || tag.equals("entry")) {
                post = new Post(null, null, null, blogName, new Date(0));
                posts.add(post);
            } else if (post != null) {
                switch (tag) {
                    case "title":
                        post.setTitle(parser.nextText());
                        break;
                    case "link":
                        // RSS links carry the URL as text, while Atom links carry it in href. Only
                        // Atom links with no rel or with rel="alternate" count, so enclosure or
                        // self links are ignored.
                        String href = parser.getAttributeValue(null, "href");
                        String rel = parser.getAttributeValue(null, "rel");
                        if (href == null) {
                            post.setLink(parser.nextText());
                        } else if (rel == null || rel.equals("alternate")) {
                            post.setLink(href);
                        }
                        break;
                    case "pubDate":
                        post.setDate(parseDate(parser.nextText(), "EEE, dd MMM yyyy HH:mm:ss Z"));
                        break;
                    case "published":
                    case "updated":
                        // published always sets the date; updated fills it only while it is still
                        // the epoch. So published before updated keeps the published date, and
                        // updated before published is overwritten by published.
                        if (tag.equals("published") || post.getDate().getTime() == 0) {
                            post.setDate(parseDate(parser.nextText(), "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
                        }
                        break;
                }
            }
        }
        return posts;
    }

    private static Date parseDate(String text, String... patterns) {
        for (String pattern : patterns) {
            try {
                // The first pattern that parses wins. An Atom time with fractional seconds fails
                // the first pattern at the dot and matches the second. The US locale keeps English
                // day and month names parseable.
                return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // No pattern matched, so the epoch marks the date as unknown.
        return new Date(0);
    }

    public interface Callback {

        void onLoaded(List<Post> posts);
    }
}
