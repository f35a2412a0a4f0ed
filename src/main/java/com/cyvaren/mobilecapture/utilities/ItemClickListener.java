package com.cyvaren.mobilecapture.utilities;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when an item of a RecyclerView is tapped.
 */
public interface ItemClickListener {
	void itemClick(RecyclerView.ViewHolder viewHolder, int position);
}
