/*
 * Wraps another SpinnerAdapter and adds a header row at position 0, shifting each wrapped row down
 * by one. Position 0 is inflated from headerLayoutId for the closed spinner. In the dropdown it
 * comes from dropDownLayoutId, or is an empty View when that is -1. Other positions are forwarded
 * with position - 1. Observers are registered on the wrapped adapter, so its change notifications
 * reach the spinner directly.
 */
package com.cyvaren.mobile.sdk.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

public class HeaderSpinnerAdapter implements ListAdapter, SpinnerAdapter {

    protected SpinnerAdapter wrappedAdapter;

    protected Context context;

    protected int headerLayoutId;

    protected int dropDownLayoutId;

    protected LayoutInflater inflater;


    public HeaderSpinnerAdapter(SpinnerAdapter spinnerAdapter, int headerId, Context context) {

        // Passing -1 means no dropdown header layout, which getDropDownView turns into an empty
        // View.
        this(spinnerAdapter, headerId, -1, context);
    }
    public HeaderSpinnerAdapter(
            SpinnerAdapter spinnerAdapter, int headerId, int dropdownHeaderId, Context context) {
        wrappedAdapter = spinnerAdapter;
        this.context = context;
        headerLayoutId = headerId;
        dropDownLayoutId = dropdownHeaderId;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The header and the items share one view type, so a recycled view could be the header layout.
     * That is why null is passed instead of convertView, and the wrapped adapter is never handed a
     * recycled view.
     */
    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return createHeaderView(parent);
        } else {
            return wrappedAdapter.getView(position - 1, null, parent);
        }
    }

    protected View createHeaderView(ViewGroup parent) {
        return inflater.inflate(headerLayoutId, parent, false);
    }


    @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return dropDownLayoutId == -1 ? new View(context) : createDropDownHeaderView(parent);
        } else {
            return wrappedAdapter.getDropDownView(position - 1, null, parent);
        }
    }

    protected View createDropDownHeaderView(ViewGroup parent) {
        return inflater.inflate(dropDownLayoutId, parent, false);
    }



    @Override public int getCount() {
        int count = wrappedAdapter.getCount();
        // An empty wrapped adapter gives 0 instead of 1, so the header is never shown alone.
        // Example: 3 wrapped items give 4 rows.
        return count == 0 ? 0 : count + 1;
    }

    @Override public Object getItem(int position) {
        return position == 0 ? null : wrappedAdapter.getItem(position - 1);
    }

    @Override public long getItemId(int position) {
        // The header's id is -1, and position 3 maps to the wrapped id of item 2.
        return position >= 1 ? wrappedAdapter.getItemId(position - 1) : position - 1;
    }

    @Override public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }



    @Override public int getItemViewType(int position) {
        return 0;
    }


    @Override public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        wrappedAdapter.registerDataSetObserver(dataSetObserver);
    }

    @Override public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        wrappedAdapter.unregisterDataSetObserver(dataSetObserver);
    }


    @Override public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Only the header row is disabled, so it cannot be picked from the dropdown.
     */
    @Override public boolean isEnabled(int i) {
        return i != 0;
    }

    @Override public int getViewTypeCount() {
        return 1;
    }

}
