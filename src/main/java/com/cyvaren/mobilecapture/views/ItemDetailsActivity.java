/*
 * Shows the pages of one captured item in a three-column grid and handles adding pages by capture
 * or gallery pick, deleting a multi-selected set, changing the item's document type, and
 * submitting. onCreate wires the views and singleton managers and loads the item's pages from
 * DatabaseManager. initDocumentLoading then checks for a stored serialized document, and
 * refreshDocumentState decides whether to reprocess pages, save a fresh document or request a type
 * download. Results arrive three ways: onActivityResult from child screens, a Handler that maps
 * Message.what to a Messages constant, and a BroadcastReceiver for capture, processing and
 * type-download events. These paths share the pages list, pageIndexMap and the static bitmapCache,
 * and refreshGrid keeps the adapter and the index map in step with the list.
 */
package com.cyvaren.mobilecapture.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.klo.logistics.data.FieldType;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.adapters.PageGridAdapter;
import com.cyvaren.mobilecapture.Analytics;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.AppSession;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.SplashNavigator;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.dbentities.ProcessingParametersEntity;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.DocLocalizationUtilities;
import com.cyvaren.mobilecapture.utilities.Enums;
import com.cyvaren.mobilecapture.utilities.GridSpacingDecoration;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Globals.AlertType;
import com.cyvaren.mobilecapture.utilities.Globals.AppLoginStatus;
import com.cyvaren.mobilecapture.utilities.Globals.AppModeStatus;
import com.cyvaren.mobilecapture.utilities.Globals.Messages;
import com.cyvaren.mobilecapture.utilities.Globals.RequestCode;
import com.cyvaren.mobilecapture.utilities.Globals.ResultState;
import com.cyvaren.mobilecapture.utilities.ItemClickListener;
import com.cyvaren.mobilecapture.utilities.ItemTouchCallback;
import com.cyvaren.mobilecapture.utilities.NetworkChangedListener;
import com.cyvaren.mobilecapture.utilities.OnStartDragListener;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ItemDetailsActivity extends BaseActivity implements View.OnClickListener, ItemClickListener,
		NetworkChangedListener, OnStartDragListener {
	private SplashNavigator sessionHelper;
	private RelativeLayout noDocsLayout;
	private Analytics appHelper;
	private RecyclerView gridView;
	private RelativeLayout changeDocButton;
	private RelativeLayout addDocButton;
	private RelativeLayout deleteDocButton;
	private RelativeLayout submitButton;
	private TextView submitText;
	private TextView addDocText;
	private TextView changeDocTypeText;
	private TextView deleteDocText;
	private ImageView submitImage;
	private LinearLayout addDocLayout;
	private LinearLayout changeDocLayout;
	private LinearLayout deleteDocLayout;
	private LinearLayout submitLayout;
	private PageGridAdapter gridAdapter;
	/**
	 * Starts in single mode. switchToMultiSelect, switchToSingleSelect and deleteSelectedPages
	 * change it, and refreshGrid passes it to the adapter through updatePages. onBackPressed
	 * checks it, so back leaves multi-select instead of finishing the screen.
	 */
	private Enums.GridSelectionMode gridSelectionMode = Enums.GridSelectionMode.SINGLE_MODE;
	private final String TAG = ItemDetailsActivity.class.getSimpleName();
	private DocumentTypeManager documentManager = null;
	private ItemEntity itemEntity = null;
	private ImageStorageManager documentSerializer = null;
	private AppPreferences appConfig = null;
	private DatabaseManager databaseManager = null;
	private AppHelper uiHelper = null;
	private ImageProcessingManager imageProcessor = null;
	private BroadcastReceiver imageReceiver = null;
	private Handler mHandler = null;
	private ProgressBar progressLoader = null;
	/**
	 * In-memory page rows in grid order, handed to the adapter. refreshGrid either swaps in a new
	 * list (NEW_LIST) or appends rows to this one (OLD_LIST). onPause writes its order back as
	 * sequence numbers.
	 */
	private ArrayList<PageEntity> pages = null;
	/**
	 * Rebuilt from scratch each time the change-type confirmation is accepted. It holds the
	 * regular names when the server flag is on and all document names otherwise.
	 */
	private List<String> documentTypeNames = null;
	/**
	 * Maps a page id to its position in pages so broadcast updates can find the row.
	 * rebuildPageIndex rebuilds it after each refreshGrid, and it stays null while pages is empty.
	 */
	private HashMap<Long, Integer> pageIndexMap = null;
	private int mStartPos = -1;
	private int pendingIndex = -1;
	/**
	 * Grid positions picked while in multi-select. A new empty list is made on each entry into
	 * multi-select, and deleteSelectedPages sorts it descending before removing pages.
	 */
	public static ArrayList<Integer> selectedPositions;
	private int gridItemWidth = 0;
	/**
	 * Both values are in kilobytes and are set in onCreate before the first cache is created.
	 */
	private int memoryLimitKb;
	private int cacheSizeKb;
	/**
	 * Static bitmap cache keyed by image file path and measured in kilobytes by sizeOf.
	 * createImageCache replaces it on create and stop, and onDestroy evicts it and sets it to
	 * null.
	 */
	public static LruCache<String, Bitmap> bitmapCache;
	private String pendingFilePath = null;
	private RelativeLayout baseLayout;
	private Vibrator vibrator;
	private String currentPhotoPath = null;
	private int selectedCount = 0;
	private boolean hasNoFields = false;
	private boolean itemTypeAvailable = true;
	private int imageSourceType = -1;
	private Bundle mBundle = null;
	private GridView gridViewLegacy = null;
	/**
	 * Type index whose download changeItemType requested. When downloadPending is set, the
	 * download broadcast for that type's name makes the receiver call changeItemType again with
	 * this index.
	 */
	private int pendingTypeIndex = -1;
	private boolean needsRefresh = false;
	/**
	 * Set by itemClick before the preview opens, so the PREVIEW_IMAGE result takes the branch for
	 * a preview opened from the grid. It is cleared once that result is handled.
	 */
	private boolean previewPending = false;
	/**
	 * True between onResume and onPause.
	 */
	private boolean isResumed2 = false;
	private boolean downloadPending = false;
	private boolean mediaBusy = false;
	private boolean isNewItem = false;
	private boolean isFromPending = false;
	private boolean inMultiSelect = false;
	private ItemTouchHelper touchHelper;
	private boolean downloadError = false;
	private TextView noInternetText = null;
	/**
	 * Set when an online-login prompt could not be shown at the moment of a network change. The
	 * next onResume shows the prompt instead.
	 */
	private boolean onlineConfirmPending = false;
	/**
	 * The order of steps matters. Views and managers must exist before anything reads them, and
	 * the cache must exist before the grid. Pages are loaded before setupGrid because the adapter
	 * receives that list. selectItemType runs before initDocumentLoading because
	 * refreshDocumentState reads the selected index and itemTypeAvailable. The Handler is created
	 * and given to documentManager before the receiver and loading start, so download results have
	 * somewhere to go.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemdetail_grid_layout);
		sessionHelper = new SplashNavigator();
		sessionHelper.redirectToSplash(this);
		AppSession session = new AppSession();
		session.initialize(getApplicationContext());
		setupActionBar();
		findViews();
		initManagers();
		setTitle(R.string.lbl_document);
		actionBarMenu.setImageResource(R.drawable.back_button);
		// The same flag picks the submit label and icon here, hides the change-type button below,
		// and keeps that button hidden in setMultiSelectVisibility.
		if (AppConstants.isAutoRotateEnabled) {
			submitText.setText(R.string.str_submit);
			submitImage.setImageResource(R.drawable.done);
		} else {
			submitText.setText(R.string.str_send);
			submitImage.setImageResource(R.drawable.submit_send_icon);
		}
		// On one specific device model the four bottom-bar labels are set 5 pixels below the
		// dimension resource. For example, a 30px dimension gives 25px labels.
		if (android.os.Build.MODEL.equalsIgnoreCase("LG-H815")) {
			float dimension = getResources()
					.getDimension(R.dimen.bottom_bar_options_text_size);
			addDocText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension - 5);
			changeDocTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					dimension - 5);
			deleteDocText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension - 5);
			submitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension - 5);
		}
		Bundle extras = getIntent().getExtras();
		addDocButton.setOnClickListener(this);
		changeDocButton.setOnClickListener(this);
		deleteDocButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		actionBarMenu.setOnClickListener(this);
		if (AppConstants.isAutoRotateEnabled) {
			changeDocLayout.setVisibility(View.GONE);
		}
		// The cache gets one eighth of the maximum heap. For example, a 256 MB heap is 262144 KB,
		// which gives a cache of 32768 KB.
		memoryLimitKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		cacheSizeKb = memoryLimitKb / 8;
		createImageCache();
		itemEntity = databaseManager.getItemEntity();
		// With no item entity the id is 0, and the page query below runs with that id.
		long itemId = itemEntity != null ? itemEntity.getItemId() : 0;
		String itemName = null;
		if (extras != null) {
			// The item_name extra becomes the current type name. saveImage and updateFileCount
			// later receive this name.
			documentManager.setCurrentTypeName(extras.getString("item_name"));
			// The item_type extra sets the title and is looked up by selectItemType. If it is
			// absent, itemName stays null and the type stays marked available.
			if (extras.getString("item_type") != null) {
				itemName = extras.getString("item_type");
				setTitle(itemName);
			}
			if (extras.containsKey("is_new_item")) {
				isNewItem = extras.getBoolean("is_new_item");
			}
			if (extras.containsKey("is_from_pending")) {
				isFromPending = extras.getBoolean("is_from_pending");
			}
		}
		// The marker value "@noFields" in the item's field name sets hasNoFields.
		if (itemEntity != null && itemEntity.getFieldName() != null && itemEntity.getFieldName().equals("@noFields")) {
			hasNoFields = true;
		}
		pages = (ArrayList<PageEntity>) databaseManager.getPagesForItem(getApplicationContext(), itemId);
		setupGrid();
		selectItemType(itemName);
		gridItemWidth = computeGridItemWidth(getApplicationContext(), gridView);
		progressLoader = (ProgressBar) findViewById(R.id.progressLoader);
		createMessageHandler();
		documentManager.setHandler(mHandler);
		registerImageReceiver();
		initDocumentLoading();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Dispatches by button id: back, add, change type, delete and submit. Most refusals end in
	 * showAlert or a toast, and nothing changes state.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_action_bar_menu:
				onBackPressed();
				break;
			case R.id.rl_add_document_layout:
				// If getAvailableMemory reports 50 or less, a low-memory alert appears instead of
				// capture. Otherwise capture starts only when selectItemType found the item's
				// type.
				if (uiHelper.getAvailableMemory() <= 50L) {
					showAlert(AlertType.INFO_ALERT, getString(R.string.error_lbl), getString(R.string.str_launch_time_memory_warning), null, null,
							Messages.MESSAGE_DIALOG_LOW_MEMORY_ERROR, null, false);
				} else {
					if (itemTypeAvailable) {
						startCapture();
					} else {
						uiHelper.showToast(this, getString(R.string.str_user_msg_no_item_type_exists));
					}
				}
				break;
			case R.id.rl_change_document_layout:
				// This name list is only tested for emptiness here. The list shown to the user is
				// built again in the Handler once the confirmation is accepted.
				List<String> documentNames = new ArrayList<String>();
				if (appConfig.isUseCyvarenServer()) {
					documentNames = new ArrayList<String>(documentManager.getRegularNames().size());
					for (int i = 0; i < documentManager.getRegularNames().size(); i++) {
						documentNames.add(i, documentManager.getRegularNames().get(i));
					}
				} else {
					documentNames = new ArrayList<String>(documentManager.getDocumentNames());
				}
				if (documentNames.size() > 0) {
					// Reads fresh page rows from the database rather than using the in-memory
					// list, so processing status written elsewhere is seen.
					List<PageEntity> pages = databaseManager.getPagesForItem(getApplicationContext(),
							databaseManager.getItemEntity().getItemId());
					// Changing the type needs every page to be processed (checked with the flag
					// false) while the type is known. Otherwise the user is told to wait, or gets
					// an offline error. When the check passes, online login plus the debug flag
					// show a confirmation whose message id has its own case in the Handler.
					if (!uiHelper.arePagesProcessed(pages, false) && itemTypeAvailable) {
						if (uiHelper.isNetworkAvailable(getApplicationContext())) {
							String message = getString(R.string.str_user_msg_wait_untill_all_images_are_processed);
							showAlert(AlertType.INFO_ALERT, getString(R.string.str_info), message, null, null, Messages.MESSAGE_DEFAULT, mHandler, false);
						} else {
							showAlert(AlertType.ERROR_ALERT, getString(R.string.error_lbl), getString(R.string.app_msg_offline_operaton_failed),
									null, null, Messages.MESSAGE_DEFAULT, mHandler, false);
						}
					} else {
						if (Globals.appLoginStatus == AppLoginStatus.LOGIN_ONLINE && AppConstants.isDebugMode) {
							String message = getString(R.string.str_user_msg_change_item_type_confirmation);
							showAlert(AlertType.CONFIRM_ALERT, getString(R.string.str_user_msg_change_item_type_confirmation_title), message, null,
									null, Messages.MESSAGE_DIALOG_CHANGE_ITEM_TYPE_CONFIRMATION, mHandler, false);
						} else {
							showAlert(AlertType.ERROR_ALERT, getString(R.string.error_lbl),
									getString(R.string.app_msg_offline_operaton_failed), null, null, Messages.MESSAGE_DEFAULT, mHandler, false);
						}
					}
				} else {
					showAlert(AlertType.INFO_ALERT, getString(R.string.app_name), getString(R.string.str_no_documents_available), null, null,
							Messages.MESSAGE_DEFAULT, null, false);
				}
				break;
			case R.id.rl_delete_document_layout:
				// The delete button works in two steps. The first press enters multi-select with
				// an empty selection and hides the other buttons. The next press asks for
				// confirmation, and the Handler deletes the pages on a positive answer.
				if (pages != null && pages.size() > 0) {
					if (!inMultiSelect) {
						selectedPositions = new ArrayList<Integer>();
						inMultiSelect = true;
						setMultiSelectVisibility(inMultiSelect);
						if (pages != null) {
							if (gridSelectionMode == Enums.GridSelectionMode.SINGLE_MODE) {
								switchToMultiSelect();
							}
						} else {
							uiHelper.showToast(this, getString(R.string.str_user_msg_no_image_to_select));
						}
					} else {
						int selectionCount = selectedPositions.size();
						if (selectionCount > 0) {
							// One selected page gets the singular message; two or more get the
							// plural one.
							String message = selectionCount == 1 ? getString(R.string.str_user_msg_delete_single_selected_image_confirmation)
									: getString(R.string.str_user_msg_delete_selected_images_confirmation);
							showAlert(AlertType.CONFIRM_ALERT, getString(R.string.str_user_msg_delete_confirmation_title), message, null, null,
									Messages.MESSAGE_DIALOG_IMAGE_DELETE_CONFIRMATION, mHandler, false);
						} else {
							uiHelper.showToast(getApplicationContext(), getString(R.string.str_user_msg_no_image_selected));
						}
					}
				} else {
					uiHelper.showToast(this, getString(R.string.str_user_msg_no_image_to_delete));
				}
				break;
			case R.id.rl_submit_layout:
				// Submit needs online login, the debug flag, a known type and at least one page.
				// If the selected type has visible fields, EditFieldsActivity validates them
				// first. If not, every page must be processed (flag true) before
				// confirmItemTypeChange starts the submit screen.
				if (Globals.appLoginStatus == AppLoginStatus.LOGIN_ONLINE && AppConstants.isDebugMode) {
					if (itemTypeAvailable) {
						if (pages != null && pages.size() > 0) {
							int index = documentManager.getSelectedIndex();
							// A null entry at the selected index sends the request to
							// ensureDocumentType with a progress dialog instead. The download
							// broadcast later continues the flow.
							if (documentManager.getDocumentTypes() != null
									&& documentManager.getDocumentTypes().get(index) != null) {
								Document doc = new Document((DocumentType) documentManager.getDocumentTypes().get(index));
								if (doc.getFields() != null && hasVisibleFields(doc)) {
									Intent intent = new Intent(ItemDetailsActivity.this, EditFieldsActivity.class);
									intent.putExtra("is_new_item", false);
									// Cleared before leaving for field editing; onResume sets it
									// back to true.
									AppConstants.isUploadPending = false;
									overridePendingTransition(0, 0);
									startActivityForResult(intent, Globals.RequestCode.EDIT_FIELDS_VALIDATION.ordinal());
								} else {
									List<PageEntity> pages1 = databaseManager.getPagesForItem(getApplicationContext(),
											databaseManager.getItemEntity().getItemId());
									if (uiHelper.arePagesProcessed(pages1, true)) {
										confirmItemTypeChange();
									} else {
										showAlert(AlertType.ERROR_ALERT, getString(R.string.app_name),
												getString(R.string.app_msg_docs_not_processed), null, null, Messages.MESSAGE_DEFAULT, mHandler, true);
									}
								}
							} else {
								try {
									documentManager.ensureDocumentType(documentManager.getSelectedIndex(), getApplicationContext());
									showProgress(getString(R.string.progress_msg_downloading_doc_details), false);
								} catch (KmcRuntimeException e) {
									e.printStackTrace();
									uiHelper.showToast(this, getString(R.string.toast_error_field_details_cannot_be_downloaded));
								} catch (KmcException e) {
									e.printStackTrace();
									uiHelper.showToast(this, getString(R.string.toast_error_field_details_cannot_be_downloaded));
								}
							}
						} else {
							showAlert(AlertType.ERROR_ALERT, getString(R.string.app_name), getString(R.string.str_no_pages_to_submit), null, null,
									Messages.MESSAGE_NO_IMAGES_TO_SUBMIT, mHandler, true);
						}
					} else {
						uiHelper.showToast(this, getString(R.string.str_user_msg_no_item_type_exists));
					}
				} else {
					showAlert(AlertType.ERROR_ALERT, getString(R.string.error_lbl), getString(R.string.app_msg_offline_operaton_failed), null, null,
							Messages.MESSAGE_DEFAULT, mHandler, false);
				}
				break;
		}
	}

	/**
	 * documentManager is a shared instance from getInstance, so this activity's Handler is
	 * re-attached on every start. A missing Handler is recreated first.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mHandler == null) {
			createMessageHandler();
		}
		if (mHandler != null && documentManager != null) {
			documentManager.setHandler(mHandler);
		}
	}

	/**
	 * Saves the current order of pages as sequence numbers whenever there is at least one page.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (pages != null && pages.size() > 0) {
			databaseManager.updateSequenceNumbers(getApplicationContext(), pages);
		}
		isResumed2 = false;
	}

	/**
	 * Applies the grid refresh that onActivityResult flagged, toggles the empty-state layout, and
	 * registers this activity in the static network-listener slot. It then sets the global flash
	 * and upload flags and shows the offline banner unless the network is up and offline mode is
	 * not forced.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		noInternetText.setText(getString(R.string.str_no_internet_connection_available));
		if (needsRefresh) {
			refreshGrid(Enums.GridRefreshType.OLD_LIST);
			needsRefresh = false;
		}
		if (pages != null && pages.size() > 0) {
			noDocsLayout.setVisibility(View.GONE);
		} else {
			noDocsLayout.setVisibility(View.VISIBLE);
		}
		isResumed2 = true;
		AppConstants.networkChangedListener = this;
		AppConstants.isFlashOn = true;
		AppConstants.isUploadPending = true;
		if (uiHelper.isNetworkAvailable(this) && Globals.appModeStatus != AppModeStatus.FORCE_OFFLINEMODE) {
			noInternetText.setVisibility(View.GONE);
		} else {
			noInternetText.setVisibility(View.VISIBLE);
		}
		// Shows a deferred online-login prompt, but only if no progress dialog is up, the login
		// was offline and the network is back. The flag is cleared so the prompt appears once.
		if (!isProgressShowing() && onlineConfirmPending && Globals.isOfflineLogin() && uiHelper.isNetworkAvailable(this)) {
			dismissAlerts();
			noInternetText.setVisibility(View.VISIBLE);
			onlineConfirmPending = false;
			showAlert(AlertType.CONFIRM_ALERT, getString(R.string.lbl_confirm), getString(R.string.app_msg_online_msg),
					getString(R.string.lbl_login), getString(R.string.lbl_offline), Messages.MESSAGE_DIALOG_ONLINE_CONFIRMATION, mHandler,
					false);
		}
	}

	/**
	 * Cancels the adapter's pending tasks and swaps in an empty bitmap cache, which drops cached
	 * bitmaps while the screen is hidden.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (gridAdapter != null) {
			gridAdapter.cancelPendingTasks();
		}
		createImageCache();
	}

	/**
	 * A restored photo path is used only when no path is already set.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (currentPhotoPath == null) {
			currentPhotoPath = savedInstanceState.getString("current_photo_path");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentPhotoPath != null) {
			outState.putString("current_photo_path", currentPhotoPath);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	/**
	 * needsRefresh is reset first, so only the branch for this result can ask onResume for a
	 * refresh. Results from this app's screens are compared with ResultState ordinals, while the
	 * system picker's result is compared with RESULT_OK and RESULT_CANCELED. KmcException and
	 * KmcRuntimeException from any branch are caught and printed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		needsRefresh = false;
		RequestCode request = Globals.getRequestCode(requestCode);
		try {
			switch (request) {
				case SELECT_DOCUMENT: {
					if (resultCode == RESULT_OK) {
						if (data != null) {
							Uri selectedImageUri = data.getData();
							// Both the data column and the display-name column are queried. Only a
							// present display-name column lets decoding go ahead, and the bitmap
							// is read from the content stream, not from the data column.
							String[] projection = { MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME };
							Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
							cursor.moveToFirst();
							int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
							int column_name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
							if (column_name != -1) {
								try {
									InputStream in = getContentResolver().openInputStream(selectedImageUri);
									InputStream buf = new BufferedInputStream(in);
									Bitmap size;
									// The buffered stream is closed in the finally block even if
									// decodeStream throws.
									try {
										size = BitmapFactory.decodeStream(buf);
									} finally {
										buf.close();
									}
									// The decoded bitmap is saved as a DOCUMENT image under the
									// current type name. A NEW_LIST refresh then re-reads the rows
									// so the new page appears.
									if (size != null) {
										Image img = new Image(size);
										documentSerializer.saveImage(img, null, documentManager.getCurrentTypeName(), Globals.ImageType.DOCUMENT.ordinal());
										refreshGrid(Enums.GridRefreshType.NEW_LIST);
									} else if (size == null) {
										uiHelper.showToast(ItemDetailsActivity.this, getString(R.string.toast_unable_to_decode_file));
									}
								} catch (FileNotFoundException e) {
									uiHelper.showToast(ItemDetailsActivity.this, "" + (e.getCause() != null ? e.getCause() : e));
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							cursor.close();
							pendingFilePath = null;
						} else {
							uiHelper.showToast(getApplicationContext(), getString(R.string.str_user_msg_no_image_selected));
						}
					} else if (resultCode == RESULT_CANCELED) {
						// A cancelled picker still marks the grid for refresh on the next
						// onResume.
						needsRefresh = true;
					}
					break;
				}
				case CAPTURE_DOCUMENT:
					// A capture screen can ask for the login screen through an extra. Returning
					// early skips the refresh.
					if (data != null && data.hasExtra("app_offline_to_login") && data.getBooleanExtra("app_offline_to_login", false)) {
						uiHelper.navigateToLogin(this);
						return;
					}
					int capturedImageCount = 0;
					if (data != null) {
						capturedImageCount = data.getIntExtra("capture_count", 0);
					}
					// The grid is marked for refresh only when at least one image was captured.
					// The next onResume does the refresh.
					if (capturedImageCount > 0) {
						needsRefresh = true;
					}
					break;
				// This case has two paths. Without previewPending, a "done" value of false in the
				// returned extras, together with a source type equal to SELECT_DOCUMENT, reopens
				// the gallery; any other return does a full reload. With previewPending, the page
				// was opened from the grid, and the delete extra decides between a full reload and
				// an append-only refresh.
				case PREVIEW_IMAGE:
					imageSourceType = -1;
					mBundle = null;
					if (data != null && data.hasExtra("app_offline_to_login") && data.getBooleanExtra("app_offline_to_login", false)) {
						uiHelper.navigateToLogin(this);
						return;
					}
					if (!previewPending) {
						if (data != null) {
							mBundle = data.getExtras();
						}
						if (resultCode == ResultState.RESULT_OK.ordinal()) {
							refreshGrid(Enums.GridRefreshType.OLD_LIST);
							documentManager.ensureDocumentType(documentManager.getSelectedIndex(), getApplicationContext());
						}
						pendingFilePath = null;
						documentSerializer.clearTempDirectory();
						if (mBundle != null && !mBundle.getBoolean("done")) {
							imageSourceType = data.getExtras().getInt("image_source_type");
							if (imageSourceType == RequestCode.SELECT_DOCUMENT.ordinal()) {
								pickImageFromGallery(imageSourceType);
							}
						} else {
							refreshGrid(Enums.GridRefreshType.NEW_LIST);
							gridAdapter.notifyDataSetChanged();
						}
					} else {
						if (resultCode == ResultState.RESULT_OK.ordinal()) {
							if (data != null) {
								boolean isDelete = data.getExtras().getBoolean("delete", false);
								if (isDelete) {
									// A deleted page means fewer database rows than list entries.
									// OLD_LIST only appends when the database holds more rows, so
									// NEW_LIST is needed to drop the gone page.
									refreshGrid(Enums.GridRefreshType.NEW_LIST);
									gridAdapter.notifyDataSetChanged();
								} else {
									refreshGrid(Enums.GridRefreshType.OLD_LIST);
									gridAdapter.notifyDataSetChanged();
								}
							} else {
								refreshGrid(Enums.GridRefreshType.OLD_LIST);
								gridAdapter.notifyDataSetChanged();
							}
						}
						previewPending = false;
					}
					break;
				case EDIT_FIELDS_ON_ITEM_TYPE_CHANGE:
					// The returned visible-field count sets hasNoFields: a count of 0 or less sets
					// it true.
					showProgress(getString(R.string.progress_msg_updating_view), true);
					if (data.getIntExtra("visible_field_count", 0) > 0) {
						hasNoFields = false;
					} else {
						hasNoFields = true;
					}
					hideProgress();
					break;
				case SUBMIT_DOCUMENT:
					// A successful submit passes RESULT_OK's ordinal to the caller and closes this
					// screen.
					if (resultCode == ResultState.RESULT_OK.ordinal()) {
						Intent returnIntent = new Intent();
						setResult(ResultState.RESULT_OK.ordinal(), returnIntent);
						finish();
					}
					break;
				case EDIT_FIELDS_VALIDATION:
					// After field validation succeeds, the item is re-read and its stored document
					// deserialized. The submit screen starts only if no required field is missing.
					if (resultCode == ResultState.RESULT_OK.ordinal()) {
						if (pages.size() > 0) {
							ItemEntity itemEntity = databaseManager.getItemEntity();
							if (databaseManager.hasSerializedData(itemEntity)) {
								Document document = (Document) documentSerializer.deserialize(itemEntity.getItemSerializedData());
								if (document != null && !documentManager.hasMissingRequiredFields(document)) {
									startSubmitDocument();
								}
							}
						}
					}
					break;
			}
		} catch (KmcRuntimeException e) {
			e.printStackTrace();
		} catch (KmcException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Undoes what onCreate set up: the single receiver registered for four actions, the Handler on
	 * the shared manager and the static cache. It then clears the grid and maps and drops the
	 * manager references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageReceiver != null) {
			unregisterReceiver(imageReceiver);
			imageReceiver = null;
		}
		if (documentManager != null) {
			documentManager.clearHandler();
		}
		if (bitmapCache != null) {
			bitmapCache.evictAll();
			bitmapCache = null;
		}
		if (gridView != null) {
			gridView.removeAllViewsInLayout();
			gridView = null;
		}
		if (pageIndexMap != null) {
			pageIndexMap.clear();
			pageIndexMap = null;
		}
		if (documentTypeNames != null) {
			documentTypeNames.clear();
			documentTypeNames = null;
		}
		uiHelper.releaseViews(this, baseLayout);
		sessionHelper = null;
		documentManager = null;
		documentSerializer = null;
		databaseManager = null;
		uiHelper = null;
		System.gc();
	}

	/**
	 * In multi-select, back clears the selection, restores the bottom bar and returns the grid to
	 * single mode. Otherwise it returns RESULT_CANCELED's ordinal to the caller and finishes.
	 */
	@Override
	public void onBackPressed() {
		overridePendingTransition(0, 0);
		if (gridSelectionMode == Enums.GridSelectionMode.MULTIPLE_MODE) {
			inMultiSelect = false;
			selectedPositions.clear();
			setMultiSelectVisibility(inMultiSelect);
			switchToSingleSelect();
		} else {
			Intent returnIntent = new Intent();
			setResult(ResultState.RESULT_CANCELED.ordinal(), returnIntent);
			finish();
		}
	}

	/**
	 * Every manager comes from a getInstance call, so state in them is shared with other screens.
	 */
	private void initManagers() {
		documentManager = DocumentTypeManager.getInstance();
		documentSerializer = ImageStorageManager.getInstance(getApplicationContext());
		appConfig = AppPreferences.getInstance();
		imageProcessor = ImageProcessingManager.getInstance(getApplicationContext());
		databaseManager = DatabaseManager.getInstance();
		uiHelper = AppHelper.getInstance();
		appHelper = Analytics.getInstance(this);
	}

	private void findViews() {
		noDocsLayout = (RelativeLayout) findViewById(R.id.noDocsMsgLayout);
		submitImage = (ImageView) findViewById(R.id.iv_submit_doc_image);
		submitText = (TextView) findViewById(R.id.tv_submit_doc_text);
		addDocText = (TextView) findViewById(R.id.tv_add_doc);
		changeDocTypeText = (TextView) findViewById(R.id.tv_change_doc_type);
		deleteDocText = (TextView) findViewById(R.id.tv_delete_doc);
		addDocLayout = (LinearLayout) findViewById(R.id.ll_add_document);
		changeDocLayout = (LinearLayout) findViewById(R.id.ll_change_document);
		deleteDocLayout = (LinearLayout) findViewById(R.id.ll_delete_document);
		submitLayout = (LinearLayout) findViewById(R.id.ll_submit_layout);
		addDocButton = (RelativeLayout) findViewById(R.id.rl_add_document_layout);
		changeDocButton = (RelativeLayout) findViewById(R.id.rl_change_document_layout);
		deleteDocButton = (RelativeLayout) findViewById(R.id.rl_delete_document_layout);
		submitButton = (RelativeLayout) findViewById(R.id.rl_submit_layout);
		noInternetText = (TextView) findViewById(R.id.tv_no_internet_connection);
		baseLayout = (RelativeLayout) findViewById(R.id.rl_base_layout);
	}

	/**
	 * Three-column grid with a GridSpacingDecoration built from 3 and 20. An ItemTouchHelper wraps
	 * the adapter so onStartDrag can start drags, and the adapter gets the same pages list object
	 * this activity changes.
	 */
	private void setupGrid() {
		gridView = (RecyclerView) findViewById(R.id.gridView1);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(ItemDetailsActivity.this, 3);
		gridView.setLayoutManager(gridLayoutManager);
		GridSpacingDecoration mGridSpacingDecoration = new GridSpacingDecoration(3, 20, false);
		gridView.addItemDecoration(mGridSpacingDecoration);
		gridAdapter = new PageGridAdapter(getApplicationContext(), pages, gridSelectionMode, this, ItemDetailsActivity.this);
		ItemTouchCallback callback = new ItemTouchCallback(gridAdapter);
		touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(gridView);
		gridView.setAdapter(gridAdapter);
	}

	/**
	 * Returns true at the first field that is neither hidden nor displayed as "MobileDeviceEmail"
	 * (trimmed, case-insensitive). For example, fields [hidden, MobileDeviceEmail, Amount] return
	 * true at Amount. An empty list or a null document returns false.
	 */
	private boolean hasVisibleFields(Document document) {
		boolean foundVisibleFields = false;
		if (document != null) {
			for (int i = 0; i < document.getFields().size(); i++) {
				if (document.getFields().get(i).getFieldType().isHidden()
						|| document.getFields().get(i).getFieldType().getDisplayName().trim()
								.equalsIgnoreCase("MobileDeviceEmail")) {
					foundVisibleFields = false;
				} else {
					foundVisibleFields = true;
					break;
				}
			}
		}
		return foundVisibleFields;
	}

	/**
	 * A null name changes nothing. A name that indexOfDocumentName cannot find sets
	 * itemTypeAvailable to false, which blocks capture, submit and document refresh.
	 */
	private void selectItemType(final String itemType) {
		if (itemType != null) {
			final int index = documentManager.indexOfDocumentName(itemType);
			if (index != -1) {
				documentManager.setSelectedIndex(index);
			} else {
				itemTypeAvailable = false;
				uiHelper.showToast(ItemDetailsActivity.this, getString(R.string.str_user_msg_no_item_type_exists));
			}
		}
	}

	/**
	 * The delete layout stays visible in multi-select because it doubles as the confirm button.
	 * Leaving multi-select brings back change-type only when the auto-rotate flag is off, as in
	 * onCreate.
	 */
	private void setMultiSelectVisibility(boolean bShowMultiSelect) {
		if (bShowMultiSelect) {
			addDocLayout.setVisibility(View.GONE);
			changeDocLayout.setVisibility(View.GONE);
			submitLayout.setVisibility(View.GONE);
		} else {
			if (!AppConstants.isAutoRotateEnabled) {
				changeDocLayout.setVisibility(View.VISIBLE);
			}
			submitLayout.setVisibility(View.VISIBLE);
			addDocLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing when the type is unavailable. Online with network but no loaded type, it
	 * requests the download, and the download broadcast later calls this method again with false.
	 * Otherwise, with network or a true argument (offline login needs a true argument), the stored
	 * document decides the action: a profile mismatch resets processing, a missing document is
	 * written from the current type, and other cases hand the Handler to notifyWhenQueueStopped.
	 * It returns true only after the reset, which has already refreshed the grid.
	 */
	private boolean refreshDocumentState(boolean isOffline) {
		boolean refreshedGrid = false;
		if (itemTypeAvailable) {
			// Skipping straight to the download request needs all four parts false: type loaded,
			// offline login, no network and not online login.
			if (hasDocumentType() || Globals.appLoginStatus == AppLoginStatus.LOGIN_OFFLINE || !uiHelper.isNetworkAvailable(ItemDetailsActivity.this)
					|| Globals.appLoginStatus != AppLoginStatus.LOGIN_ONLINE) {
				if ((uiHelper.isNetworkAvailable(getApplicationContext()) || isOffline)
						&& !(Globals.appLoginStatus == AppLoginStatus.LOGIN_OFFLINE && !isOffline)) {
					Document savedDoc = getStoredDocument();
					if ((savedDoc != null && savedDoc.getDocumentType() != null)
							|| Globals.appLoginStatus == AppLoginStatus.LOGIN_OFFLINE) {
						if (Globals.appLoginStatus != AppLoginStatus.LOGIN_OFFLINE) {
							if ((documentManager.getDocumentTypes() != null)
									&& (documentManager.getSelectedIndex() < documentManager.getDocumentTypes().size())) {
								DocumentType currType = (DocumentType) documentManager.getDocumentTypes().get(documentManager.getSelectedIndex());
								// Profiles changed: reset all pages to unprocessed and process them again
								if (!documentManager.profilesMatch(savedDoc.getDocumentType(), currType)) {
									if (gridAdapter != null) {
										// Pending adapter tasks and the processing queue are
										// stopped before any processed file is deleted.
										gridAdapter.cancelPendingTasks();
									}
									imageProcessor.stopQueue();
									// Pages whose processed path equals their original path get a
									// new processed path first. The deletion loop below then works
									// on that path rather than the original file's path.
									renameProcessedImages(databaseManager.getItemEntity());
									databaseManager.updateItemEntity(getApplicationContext(), databaseManager.getItemEntity());
									List<PageEntity> temp = databaseManager.getPagesByStatus(ItemDetailsActivity.this,
											databaseManager.getItemEntity().getItemId(), Globals.ImageType.DOCUMENT.name(),
											DatabaseManager.ProcessingStates.PROCESSED);
									if (temp != null) {
										for (int i = 0; i < temp.size(); i++) {
											documentSerializer.deleteImageFile(temp.get(i).getProcessedImageFilePath());
										}
									}
									// Pages in every processing state (processed, failed or in
									// progress) are set back to unprocessed, so the whole item is
									// processed again.
									databaseManager.changePagesStatus(ItemDetailsActivity.this,
											databaseManager.getItemEntity().getItemId(), DatabaseManager.ProcessingStates.PROCESSED,
											DatabaseManager.ProcessingStates.UNPROCESSED);
									databaseManager.changePagesStatus(ItemDetailsActivity.this,
											databaseManager.getItemEntity().getItemId(), DatabaseManager.ProcessingStates.PROCESSFAILED,
											DatabaseManager.ProcessingStates.UNPROCESSED);
									databaseManager.changePagesStatus(ItemDetailsActivity.this,
											databaseManager.getItemEntity().getItemId(), DatabaseManager.ProcessingStates.PROCESSING,
											DatabaseManager.ProcessingStates.UNPROCESSED);
									if (currType != null) {
										// The saved document takes both profiles from the current
										// type. It is then reserialized into the item and the
										// processing parameters, so a second call finds the
										// profiles matching.
										savedDoc.getDocumentType().setBasicSettingsProfile(currType.getBasicSettingsProfile());
										savedDoc.getDocumentType().setImagePerfectionProfile(currType.getImagePerfectionProfile());
									}
									databaseManager.getItemEntity().setItemSerializedData(documentSerializer.serialize(savedDoc));
									ProcessingParametersEntity processingParams = databaseManager.getProcessingParametersEntity();
									if (processingParams != null) {
										processingParams.setSerializeDocument(documentSerializer.serialize(savedDoc));
										databaseManager.updateProcessingParameters(ItemDetailsActivity.this, processingParams);
									}
									databaseManager.updateItemEntity(getApplicationContext(), databaseManager.getItemEntity());
									refreshedGrid = true;
									if (itemTypeAvailable && pages != null && pages.size() > 0)
										uiHelper.showToast(ItemDetailsActivity.this, getString(R.string.str_processing_all_images));
									// Cached bitmaps for the deleted processed files are evicted,
									// then an empty cache replaces the old one before the grid
									// redraws.
									evictProcessedCache(temp);
									createImageCache();
									refreshGrid(Enums.GridRefreshType.OLD_LIST);
									// The Handler's queue-stopped case hides progress and enqueues
									// the item's pages. notifyWhenQueueStopped is given that
									// Handler.
									imageProcessor.notifyWhenQueueStopped(mHandler);
								} else if (isFromPending || !imageProcessor.isQueueActive()) {
									imageProcessor.notifyWhenQueueStopped(mHandler);
								}
							} else {
								if (savedDoc != null)
									imageProcessor.notifyWhenQueueStopped(mHandler);
							}
						} else {
							if (Globals.appLoginStatus == AppLoginStatus.LOGIN_OFFLINE
									|| (savedDoc != null && Globals.appLoginStatus != AppLoginStatus.LOGIN_OFFLINE)) {
								if (isFromPending || !imageProcessor.isQueueActive()) {
									imageProcessor.notifyWhenQueueStopped(mHandler);
								}
							}
						}
					} else {
						saveDocumentToItem();
						imageProcessor.notifyWhenQueueStopped(mHandler);
					}
				}
			} else {
				try {
					documentManager.ensureDocumentType(documentManager.getSelectedIndex(), getApplicationContext());
					showProgress(getString(R.string.progress_msg_downloading_doc_details), false);
				} catch (KmcRuntimeException e) {
					e.printStackTrace();
				} catch (KmcException e) {
					e.printStackTrace();
				}
			}
		}
		if (refreshedGrid) {
			return true;
		}
		return false;
	}

	/**
	 * True only when the manager, its type list and the entry at the selected index all exist.
	 */
	private boolean hasDocumentType() {
		return ((documentManager != null) && (documentManager.getDocumentTypes() != null) && (documentManager.getDocumentTypes()
				.get(documentManager.getSelectedIndex()) != null));
	}

	/**
	 * Returns null when the item has no serialized bytes or a zero-length array. Otherwise it
	 * returns the deserialized Document.
	 */
	private Document getStoredDocument() {
		return ((databaseManager.getItemEntity().getItemSerializedData() != null) && (databaseManager.getItemEntity().getItemSerializedData().length > 0)) ? (Document) documentSerializer
				.deserialize(databaseManager.getItemEntity().getItemSerializedData()) : null;
	}

	/**
	 * Names known to DocumentLocalization show their localized string; any other title is shown as
	 * given.
	 */
	private void setTitle(String title) {
		if (DocLocalizationUtilities.DocumentLocalization.contains(title)) {
			actionBarTitle.setText(DocLocalizationUtilities.getDocumentString(this,
					DocLocalizationUtilities.DocumentLocalization.getLocalizedString(title)));
		} else {
			actionBarTitle.setText(title);
		}
	}

	/**
	 * Each processed path is removed as a cache key. For a path ending in .tif or .tiff, a second
	 * key is removed too: the path from getOriginalFilePath with that extension replaced by .jpg.
	 * For example, a processed "p.tif" also evicts getOriginalFilePath("p.tif") with ".tif" turned
	 * into ".jpg".
	 */
	private void evictProcessedCache(List<PageEntity> temp) {
		if (temp != null) {
			for (int i = 0; i < temp.size(); i++) {
				String url = temp.get(i).getProcessedImageFilePath();
				if (bitmapCache != null) {
					bitmapCache.remove(url);
				}
				if (url != null) {
					if (url.endsWith(".tif")) {
						url = uiHelper.getOriginalFilePath(url).replace(".tif", ".jpg");
					} else if (url.endsWith(".tiff")) {
						url = uiHelper.getOriginalFilePath(url).replace(".tiff", ".jpg");
					}
					if (bitmapCache != null) {
						bitmapCache.remove(url);
					}
				}
			}
		}
	}

	private void renameProcessedImages(ItemEntity docItem) {
		List<PageEntity> pages = docItem.getPages();
		if (pages != null && pages.size() > 0) {
			// For example, at 10:00:00.000 local time the value is 36,000,000, and page i is given
			// id 36,000,000 + i. Ids in one call therefore differ, and only pages whose processed
			// path equals their original path are renamed.
			Calendar ci = Calendar.getInstance();
			// Milliseconds since local midnight, used to build unique file names
			long nCurTimestamp = (long) (ci.get(Calendar.ZONE_OFFSET) + ci.get(Calendar.DST_OFFSET) + ci.getTimeInMillis()) % 86400000;
			for (int i = 0; i < pages.size(); i++) {
				if (pages.get(i).getImageFilePath().equals(pages.get(i).getProcessedImageFilePath())) {
					String imagePath = documentSerializer.generateImagePathWithId(docItem.getItemName(), i + nCurTimestamp)
							+ AppConstants.procTiffSuffix;
					pages.get(i).setProcessedImageFilePath(imagePath);
				}
			}
		}
	}

	/**
	 * Starts by dismissing any progress. If the type's details are loaded, it applies the type:
	 * title, selected index, item type name, and a new serialized Document written to the item and
	 * the processing parameters. It then discards processed images, reloads the grid and, when
	 * online, queues the pages. Otherwise, with network, it requests the download and records
	 * pendingTypeIndex and downloadPending only if the request did not throw. Without network
	 * nothing happens.
	 */
	private void changeItemType(int selectedTypeIndex) {
		hideProgress();
		renameProcessedImages(databaseManager.getItemEntity());
		boolean downloadErrorOcurred = true;
		if (documentManager.getDocumentType(selectedTypeIndex) != null) {
			itemTypeAvailable = true;
			showProgress(getString(R.string.progress_msg_updating_view), false);
			setTitle(documentManager.getDocumentNames().get(selectedTypeIndex));
			documentManager.setSelectedIndex(selectedTypeIndex);
			databaseManager.getItemEntity().setItemTypeName(documentManager.getDocumentNames().get(selectedTypeIndex));
			Document doc = new Document((DocumentType) documentManager.getDocumentTypes().get(documentManager.getSelectedIndex()));
			byte[] serializedBytes = null;
			serializedBytes = documentSerializer.serialize(doc);
			if (serializedBytes != null) {
				ItemEntity itemEntity = databaseManager.getItemEntity();
				if (itemEntity != null) {
					// Field names are summarized before the new serialized bytes are stored on the
					// same entity and saved.
					updateItemFieldName(itemEntity, doc);
					itemEntity.setItemSerializedData(serializedBytes);
					ProcessingParametersEntity processingParams = databaseManager.getProcessingParametersEntity();
					if (processingParams != null) {
						processingParams.setSerializeDocument(serializedBytes);
						databaseManager.updateProcessingParameters(ItemDetailsActivity.this, processingParams);
					}
					databaseManager.updateItemEntity(getApplicationContext(), itemEntity);
				}
			}
			discardProcessedImages(databaseManager.getItemEntity().getItemId());
			refreshGrid(Enums.GridRefreshType.NEW_LIST);
			hideProgress();
			if (Globals.appLoginStatus == AppLoginStatus.LOGIN_ONLINE) {
				imageProcessor.enqueueItemPages(databaseManager.getItemEntity(), getApplicationContext());
			}
		} else {
			if (uiHelper.isNetworkAvailable(ItemDetailsActivity.this)) {
				pendingTypeIndex = -1;
				downloadPending = false;
				showProgress(getString(R.string.progress_msg_downloading_doc_details), false);
				try {
					documentManager.ensureDocumentType(selectedTypeIndex, getApplicationContext());
					pendingTypeIndex = selectedTypeIndex;
					downloadPending = true;
					downloadErrorOcurred = false;
				} catch (KmcRuntimeException e) {
					e.printStackTrace();
					hideProgress();
				} catch (KmcException e) {
					e.printStackTrace();
					hideProgress();
				}
				// A failed download request shows an error alert carrying the revert-confirmation
				// message id.
				if (downloadErrorOcurred) {
					showAlert(AlertType.ERROR_ALERT, getString(R.string.error_lbl_download_error), getString(R.string.error_msg_error_document_download_for_new_type) + "\n"
									+ getString(R.string.app_msg_try_again_later), null, null, Messages.MESSAGE_DIALOG_IMAGE_REVERT_CONFIRMATION, mHandler,
							false);
					hideProgress();
				}
			}
		}
	}

	/**
	 * Starts the submit screen when login is online and the debug flag is set. With the server
	 * flag and auto-rotate both on, it first reselects the type index from the item's stored type
	 * name.
	 */
	private void confirmItemTypeChange() {
		if (Globals.appLoginStatus == AppLoginStatus.LOGIN_ONLINE && AppConstants.isDebugMode) {
			int selectedTypeIndex = documentManager.getSelectedIndex();
			DocumentType currType = documentManager.getDocumentType(selectedTypeIndex);
			if (appConfig.isUseCyvarenServer() && AppConstants.isAutoRotateEnabled) {
				selectedTypeIndex = documentManager.indexOfDocumentName(itemEntity.getItemTypeName());
				documentManager.setSelectedIndex(selectedTypeIndex);
				startSubmitDocument();
			} else {
				startSubmitDocument();
			}
		} else {
			showAlert(AlertType.ERROR_ALERT, getString(R.string.error_lbl), getString(R.string.app_msg_offline_operaton_failed), null, null,
					Messages.MESSAGE_DEFAULT, mHandler, false);
		}
	}

	private void updateItemFieldName(ItemEntity itemEntity, Document document) {
		List<FieldType> fieldTypes = document.getDocumentType().getFieldTypes();
		if (fieldTypes.size() > 0) {
			for (int i = 0; i < fieldTypes.size(); i++) {
				FieldType fieldType = fieldTypes.get(i);
				if (!fieldType.isHidden()
						&& (!fieldType.getDisplayName().trim().equalsIgnoreCase("MobileDeviceEmail") || !fieldType.getName().trim()
								.equalsIgnoreCase("MobileDeviceEmail"))) {
					if (document.getFields().get(i).getValue() != null) {
						if (document.getFields().get(i).getValue().length() == 0) {
							itemEntity.setFieldName("@fieldValueEmpty");
						} else {
							itemEntity.setFieldName(document.getDocumentType().getFieldTypes().get(i).getDisplayName() + " : "
									+ document.getFields().get(i).getValue());
						}
					}
				} else {
					itemEntity.setFieldName("@fieldValueEmpty");
				}
			}
		} else {
			itemEntity.setFieldName("@fieldValueEmpty");
		}
	}

	/**
	 * Writes a fresh Document for the selected type only when the item has no stored document and
	 * that type is loaded. The same bytes go into both the item and the processing parameters.
	 */
	private void saveDocumentToItem() {
		if (documentManager.getDocumentTypes() == null)
			return;
		if (!(databaseManager.hasSerializedData(databaseManager.getItemEntity()) && getStoredDocument() != null)
				&& documentManager.getDocumentTypes().get(documentManager.getSelectedIndex()) != null) {
			Document doc = new Document((DocumentType) documentManager.getDocumentTypes().get(documentManager.getSelectedIndex()));
			byte[] serializedBytes = null;
			serializedBytes = documentSerializer.serialize(doc);
			if (serializedBytes != null) {
				ItemEntity itemEntity = databaseManager.getItemEntity();
				if (itemEntity != null) {
					itemEntity.setItemSerializedData(serializedBytes);
					ProcessingParametersEntity processingParams = databaseManager.getProcessingParametersEntity();
					if (processingParams != null) {
						processingParams.setSerializeDocument(serializedBytes);
						databaseManager.updateProcessingParameters(ItemDetailsActivity.this, processingParams);
					}
					databaseManager.updateItemEntity(getApplicationContext(), itemEntity);
				}
			}
		}
	}

	private void createMessageHandler() {
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Message.what is used as an index into Messages.values(), so senders must use the
				// constant's ordinal.
				Globals.Messages message = Globals.Messages.values()[msg.what];
				switch (message) {
					case MESSAGE_CHANGE_ITEM_TYPE:
						// arg1 holds the chosen type index. Choosing the current, available type
						// does nothing; any other choice stops the processing queue before the
						// type changes.
						if (itemTypeAvailable && msg.arg1 == documentManager.getSelectedIndex()) {
							// The selected type is already the current one
						} else {
							imageProcessor.stopQueue();
							changeItemType(msg.arg1);
						}
						break;
					case MESSAGE_DIALOG_ONLINE_CONFIRMATION:
						// arg1 holds the dialog button. Positive goes to the login screen, and
						// anything else forces offline mode.
						if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
							uiHelper.navigateToLogin(ItemDetailsActivity.this);
						} else {
							Globals.appModeStatus = AppModeStatus.FORCE_OFFLINEMODE;
						}
						break;
					case MESSAGE_DIALOG_IMAGE_DELETE_CONFIRMATION:
						if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
							deleteSelectedPages();
						}
						break;
					case MESSAGE_DIALOG_CHANGE_ITEM_TYPE_CONFIRMATION:
						if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
							// The confirmed change rebuilds the name list and opens a list dialog
							// with the current index, or -1 when the type is unavailable. The
							// dialog is given this Handler.
							if (documentTypeNames != null) {
								documentTypeNames.clear();
								documentTypeNames = null;
							}
							if (appConfig.isUseCyvarenServer()) {
								documentTypeNames = new ArrayList<String>(documentManager.getRegularNames().size());
								for (int i = 0; i < documentManager.getRegularNames().size(); i++) {
									documentTypeNames.add(i, documentManager.getRegularNames().get(i));
								}
							} else {
								documentTypeNames = new ArrayList<String>(documentManager.getDocumentNames());
							}
							int selectedIndex = -1;
							if (itemTypeAvailable) {
								selectedIndex = documentManager.getSelectedIndex();
							}
							showListDialog(documentTypeNames, selectedIndex, mHandler);
						}
						break;
					case MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED:
						hideProgress();
						// The null checks guard against a message arriving after onDestroy has
						// cleared the managers.
						if (imageProcessor != null && databaseManager != null) {
							imageProcessor.enqueueItemPages(databaseManager.getItemEntity(), getApplicationContext());
						}
						break;
					case MESSAGE_DOWNLOAD_DOCUMENTS_FAILED:
						hideProgress();
						uiHelper.showToast(getApplicationContext(),
								getString(R.string.toast_error_field_details_cannot_be_downloaded));
						break;
					default:
						break;
				}
				return true;
			}
		});
	}

	/**
	 * Passes isNewItem along. The result returns as SUBMIT_DOCUMENT, where success finishes this
	 * screen.
	 */
	private void startSubmitDocument() {
		Intent imageQualityActivity = new Intent(getApplicationContext(), SubmitDocument.class);
		imageQualityActivity.putExtra("is_new_item", isNewItem);
		overridePendingTransition(0, 0);
		startActivityForResult(imageQualityActivity, RequestCode.SUBMIT_DOCUMENT.ordinal());
	}

	/**
	 * NEW_LIST copies the database rows into a new list, or clears the current list when none are
	 * found. In either mode, the list is then pushed to the adapter (created if missing) and the
	 * id-to-position map is rebuilt. The item id comes from the entity read in onCreate, or 0.
	 */
	private void refreshGrid(Enums.GridRefreshType type) {
		long itemId = 0;
		if (itemEntity != null) {
			itemId = itemEntity.getItemId();
		}
		if (type == Enums.GridRefreshType.NEW_LIST) {
			ArrayList<PageEntity> ref = (ArrayList<PageEntity>) databaseManager.getPagesForItem(getApplicationContext(), itemId);
			if (ref != null && ref.size() > 0) {
				pages = new ArrayList<PageEntity>(ref.size());
				for (int i = 0; i < ref.size(); i++) {
					pages.add(ref.get(i));
				}
			} else {
				pages.clear();
			}
		} else {
			// Append only the pages that were added since the last refresh
			ArrayList<PageEntity> tmp = (ArrayList<PageEntity>) databaseManager.getPagesForItem(getApplicationContext(), itemId);
			// OLD_LIST only appends the extra tail rows. For example, with 4 pages held and 6 rows
			// stored, diff is 2, and because pages grows each pass the loop adds rows 4 and 5.
			// Removals and reorders are not detected here.
			if (pages != null && tmp != null && tmp.size() > pages.size()) {
				int diff = tmp.size() - pages.size();
				for (int i = 0; i < diff; i++) {
					pages.add(tmp.get(pages.size()));
				}
			}
		}
		if (pages != null) {
			if (gridAdapter == null) {
				gridAdapter = new PageGridAdapter(getApplicationContext(), pages, gridSelectionMode, this, ItemDetailsActivity.this);
				gridView.setAdapter(gridAdapter);
			} else {
				gridAdapter.updatePages(pages, gridSelectionMode);
			}
			rebuildPageIndex(pages);
		}
	}

	/**
	 * Deletes each page's processed file and cache entry, then sets processed, failed and
	 * in-progress pages back to unprocessed. An item with no pages is left as it is.
	 */
	private void discardProcessedImages(Long itemId) {
		List<PageEntity> temp = databaseManager.getPagesForItem(getApplicationContext(), itemId);
		if (temp != null && temp.size() > 0) {
			for (int i = 0; i < temp.size(); i++) {
				documentSerializer.deleteImageFile(temp.get(i).getProcessedImageFilePath());
				if (bitmapCache != null && temp.get(i).getProcessedImageFilePath() != null) {
					bitmapCache.remove(temp.get(i).getProcessedImageFilePath());
				}
			}
			databaseManager.changePagesStatus(this, itemId, DatabaseManager.ProcessingStates.PROCESSED,
					DatabaseManager.ProcessingStates.UNPROCESSED);
			databaseManager.changePagesStatus(this, itemId, DatabaseManager.ProcessingStates.PROCESSFAILED,
					DatabaseManager.ProcessingStates.UNPROCESSED);
			databaseManager.changePagesStatus(this, itemId, DatabaseManager.ProcessingStates.PROCESSING,
					DatabaseManager.ProcessingStates.UNPROCESSED);
		}
	}

	/**
	 * An empty or null list leaves the map null, which the receiver checks before using it.
	 */
	private void rebuildPageIndex(ArrayList<PageEntity> temp) {
		if (pageIndexMap != null) {
			pageIndexMap.clear();
			pageIndexMap = null;
		}
		if (temp != null && temp.size() > 0) {
			pageIndexMap = new HashMap<Long, Integer>(temp.size());
			for (int i = 0; i < temp.size(); i++) {
				pageIndexMap.put(temp.get(i).getPageId(), i);
			}
		}
	}

	/**
	 * The request code passed in becomes the result's request code; the preview path passes the
	 * SELECT_DOCUMENT ordinal.
	 */
	private void pickImageFromGallery(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		overridePendingTransition(0, 0);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Saves the item before leaving and passes the current page count to the capture screen.
	 */
	private void startCapture() {
		databaseManager.updateItemEntity(getApplicationContext(), databaseManager.getItemEntity());
		Intent imageCaptureActivity = new Intent(getApplicationContext(), Capture.class);
		imageCaptureActivity.putExtra("image_count", gridAdapter != null ? gridAdapter.getItemCount() : 0);
		imageCaptureActivity.putExtra("is_new_item", false);
		overridePendingTransition(0, 0);
		startActivityForResult(imageCaptureActivity, RequestCode.CAPTURE_DOCUMENT.ordinal());
	}

	/**
	 * One receiver handles four actions and is registered as not exported. A capture event makes
	 * sure the selected type is loaded. Processing events for this item copy the page's stored
	 * status into the list and redraw it, and a non-zero process_status also shows a failure
	 * toast. A type-download event either shows its error, completes a pending type change, or
	 * reruns refreshDocumentState for the current type.
	 */
	private void registerImageReceiver() {
		if (imageReceiver == null) {
			imageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if ("com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_CAPTURED".equals(intent.getAction())) {
						if (documentManager.getDocumentTypes() == null
								|| documentManager.getDocumentTypes().get(documentManager.getSelectedIndex()) == null) {
							try {
								documentManager.ensureDocumentType(documentManager.getSelectedIndex(), getApplicationContext());
							} catch (KmcRuntimeException e) {
								e.printStackTrace();
							} catch (KmcException e) {
								e.printStackTrace();
							}
						}
					} else if ("com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSING_STARTED".equals(intent.getAction())
							|| "com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSED".equals(intent.getAction())) {
						// Only broadcasts for the item shown here update the grid. A missing page
						// id defaults to -1.
						if (Long.valueOf(intent.getLongExtra("item_id", -1)).equals(itemEntity.getItemId())) {
							Long pageId = intent.getLongExtra("page_id", -1);
							if (pageIndexMap != null && pageIndexMap.containsKey(pageId)) {
								int idx = pageIndexMap.get(pageId);
								PageEntity page = databaseManager.getPage(getApplicationContext(), pageId);
								pages.get(idx).setProcessingStatus(page.getProcessingStatus());
								refreshGrid(Enums.GridRefreshType.OLD_LIST);
							}
						}
						if ("com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSED".equals(intent.getAction()) && intent.hasExtra("process_status")) {
							if (intent.getIntExtra("process_status", 0) != 0) {
								uiHelper.showToast(context, getString(R.string.toast_processing_failed));
							}
						}
					} else if ("com.cyvaren.kmc.CUSTOM_INTENT_DOCTYPE_DOWNLOAD".equals(intent.getAction())) {
						if (intent.hasExtra("error_message") && intent.getStringExtra("error_message") != null) {
							hideProgress();
							uiHelper.showToast(context, intent.getStringExtra("error_message"));
						} else {
							String docTypeName = intent.getStringExtra("document_type");
							// A pending change is finished only when the downloaded name matches
							// the name at pendingTypeIndex. A negative index or a null name clears
							// the pending flag.
							if (downloadPending) {
								if (pendingTypeIndex < 0) {
									downloadPending = false;
								} else {
									String pendingItemType = documentManager.getDocumentNames().get(pendingTypeIndex);
									if (pendingItemType == null) {
										downloadPending = false;
									} else if (pendingItemType.equals(docTypeName)) {
										downloadPending = false;
										changeItemType(pendingTypeIndex);
									}
								}
							} else {
								// With no pending change, only a download for the current type
								// hides progress and re-checks the document state.
								String curType = documentManager.getDocumentNames().get(documentManager.getSelectedIndex());
								if (docTypeName.equalsIgnoreCase(curType)) {
									hideProgress();
									refreshDocumentState(false);
								}
							}
						}
					}
				}
			};
		}
		// The same receiver is registered once per action with four filters, and onDestroy
		// unregisters it once.
		IntentFilter captureFilter = new IntentFilter("com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_CAPTURED");
		registerReceiver(imageReceiver, captureFilter, Context.RECEIVER_NOT_EXPORTED);
		IntentFilter procStartFilter = new IntentFilter("com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSING_STARTED");
		registerReceiver(imageReceiver, procStartFilter, Context.RECEIVER_NOT_EXPORTED);
		IntentFilter procDoneFilter = new IntentFilter("com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSED");
		registerReceiver(imageReceiver, procDoneFilter, Context.RECEIVER_NOT_EXPORTED);
		IntentFilter docTypeFilter = new IntentFilter("com.cyvaren.kmc.CUSTOM_INTENT_DOCTYPE_DOWNLOAD");
		registerReceiver(imageReceiver, docTypeFilter, Context.RECEIVER_NOT_EXPORTED);
	}

	private void switchToSingleSelect() {
		gridSelectionMode = Enums.GridSelectionMode.SINGLE_MODE;
		if (gridAdapter == null) {
			gridAdapter = new PageGridAdapter(getApplicationContext(), pages, gridSelectionMode, this, ItemDetailsActivity.this);
			gridView.setAdapter(gridAdapter);
		} else {
			gridAdapter.updatePages(pages, gridSelectionMode);
		}
	}

	/**
	 * Resets selectedCount and switches the adapter to multi-select with the same pages list.
	 */
	private void switchToMultiSelect() {
		selectedCount = 0;
		gridSelectionMode = Enums.GridSelectionMode.MULTIPLE_MODE;
		if (gridAdapter == null) {
			gridAdapter = new PageGridAdapter(getApplicationContext(), pages, gridSelectionMode, this, ItemDetailsActivity.this);
			gridView.setAdapter(gridAdapter);
		} else {
			gridAdapter.updatePages(pages, gridSelectionMode);
		}
	}

	/**
	 * Three columns share the width left after padding, with a gap between neighbours, so
	 * itemWidth = (width - padding + spacing) / 3 - spacing. For example, width 1080, padding 32
	 * and spacing 10 give 1058 / 3 = 352, minus 10 = 342.
	 */
	private int computeGridItemWidth(Context context, RecyclerView gridView) {
		Display display = getWindowManager().getDefaultDisplay();
		int width = 0;
		if (Build.VERSION.SDK_INT >= 13) {
			width = display.getWidth();
		} else {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		}
		Resources resources = context.getResources();
		int padding = (int) resources.getDimension(R.dimen.left_padding);
		padding += (int) resources.getDimension(R.dimen.right_padding);
		int spacing = (int) resources.getDimension(R.dimen.horizontal_spacing);
		int itemWidth = (width - padding + spacing) / 3 - spacing;
		return itemWidth;
	}

	/**
	 * For each selected position, the page is removed from the processing queue, then its original
	 * and processed files, its database row and its list entry are removed. The mode is set back
	 * to single, and an OLD_LIST refresh pushes the shortened list to the adapter and rebuilds the
	 * map.
	 */
	private void deleteSelectedPages() {
		// Remove from the highest position down so the remaining positions stay valid
		Collections.sort(selectedPositions, Collections.reverseOrder());
		for (int i = 0; i < selectedPositions.size(); i++) {
			PageEntity pageEntity = pages.get(selectedPositions.get(i));
			imageProcessor.removePage(pageEntity.getPageId());
			documentSerializer.deleteImageFile(pageEntity.getImageFilePath());
			documentSerializer.deleteImageFile(pageEntity.getProcessedImageFilePath());
			databaseManager.deletePage(getApplicationContext(), pageEntity.getPageId());
			// Removal is by object, so the same page is removed from the list whatever its
			// position.
			pages.remove(pageEntity);
		}
		inMultiSelect = false;
		setMultiSelectVisibility(inMultiSelect);
		// The file count for the current type name is set to the number of remaining pages.
		documentSerializer.updateFileCount(documentManager.getCurrentTypeName(), pages.size());
		gridSelectionMode = Enums.GridSelectionMode.SINGLE_MODE;
		refreshGrid(Enums.GridRefreshType.OLD_LIST);
		selectedPositions.clear();
		if (pages != null && pages.size() > 0) {
			noDocsLayout.setVisibility(View.GONE);
		} else {
			noDocsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The banner shows unless the device is connected and offline mode is not forced. When an
	 * offline-login session regains a connection, the login prompt appears now if no progress
	 * dialog is up and the internet is reachable. Otherwise it is deferred to onResume.
	 */
	@Override
	public void onNetworkChanged(boolean isConnected) {
		boolean isOffline = true;
		if (isConnected && Globals.appModeStatus != AppModeStatus.FORCE_OFFLINEMODE) {
			isOffline = false;
		}
		noInternetText.setVisibility(isOffline ? View.VISIBLE : View.GONE);
		if (Globals.isOfflineLogin() && isConnected) {
			if (!isProgressShowing() && uiHelper.isInternetAccessible(this)) {
				dismissAlerts();
				showAlert(AlertType.CONFIRM_ALERT, getString(R.string.lbl_confirm), getString(R.string.app_msg_online_msg),
						getString(R.string.lbl_login), getString(R.string.lbl_offline), Messages.MESSAGE_DIALOG_ONLINE_CONFIRMATION, mHandler,
						false);
			} else {
				onlineConfirmPending = true;
			}
		}
	}

	/**
	 * What counts as stored data depends on the auto-rotate flag: the processing parameters'
	 * document when the flag is off, the item's serialized data when it is on. With no stored data
	 * and either no network or an offline login, a download-failed alert appears.
	 * refreshDocumentState then runs, and the grid is rebuilt unless that call already refreshed
	 * it with the flag off.
	 */
	private void initDocumentLoading() {
		boolean processingParamsAvail = false;
		if (!AppConstants.isAutoRotateEnabled) {
			processingParamsAvail = databaseManager.hasSerializeDocument(databaseManager.getProcessingParametersEntity());
		} else {
			processingParamsAvail = databaseManager.hasSerializedData(databaseManager.getItemEntity());
		}
		if ((!uiHelper.isNetworkAvailable(getApplicationContext()) && !processingParamsAvail)
				|| (Globals.appLoginStatus == AppLoginStatus.LOGIN_OFFLINE && !processingParamsAvail)) {
			showAlert(AlertType.INFO_ALERT, getString(R.string.error_lbl), getString(R.string.app_msg_no_network_download_failed), null, null,
					Messages.MESSAGE_DEFAULT, null, false);
		} else {
			// Even with stored data, an available type that has no stored document and no network
			// gets the same alert.
			if (itemTypeAvailable && getStoredDocument() == null && !uiHelper.isNetworkAvailable(getApplicationContext())) {
				showAlert(AlertType.INFO_ALERT, getString(R.string.error_lbl), getString(R.string.app_msg_no_network_download_failed), null, null,
						Messages.MESSAGE_DEFAULT, null, false);
			}
		}
		boolean isRefreshed = refreshDocumentState(processingParamsAvail);
		if (!AppConstants.isAutoRotateEnabled) {
			if (!isRefreshed)
				refreshGrid(Enums.GridRefreshType.NEW_LIST);
		} else {
			refreshGrid(Enums.GridRefreshType.NEW_LIST);
		}
		progressLoader.setVisibility(View.INVISIBLE);
	}

	/**
	 * Capacity and entry size are both in kilobytes. For example, a 1000 by 1000 bitmap at 4 bytes
	 * per pixel is 4,000,000 bytes, which counts as 3906 KB against cacheSizeKb.
	 */
	private void createImageCache() {
		if (bitmapCache != null) {
			bitmapCache.evictAll();
			bitmapCache = null;
		}
		bitmapCache = new LruCache<String, Bitmap>(cacheSizeKb) {
			@Override
			protected int sizeOf(String key, Bitmap cachedBitmap) {
				return bitmapSizeKb(key, cachedBitmap);
			}

			protected int bitmapSizeKb(String key, Bitmap cachedBitmap) {
				return cachedBitmap.getByteCount() / 1024;
			}
		};
	}

	/**
	 * Called by the grid to start a drag through the ItemTouchHelper attached in setupGrid.
	 */
	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		touchHelper.startDrag(viewHolder);
	}

	/**
	 * Opens the preview for the tapped page. The processed file is shown when the page's status
	 * equals PROCESSED's ordinal, and the original file otherwise. previewPending makes the
	 * PREVIEW_IMAGE result take the branch for a preview opened from the grid, and a negative
	 * position clears it instead.
	 */
	@Override
	public void itemClick(RecyclerView.ViewHolder viewHolder, int position) {
		if (pages != null && position >= 0) {
			previewPending = true;
			Intent imageQualityActivity = new Intent(this, QuickPreviewActivity.class);
			if (pages.get(position).getProcessingStatus() == (long) DatabaseManager.ProcessingStates.PROCESSED.ordinal()) {
				imageQualityActivity.putExtra("url", pages.get(position).getProcessedImageFilePath());
			} else {
				imageQualityActivity.putExtra("url", pages.get(position).getImageFilePath());
			}
			imageQualityActivity.putExtra("quick_preview", false);
			imageQualityActivity.putExtra("image_index", position);
			imageQualityActivity.putExtra("quick_process_preview", false);
			imageQualityActivity.putExtra("page_id", pages.get(position).getPageId());
			progressLoader.setVisibility(View.INVISIBLE);
			overridePendingTransition(0, 0);
			startActivityForResult(imageQualityActivity, RequestCode.PREVIEW_IMAGE.ordinal());
		} else {
			previewPending = false;
		}
	}
}
