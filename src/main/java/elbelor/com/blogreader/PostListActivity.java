/*
 * Runs the main screen: a navigation drawer whose five entries, in positions 0 to 4, open the
 * feed, saved, blog list and random blog fragments and the settings activity. Choosing an entry
 * replaces the fragment in the container, sets the title and moves the adapter highlight. Drawer
 * taps add to the back stack, but the initial feed selection does not. A new intent opens a
 * PostListFragment that receives the intent's "blog" id as an argument and is always pushed on the
 * back stack. The activity also starts the SDK, loads a full-screen banner and forwards pause and
 * resume to the banner view and the SDK.
 */
package elbelor.com.blogreader;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import elbelor.com.blogreader.base.adapter.DrawerAdapter;
import elbelor.com.blogreader.base.view.BlogListFragment;
import elbelor.com.blogreader.base.view.HistoryListFragment;
import elbelor.com.blogreader.base.view.PostListFragment;
import elbelor.com.blogreader.base.view.RandomBlogFragment;
import elbelor.com.blogreader.config.Config;
import elbelor.com.blogreader.domain.DrawerMenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbelor.sdk.ElbelorSDK;
import com.elbelor.sdk.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PostListActivity extends BaseActivity {

    /**
     * Keys for the drawer entries. The order they are added to menu below must match the case
     * numbers in selectItem.
     */
    private static final String FEED_MENU = "feed";
    private static final String SAVED_MENU = "saved";
    private static final String BLOG_LIST_MENU = "blogList";
    private static final String RANDOM_BLOG = "randomBlog";
    private static final String SETTINGS = "settingsMenu";

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.left_drawer)
    ListView drawerList;
    @BindView(R.id.container)
    FrameLayout container;
    @Inject
    Config config;

    private ActionBarDrawerToggle mDrawerToggle;

    private List<DrawerMenuItem> menu;
    private DrawerAdapter menuAdapter;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        // Starts the SDK with resource-defined identifiers, before showAd at the end of onCreate
        // uses it.
        ElbelorSDK.takeOff(this, getString(R.string.widgetID), getString(R.string.app_metrica_on_start_event), getString(R.string.template_version));
        ButterKnife.bind(this);
        ((BlogApp) getApplication()).getConfigComponent().inject(this);

        setStatusBarColor(config.getColorPrimaryDark());
        adView = findViewById(R.id.adView);
        menu = new ArrayList<>();
        // The order added here gives positions 0 to 4, which selectItem switches on.
        menu.add(new DrawerMenuItem(FEED_MENU, getString(R.string.feedMenu), R.drawable.ic_rss_feed_white_24dp));
        menu.add(new DrawerMenuItem(SAVED_MENU, getString(R.string.savedMenu), R.drawable.ic_save_white_24dp));
        menu.add(new DrawerMenuItem(BLOG_LIST_MENU, getString(R.string.blogListMenu), R.drawable.ic_list_white_24dp));
        menu.add(new DrawerMenuItem(RANDOM_BLOG, getString(R.string.randomBlogMenu), R.drawable.ic_shuffle_white_24dp));
        menu.add(new DrawerMenuItem(SETTINGS, getString(R.string.settingsMenu), R.drawable.ic_settings_white_24dp));

        menuAdapter = new DrawerAdapter(this, R.layout.drawer_item_layout, menu);
        menuAdapter.setColorPrimary(config.getColorPrimary());
        drawerList.setAdapter(menuAdapter);
        // Set the list's click listener
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Only on a fresh start. After recreation, the fragment manager restores the fragment that
        // was showing, so the feed is not added over it.
        if (savedInstanceState == null) {
            selectItem(0, false);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.divider));
        toolbar.setBackgroundColor(config.getColorPrimary());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Ties the toolbar's navigation icon to the drawer, so tapping it opens or closes the
            // drawer.
            mDrawerToggle = new ActionBarDrawerToggle(
                    this,                  /* host Activity */
                    drawerLayout,         /* DrawerLayout object */
                    toolbar,  /* toolbar holding the drawer indicator */
                    R.string.opened,  /* "open drawer" description */
                    R.string.closed  /* "close drawer" description */
            ) {

                /** Called when a drawer has settled in a completely closed state. */
                public void onDrawerClosed(View view) {
                    // Rebuilds the options menu so it matches the drawer's new open or closed
                    // state.
                    supportInvalidateOptionsMenu();
                }

                /** Called when a drawer has settled in a completely open state. */
                public void onDrawerOpened(View drawerView) {
                    supportInvalidateOptionsMenu();
                }
            };

            // Set the drawer toggle as the DrawerListener
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.addDrawerListener(mDrawerToggle);
            // Puts the indicator in line with the drawer's current state. onPostCreate syncs again
            // after any saved state has been restored.
            mDrawerToggle.syncState();
        }

        showAd();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can refresh its indicator for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guarded because findViewById returns null when the layout has no adView.
        if (adView != null) {
            adView.onPause();
        }
        ElbelorSDK.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
        ElbelorSDK.onResume(this);
    }

    /**
     * Maps a drawer position to a screen. For example, position 2 creates a BlogListFragment,
     * titles it blogListMenu, highlights entry 2 and replaces the container; with stack true, back
     * returns to the previous fragment. Position 4 only starts SettingsActivity and returns early,
     * leaving the highlight, the fragment and the drawer as they were.
     */
    private void selectItem(int position, boolean stack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new PostListFragment();
                setTitle(getString(R.string.feedMenu));
                break;

            case 1:
                fragment = new HistoryListFragment();
                setTitle(getString(R.string.savedMenu));
                break;
            case 2:
                fragment = new BlogListFragment();
                setTitle(getString(R.string.blogListMenu));
                break;
            case 3:
                fragment = new RandomBlogFragment();
                setTitle(getString(R.string.randomBlogMenu));
                break;
            case 4:
                startActivity(new Intent(this, SettingsActivity.class));
                return;
            default:
                break;
        }
        // The adapter's own highlight and the ListView checked state below are both updated so the
        // drawer shows the chosen entry.
        menuAdapter.select(position);
        fragmentTransaction.replace(R.id.container, fragment);
        if (stack) {
            fragmentTransaction.addToBackStack("fragment");
        }
        fragmentTransaction.commit();
        // Highlight the selected item and close the drawer
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        // Falls back to -1 when the intent has no "blog" extra; the fragment reads the value from
        // its "blog" argument.
        args.putLong("blog", intent.getLongExtra("blog", -1));
        Fragment fragment = new PostListFragment();
        fragment.setArguments(args);

        // Always pushed on the back stack, so back returns to whatever the container showed
        // before.
        fragmentTransaction.replace(R.id.container, fragment).addToBackStack("fragment");
        fragmentTransaction.commit();
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Drawer taps pass stack true, so each user choice can be undone with back.
            selectItem(position, true);
        }
    }

    /**
     * Loads the full-screen banner under the "on_start" placement, the same one PostActivity uses.
     */
    private void showAd() {
        ElbelorSDK.getFullScreenBanner(this).load("on_start");
    }
}
