package elbelor.com.blogreader.base.view;

import com.sun.net.httpserver.HttpServer;

import elbelor.com.blogreader.BlogApp;
import elbelor.com.blogreader.dao.DaoSession;
import elbelor.com.blogreader.domain.Blog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Serves feeds on loopback (404 for an unknown path) and stores, in the app's database, the blogs that read them. */
public class FeedServer {

    public final Map<String, String> feeds = new HashMap<>();
    public final DaoSession session;
    private final HttpServer server;

    public FeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String feed = feeds.get(exchange.getRequestURI().getPath());
            byte[] body = feed == null ? new byte[0] : feed.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(feed == null ? 404 : 200, feed == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        PostListFragment injected = new PostListFragment();
        ((BlogApp) RuntimeEnvironment.getApplication()).getConfigComponent().inject(injected);
        session = injected.generalDao.getDaoSession();
        session.getBlogDao().deleteAll();
    }

    public Blog blog(String name, String path) {
        Blog blog = new Blog(null, name, "http://127.0.0.1:" + server.getAddress().getPort() + path, "RSS");
        session.getBlogDao().insert(blog);
        return blog;
    }

    /** An RSS 2.0 feed of the given titles and dates, each post linked at http://posts/title. */
    public static String rss(String... titlesAndDates) {
        StringBuilder feed = new StringBuilder("<rss><channel><title>Blog</title>");
        for (int i = 0; i < titlesAndDates.length; i += 2) {
            feed.append("<item><title>").append(titlesAndDates[i]).append("</title><link>http://posts/")
                    .append(titlesAndDates[i]).append("</link><pubDate>").append(titlesAndDates[i + 1]).append("</pubDate></item>");
        }
        return feed.append("</channel></rss>").toString();
    }

    public void stop() {
        server.stop(0);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }
}
