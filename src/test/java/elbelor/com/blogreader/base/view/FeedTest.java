/*
 * Serves feeds from a local HttpServer, points blogs at it, then checks the post list, the saved
 * and random lists, and the notification job against that content. The feeds map is read on every
 * request, so a test can change a feed between job runs. Results arrive asynchronously, so await
 * keeps sleeping and running the main looper until a condition holds. Each list read first runs
 * pending fragment transactions, waits for rows and lays out the list.
 */
package elbelor.com.blogreader.base.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import elbelor.com.blogreader.BlogApp;
import elbelor.com.blogreader.PostActivity;
import elbelor.com.blogreader.PostListActivity;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.dao.DaoSession;
import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.service.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private static final String ATOM = "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Atom</title><entry><title>%s</title>"
            + "<link rel=\"alternate\" href=\"http://posts/%1$s\"/><published>%s</published></entry></feed>";

    private final Map<String, String> feeds = new HashMap<>();
    private HttpServer server;
    private DaoSession session;
    private Blog atom;
    private ActivityController<PostListActivity> controller;

    @Before
    public void serveFeeds() throws Exception {
        // Port 0 lets the system pick a free port, and blog() reads it back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String feed = feeds.getOrDefault(exchange.getRequestURI().getPath(), "");
            // An unknown path gets 404 with length -1, which means no body. The length is the
            // character count, which equals the byte count because these feeds are ASCII.
            exchange.sendResponseHeaders(feed.isEmpty() ? 404 : 200, feed.isEmpty() ? -1 : feed.length());
            exchange.getResponseBody().write(feed.getBytes());
            exchange.close();
        });
        server.start();
        // The dates are Oldest on Jan 1 and Newest on Jan 3, with Middle from the Atom feed on Jan
        // 2. This fixes the expected order across feeds, and the two RSS items use different zone
        // forms.
        feeds.put("/rss", "<rss><channel><title>Rss</title><item><title>Oldest</title><link>http://posts/Oldest</link>"
                + "<pubDate>Mon, 01 Jan 2024 10:00:00 +0000</pubDate></item><item><title>Newest</title>"
                + "<link>http://posts/Newest</link><pubDate>Wed, 03 Jan 2024 10:00:00 GMT</pubDate></item></channel></rss>");
        feeds.put("/atom", String.format(ATOM, "Middle", "2024-01-02T10:00:00Z"));
        PostListFragment injected = new PostListFragment();
        ((BlogApp) RuntimeEnvironment.getApplication()).getConfigComponent().inject(injected);
        // A fragment created only for injection gives access to the app's DAO session.
        session = injected.generalDao.getDaoSession();
        // Removes any existing blogs so that only the served feeds are listed.
        session.getBlogDao().deleteAll();
        blog("/rss");
        atom = blog("/atom");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Blog blog(String path) {
        // The blog's name is its path and its type is RSS.
        Blog blog = new Blog(null, path, "http://127.0.0.1:" + server.getAddress().getPort() + path, "RSS");
        session.getBlogDao().insert(blog);
        return blog;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 200 × 25 ms = 5 s and returns quietly on timeout, so the next assert reports
        // the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private RecyclerView list() throws InterruptedException {
        controller.get().getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = controller.get().findViewById(R.id.post_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private List<String> titles() throws InterruptedException {
        RecyclerView list = list();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    private List<String> drawer(int entry) throws InterruptedException {
        ((ListView) controller.get().findViewById(R.id.left_drawer)).performItemClick(null, entry, entry);
        return titles();
    }

    @Test
    public void feedListsEveryBlogsPostsNewestFirstAndOpensThem() throws Exception {
        // /missing returns 404, and the expected list still holds the other blogs' posts.
        blog("/missing");
        controller = Robolectric.buildActivity(PostListActivity.class).setup();
        assertEquals(Arrays.asList("Newest", "Middle", "Oldest"), titles());

        list().getChildAt(1).performClick();
        // Opening a post stores it, and it is the only stored post.
        assertEquals("Middle", session.getPostDao().loadAll().get(0).getTitle());
        Intent post = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("http://posts/Middle", post.getStringExtra("url"));

        // A blog id in the intent limits the list to that blog's posts.
        controller.newIntent(new Intent().putExtra("blog", (long) atom.getId()));
        assertEquals(Arrays.asList("Middle"), titles());
    }

    @Test
    public void savedListsOpenedPostsLatestFirstAndRandomBlogListsOneBlog() throws Exception {
        controller = Robolectric.buildActivity(PostListActivity.class).setup();
        // Opens Oldest (index 2) and then Newest (index 0). The saved list must show them latest
        // opened first.
        list().getChildAt(2).performClick();
        list().getChildAt(0).performClick();
        assertEquals(Arrays.asList("Newest", "Oldest"), drawer(1));
        list().getChildAt(1).performClick();
        assertEquals("http://posts/Oldest", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("url"));

        List<String> random = drawer(3);
        // The random entry shows a single blog, either the RSS feed with its two posts or the Atom
        // feed with one.
        assertTrue(random.equals(Arrays.asList("Newest", "Oldest")) || random.equals(Arrays.asList("Middle")));
    }

    private static void runJob() throws InterruptedException {
        // startCommand runs the job, and the service counts as done once it stops itself.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void jobAnnouncesEachNewestPostOnce() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        runJob();
        assertEquals(1, notifications.size());
        assertEquals("Newest", shadowOf(notifications.getAllNotifications().get(0)).getContentTitle());

        manager.cancelAll();
        runJob();
        assertEquals(0, notifications.size());

        feeds.put("/atom", String.format(ATOM, "Latest", "2024-02-01T10:00:00Z"));
        runJob();
        assertEquals("Latest", shadowOf(notifications.getAllNotifications().get(0)).getContentTitle());
    }
}
