/*
 * Adds item-click callbacks to a RecyclerView. It sets a click listener on each child as the child
 * attaches and reports that child's adapter position.
 */
package elbelor.com.blogreader.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import elbelor.com.blogreader.R;

public class ItemClickSupport {

    private OnItemClickListener onItemClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        // The tag lets addTo find this instance again, so a RecyclerView gets at most one helper.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Recycled views attach again too, so each one gets the listener whenever it
                // reappears. onItemClickListener must be set before the first click.
                view.setOnClickListener(v -> onItemClickListener.onItemClicked(recyclerView, recyclerView.getChildAdapterPosition(v), v));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        // Repeated calls return the existing helper instead of creating a new one.
        return support != null ? support : new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
