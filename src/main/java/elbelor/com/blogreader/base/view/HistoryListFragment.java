package elbelor.com.blogreader.base.view;

/**
 * The saved posts: those stored when they were first opened, latest first.
 */
public class HistoryListFragment extends PostListFragment {

    @Override
    void load() {
        getPresenter().loadSaved(getActivity());
    }
}
