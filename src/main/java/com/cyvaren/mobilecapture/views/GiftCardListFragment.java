/*
 * Shows a fixed list of gift cards, each a name with a logo, and opens the capture screen for the
 * tapped card. A tap is accepted only in the US locale. It records the card name with
 * GiftCardManager and, if the network is available, starts Capture for a result with the card
 * position and a gift-card flag. Resume only sets the global flash flag.
 */
package com.cyvaren.mobilecapture.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaren.mobilecapture.GiftCardManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.AppConstants;

import java.util.ArrayList;
import java.util.Locale;

public class GiftCardListFragment extends BaseFragment {

	private View rootView;
	private ListView giftCardList;
	private BaseAdapter giftCardAdapter;
	/**
	 * Parallel lists built by loadGiftCards: the name at index i goes with the image at index i.
	 * The list position is also what gets passed to Capture.
	 */
	private ArrayList<String> cardNames = null;
	private ArrayList<Integer> cardImages = null;
	private GiftCardManager giftCardManager = null;
	private AppHelper networkHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_gift_card_list, container, false);
		giftCardManager = GiftCardManager.getInstance(null);
		networkHelper = AppHelper.getInstance();
		// Must run before the adapter is built, since the adapter is given cardNames and reads
		// cardImages.
		loadGiftCards();
		
		//Set the parameters to ListView
		giftCardList = (ListView)rootView.findViewById(R.id.lv_gift_cards_list);
		giftCardAdapter = new GiftCardAdapter(homeActivity, cardNames);
		giftCardList.setAdapter(giftCardAdapter);
		giftCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(getResources().getConfiguration().locale.equals(Locale.US)){
					giftCardManager.setSelectedGiftCard(cardNames.get(position));
					openCapture(position);
				}else{
					networkHelper.showToast(homeActivity.getApplicationContext(), getString(R.string.region_error));
				}
			}
		});
		return rootView;
	}
	/*
	 * Loads the Gift card names and images
	 */
	private void loadGiftCards() {
		// Both arrays need the same length, because the loop reads giftCardImageIds by the index
		// of the name array.
		String[] giftcardstringarray = new String[] { homeActivity.getString(R.string.starbucks)};
		Integer[] giftCardImageIds = new Integer[] {
				R.drawable.starbucks
		};
		cardNames = new ArrayList<String>();
		cardImages = new ArrayList<Integer>();
		for (int i = 0; i < giftcardstringarray.length; i++) {
			cardNames.add(giftcardstringarray[i]);
			cardImages.add(giftCardImageIds[i]);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		AppConstants.isFlashOn = true;
	}
	/**
	 * Opens the capture screen for the selected gift card if the network is available
	 */
	private void openCapture(int giftCardPosition) {
		AppHelper networkHelper = AppHelper.getInstance();
		if(networkHelper.isNetworkAvailable(homeActivity)) {
			Intent intent = new Intent(homeActivity, Capture.class);
			Bundle bundle = new Bundle();
			// Capture receives the list position under "Giftcardcount" and true under
			// "IsGiftcard". The result returns to homeActivity under the CAPTURE_GIFTCARD request
			// code ordinal.
			bundle.putInt("Giftcardcount", giftCardPosition);
			bundle.putBoolean("IsGiftcard", true);
			intent.putExtras(bundle);
			homeActivity.overridePendingTransition(0, 0);
			homeActivity.startActivityForResult(intent, Globals.RequestCode.CAPTURE_GIFTCARD.ordinal());
		}else {
			networkHelper.showToast( homeActivity, getResources().getString(R.string.toast_no_network_connectivity));
		}
	}
	
	/**
	 * Row adapter over the card names. Images come from the enclosing fragment's cardImages at the
	 * same position.
	 */
	private class GiftCardAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<String> cardNames;

		public GiftCardAdapter(Context context, ArrayList<String> cardNames) {
			this.context = context;
			this.cardNames = cardNames;
		}

		@Override
		public int getCount() {
			return cardNames.size();
		}

		@Override
		public Object getItem(int position) {
			// Neither item nor id is used here, because the click listener reads cardNames by
			// position directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Name and image are set only when a row is inflated. A passed-in view is returned
			// unchanged.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				view = inflater.inflate(R.layout.giftcardlistrow,
						null);

				// Set title
				TextView txtTitle = (TextView) view
						.findViewById(R.id.giftcardtextview);
				txtTitle.setText(cardNames.get(position));

				// Set gift card image
				ImageView imgLogo = (ImageView) view
						.findViewById(R.id.giftcardimgview);
				imgLogo.setImageResource(cardImages.get(position));
			}
			return view;
		}
	}
}
