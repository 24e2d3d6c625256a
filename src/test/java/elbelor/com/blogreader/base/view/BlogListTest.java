/*
 * Robolectric tests that open the blog list from the activity's drawer and drive it through its
 * dialogs, checking both the RecyclerView and the BlogDao after each step. The helpers share the
 * list field and the most recent AlertDialog, and anything that reads a row calls rowText first so
 * the list has been laid out. The second test calls the presenter's save directly to check how
 * each blog type completes the entered link.
 */
package elbelor.com.blogreader.base.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import elbelor.com.blogreader.PostListActivity;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.dao.BlogDao;
import elbelor.com.blogreader.domain.Blog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlogListTest {

    private ActivityController<PostListActivity> controller;
    private BlogListFragment fragment;
    private RecyclerView list;
    private BlogDao blogDao;

    @Before
    public void openBlogList() {
        // setup() takes the activity through create, start and resume, so the drawer and its views
        // exist before the item click.
        controller = Robolectric.buildActivity(PostListActivity.class).setup();
        ((ListView) controller.get().findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        // Runs the transaction started by the drawer click now, so findFragmentById returns the
        // blog list fragment.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        fragment = (BlogListFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        list = fragment.getView().findViewById(R.id.blog_list);
        // Uses the fragment's own injected session, so the test reads the same data the UI writes.
        blogDao = fragment.generalDao.getDaoSession().getBlogDao();
    }

    /**
     * Without a layout pass the RecyclerView has no child views and getChildAt returns null. A
     * child index matches the adapter position only while every row fits in the 1000x2000 box.
     */
    private String rowText(int position) {
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(position).findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * The dialog view's first child holds the fields in this order: type spinner, name, link.
     */
    private ViewGroup dialogFields() {
        return (ViewGroup) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
    }

    /**
     * type is a spinner position, not a type name.
     */
    private void save(int type, String name, String link) {
        ((Spinner) dialogFields().getChildAt(0)).setSelection(type);
        ((EditText) dialogFields().getChildAt(1)).setText(name);
        ((EditText) dialogFields().getChildAt(2)).setText(link);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the work the click posted to the main thread, so the list and DAO show the result
        // before the asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Item 0 of the long-press menu opens the filled edit dialog, and item 1 opens a delete
     * confirmation.
     */
    private void contextMenu(int position, int item) {
        rowText(position);
        list.getChildAt(position).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void listsAddsEditsDeletesAndOpensBlogs() {
        // One add later gives 3 rows, so the database starts with two blogs.
        assertEquals(blogDao.count(), list.getAdapter().getItemCount());
        Blog first = blogDao.loadAll().get(0);
        assertEquals(first.getName(), rowText(0));

        fragment.getView().findViewById(R.id.addBlog).performClick();
        save(1, "Example", "example.com");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("http://example.com/feed/", blogDao.loadAll().get(2).getLink());
        assertEquals("Example", rowText(2));

        fragment.getView().findViewById(R.id.addBlog).performClick();
        // A blog with an empty link is not stored, so the count stays at 3.
        save(0, "No link", "");
        assertEquals(3, blogDao.count());

        contextMenu(0, 0);
        assertEquals(first.getName(), ((EditText) dialogFields().getChildAt(1)).getText().toString());
        // The spinner items are compared with getType(), so they are the type strings themselves.
        assertEquals(first.getType(), ((Spinner) dialogFields().getChildAt(0)).getSelectedItem());
        save(2, "Renamed", first.getLink());
        assertEquals("Renamed", rowText(0));
        // Clears the DAO's cache of loaded entities, so load reads the row again and proves the
        // rename was written.
        blogDao.detachAll();
        assertEquals("Renamed", blogDao.load(first.getId()).getName());

        contextMenu(0, 1);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Renamed"));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, blogDao.count());
        contextMenu(0, 1);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, blogDao.count());

        // The delete left two blogs, and row 0 shows the first one loaded.
        Blog tapped = blogDao.loadAll().get(0);
        rowText(0);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // The started intent is fed back to the same activity, which is expected to replace the
        // list with a PostListFragment for that blog's id.
        controller.newIntent(intent);
        controller.get().getSupportFragmentManager().executePendingTransactions();
        PostListFragment feed = (PostListFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals((long) tapped.getId(), feed.getArguments().getLong("blog"));
    }

    @Test
    public void saveCompletesTheLinkForTheType() {
        // Each row holds the type, the link as entered and the link as stored. For example, an RSS
        // link only gains a trailing slash, Tumblr swaps /feed/ for /rss/, and a Wordpress link
        // that already ends in /feed/ is left unchanged.
        String[][] cases = {
                {"RSS", "http://a.com/rss.xml", "http://a.com/rss.xml/"},
                {"Wordpress", "http://a.com", "http://a.com/feed/"},
                {"Wordpress", "http://a.com/feed/", "http://a.com/feed/"},
                {"Blogger", "http://a.com", "http://a.com/feeds/posts/default/"},
                {"Tumblr", "http://a.com/feed/", "http://a.com/rss/"},
                {"Pinterest", "http://a.com/u", "http://a.com/u/feed.rss/"}};
        for (String[] c : cases) {
            // The id starts null, and the test relies on save giving the passed object its new id.
            Blog blog = new Blog(null, "A", c[1], c[0]);
            fragment.getPresenter().save(blog);
            assertEquals(c[2], blogDao.load(blog.getId()).getLink());
        }
    }
}
