/*
 * A post list that shows the stored reading history instead of feed posts.
 */
package elbelor.com.blogreader.base.view;

public class HistoryListFragment extends PostListFragment {

    @Override
    void load() {
        getPresenter().loadSaved(getActivity());
    }
}
