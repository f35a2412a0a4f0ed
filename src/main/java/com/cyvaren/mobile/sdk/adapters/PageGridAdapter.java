/*
 * Drives a RecyclerView grid of page thumbnails that can be reordered by dragging and, outside
 * SINGLE_MODE, added to a selection. Binding picks each page's image path, using the processed
 * image when the page is PROCESSED. It shows a spinner while PROCESSING and a failed marker on
 * PROCESSFAILED. loadImage first tries the bitmap cache held statically by ItemDetailsActivity,
 * otherwise it starts an ImageLoadTask on AsyncTask's serial executor. Selection lives in
 * ItemDetailsActivity.selectedPositions, shared with that activity and keyed by adapter position.
 * updatePages cancels running loads tracked in asyncTasks before switching to new pages.
 */
package com.cyvaren.mobile.sdk.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Enums;
import com.cyvaren.mobilecapture.utilities.ItemClickListener;
import com.cyvaren.mobilecapture.utilities.ItemTouchHelperAdapter;
import com.cyvaren.mobilecapture.utilities.ItemViewHolder;
import com.cyvaren.mobilecapture.utilities.Logger;
import com.cyvaren.mobilecapture.utilities.OnStartDragListener;
import com.cyvaren.mobilecapture.views.ItemDetailsActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class PageGridAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    private String TAG = PageGridAdapter.class.getSimpleName();

    private Enums.GridSelectionMode selectionMode = Enums.GridSelectionMode.SINGLE_MODE;

    private Context mContext = null;

    /**
     * This is the caller's list object, which onItemMove reorders and onItemDismiss shrinks in
     * place.
     */
    private ArrayList<PageEntity> pages = null;

    private LayoutInflater inflater = null;

    /**
     * Holds the tasks started by loadImage. Each removes itself in onPostExecute or onCancelled,
     * which AsyncTask runs on the main thread.
     */
    private ArrayList<AsyncTask> asyncTasks = null;

    private OnStartDragListener dragListener;

    private ItemClickListener itemClickListener;

    private Vibrator vibrator;


    public PageGridAdapter(Context context, ArrayList<PageEntity> itemPages, Enums.GridSelectionMode mode, OnStartDragListener listener, ItemClickListener itemListener ) {
        mContext = context;
        pages = itemPages;
        selectionMode = mode;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        asyncTasks = new ArrayList<AsyncTask>();
        dragListener = listener;
        itemClickListener = itemListener;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }


    /**
     * Running loads for the old pages are cancelled and the tracking list is replaced. A task that
     * finishes anyway is still filtered by the tag check in showBitmap.
     */
    public void updatePages(ArrayList<PageEntity> itemPages, Enums.GridSelectionMode mode) {
        pages = itemPages;
        selectionMode = mode;
        cancelPendingTasks();
        asyncTasks = new ArrayList<AsyncTask>();
        notifyDataSetChanged();
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {

        View view  = inflater.inflate(R.layout.itemdetailgridview, null);
        final ItemViewHolder holder = new ItemViewHolder(view);
        // viewType is always 0 because getItemViewType is not overridden, and bindItemViewHolder
        // sets the real position on every bind.
        holder.position = viewType;
        holder.container = view.findViewById(R.id.gridItemContainer);
        holder.thumbnailView = (ImageView) view.findViewById(R.id.itemdetail_Imageview);

        holder.deleteButton = (ImageView) view.findViewById(R.id.ivFailedSign);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.itemdetail_PBar);
        holder.statusIcon = (ImageView) view.findViewById(R.id.iv_item_selected_view);
        // Makes the container 10 px larger than AppConstants.thumbnailSize in both width and
        // height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppConstants.thumbnailSize + 10, AppConstants.thumbnailSize + 10);
        holder.container.setLayoutParams(params);
        return holder;
    }

    public void bindItemViewHolder(final ItemViewHolder holder, int position) {

        // holder.position is set on bind; the selection listeners re-read it when clicked, because
        // a drag (notifyItemMoved) does not rebind.
        holder.position = position;

        // Outside SINGLE_MODE a tap on the thumbnail toggles selection. In SINGLE_MODE the
        // thumbnail is made non-clickable, so it does not handle the tap itself.
        if (selectionMode != Enums.GridSelectionMode.SINGLE_MODE) {

            holder.thumbnailView.setClickable(true);
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View view) {
                    holder.position = holder.getAdapterPosition();
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    // Example: with selectedPositions [0, 3], tapping position 3 removes the
                    // Integer 3 and shows image_unselected. Integer.valueOf keeps remove(int
                    // index) from being called. Tapping position 5 adds it and shows
                    // image_selected.
                    if (ItemDetailsActivity.selectedPositions.contains(holder.position)) {
                        holder.statusIcon.setImageResource(R.drawable.image_unselected);
                        ItemDetailsActivity.selectedPositions.remove(Integer.valueOf(holder.position));
                    } else {
                        ItemDetailsActivity.selectedPositions.add(holder.position);
                        holder.statusIcon.setImageResource(R.drawable.image_selected);
                    }
                }
            });
        } else {
            holder.thumbnailView.setClickable(false);
        }

        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {


            @Override public boolean onLongClick(View v) {
                // Vibrates for 75 ms and asks dragListener to start a drag. Returning false leaves
                // the long press unconsumed.
                vibrator.vibrate(75);
                dragListener.onStartDrag(holder);
                return false;
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
                // In SINGLE_MODE a tap goes to itemClickListener with the current adapter
                // position. Otherwise it applies the same toggle as the thumbnail listener.
                if (selectionMode == Enums.GridSelectionMode.SINGLE_MODE ) {
                    itemClickListener.itemClick(holder, holder.getAdapterPosition());
                } else {
                    // do selection logic here
                    holder.position = holder.getAdapterPosition();
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    if (ItemDetailsActivity.selectedPositions.contains(holder.position)) {
                        holder.statusIcon.setImageResource(R.drawable.image_unselected);
                        ItemDetailsActivity.selectedPositions.remove(Integer.valueOf(holder.position));
                    } else {
                        ItemDetailsActivity.selectedPositions.add(holder.position);
                        holder.statusIcon.setImageResource(R.drawable.image_selected);
                    }
                }
            }
        });
        Logger.debug(TAG, "position is:: " + position);
        String title = pages.get(position).getImageFilePath();


        // Both indicators are hidden first, so a recycled holder drops the previous page's state.
        // The status checks below then show at most one of them.
        holder.progressBar.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);

        if (pages.get(position).getProcessingStatus() == DatabaseManager.ProcessingStates.PROCESSING.ordinal()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else if (pages.get(position).getProcessingStatus() == DatabaseManager.ProcessingStates.PROCESSED.ordinal()) {
            title = pages.get(position).getProcessedImageFilePath();
        } else if (pages.get(position).getProcessingStatus() == DatabaseManager.ProcessingStates.PROCESSFAILED.ordinal()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        holder.title = title;
        holder.thumbnailView.setTag(title);
        // A missing file clears the image instead of starting a load.
        if (new File(title).exists()) {
            loadImage(title, holder.thumbnailView, holder.progressBar, position);
        } else {
            holder.thumbnailView.setImageDrawable(null);
        }

        // Set from selectedPositions on every bind, so a recycled holder shows this position's
        // selection.
        if (selectionMode == Enums.GridSelectionMode.SINGLE_MODE) {
            holder.statusIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            if (ItemDetailsActivity.selectedPositions.contains(position)) {
                holder.statusIcon.setImageResource(R.drawable.image_selected);
            } else {
                holder.statusIcon.setImageResource(R.drawable.image_unselected);
            }
        }
    }

    @Override public int getItemCount() {
        int result = 0;
        if (pages != null) {
            result = pages.size();
        }
        return result;
    }

    /**
     * Decodes one bitmap off the main thread and stores it in the shared cache. The ImageView is
     * held weakly, so a discarded view can be collected while loading.
     */
    class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        public String imagePath = null;

        private final WeakReference<ImageView> imageViewRef;

        private ProgressBar progressBar;

        private int position;


        public ImageLoadTask(ImageView imageView, ProgressBar bar, int position) {
            progressBar = bar;
            imageViewRef = new WeakReference<>(imageView);
            this.position = position;

        }

        protected Bitmap loadBitmap(String... params) {
            Bitmap bitmap = null;
            String path = String.valueOf(params[0]);
            // Recorded before decoding, so showBitmap can compare it with the view's tag, which
            // bindItemViewHolder set to the path the view now wants.
            imagePath = path;
            bitmap = AppHelper.getInstance().loadBitmapFromPath(path);

            // A cancelled task skips caching and returns null, and AsyncTask then calls
            // onCancelled instead of onPostExecute.
            if (!isCancelled()) {
                cacheBitmap(String.valueOf(params[0]), bitmap);
                return bitmap;
            }
            return null;
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override protected void onPostExecute(Bitmap bitmap) {

            asyncTasks.remove(this);
            showBitmap(bitmap);

        }

        @Override protected void onCancelled(Bitmap bitmap) {
            asyncTasks.remove(this);
        }

        protected void showBitmap(Bitmap bm) {
            if (imageViewRef != null) {
                final ImageView imageView = imageViewRef.get();
                // The tag check drops results for views rebound during the load. Example: a holder
                // bound to a.jpg and then to b.jpg has tag b.jpg, so a finishing a.jpg task leaves
                // it untouched.
                if (imageView != null && imagePath != null && imagePath.equals(imageView.getTag())) {
                    // position is the index at bind time, so if the list has since shrunk below
                    // it, nothing is shown.
                    if (pages == null || pages.size() == 0 || position >= pages.size()) {
                        // no further processing required
                    } else {
                        // The spinner stays visible while the page at that index is still
                        // PROCESSING.
                        if (pages.get(position).getProcessingStatus() != DatabaseManager.ProcessingStates.PROCESSING.ordinal()) {
                            progressBar.setVisibility(View.GONE);
                        }
                        imageView.setImageBitmap(bm);
                    }
                }
            }
        }


        @Override protected Bitmap doInBackground(String... params) {

            return loadBitmap(params);
        }

    }

    /**
     * Moves one page by successive adjacent swaps, then calls notifyItemMoved, which animates
     * without rebinding. Example: moving from 1 to 4 swaps (1,2), (2,3) and (3,4), so the page
     * ends at index 4 and pages 2 to 4 each shift up one. Returns true only for a null or empty
     * list and false otherwise.
     */
    @Override public boolean onItemMove(int fromPosition, int toPosition) {
        if (pages == null || pages.size() == 0) {
            return true;
        }
        if (fromPosition != toPosition) {

            if (fromPosition < toPosition) {

                for (int index = fromPosition; index < toPosition; index++) {

                    Collections.swap(pages, index, index + 1);
                }
            } else {

                for (int index = fromPosition; index > toPosition; index--) {

                    Collections.swap(pages, index, index - 1);
                }
            }

            notifyItemMoved(fromPosition, toPosition);

        }

        return false;
    }

    @Override public void onItemDismiss(int position) {

        // Requires pages to be non-null and position in range, since neither is checked here.
        pages.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * A cache hit sets the bitmap at once. Otherwise the view is cleared, the spinner shown and a
     * task queued on SERIAL_EXECUTOR, so images decode one at a time in the order requested.
     */
    public void loadImage(String imagePath, ImageView imageView, ProgressBar progressBar, int position) {

        Bitmap bitmap = getCachedBitmap(imagePath);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(null);
            progressBar.setVisibility(View.VISIBLE);

            ImageLoadTask loadTask = new ImageLoadTask(imageView, progressBar, position);
            asyncTasks.add(loadTask);

            loadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, imagePath);
        }
    }



    /**
     * Synchronized on this adapter together with getCachedBitmap, because doInBackground calls it
     * off the main thread. The first bitmap stored for a path is kept, and a null path, null
     * bitmap or null cache stores nothing.
     */
    public synchronized void cacheBitmap(String path, Bitmap bitmap) {
        if (path != null && getCachedBitmap(path) == null) {
            if (bitmap != null) {
                if (ItemDetailsActivity.bitmapCache != null) {
                    ItemDetailsActivity.bitmapCache.put(path, bitmap);
                }
            }
        }
    }

    public synchronized Bitmap getCachedBitmap(String key) {
        Bitmap bitmap = null;
        if (key != null) {
            // Returns null when the key or the static cache is null, which loadImage treats as a
            // miss.
            if (ItemDetailsActivity.bitmapCache != null) {
                bitmap = ItemDetailsActivity.bitmapCache.get(key);
            }
        }
        return bitmap;
    }

    /**
     * Cancels tracked tasks in RUNNING status, allowing interruption. The tasks remove themselves
     * later in onCancelled, so this loop never changes the list it iterates.
     */
    public void cancelPendingTasks() {

        if (asyncTasks != null && asyncTasks.size() > 0) {

            for (AsyncTask task : asyncTasks) {

                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {

                    task.cancel(true);

                }
            }
        }
    }
}
