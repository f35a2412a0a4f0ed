/*
 * Backs the gallery grid with a list of GalleryImage entries, each holding a path and a selected
 * flag. setItems replaces the list, toggleSelection flips one entry's flag within a limit of ten,
 * and getSelectedItems gathers the flagged entries for the activity. getView reuses cell views
 * through a ViewHolder tag, hands each path and image view to imageLoader, and shows the selection
 * icon only in multi-select mode.
 */
package com.cyvaren.mobilecapture.customgallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;

import java.util.ArrayList;

/**
 * This class used to set the data to the grid view.
 */
public class GalleryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private com.cyvaren.mobile.sdk.ca.b imageLoader;
	/**
	 * The adapter keeps its own list; setItems copies the given elements into it.
	 */
	private ArrayList<GalleryImage> items = new ArrayList<GalleryImage>();

	/**
	 * Cached child views of one grid cell, stored as the cell's tag so that recycled cells skip
	 * findViewById.
	 */
	public class ViewHolder {
		View container;
		ImageView queueImage;
		ImageView selectedIcon;
		ProgressBar progressBar;
	}

	/**
	 * When false, getView hides the selection icon on each cell it binds.
	 */
	private boolean multiSelect = true;
	private AppHelper messageHelper = null;

	public GalleryAdapter(Context c) {
		mContext = c;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new com.cyvaren.mobile.sdk.ca.b(mContext);
		messageHelper = AppHelper.getInstance();
	}

	public void clearCache() {
		imageLoader.clearCache();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public GalleryImage getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is replaced.
		return position;
	}

	public ArrayList<GalleryImage> getSelectedItems() {
		ArrayList<GalleryImage> list = new ArrayList<GalleryImage>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).selected) {
				list.add(items.get(i));
			}
		}
		return list;
	}
	/**
	 * Returns the number of selected items plus one; toggleSelection compares this value against
	 * 10.
	 */
	public int getSelectedCount() {
		ArrayList<GalleryImage> list = new ArrayList<GalleryImage>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).selected) {
				list.add(items.get(i));
			}
		}
		return list.size()+1;
	}
	public void setItems(ArrayList<GalleryImage> items) {
		try
		{
		this.items.clear();
		this.items.addAll(items);
		}
		catch(Exception exception)
		{
		exception.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/**
	 * Deselecting always succeeds. Selecting is refused with a toast once 10 items are selected,
	 * because getSelectedCount then returns 11. The view must be a cell built by getView, since
	 * its tag is read as the ViewHolder whose icon gets updated.
	 */
	public void toggleSelection(View view, int position) {
		if (items.get(position).selected) {
			items.get(position).selected = false;
		} else {
			if (getSelectedCount() > 10) {
				messageHelper.showToast(
						mContext,
						mContext.getResources().getString(
								R.string.toast_gallery_selection_limit));
			} else {
				items.get(position).selected = true;
			}
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.selectedIcon.setSelected(items.get(position).selected);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new cell is inflated once and sized to a square of thumbnailSize + 10; a recycled cell
		// reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gallery, parent, false);
			holder = new ViewHolder();
			holder.container = convertView.findViewById(R.id.gridItemContainer);
			holder.queueImage = (ImageView) convertView.findViewById(R.id.imgQueue);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imgMultiSelected);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.imgProgress);

			holder.selectedIcon.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					AppConstants.thumbnailSize + 10,
					AppConstants.thumbnailSize + 10);
			holder.container.setLayoutParams(param);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tags record which position the cell now shows, because a recycled cell changes
		// position.
		holder.queueImage.setTag(position);
		holder.progressBar.setTag(position);

		try {

			imageLoader.a(items.get(position).path.toString(),
					holder.queueImage);

			// Selection state is reapplied on every bind, because a recycled cell may still show
			// the icon state of a previous item.
			if (!multiSelect) {
				holder.selectedIcon.setVisibility(View.GONE);
			} else {
				holder.selectedIcon.setSelected(items.get(position).selected);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Called from onDestroy to release the list and refresh the grid.
	 */
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}
}
