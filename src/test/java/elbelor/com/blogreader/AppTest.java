/*
 * Robolectric tests of the app's first-start data, drawer navigation, settings switch and post web
 * view. Every test works on the running application object and its default shared preferences.
 */
package elbelor.com.blogreader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;

import elbelor.com.blogreader.base.view.BlogListFragment;
import elbelor.com.blogreader.base.view.PostListFragment;
import elbelor.com.blogreader.dao.BlogDao;
import elbelor.com.blogreader.dao.GeneralDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final BlogApp app = (BlogApp) RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Opens a second GeneralDao on the same database and checks that it holds one blog per
     * configured name and that notifications are on. Running onCreate again must add no duplicate
     * blogs.
     */
    @Test
    public void firstStartCopiesTheConfigBlogsOnce() {
        GeneralDao generalDao = new GeneralDao(app);
        generalDao.load();
        BlogDao blogDao = generalDao.getDaoSession().getBlogDao();
        int configBlogs = app.getResources().getStringArray(R.array.blog_names).length;
        assertEquals(configBlogs, blogDao.count());
        assertTrue(preferences.getBoolean("show_notifications", false));

        app.onCreate();
        assertEquals(configBlogs, blogDao.count());
    }

    /**
     * The drawer has five entries. Position 2 swaps the container to the blog list, while position
     * 4 starts SettingsActivity instead.
     */
    @Test
    public void drawerSwapsScreens() {
        PostListActivity activity = Robolectric.setupActivity(PostListActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PostListFragment);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(5, drawer.getAdapter().getCount());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.config.getColorPrimary(), ((ColorDrawable) toolbar.getBackground()).getColor());

        drawer.performItemClick(null, 2, 2);
        // Fragment commits run later, so the pending ones must run before the container is
        // checked.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogListFragment);

        drawer.performItemClick(null, 4, 4);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSwitchStoresTheNotificationSetting() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // The switch is the only child of the content frame.
        SwitchCompat notifications = (SwitchCompat) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // It starts checked because the preference is already true at this point.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertFalse(preferences.getBoolean("show_notifications", true));
        notifications.performClick();
        assertTrue(preferences.getBoolean("show_notifications", false));
    }

    @Test
    public void postLoadsFollowsProgressKeepsStoreLinksOutsideAndWalksBackThroughHistory() {
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("url", "http://posts/1")).setup().get();
        WebView view = activity.findViewById(R.id.content);
        ShadowWebView webView = shadowOf(view);
        assertEquals("http://posts/1", webView.getLastLoadedUrl());

        // Full progress hides the bar; partial progress shows it with that value.
        webView.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        webView.getWebChromeClient().onProgressChanged(view, 30);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(30, activity.progressBar.getProgress());

        // A dynamic proxy implements WebResourceRequest and answers every method call with the
        // market Uri, which serves getUrl.
        WebResourceRequest click = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("market://details?id=b"));
        // The market link is handed to another app through ACTION_VIEW, and the web view stays on
        // the post.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(view, click));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("market://details?id=b", outside.getDataString());
        assertEquals("http://posts/1", webView.getLastLoadedUrl());

        // With history, back steps the web view back and leaves the activity open. Without
        // history, back finishes the activity.
        webView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        webView.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
