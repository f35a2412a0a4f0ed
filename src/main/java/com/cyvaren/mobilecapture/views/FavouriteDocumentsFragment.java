/*
 * Lists the favourites from the home activity and starts a capture for the tapped favourite's
 * document type. Each resume rebuilds the list. Outside the US locale, with the Cyvaren server in
 * use, favourites whose type is "Business Cards" or "Receipts" are removed from a copy. The
 * adapter is then replaced, or cleared when nothing is left. Resume also raises the global flash
 * flag and shows the no-internet text when the network is down or the app is forced offline.
 */
package com.cyvaren.mobilecapture.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.Favourite;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FavouriteDocumentsFragment extends BaseFragment {
	
	private String TAG = FavouriteDocumentsFragment.class.getSimpleName();
	private View rootView = null;
	private AppHelper networkHelper;
	private DatabaseManager databaseManager;
	private AppPreferences appConfig;
	private List<Favourite> favourites = null;
	private List<Favourite> filteredFavourites = null;
	private com.cyvaren.mobile.sdk.adapters.FavouriteAdapter favouriteAdapter = null;
	private ListView favouriteList = null;
	private TextView noInternetText = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_favourite_documents, container, false);
		databaseManager = DatabaseManager.getInstance();
		appConfig = AppPreferences.getInstance();
		networkHelper = AppHelper.getInstance();
		favouriteList = (ListView)rootView.findViewById(R.id.lv_fav_docs);
		// The ListView shows the android.R.id.empty view when its adapter is null or has no rows,
		// which is how the cleared adapter from onResume is displayed.
		favouriteList.setEmptyView(rootView.findViewById(android.R.id.empty));
		noInternetText = (TextView) rootView.findViewById(R.id.tv_no_internet_connection);
		favouriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Logger.error(TAG, "doc name is:: "+favouriteAdapter.getFavourite(position).getDocumentTypes());
				// position indexes the filtered list held by the adapter, not homeActivity's
				// favourites.
				homeActivity.prepareCapture(favouriteAdapter.getFavourite(position).getDocumentTypes());
			}
		});		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		noInternetText.setText(getString(R.string.str_no_internet_connection_available));
		//Getting favourites
		favourites = homeActivity.getFavourites();
		// Removals happen on this copy, so the list returned by homeActivity is left intact.
		filteredFavourites = new ArrayList<Favourite>(favourites);

		//removing Business card and Receipts from document type list
		if(!getResources().getConfiguration().locale.equals(Locale.US)){
			if(appConfig.isUseCyvarenServer()){
				for(int i=0;i<filteredFavourites.size();i++){
					if(filteredFavourites.get(i).getDocumentTypes().equalsIgnoreCase("Business Cards") 
							|| filteredFavourites.get(i).getDocumentTypes().equalsIgnoreCase("Receipts")){
						// i-- makes the next pass read the element that slid into slot i, so
						// adjacent matches are both removed.
						filteredFavourites.remove(i);
						i--;
					}
				}
			}
		}
		//set adapter 
		if(filteredFavourites!=null && filteredFavourites.size()>0){
			favouriteAdapter = new com.cyvaren.mobile.sdk.adapters.FavouriteAdapter(homeActivity, filteredFavourites);
			favouriteList.setAdapter(favouriteAdapter);
		} else {
			favouriteAdapter = null;
			favouriteList.setAdapter(null);
		}
		
		//enable flash
		AppConstants.isFlashOn = true;			
		
		//Setting visibility of no internet text
		if(AppHelper.getInstance().isNetworkAvailable(homeActivity) && Globals.appModeStatus != Globals.AppModeStatus.FORCE_OFFLINEMODE)
			noInternetText.setVisibility(View.GONE);
		else
			noInternetText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The null check lets callers invoke this before onCreateView has run.
	 */
	public void setNoInternetVisible(boolean visible){
		if(noInternetText!=null){
			noInternetText.setVisibility(visible? View.VISIBLE : View.GONE);
		}	
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
	}
}
