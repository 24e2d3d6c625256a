package elbelor.com.blogreader.base.view;

/**
 * The posts of one stored blog, picked at random.
 */
public class RandomBlogFragment extends PostListFragment {

    @Override
    void load() {
        getPresenter().loadRandomBlog(getActivity());
    }
}
