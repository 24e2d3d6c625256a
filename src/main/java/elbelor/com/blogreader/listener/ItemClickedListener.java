/*
 * Callback that receives the list item that was tapped, typed by item kind.
 */
package elbelor.com.blogreader.listener;

public interface ItemClickedListener<T> {

    void onItemClicked(T item);
}
