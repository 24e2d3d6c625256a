/*
 * Reads the bundled blog list, the notification default and the theme colors from app resources.
 */
package elbelor.com.blogreader.config;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import elbelor.com.blogreader.R;
import elbelor.com.blogreader.domain.Blog;

import java.util.ArrayList;
import java.util.List;

public class Config {

    private final Context context;

    public Config(Context context) {
        this.context = context;
    }

    /**
     * Pairs up three parallel string arrays by index. The names array sets the count, so links and
     * types need at least as many entries or the loop throws. Example: names [A, B], links [a, b]
     * and types [t, u] give Blog A/a/t and Blog B/b/u, each with a null id.
     */
    public List<Blog> getBlogList() {
        Resources resources = context.getResources();
        String[] names = resources.getStringArray(R.array.blog_names);
        String[] links = resources.getStringArray(R.array.blog_links);
        String[] types = resources.getStringArray(R.array.blog_types);
        List<Blog> blogList = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            blogList.add(new Blog(null, names[i], links[i], types[i]));
        }
        return blogList;
    }

    public boolean isShowNotifications() {
        return context.getResources().getBoolean(R.bool.show_notifications);
    }

    public int getColorPrimary() {
        // ContextCompat resolves the color the same way on every supported API level.
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public int getColorPrimaryDark() {
        return ContextCompat.getColor(context, R.color.colorPrimaryDark);
    }

    public int getColorAccent() {
        return ContextCompat.getColor(context, R.color.colorAccent);
    }
}
