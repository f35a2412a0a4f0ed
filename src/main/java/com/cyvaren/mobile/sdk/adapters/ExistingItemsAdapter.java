/*
 * Lists stored items as rows that show the item's type name (localized when it is a known key),
 * its creation time formatted by AppHelper, a thumbnail of its first page and a delete marker when
 * the row is selected. Selection is a list of row positions kept in the adapter. toggleSelection
 * and clearSelection change it and call notifyDataSetChanged, so getView redraws the markers.
 * getView asks DatabaseManager for the item's pages each time a row is drawn.
 */
package com.cyvaren.mobile.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.DocLocalizationUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExistingItemsAdapter extends BaseAdapter {

    private Context context = null;

    private List<ItemEntity> items = null;

    /**
     * Holds row positions, not item ids. Reordering or shortening items does not adjust the stored
     * positions here.
     */
    private ArrayList<Integer> selectedPositions = null;

    private DatabaseManager databaseManager = null;

    private com.cyvaren.mobile.sdk.ca.b thumbnailLoader;


    /**
     * Keeps a row's child views on the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {

        String imagePath;

        ImageView thumbnailView;

        ImageView deleteIcon;

        TextView typeNameView;

        TextView timeView;
    }

    public ExistingItemsAdapter(Context context, List<ItemEntity> items) {
        this.context = context;
        this.items = items;
        selectedPositions = new ArrayList<Integer>();
        databaseManager = DatabaseManager.getInstance();
        thumbnailLoader = new com.cyvaren.mobile.sdk.ca.b(context);
    }


    @Override public int getCount() {
        int result = 0;
        if (items != null) {
            result = items.size();
        }
        return result;
    }

    @Override public Object getItem(int location) {
        return getItemEntity(location);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Has no null check, unlike getCount, so a null items list throws here.
     */
    public ItemEntity getItemEntity(int position) {

        return items.get(position);
    }

    /**
     * Example: with selection [1, 4], toggleSelection(4) removes the boxed value 4 through
     * Integer.valueOf, whereas remove(int) would remove index 4. That leaves [1], and
     * toggleSelection(2) then gives [1, 2].
     */
    public void toggleSelection(int pos) {
        if (selectedPositions.contains(pos)) {
            selectedPositions.remove(Integer.valueOf(pos));
        } else {
            selectedPositions.add(pos);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. After clearSelection swaps in a new list, a reference obtained
     * earlier no longer follows the adapter.
     */
    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void clearSelection() {
        selectedPositions = new ArrayList<Integer>();
        notifyDataSetChanged();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemEntity item = items.get(position);
        ArrayList<PageEntity> pages = (ArrayList<PageEntity>) databaseManager.getPagesForItem(context, item.getItemId());
        ViewHolder holder = null;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the parent does not supply layout params for the
            // row's root.
            view = inflater.inflate(R.layout.existinglistrow, null);
            holder = new ViewHolder();
            holder.typeNameView = (TextView) view.findViewById(R.id.doctypenametextview);
            holder.typeNameView.setTag(position);
            holder.timeView = (TextView) view.findViewById(R.id.timetextview);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete_pending_doc);
            holder.thumbnailView = (ImageView) view.findViewById(R.id.defDocIcon);
            view.setTag(holder);
        }

        DatabaseManager.getInstance().getItem(context, items.get(position).getItemId());

        // Read from the tag for both new and recycled rows, because the branch above stores the
        // holder on the tag before this line.
        holder = (ViewHolder) view.getTag();

        if (DocLocalizationUtilities.DocumentLocalization.contains(item.getItemTypeName())) {
            holder.typeNameView.setText(
                    DocLocalizationUtilities.getDocumentString(context,
                            DocLocalizationUtilities.DocumentLocalization.getLocalizedString(item.getItemTypeName())));
        } else {
            holder.typeNameView.setText(item.getItemTypeName());
        }

        String formattedTime = "";
        Date date = item.getItemCreatedTimeStamp();
        formattedTime = AppHelper.formatTimestamp(context, date);

        holder.timeView.setText(formattedTime);

        // An item with no pages shows no thumbnail.
        if (pages.size() > 0) {
            String imagePath = pages.get(0).getImageFilePath();
            // The processed image replaces the original only when the first page's status is
            // PROCESSED. Every other state shows the raw capture path.
            if (pages.get(0).getProcessingStatus() == DatabaseManager.ProcessingStates.PROCESSED.ordinal()) {
                imagePath = pages.get(0).getProcessedImageFilePath();
            }
            holder.imagePath = imagePath;
            File file = new File(imagePath);
            holder.thumbnailView.setTag(position+"");
            // When the file is missing the drawable is cleared, so a recycled row does not keep
            // another item's thumbnail.
            if (file.exists()) {
                thumbnailLoader.a(imagePath, holder.thumbnailView);
            } else {
                holder.thumbnailView.setImageDrawable(null);
            }
        } else {
            holder.thumbnailView.setImageDrawable(null);
        }

        // Both branches set visibility because a recycled row may still carry the marker from its
        // earlier position. INVISIBLE keeps the icon's space, so the row layout does not shift.
        if (selectedPositions.contains(position)) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }

}
