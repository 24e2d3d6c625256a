/*
 * Shows the saved blogs in a RecyclerView and acts as BlogListView for BlogListPresenter. The add
 * button and the Edit context item open an edit dialog, Delete opens a confirm dialog, and row
 * clicks go to the listener the presenter supplies. The presenter answers through add, delete,
 * update and showBlogList, which change the adapter. The edit dialog is built in code and, on
 * save, passes a filled Blog to the presenter's save.
 */
package elbelor.com.blogreader.base.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import elbelor.com.blogreader.BlogApp;
import elbelor.com.blogreader.IntentStarter;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.base.adapter.BlogAdapter;
import elbelor.com.blogreader.base.presenter.BlogListPresenter;
import elbelor.com.blogreader.config.Config;
import elbelor.com.blogreader.dao.GeneralDao;
import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.listener.ItemClickedListener;
import elbelor.com.blogreader.network.PostLoader;
import elbelor.com.blogreader.utils.ContextMenuRecyclerView;
import elbelor.com.blogreader.utils.ItemClickSupport;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class BlogListFragment extends BaseFragment<BlogListPresenter.BlogListView, BlogListPresenter>
        implements View.OnCreateContextMenuListener, BlogListPresenter.BlogListView {

    /**
     * Item ids for the long-press context menu, matched in onContextItemSelected.
     */
    private static final int IDM_EDIT = 0x001;
    private static final int IDM_DELETE = 0x002;

    /**
     * Filled by the injection in onCreateView and passed on in createPresenter.
     */
    @Inject
    GeneralDao generalDao;
    @Inject
    PostLoader postLoader;
    @Inject
    IntentStarter intentStarter;
    @Inject Config config;

    @BindView(R.id.blog_list)
    ContextMenuRecyclerView blogListView;
    @BindView(R.id.noDataView)
    TextView noData;
    @BindView(R.id.addBlog)
    FloatingActionButton addBlog;

    private BlogAdapter blogAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.w("LoadingView", "onCreate");
        View root = inflater.inflate(R.layout.fragment_blog_list, container, false);

        ((BlogApp)getActivity().getApplication()).getConfigComponent().inject(this);

        ButterKnife.bind(this, root);

        blogAdapter = new BlogAdapter(getActivity());
        // noData stands in for the list while the adapter holds no blogs.
        blogListView.setEmptyView(noData);
        blogListView.setAdapter(blogAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(blogListView.getContext(), linearLayoutManager.getOrientation());
        blogListView.addItemDecoration(mDividerItemDecoration);
        blogListView.setLayoutManager(linearLayoutManager);

        // A long press on a row shows the Edit/Delete menu built in onCreateContextMenu.
        registerForContextMenu(blogListView);
        addBlog.setOnClickListener(this::onAddClicked);
        addBlog.setBackgroundTintList(ColorStateList.valueOf(config.getColorAccent()));
        return root;
    }

    /**
     * Passing null opens the dialog in add mode.
     */
    final void onAddClicked(View view) {
        getPresenter().edit(null);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(Menu.NONE, IDM_EDIT, 0, getString(R.string.edit));
        menu.add(Menu.NONE, IDM_DELETE, 0, getString(R.string.delete));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position comes from the menu info the ContextMenuRecyclerView attaches, so it
        // indexes straight into the adapter; unknown item ids return false so other handlers can
        // take them.
        ContextMenuRecyclerView.RecyclerContextMenuInfo info = (ContextMenuRecyclerView.RecyclerContextMenuInfo) item.getMenuInfo();
        int index = info.position;
        boolean res;
        switch (item.getItemId()) {
            case IDM_EDIT:
                getPresenter().edit(blogAdapter.getBlog(index));
                res = true;
                break;
            case IDM_DELETE:
                getPresenter().delete(blogAdapter.getBlog(index));
                res = true;
                break;
            default:
                res = false;
                break;
        }
        return res;
    }

    @Override
    public void setItemClickListener(ItemClickedListener<Blog> itemClickListener) {
        // Maps the clicked row position to its Blog before calling the presenter's listener.
        ItemClickSupport.addTo(blogListView).setOnItemClickListener((recyclerView, position, v) -> onItemClicked(itemClickListener, recyclerView, position, v));
    }

    final void onItemClicked(ItemClickedListener<Blog> itemClickListener, RecyclerView recyclerView, int position, View v) {
        itemClickListener.onItemClicked(blogAdapter.getBlog(position));
    }

    @Override
    public void showDeleteDialog(final Blog item, DialogInterface.OnClickListener deleteClickListener) {

        // The confirm button runs the presenter's listener, which deletes the row; Cancel only
        // closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder
                .setTitle(getString(R.string.deleting))
                .setMessage(getString(R.string.rUsure, item.getName()))
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, BlogListFragment::onCancelDeleteClicked)
                .setPositiveButton(R.string.delete, deleteClickListener);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    static void onCancelDeleteClicked(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    @Override
    public void showEditDialog(Blog blog) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so these margins do not scale with screen density.
        lp.setMargins(24, 0, 24, 0);
        linearLayout.setLayoutParams(lp);

        Spinner spinner = new Spinner(getActivity());
        List<String> blogTypeList = Arrays.asList("RSS","Wordpress", "Blogger", "Tumblr", "Pinterest");
        ArrayAdapter<String> adapter = new ArrayAdapter <> (getActivity(), android.R.layout.simple_spinner_item, blogTypeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setPrompt("Blog type");
        spinner.setSelection(0);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spinnerParams.setMargins(8, 16, 8, 0);
        spinner.setLayoutParams(spinnerParams);

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.setMargins(16, 8, 16, 0);

        EditText name = new EditText(getActivity());
        name.setLayoutParams(nameParams);
        name.setHint(R.string.name);

        EditText link = new EditText(getActivity());
        link.setLayoutParams(nameParams);
        link.setHint(R.string.link);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(spinner);
        linearLayout.addView(name);
        linearLayout.addView(link);
        FrameLayout frameLayout = new FrameLayout(getActivity());
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(frameLayoutParams);
        frameLayout.addView(linearLayout);

        if (blog != null){
            name.setText(blog.getName());
            link.setText(blog.getLink());
            // The type is matched case-insensitively, so a stored "wordpress" selects "Wordpress"
            // at index 1; if nothing matches, index 0 (RSS) stays selected.
            for (int j = 0; j < blogTypeList.size(); j++) {
                String s = blogTypeList.get(j).toLowerCase();
                if (s.equals(blog.getType().toLowerCase()))
                    spinner.setSelection(j);
            }
        }
        // The save lambda captures the widgets and the blog, so the values are read when the
        // button is pressed, not when the dialog is built.
        alertDialogBuilder
                .setTitle(getString(blog ==null ? R.string.addBlogTitle : R.string.editBlogTitle))
                .setCancelable(true)
                .setView(frameLayout)
                .setNegativeButton(android.R.string.cancel, BlogListFragment::onCancelEditClicked)
                .setPositiveButton(R.string.save, (dialogInterface, i) -> onSaveEditClicked(link, blog, spinner, name, dialogInterface, i));

        alertDialogBuilder.create().show();
    }

    static void onCancelEditClicked(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * An empty link saves nothing. In add mode a new Blog is built; in edit mode the existing
     * object is changed in place, so its id stays set and the presenter updates rather than
     * inserts. The scheme is added here and the feed suffix later in the presenter.
     */
    final void onSaveEditClicked(EditText link, Blog blog, Spinner spinner, EditText name, DialogInterface dialogInterface, int i) {
        if (!link.getText().toString().equals("")) {
            if (blog == null) {
                final Blog newBlog = new Blog();
                newBlog.setType(spinner.getSelectedItem().toString());
                newBlog.setName(name.getText().toString());
                newBlog.setLink(checkBlogLink(link.getText().toString()));
                getPresenter().save(newBlog);
            }else{
                blog.setType(spinner.getSelectedItem().toString());
                blog.setName(name.getText().toString());
                blog.setLink(checkBlogLink(link.getText().toString()));
                getPresenter().save(blog);
            }
        }
    }

    private String checkBlogLink(String url) {
        String httpProtocol = "http://";
        if (!url.matches("https?://.*")){
            url = httpProtocol + url;
        }
        return url;
    }

    @Override
    public void update() {
        // Redraws all rows without changing which blogs the adapter holds.
        blogAdapter.notifyDataSetChanged();
    }

    @Override
    public void delete(Blog blog) {
        blogAdapter.delete(blog);
    }

    @Override
    public void add(Blog blog) {
        blogAdapter.addBlog(blog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadBlogList fills the list only if the view is attached by this point; otherwise it
        // does nothing.
        getPresenter().loadBlogList(getActivity());
    }

    @NonNull
    @Override
    public BlogListPresenter createPresenter() {
        Log.w("LoadingView", "createPresenter");
        return new BlogListPresenter(config,intentStarter, postLoader, generalDao);
    }

    @Override
    public void showBlogList(List<Blog> blogList) {
        // Replaces the adapter's whole list, then redraws every row.
        blogAdapter.setBlogList(blogList);
        blogAdapter.notifyDataSetChanged();
    }
}
