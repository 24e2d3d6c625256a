package elbelor.com.blogreader.base.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import elbelor.com.blogreader.PostActivity;
import elbelor.com.blogreader.PostListActivity;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.domain.Blog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static elbelor.com.blogreader.base.view.FeedServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private FeedServer server;
    private Blog atom;
    private ActivityController<PostListActivity> controller;

    @Before
    public void serveFeeds() throws Exception {
        server = new FeedServer();
        server.feeds.put("/rss", FeedServer.rss("Oldest", "Mon, 01 Jan 2024 10:00:00 +0000", "Newest", "Wed, 03 Jan 2024 10:00:00 GMT"));
        server.feeds.put("/atom", "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Atom</title><entry><title>Middle</title>"
                + "<link rel=\"alternate\" href=\"http://posts/Middle\"/><published>2024-01-02T10:00:00Z</published></entry></feed>");
        server.blog("Rss", "/rss");
        atom = server.blog("Atom", "/atom");
        server.blog("Gone", "/missing");
        controller = Robolectric.buildActivity(PostListActivity.class).setup();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The titles the list shows once the feeds are loaded. */
    public static List<String> titles(PostListActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.post_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    @Test
    public void feedListsEveryBlogsPostsNewestFirstAndOpensThem() throws Exception {
        assertEquals(Arrays.asList("Newest", "Middle", "Oldest"), titles(controller.get()));

        RecyclerView list = controller.get().findViewById(R.id.post_list);
        list.getChildAt(1).performClick();
        assertEquals("Middle", server.session.getPostDao().loadAll().get(0).getTitle());
        Intent post = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("http://posts/Middle", post.getStringExtra("url"));

        controller.newIntent(new Intent().putExtra("blog", (long) atom.getId()));
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertEquals(Arrays.asList("Middle"), titles(controller.get()));
    }
}
