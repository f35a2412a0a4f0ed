/*
 * Holds the views and data of one grid cell. Its public fields are filled in and read directly by
 * the code that binds the cell.
 */
package com.cyvaren.mobilecapture.utilities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnailView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // rootView always refers to the inflated item view.
        rootView = itemView;
    }

    public View rootView;
    public View container;
    public ImageView statusIcon;

    public ProgressBar progressBar;
    public ImageView deleteButton;

    public int position;
    public String title;

}
