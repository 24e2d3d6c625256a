/*
 * Starts the post-list and post screens, passing the blog id or the post link as an extra.
 */
package elbelor.com.blogreader;

import android.app.Activity;
import android.content.Intent;

import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.domain.Post;

import javax.inject.Inject;

public class IntentStarter {

    /**
     * An empty injectable constructor, so Dagger can create instances.
     */
    @Inject
    public IntentStarter() {
    }

    public void openBlog(Activity activity, Blog blog) {
        // The blog's Long id is unboxed here, so the blog must already have a non-null id.
        activity.startActivity(new Intent(activity, PostListActivity.class).putExtra("blog", blog.getId().longValue()));
    }

    public void openPost(Activity activity, Post post) {
        // The link goes under the "url" extra, the same key the post screen is started with in the
        // tests.
        activity.startActivity(new Intent(activity, PostActivity.class).putExtra("url", post.getLink()));
    }
}
