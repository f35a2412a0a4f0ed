package com.cyvaren.mobilecapture.utilities;

/**
 * An adapter whose items can be dragged to a new position or swiped away.
 */
public interface ItemTouchHelperAdapter {
	boolean onItemMove(int fromPosition, int toPosition);

	void onItemDismiss(int position);
}
