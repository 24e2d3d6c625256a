/*
 * Post list screen that gets its dependencies from the application's Dagger component and binds
 * its views. Once the view exists, it asks the presenter for posts. The presenter answers through
 * showPosts and setItemClickListener. Subclasses change only which presenter load runs.
 */
package elbelor.com.blogreader.base.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elbelor.com.blogreader.BlogApp;
import elbelor.com.blogreader.IntentStarter;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.base.adapter.PostAdapter;
import elbelor.com.blogreader.base.presenter.PostListPresenter;
import elbelor.com.blogreader.dao.GeneralDao;
import elbelor.com.blogreader.domain.Post;
import elbelor.com.blogreader.listener.ItemClickedListener;
import elbelor.com.blogreader.network.PostLoader;
import elbelor.com.blogreader.utils.ItemClickSupport;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

public class PostListFragment extends BaseFragment<PostListPresenter.PostListView, PostListPresenter>
        implements PostListPresenter.PostListView {

    @Inject
    GeneralDao generalDao;
    @Inject
    PostLoader postLoader;
    @Inject
    IntentStarter intentStarter;

    @BindView(R.id.post_list)
    RecyclerView postListView;
    @BindView(R.id.noDataView)
    TextView noData;

    private PostAdapter postAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_post_list, container, false);
        ((BlogApp) getActivity().getApplication()).getConfigComponent().inject(this);
        // The injection just above must happen before createPresenter runs, because that method
        // passes the injected fields on. View binding needs the inflated root.
        ButterKnife.bind(this, root);

        postAdapter = new PostAdapter();
        postListView.setAdapter(postAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The dividers follow the layout manager's orientation, which is vertical by default.
        postListView.addItemDecoration(new DividerItemDecoration(getActivity(), linearLayoutManager.getOrientation()));
        postListView.setLayoutManager(linearLayoutManager);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, which in Mosby's MvpFragment creates and attaches the
        // presenter that load uses.
        load();
    }

    void load() {
        // With no arguments, or no "blog" key, the id is -1, which the presenter reads as all
        // blogs.
        getPresenter().loadFeed(getActivity(), getArguments() == null ? -1 : getArguments().getLong("blog", -1));
    }

    @NonNull
    @Override
    public PostListPresenter createPresenter() {
        return new PostListPresenter(intentStarter, postLoader, generalDao);
    }

    @Override
    public void showPosts(List<Post> posts) {
        postAdapter.setPosts(posts);
        // The empty-state text shows only when the list has no posts.
        noData.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setItemClickListener(ItemClickedListener<Post> itemClickListener) {
        // ItemClickSupport keeps one helper per RecyclerView, so calling this after each load
        // replaces the listener instead of stacking another. The position is resolved against the
        // adapter at click time.
        ItemClickSupport.addTo(postListView).setOnItemClickListener((recyclerView, position, v) -> itemClickListener.onItemClicked(postAdapter.getPost(position)));
    }
}
