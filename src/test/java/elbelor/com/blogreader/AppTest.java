package elbelor.com.blogreader;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void firstStartCopiesTheConfigBlogsOnce() {
        BlogApp app = (BlogApp) RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        GeneralDao generalDao = new GeneralDao(app);
        generalDao.load();
        BlogDao blogDao = generalDao.getDaoSession().getBlogDao();
        assertEquals(app.getResources().getStringArray(R.array.blog_names).length, blogDao.count());
        assertTrue(preferences.getBoolean("show_notifications", false));

        app.onCreate();
        assertEquals(app.getResources().getStringArray(R.array.blog_names).length, blogDao.count());
    }

    @Test
    public void drawerSwapsScreens() {
        PostListActivity activity = Robolectric.setupActivity(PostListActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PostListFragment);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(5, drawer.getAdapter().getCount());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.config.getColorPrimary(), ((ColorDrawable) toolbar.getBackground()).getColor());

        drawer.performItemClick(null, 2, 2);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogListFragment);

        drawer.performItemClick(null, 4, 4);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
