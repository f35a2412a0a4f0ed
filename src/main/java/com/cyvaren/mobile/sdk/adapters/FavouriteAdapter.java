/*
 * Shows saved favourites as rows of document type names, each with a remove control. Tapping the
 * control deletes that favourite through DatabaseManager and then replaces the adapter's list with
 * a fresh query for the current user, server hostname and server type. It then notifies the view,
 * so all rows are redrawn from the new list. The list given to the constructor is only the
 * starting data, because after the first removal the adapter holds its reloaded list.
 */
package com.cyvaren.mobile.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.Favourite;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.DocLocalizationUtilities;

import java.util.List;

public class FavouriteAdapter extends BaseAdapter {

    private Context context = null;

    private List<Favourite> favourites = null;

    private DatabaseManager databaseManager = null;


    public FavouriteAdapter(Context context, List<Favourite> favourites) {
        this.context = context;
        this.favourites = favourites;
        databaseManager = DatabaseManager.getInstance();
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list gives zero rows, so getView is not asked for any.
        if (favourites != null) {
            count = favourites.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getFavourite(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null when the list is null. A position out of range still throws from List.get.
     */
    public Favourite getFavourite(int position) {
        Favourite favourite = null;
        if (favourites != null) {
            favourite = favourites.get(position);
        }
        return favourite;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If the list or the entry at position is null, convertView is returned unchanged.
        View favouriteView = convertView;

        if (favourites != null) {
            Favourite favourite = favourites.get(position);

            if (favourite != null) {
                if (favouriteView == null) {
                    LayoutInflater inflater =
                            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    favouriteView = inflater.inflate(R.layout.documenttypelistrow, null);
                }

                TextView docName = (TextView) favouriteView.findViewById(R.id.doctypetextview);
                ImageView removeFavouriteIcon = (ImageView) favouriteView.findViewById(R.id.iv_fav_icon);
                RelativeLayout removeFavouriteIconRLayout =
                        (RelativeLayout) favouriteView.findViewById(R.id.rl_fav_icon_layout);

                // The listener reads the favourite from the tag set on this bind, so a recycled
                // row deletes the favourite it currently shows and not one from an earlier
                // position.
                removeFavouriteIconRLayout.setTag(favourite);
                removeFavouriteIconRLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Favourite item = (Favourite) v.getTag();
                        // Remove from favourites, then reload the list
                        databaseManager.deleteFavourite(context, item);
                        // Reloads from the database instead of dropping the entry locally, so the
                        // shown list matches what remains stored after the delete.
                        favourites = databaseManager.getFavourites(context, AppHelper.getInstance().getUser(),
                                AppPreferences.getInstance().getServerHostname(),
                                AppPreferences.getInstance().getServerType(), null);
                        notifyDataSetChanged();
                    }
                });

                // The document type string is the localization key. When it is null the text view
                // keeps whatever text the row had before.
                if (favourite != null && favourite.getDocumentTypes() != null) {
                    if (DocLocalizationUtilities.DocumentLocalization.contains(favourite.getDocumentTypes())) {
                        docName.setText(DocLocalizationUtilities.getDocumentString(context,
                                DocLocalizationUtilities.DocumentLocalization.getLocalizedString(favourite.getDocumentTypes())));
                    } else {
                        docName.setText(favourite.getDocumentTypes());
                    }
                }
            }
        }
        return favouriteView;
    }
}
