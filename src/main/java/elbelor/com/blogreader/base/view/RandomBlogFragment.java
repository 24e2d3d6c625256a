package elbelor.com.blogreader.base.view;

public class RandomBlogFragment extends PostListFragment {

    @Override
    void load() {
        getPresenter().loadRandomBlog(getActivity());
    }
}
