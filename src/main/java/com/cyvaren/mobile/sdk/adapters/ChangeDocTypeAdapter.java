/*
 * Backs a list of document type names in which one row is marked as chosen. Each row shows the
 * name, which DocLocalizationUtilities translates when it is a known localization key; otherwise
 * the raw string is shown. Only the row whose index equals the position given at construction gets
 * the selected image.
 */
package com.cyvaren.mobile.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.DocLocalizationUtilities;

import java.util.List;

public class ChangeDocTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private Context mContext = null;

    private List<String> items = null;

    /**
     * Fixed at construction, since the class has no setter, so marking another row needs a new
     * adapter.
     */
    private int selectedPosition = 0;


    public ChangeDocTypeAdapter(Context context, List<String> items, int selectedPosition) {
        mContext = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getCount() {
        // A null list yields zero rows instead of throwing.
        int result = 0;
        if (items != null) {
            result = items.size();
        }
        return result;
    }

    @Override public Object getItem(int location) {
        return items.get(location);
    }

    @Override public long getItemId(int position) {
        return position;
    }


    @Override public View getView(int position, View convertView, ViewGroup parent) {

        View listViewObject = convertView;
        // Reuses a recycled row when one is given. Inflating with attachToRoot false applies the
        // parent's layout params but leaves adding the view to the list.
        if (listViewObject == null) {

            listViewObject = inflater.inflate(R.layout.change_doc_type_list_item, parent, false);
        }

        TextView textView = (TextView) listViewObject.findViewById(R.id.tv_change_doc_name);
        ImageView imageView = (ImageView) listViewObject.findViewById(R.id.iv_change_type_selected);
        if (DocLocalizationUtilities.DocumentLocalization.contains(items.get(position))) {
            textView.setText(
                    DocLocalizationUtilities.getDocumentString(mContext,
                            DocLocalizationUtilities.DocumentLocalization.getLocalizedString(items.get(position))));
        } else {
            textView.setText(items.get(position));
        }

        // Both branches set an image because rows are recycled. Example: built with
        // selectedPosition 2, only the third row shows image_selected.
        if (position == selectedPosition) {
            imageView.setImageResource(R.drawable.image_selected);
        } else {
            imageView.setImageResource(R.drawable.image_unselected);
        }

        return listViewObject;
    }
}
