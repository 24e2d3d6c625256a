package elbelor.com.blogreader.base.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import elbelor.com.blogreader.PostListActivity;
import elbelor.com.blogreader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static elbelor.com.blogreader.base.view.FeedTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedAndRandomTest {

    private FeedServer server;
    private PostListActivity activity;

    @Before
    public void serveFeeds() throws Exception {
        server = new FeedServer();
        server.feeds.put("/a", FeedServer.rss("A1", "Mon, 01 Jan 2024 10:00:00 GMT", "A2", "Tue, 02 Jan 2024 10:00:00 GMT"));
        server.feeds.put("/b", FeedServer.rss("B1", "Wed, 03 Jan 2024 10:00:00 GMT"));
        server.blog("A", "/a");
        server.blog("B", "/b");
        activity = Robolectric.setupActivity(PostListActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<String> open(int drawerEntry) throws InterruptedException {
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, drawerEntry, drawerEntry);
        activity.getSupportFragmentManager().executePendingTransactions();
        return titles(activity);
    }

    @Test
    public void savedListsOpenedPostsLatestFirst() throws Exception {
        titles(activity);
        RecyclerView list = activity.findViewById(R.id.post_list);
        list.getChildAt(2).performClick();
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("B1", "A1"), open(1));

        activity.<RecyclerView>findViewById(R.id.post_list).getChildAt(1).performClick();
        assertEquals("http://posts/A1", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void randomBlogListsOneBlogsPosts() throws Exception {
        List<String> titles = open(3);
        assertTrue(titles.equals(Arrays.asList("A2", "A1")) || titles.equals(Arrays.asList("B1")));
    }
}
