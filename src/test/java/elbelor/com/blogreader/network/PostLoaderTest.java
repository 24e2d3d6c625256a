/*
 * Parses feeds held in memory through PostLoader.parse with the blog name "Blog" and checks
 * titles, links and dates for RSS and Atom.
 */
package elbelor.com.blogreader.network;

import elbelor.com.blogreader.domain.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PostLoaderTest {

    private static List<Post> parse(String feed) throws Exception {
        return PostLoader.parse(new ByteArrayInputStream(feed.getBytes("UTF-8")), "Blog");
    }

    @Test
    public void readsRssItemsAndAtomEntries() throws Exception {
        List<Post> rss = parse("<rss><channel><title>Channel</title><item><title>A</title><link>http://a</link>"
                + "<pubDate>Tue, 02 Jan 2024 10:00:00 +0100</pubDate></item><item><pubDate>?</pubDate></item></channel></rss>");
        assertEquals("A", rss.get(0).getTitle());
        // 10:00 at +0100 is 09:00 UTC on 2 Jan 2024, which is 1704186000000 ms.
        assertEquals(1704186000000L, rss.get(0).getDate().getTime());
        // An unparseable pubDate gives the epoch, 0.
        assertEquals(0, rss.get(1).getDate().getTime());

        // The feed-level updated is not used, and the link with rel="replies" is skipped for the
        // one with no rel.
        List<Post> atom = parse("<feed><updated>2025-01-01T00:00:00Z</updated><entry><link rel=\"replies\" href=\"http://c/comments\"/>"
                + "<link href=\"http://c\"/><updated>2024-02-01T00:00:00Z</updated><published>2024-01-01T00:00:00.500+01:00</published>"
                + "</entry><entry><link rel=\"alternate\" href=\"http://d\"/><updated>2024-03-01T00:00:00Z</updated></entry></feed>");
        assertEquals("http://c", atom.get(0).getLink());
        // published wins over updated: 00:00:00.500 at +01:00 is 23:00:00.5 UTC on 31 Dec 2023.
        assertEquals(1704063600500L, atom.get(0).getDate().getTime());
        assertEquals("http://d", atom.get(1).getLink());
        // With no published element, updated is used: 1 Mar 2024 UTC.
        assertEquals(1709251200000L, atom.get(1).getDate().getTime());
    }
}
