/*
 * Shows pending items from the home activity in a grid, opens a tapped item's details and deletes
 * items picked in a selection mode. A long press starts selection mode and shows a delete footer.
 * Further taps toggle selection, and the mode ends once the selection is empty or back is pressed.
 * Delete asks for confirmation through the home activity's alert, whose answer returns to the
 * Handler here. On confirmation, the chosen items are removed from storage and the database, and
 * the grid is rebuilt from a fresh list.
 */
package com.cyvaren.mobilecapture.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.Analytics;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.ProcessingParametersEntity;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;

import java.util.ArrayList;
import java.util.List;

public class PendingDocumentsFragment extends BaseFragment {
	
	private View rootView = null;
	private GridView pendingGrid = null;
	private AppHelper networkHelper = null;
	private RelativeLayout noDocsLayout;
	private RelativeLayout footerLayout;
	private LinearLayout deleteButton;
	private List<ItemEntity> pendingItems = null;
	private AppPreferences appConfig;
	private DatabaseManager databaseManager = null;
	private DocumentTypeManager itemTypeRegistry = null;
	private ImageStorageManager itemTracker;
	private Analytics sessionState;
	private ImageProcessingManager processingManager = null;
	private com.cyvaren.mobile.sdk.adapters.ExistingItemsAdapter pendingAdapter = null;
	private String TAG = PendingDocumentsFragment.class.getSimpleName();
	/**
	 * Grid position of the last plain tap. getSelectedItemType reads pendingItems at this
	 * position, so it must be set before hasSelectedItemType runs.
	 */
	private int selectedPosition = -1;
	/**
	 * True while taps toggle selection instead of opening details. It is cleared by
	 * exitSelectionMode and after a confirmed delete.
	 */
	private boolean selectionMode = false;
	private TextView noInternetText = null;
	private TextView noDocsText = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_pending_documents, container, false);
		pendingGrid  = (GridView)rootView.findViewById(R.id.lv_pending_docs);
		noDocsLayout = (RelativeLayout)rootView.findViewById(R.id.noDocsMsgLayout);
		noDocsText = (TextView) rootView.findViewById(R.id.tvNoDocs);
		noInternetText = (TextView) rootView.findViewById(R.id.tv_no_internet_connection);
		footerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_footer_layout);
		deleteButton = (LinearLayout)rootView.findViewById(R.id.ll_delete_pending_document);
		// Services are set up before loadPendingItems, and loadPendingItems runs before the
		// listeners are attached, because the listeners and exitSelectionMode dereference
		// pendingAdapter.
		initServices();	
		loadPendingItems();
		pendingGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				selectionMode = true;
				pendingAdapter.toggleSelection(position);
				footerLayout.setVisibility(View.VISIBLE);

				// Toggling an already selected item can empty the selection, which ends the mode
				// at once.
				if(pendingAdapter.getSelectedPositions().size() == 0) {
					exitSelectionMode();
				}
				
				return true;
			}
		});
		
		pendingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(selectionMode){
					pendingAdapter.toggleSelection(position);
				}
				else{
					selectedPosition = position;
					// openItemDetails stores the item in databaseManager first, so getItemEntity()
					// below returns this item's entity.
					openItemDetails(position);

					try {
						if(hasSelectedItemType()) {
							// Only type names the registry knows (index >= 0) are passed on.
							// Errors from ensureDocumentType are printed, and the tap still
							// completes.
							itemTypeRegistry.ensureDocumentType(itemTypeRegistry.indexOfDocumentName(databaseManager.getItemEntity().getItemTypeName()),
									getActivity().getApplicationContext());
						}
					}catch(KmcRuntimeException e) {
						e.printStackTrace();
					}catch(KmcException e) {
						e.printStackTrace();
					}	
				}
				
				// Checked after every tap, so an empty getSelectedPositions() always leaves selection mode and hides
				// the footer.
				if(pendingAdapter.getSelectedPositions().size() == 0){
					exitSelectionMode();
				}
			}
		});
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pendingAdapter.getSelectedPositions().size()>0){
					confirmDelete();
				}else{
					// With nothing selected, only a toast is shown and no alert opens.
					networkHelper.showToast(homeActivity, getString(R.string.no_pending_items_selected));
				}
			}
		});
		return rootView;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Texts are reapplied on every resume. The no-internet visibility depends on both network
		// state and forced offline mode.
		noDocsText.setText(getString(R.string.str_no_documents));
		noInternetText.setText(getString(R.string.str_no_internet_connection_available));
		//enable flash
		AppConstants.isFlashOn = true;			

		//Setting visibility of no internet text
		if(networkHelper.isNetworkAvailable(homeActivity) && Globals.appModeStatus != Globals.AppModeStatus.FORCE_OFFLINEMODE)
			noInternetText.setVisibility(View.GONE);
		else
			noInternetText.setVisibility(View.VISIBLE);
		
		// Items are reloaded only when getSelectedPositions() is empty. Otherwise the current list and selection
		// survive the resume.
		if(pendingAdapter.getSelectedPositions().size() == 0){
			homeActivity.updatePendingBadge();
			exitSelectionMode();
			loadPendingItems();
		}
	}
	
	@Override
	public boolean allowsBackNavigation() {
		// In selection mode, back only leaves the mode and returns false to decline back
		// navigation; the next press returns true.
		if(selectionMode) {
			exitSelectionMode();
			return false;
		}
		return true;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
	}
	
	private void exitSelectionMode(){
		selectionMode = false;
		pendingAdapter.clearSelection();
		footerLayout.setVisibility(View.GONE);
	}
	
	public void setNoInternetVisible(boolean visible){
		if(noInternetText!=null){
			noInternetText.setVisibility(visible? View.VISIBLE : View.GONE);
		}	
	}
		
	/**
	 * Makes the item the current entity in databaseManager and loads processing parameters for its
	 * type name and the current user id. Only the first returned entry is stored. If none are
	 * returned, the previously stored parameters entity stays as it was.
	 */
	private void selectItem(ItemEntity item) {
		databaseManager.setItemEntity(item);
		List<ProcessingParametersEntity> processingList = databaseManager.getProcessingParameters(
				homeActivity, databaseManager.getItemEntity().getItemTypeName(),
				databaseManager.getUserInformationEntity().getUserInformationId());

		if(processingList != null && processingList.size() > 0) {
			databaseManager.setProcessingParametersEntity(processingList.get(0));
		}
	}
	
	/**
	 * homeActivity must already be attached, since three of the singletons are obtained with it or
	 * its application context.
	 */
	private void initServices() {
		networkHelper = AppHelper.getInstance();
		appConfig = AppPreferences.getInstance();
		databaseManager = DatabaseManager.getInstance();
		itemTypeRegistry = DocumentTypeManager.getInstance();
		itemTracker = ImageStorageManager.getInstance(homeActivity);
		sessionState = Analytics.getInstance(homeActivity);
		
		processingManager = ImageProcessingManager.getInstance(homeActivity.getApplicationContext());
	}
	private void loadPendingItems() {
		// The adapter is rebuilt even for a null or empty list. Only the no-documents layout
		// changes with the count.
		pendingItems = homeActivity.getPendingItems();
		//Load Existing Items
		if (pendingItems != null && pendingItems.size() > 0) {
			noDocsLayout.setVisibility(View.GONE);
		} else {
			noDocsLayout.setVisibility(View.VISIBLE);
		}

		pendingAdapter = new com.cyvaren.mobile.sdk.adapters.ExistingItemsAdapter(homeActivity, pendingItems);
		pendingGrid.setAdapter(pendingAdapter);
	}
	
	private void openItemDetails(int position) {
		processingManager.cleanup();
		long itemId = pendingItems.get(position).getItemId();

		// Only Cyvaren server items whose type name contains "AssistCyvaren_" turn auto-rotate on.
		// Nothing here turns it off.
		if(appConfig.isUseCyvarenServer() && pendingItems.get(position).getItemTypeName().contains("AssistCyvaren_")){
			AppConstants.isAutoRotateEnabled = true;
		}
		
		//selecting item type
		ItemEntity item = databaseManager.getItem(homeActivity, itemId);
		selectItem(item);

		sessionState.trackItemType(pendingItems.get(position).getItemTypeName());

		Intent intent = new Intent(homeActivity, ItemDetailsActivity.class);
		intent.putExtra("item_name", pendingItems.get(position).getItemName());
		intent.putExtra("is_from_pending", true);
		intent.putExtra("item_type", item.getItemTypeName());
		// The result returns to homeActivity under the SHOW_ITEM_DETAILS request code ordinal.
		homeActivity.startActivityForResult(intent, Globals.RequestCode.SHOW_ITEM_DETAILS.ordinal());
	}
	
	private boolean hasSelectedItemType() {
		String selectedItemTypeName = getSelectedItemType();
		return itemTypeRegistry.indexOfDocumentName(selectedItemTypeName) >= 0;
	}
	
	private String getSelectedItemType() {
		return pendingItems.get(selectedPosition).getItemTypeName();
	}
	
	private void confirmDelete() {
		// handler receives the answer as a MESSAGE_DIALOG_DELETE_CONFIRMATION message, with the
		// pressed button in arg1.
		homeActivity.showAlert(Globals.AlertType.CONFIRM_ALERT,
				getResources().getString(R.string.str_user_msg_delete_confirmation_title),
				getResources().getString(R.string.str_user_msg_delete_pending_docs_confirmation),
				null, null, Globals.Messages.MESSAGE_DIALOG_DELETE_CONFIRMATION, handler, false);
	}
	
	//Message handler
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {

			// what holds an ordinal of Globals.Messages and must be within the values() range, or
			// the lookup throws ArrayIndexOutOfBoundsException.
			Globals.Messages msg = Globals.Messages.values()[message.what];

			switch(msg) {

			case MESSAGE_DIALOG_DELETE_CONFIRMATION:
				// -1 is the confirming button
				if (message.arg1 == -1) {
					// pendingItems is not changed during the loop, so each selected position still
					// points at its item; positions past the end are skipped. Example: with 3
					// items and positions 0 and 2 selected, both items are deleted, and a stale
					// position 5 would be ignored.
					ArrayList<Integer> itemsPositionList = pendingAdapter.getSelectedPositions();
					for(int position=0;position<itemsPositionList.size();position++){

						if(itemsPositionList.get(position)<pendingItems.size()){
							ItemEntity item = pendingItems.get(itemsPositionList.get(position));
							itemTracker.deleteCase(item.getItemName(), itemsPositionList.get(position));
							databaseManager.deleteItem(homeActivity , item.getItemId());
						}
					}
					selectionMode = false;
					// The list is reread from homeActivity after deletion and given to a new
					// adapter.
					pendingItems = homeActivity.getPendingItems();
					pendingAdapter = new com.cyvaren.mobile.sdk.adapters.ExistingItemsAdapter(homeActivity,pendingItems);
					pendingGrid.setAdapter(pendingAdapter);
					footerLayout.setVisibility(View.GONE);
					if (pendingItems != null && pendingItems.size() > 0) {
						noDocsLayout.setVisibility(View.GONE);
					} else {
						noDocsLayout.setVisibility(View.VISIBLE);
					}
					homeActivity.updatePendingBadge();
				}
				break;
			case MESSAGE_DIALOG_ONLINE_CONFIRMATION:
				if (message.arg1 == -1) {
					networkHelper.navigateToLogin(homeActivity);
				} else {
					// Declining sets forced offline mode, which onResume here and in the
					// favourites fragment reads to show the no-internet text.
					Globals.appModeStatus = Globals.AppModeStatus.FORCE_OFFLINEMODE;
				}
				break;
			default:
				break;
			}
			return true;
		}
	});
}
