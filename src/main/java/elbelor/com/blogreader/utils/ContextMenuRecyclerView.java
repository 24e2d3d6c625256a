/*
 * A RecyclerView that reports the adapter position of a long-pressed child as its context menu
 * info. It also swaps between itself and an empty view as the adapter's item count changes.
 */
package elbelor.com.blogreader.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

public class ContextMenuRecyclerView extends RecyclerView {

    private RecyclerContextMenuInfo contextMenuInfo;
    private View emptyView;

    /**
     * Only whole-dataset changes reach onChanged; item-range notifications leave the visibility as
     * it was.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    };

    public ContextMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before setAdapter, because the observer uses emptyView right away.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be non-null. The immediate onChanged call sets the visibility for the
        // starting count.
        adapter.registerAdapterDataObserver(emptyObserver);
        emptyObserver.onChanged();
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // The position is recorded before super runs, because super reads it back through
        // getContextMenuInfo. It is NO_POSITION when the view is not bound to an adapter item.
        contextMenuInfo = new RecyclerContextMenuInfo(getChildAdapterPosition(originalView));
        return super.showContextMenuForChild(originalView);
    }

    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {

        public final int position;

        RecyclerContextMenuInfo(int position) {
            this.position = position;
        }
    }
}
