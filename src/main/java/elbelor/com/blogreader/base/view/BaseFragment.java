/*
 * A generic base for the app's Mosby MVP fragments; it adds no members of its own to MvpFragment.
 */
package elbelor.com.blogreader.base.view;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {
}
