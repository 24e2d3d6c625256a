/*
 * Decides which posts a list screen shows: every feed, one feed, one random feed, or the stored
 * history. Feed choices go through PostLoader, which answers later on the main thread, while
 * history is read straight from the database. In every case, showPosts hands the list to the
 * attached view and installs a click handler. That handler stores the clicked post in history once
 * and then opens it.
 */
package elbelor.com.blogreader.base.presenter;

import android.app.Activity;

import elbelor.com.blogreader.IntentStarter;
import elbelor.com.blogreader.dao.BlogDao;
import elbelor.com.blogreader.dao.GeneralDao;
import elbelor.com.blogreader.dao.PostDao;
import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.domain.Post;
import elbelor.com.blogreader.listener.ItemClickedListener;
import elbelor.com.blogreader.network.PostLoader;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PostListPresenter extends MvpBasePresenter<PostListPresenter.PostListView> {

    private final IntentStarter intentStarter;
    private final PostLoader postLoader;
    private final GeneralDao generalDao;

    public PostListPresenter(IntentStarter intentStarter, PostLoader postLoader, GeneralDao generalDao) {
        this.intentStarter = intentStarter;
        this.postLoader = postLoader;
        this.generalDao = generalDao;
    }

    /**
     * A blogId of -1 means every stored blog; any other value loads just that one blog.
     */
    public void loadFeed(final Activity activity, long blogId) {
        BlogDao blogDao = generalDao.getDaoSession().getBlogDao();
        load(activity, blogId == -1 ? blogDao.loadAll() : Collections.singletonList(blogDao.load(blogId)));
    }

    public void loadRandomBlog(final Activity activity) {
        List<Blog> blogList = generalDao.getDaoSession().getBlogDao().loadAll();
        // An empty store passes the empty list on, which ends in an empty post list. With 3 blogs,
        // nextInt(3) picks index 0, 1 or 2.
        load(activity, blogList.isEmpty() ? blogList : Collections.singletonList(blogList.get(new Random().nextInt(blogList.size()))));
    }

    public void loadSaved(final Activity activity) {
        // Sorted with the highest id first.
        showPosts(activity, generalDao.getDaoSession().getPostDao().queryBuilder().orderDesc(PostDao.Properties.Id).list());
    }

    private void load(final Activity activity, List<Blog> blogList) {
        postLoader.load(blogList, posts -> showPosts(activity, posts));
    }

    private void showPosts(final Activity activity, List<Post> posts) {
        // The load callback can arrive after the view has detached; in that case the result is
        // dropped.
        if (isViewAttached()) {
            getView().showPosts(posts);
            getView().setItemClickListener(post -> openPost(activity, post));
        }
    }

    final void openPost(Activity activity, Post post) {
        PostDao postDao = generalDao.getDaoSession().getPostDao();
        // History keeps each link only once. A post whose link is already stored is not inserted
        // again, but it is still opened.
        if (postDao.queryBuilder().where(PostDao.Properties.Link.eq(post.getLink())).count() == 0) {
            postDao.insert(post);
        }
        intentStarter.openPost(activity, post);
    }

    public interface PostListView extends MvpView {

        void showPosts(List<Post> posts);

        void setItemClickListener(ItemClickedListener<Post> itemClickListener);
    }
}
