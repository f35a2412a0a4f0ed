package com.cyvaren.mobilecapture.utilities;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked to start dragging an item of a RecyclerView.
 */
public interface OnStartDragListener {
	void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
