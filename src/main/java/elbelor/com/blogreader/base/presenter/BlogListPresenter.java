/*
 * Keeps the blogs stored through the DAO session in step with a list view: loading, opening,
 * deleting, adding and editing them. User choices come back through listeners the presenter hands
 * to the view, such as the item-click listener and the delete-confirm listener. Saving first
 * normalises the feed link for the blog type, then inserts or updates the row and tells the view
 * to add or refresh.
 */
package elbelor.com.blogreader.base.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import elbelor.com.blogreader.IntentStarter;
import elbelor.com.blogreader.config.Config;
import elbelor.com.blogreader.dao.GeneralDao;
import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.listener.ItemClickedListener;
import elbelor.com.blogreader.network.PostLoader;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

/**
 * Mosby presenter for the saved-blog list; every view call is guarded by isViewAttached, so calls
 * made while detached are dropped.
 */
public class BlogListPresenter extends MvpBasePresenter<BlogListPresenter.BlogListView> {

    private Config config;
    private IntentStarter intentStarter;
    private PostLoader postLoader;
    private GeneralDao generalDao;

    public BlogListPresenter(Config config, IntentStarter intentStarter, PostLoader postLoader, GeneralDao generalDao) {
        this.config = config;
        this.intentStarter = intentStarter;
        this.postLoader = postLoader;
        this.generalDao = generalDao;
    }

    /**
     * The click listener captures activity, so a later click opens the blog with it; with no view
     * attached, nothing is loaded and no listener is set.
     */
    public void loadBlogList(final Activity activity){
        if (isViewAttached()) {
            getView().showBlogList(generalDao.getDaoSession().getBlogDao().loadAll());
            getView().setItemClickListener(blog -> openBlog(activity, blog));
        }
    }

    final void openBlog(Activity activity, Blog item) {
        intentStarter.openBlog(activity, item);
    }

    public void delete(Blog blog) {
        if (isViewAttached()) {
            getView().showDeleteDialog(blog,(dialog, id) -> confirmDelete(blog,dialog,id));
        }
    }

    /**
     * Runs from the dialog's positive button; the row is removed from the DAO even if the view has
     * since detached, and only the view update is skipped.
     */
    final void confirmDelete(Blog blog, DialogInterface dialog, int id) {
        generalDao.getDaoSession().getBlogDao().delete(blog);
        if (isViewAttached())
            getView().delete(blog);
    }

    /**
     * A null blog opens the dialog in add mode; the dialog reports back through save.
     */
    public void edit(final Blog blog) {
        if (isViewAttached()) {
            getView().showEditDialog(blog);
        }
    }

    public void save(final Blog blog) {
        if (isViewAttached()) {
            StringBuilder link = new StringBuilder();
            link.append(blog.getLink());
            if (!link.toString().endsWith("/"))
                link.append("/");
            if (!blog.getType().equalsIgnoreCase("rss"))
                link = new StringBuilder(link.toString().replaceFirst("/(feeds/posts/default|feed\\.rss|feed|rss)/$", "/"));
            switch (blog.getType().toLowerCase()){
                case "wordpress":
                    if (!link.toString().endsWith("feed/"))
                        link.append("feed/");
                    break;
                case "blogger":
                    if (!link.toString().endsWith("feeds/posts/default/"))
                        link.append("feeds/posts/default/");
                    break;
                case "tumblr":
                    if (!link.toString().endsWith("rss/"))
                        link.append("rss/");
                    break;
                case "pinterest":
                    if (!link.toString().endsWith("feed.rss/"))
                        link.append("feed.rss/");
                    break;
            }
            blog.setLink(link.toString());
            // A set id marks a stored row, so it is updated and the view just redraws; otherwise
            // the blog is inserted and appended to the view.
            if (blog.getId()!=null){
                generalDao.getDaoSession().getBlogDao().update(blog);
                getView().update();
            } else {
                generalDao.getDaoSession().getBlogDao().insert(blog);
                getView().add(blog);
            }
        }
    }

    /**
     * Calls the presenter makes on the list screen, only while a view is attached.
     */
    public interface BlogListView extends MvpView {

        void showBlogList(List<Blog> blogList);

        void setItemClickListener(ItemClickedListener<Blog> itemClickListener);

        void showDeleteDialog(Blog blog, DialogInterface.OnClickListener listener);

        void showEditDialog(Blog blog);

        void add(Blog blog);

        void delete(Blog blog);

        void update();
    }
}
