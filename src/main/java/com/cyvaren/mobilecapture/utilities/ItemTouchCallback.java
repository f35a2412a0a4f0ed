/*
 * Lets the user swipe page grid items left or right to dismiss them, or drag them in any direction
 * to reorder them. Each gesture is passed on to the PageGridAdapter by adapter position, and the
 * adapter does the actual list change.
 */
package com.cyvaren.mobilecapture.utilities;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaren.mobile.sdk.adapters.PageGridAdapter;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final PageGridAdapter listener;

    public ItemTouchCallback(PageGridAdapter listener) {
        super();
        this.listener = listener;
    }

    /**
     * With long-press drag off, a drag starts only when other code calls ItemTouchHelper.startDrag
     * on a view holder.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed on all four axes to suit a grid layout. Swiping uses START/END so it
        // follows the layout direction.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = ItemTouchHelper.END | ItemTouchHelper.START;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was applied.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

}
