/*
 * Lists blogs in a RecyclerView using the platform two-line item, with the name above the link.
 * The list is changed in place by addBlog and delete, and each of them then refreshes the whole
 * view.
 */
package elbelor.com.blogreader.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elbelor.com.blogreader.domain.Blog;

import java.util.ArrayList;
import java.util.List;

public class BlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<Blog> blogList = new ArrayList<>();

    public BlogAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later addBlog and delete calls change that same list.
     * Unlike them, this method does not notify the view.
     */
    public void setBlogList(List<Blog> blogList) {
        this.blogList = blogList;
    }

    public Blog getBlog(int position) {
        return blogList.get(position);
    }

    public void addBlog(Blog blog) {
        blogList.add(blog);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to blog. If none matches, the list stays the same, but the
     * view still refreshes.
     */
    public void delete(Blog blog) {
        blogList.remove(blog);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // With this set, a long press goes through performLongClick, which asks the parent
        // RecyclerView to show a context menu for this child.
        view.setLongClickable(true);
        // ViewHolder is abstract, hence the empty anonymous subclass. The two text views are
        // looked up by id on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Blog blog = blogList.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(blog.getName());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(blog.getLink());
    }

    @Override
    public int getItemCount() {
        return blogList.size();
    }
}
