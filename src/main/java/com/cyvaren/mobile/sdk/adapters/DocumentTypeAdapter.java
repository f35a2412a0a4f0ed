/*
 * Feeds a list view one row per document-type name. Each row shows the name, translated when the
 * localization table knows it. When the favourite preference is on, each row also shows a marker
 * that is selected when a Favourite row exists for the current user, server host, server type and
 * name. Tapping the marker calls toggleFavourite, which writes to the database, and then
 * notifyDataSetChanged, so getView runs again, re-reads the favourites and the marker follows the
 * stored state. The names list is kept by reference, so later changes to it show after
 * notifyDataSetChanged.
 */
package com.cyvaren.mobile.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.Favourite;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.DocLocalizationUtilities;

import java.util.List;

/**
 * List of the document types on the Scan screen. When favourites are enabled, the marker on each
 * row shows whether the type is a favourite of the current user and server, and a tap on it adds
 * or removes the favourite.
 */
public class DocumentTypeAdapter extends BaseAdapter {

    private Context context = null;

    /**
     * Sets the row order: position in getItem and getView indexes straight into this list. A null
     * list gives a count of zero, so the list view asks for no rows.
     */
    private List<String> documentNames = null;

    /**
     * Taken once in the constructor and used for every favourite query, delete and save made from
     * this adapter.
     */
    private DatabaseManager databaseManager = null;

    public DocumentTypeAdapter(Context context, List<String> documentNames) {
        this.context = context;
        this.documentNames = documentNames;
        databaseManager = DatabaseManager.getInstance();
    }

    @Override
    public int getCount() {
        return documentNames == null ? 0 : documentNames.size();
    }

    @Override
    public Object getItem(int position) {
        return documentNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it stays stable only while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row passed in by the list view is reused. Only a new row is inflated, with
        // attachToRoot false because the list view adds the row itself.
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.documenttypelistrow, parent, false);
        }
        String documentName = documentNames.get(position);
        TextView docName = (TextView) rowView.findViewById(R.id.doctypetextview);
        // Known type names are shown translated. Others are shown as they come from the server.
        if (DocLocalizationUtilities.DocumentLocalization.contains(documentName)) {
            docName.setText(DocLocalizationUtilities.getDocumentString(context,
                    DocLocalizationUtilities.DocumentLocalization.getLocalizedString(documentName)));
        } else {
            docName.setText(documentName);
        }

        View favouriteLayout = rowView.findViewById(R.id.rl_fav_icon_layout);
        ImageView favouriteIcon = (ImageView) rowView.findViewById(R.id.iv_fav_icon);
        AppPreferences preferences = AppPreferences.getInstance();
        // With favourites off, the marker area is hidden and the row returned early. A recycled
        // row may have shown the marker before, so it must be set to GONE here explicitly.
        if (!preferences.getBoolean(preferences.favouriteEnabledKey, false)) {
            favouriteLayout.setVisibility(View.GONE);
            return rowView;
        }
        // Set back to VISIBLE for the same reason: a recycled row may have been hidden the last
        // time it was bound.
        favouriteLayout.setVisibility(View.VISIBLE);
        favouriteIcon.setImageResource(R.drawable.favourite_marker);
        // The marker is selected when at least one favourite matches. For example, one stored row
        // gives a non-empty list, so the marker is selected.
        favouriteIcon.setSelected(!findFavourites(documentName).isEmpty());
        // The name goes in the tag, so the listener reads the name the row shows at tap time. A
        // recycled row gets a new tag and a new listener on every bind.
        favouriteLayout.setTag(documentName);
        favouriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite((String) v.getTag());
                // Redraws the rows so getView re-queries the database and the marker shows the new
                // stored state.
                notifyDataSetChanged();
            }
        });
        return rowView;
    }

    /**
     * Matches on user, server hostname, server type and document name. toggleFavourite writes the
     * same four values, so a saved favourite is found again only while the user and server
     * settings stay the same.
     */
    private List<Favourite> findFavourites(String documentName) {
        AppPreferences preferences = AppPreferences.getInstance();
        return databaseManager.getFavourites(context, AppHelper.getInstance().getUser(),
                preferences.getServerHostname(), preferences.getServerType(), documentName);
    }

    private void toggleFavourite(String documentName) {
        List<Favourite> favourites = findFavourites(documentName);
        // When rows match, all of them are deleted, so duplicates clear in one tap. A new
        // favourite is created only when none match.
        if (!favourites.isEmpty()) {
            for (Favourite favourite : favourites)
                databaseManager.deleteFavourite(context, favourite);
            return;
        }
        AppPreferences preferences = AppPreferences.getInstance();
        Favourite favourite = new Favourite();
        favourite.setUserName(AppHelper.getInstance().getUser());
        favourite.setHostName(preferences.getServerHostname());
        favourite.setServerType(preferences.getServerType());
        favourite.setDocumentTypes(documentName);
        databaseManager.saveFavourite(context, favourite);
    }
}
