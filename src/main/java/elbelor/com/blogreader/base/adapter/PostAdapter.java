/*
 * Lists posts with the title on the first line and the blog name and date on the second. setPosts
 * swaps in a new list and refreshes everything.
 */
package elbelor.com.blogreader.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import elbelor.com.blogreader.domain.Post;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Post> posts = new ArrayList<>();

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes appear after the
     * next refresh.
     */
    public void setPosts(List<Post> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    public Post getPost(int position) {
        return posts.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Post post = posts.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(post.getTitle());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(post.getBlog() + " - " + DateFormat.getDateInstance().format(post.getDate()));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}
