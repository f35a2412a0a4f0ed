package com.cyvaren.mobilecapture.views;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.FieldType;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.AppSession;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.SplashNavigator;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.ProcessingParametersEntity;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.CustomUrlUtils;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class presents the fields of the selected document type to the user.
 * If field details of the selected document type are not available, they are downloaded first.
 * User is allowed to edit the displayed field data and submit the same.
 */
public class EditFieldsActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Instance of Document containing Image and respective field details.
	 */
	Document                            document = null;
	/**
	 * Instance of LinearLayout to display fields dynamically.
	 */
	private LinearLayout                fieldsContainer;
	/**
	 * Submit button present in the footer of the view
	 */
	private Button                      submitButton;
	/**
	 * Handler receiving the messages of alert dialogs
	 */
	private Handler                     mHandler;

	/**
	 * Instance of AppHelper
	 */
	private AppHelper messageHelper = null;
	/**
	 * Instance of DatabaseManager
	 */
	private DatabaseManager 			databaseManager = null;
	/**
	 * Instance of AppPreferences
	 */
	private AppPreferences 			settingsManager = null;
	/**
	 * Instance of DocumentTypeManager
	 */
	private DocumentTypeManager          documentTypeManager = null;
	/**
	 * Instance of ImageStorageManager
	 */
	private ImageStorageManager         documentSerializer = null;
	/**
	 * Instance of CustomUrlUtils
	 */
	private CustomUrlUtils         defaultValuesManager = null;
	/**
	 * Instance of SplashNavigator
	 */
	private SplashNavigator            activityHelper;
	
	private final String				TAG	= EditFieldsActivity.class.getSimpleName();

	/**
	 * Broadcast receiver to check the status of document type download thread
	 */
	private BroadcastReceiver           doctypeDownloadReceiver = null;

	/**
	 * An instance of DatePickerDialog class which will be displayed as a popup on the screen
	 */
	private DatePickerDialog            datePickerDialog = null;

	/**
	 * An instance of View class that represents progress of download
	 */
	private View                       progressView = null;

	/**
	 * An instance of View class that represents date picker text view target
	 */
	private View                       dateTargetView = null;

	/**
	 * An instance of Menu class
	 */
	private Menu menu 				= null;

	/**
	 * Stores view ids of dynamically drawn views
	 */
	private int[]                       fieldViewIds = null;

	/**
	 * Current document item index
	 */
	private int                 		itemIndex = -1;

	/**
	 * Index of the item for numeric range validation
	 */
	private int                 		numericFieldIndex = 0;

	/**
	 * change_Item_Type to support switching between Document types
	 */
	private boolean                     changeItemType = false;

	/**
	 * Flag to indicate required fields are missing
	 */
	private boolean                     requiredFieldMissing = false;

	/**
	 * Set from the "Field_Validation" extra.
	 */
	private boolean                     fieldValidation = false;

	/**
	 * An arrayList of EditText which is used for numeric input fields
	 */
	private List<EditText>              numericFields = null;

	/**
	 * The numeric field that last gained focus. validateNumericRange reads its tag as the field
	 * index.
	 */
	private EditText 					focusedNumericField = null;

	/**
	 * The last in-range text of the focused numeric field, restored when new input is out of
	 * range.
	 */
	private String 						previousText = null;

	/**
	 * Ensures the field views are built only once
	 */
	private int                         downloadAttempts = 0;

	/**
	 * Variable to store number of visible fields for document type
	 */
	private int                         visibleFieldCount = 0;

	/**
	 * Whether the item is a new one
	 */
	private boolean						isNewItem = true;

	Runnable pendingRunnable = null;
	/**
	 * An instance of Handler class that is used for management of error messages
	 */
	private Handler errorHandler = new Handler( new Handler.Callback() {
		@Override
		public boolean handleMessage( Message msg ) {
			ErrorInfo errorInfo = (ErrorInfo) msg.obj;
		
			// A message without an ErrorInfo is consumed with no visible effect.
			if( errorInfo != null ) {
				hideProgress();
				messageHelper.showToast( getApplicationContext(), errorInfo.getErrDesc() );
			}
		
			return true;
		}
	} );

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		activityHelper = new SplashNavigator(  );
		activityHelper.redirectToSplash(this);
		setContentView( R.layout.editfields );
		setupActionBar();
		initHelpers();		

		fieldsContainer = (LinearLayout) findViewById( R.id.container );
		submitButton = (Button) findViewById( R.id.btn_fields_edit_done );
		progressView = findViewById( R.id.pBarLoader );


		actionBarTitle.setText( getString( R.string.str_edit_information ) );		
		actionBarMenu.setImageResource( R.drawable.back_button );
		actionBarMenu.setOnClickListener( this );

		submitButton.setOnClickListener( this );

		AppSession appSession = new AppSession();
		appSession.initialize(getApplicationContext());

		numericFields = new ArrayList<EditText>();
		
		if(getIntent().hasExtra( "is_new_item" ))
			isNewItem = getIntent().getBooleanExtra("is_new_item", true);
		
		if( mHandler == null )
			createMessageHandler();

	}

	@Override
	protected void onPostCreate( Bundle savedInstanceState )
	{
		super.onPostCreate( savedInstanceState );
		// With an invalid session entry point nothing is loaded.
		if( !AppSession.getInstance().isInitialized() ) {
			Logger.debug( TAG, "entry point is wrong" );
			
			return;
		}
		
		
		//Get current item entity
		ItemEntity itemEntity = databaseManager.getItemEntity();

		//De-serialize document from the item entity
		if(databaseManager.hasSerializedData(itemEntity))
		{
			document = (Document) documentSerializer.deserialize(itemEntity.getItemSerializedData());
		}
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) 
		{
			changeItemType = bundle.getBoolean("change_item_type");
			fieldValidation = bundle.getBoolean("Field_Validation");
		}
		// bundle is non-null here, since changeItemType can only be true when it was read from the
		// bundle.
		if (changeItemType){
			itemIndex = bundle.getInt("new_item_index");
		} 
		else{
			itemIndex = documentTypeManager.getSelectedIndex();
		}

		// A missing type list or entry starts a download. Otherwise the fields load from the
		// cached type.
		if (documentTypeManager.getDocumentTypes() == null || documentTypeManager.getDocumentTypes().get(itemIndex) == null) {
			//Download document details
			if (!messageHelper.isNetworkAvailable( this )) {
				messageHelper.showToast( this, getResources().getString( R.string.toast_no_network_connectivity )
						+ "\n" + getResources().getString( R.string.toast_error_field_details_cannot_be_downloaded ) );
			} else {

				showProgress( getResources().getString( R.string.progress_msg_downloading_doc_details ), false );
				try {
					// Download errors are delivered to errorHandler, which hides the progress and
					// shows a toast.
					documentTypeManager.setHandler( errorHandler );
					Globals.ResultState ERROR_STATE = fetchDocumentType( itemIndex );
					// On RESULT_OK the progress stays visible until the scheduled load or the
					// download broadcast hides it.
					if( ERROR_STATE !=  Globals.ResultState.RESULT_OK )
						hideProgress();
				} catch (KmcRuntimeException error) {
					error.printStackTrace();
					messageHelper.showToast( getApplicationContext(), getResources().getString( R.string.error_lbl ) + error.getCause() );
					hideProgress();
				} catch (KmcException error) {
					error.printStackTrace();
					messageHelper.showToast( getApplicationContext(), getResources().getString( R.string.error_lbl ) + error.getCause() );
					hideProgress();
				}
			}
		} else {
			if (changeItemType) {
				showProgress( getResources().getString( R.string.progress_msg_downloading_doc_details ) , true);
			}
			else{
				showProgress( getResources().getString( R.string.progress_msg_please_wait ) , true);
			}
			scheduleFieldLoad();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		//Remove the broadcast receiver
		if (doctypeDownloadReceiver != null)
			unregisterReceiver( doctypeDownloadReceiver );
	}

	@Override
	protected void onResume(){
		super.onResume();
		submitButton.setText( R.string.str_submit_document );
		//Register broadcast receiver to know the document type fetch status
		registerDownloadReceiver();
	}

	@Override
	public void onBackPressed(){
		// Saving without submit means missing required fields do not block leaving. Defaults are
		// then applied for new items, type changes, documents not yet stored, or items without a
		// summary.
		saveDocument(false);
		if (isNewItem || changeItemType || (document != null && !databaseManager.hasSerializedData(this.databaseManager.getItemEntity())) || this.databaseManager.getItemEntity().getFieldName() == null) {
			this.applyDefaultsAndSave();
		}
		overridePendingTransition(0, 0);
		Intent returnIntent = new Intent();
		returnIntent.putExtra( "visible_field_count", visibleFieldCount);
		// Result codes are Globals.ResultState ordinals, not Activity constants, so the caller
		// must compare ordinals. visible_field_count is returned on every exit path.
		setResult(Globals.ResultState.RESULT_CANCELED.ordinal(), returnIntent);
		finish();

	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		if( requestCode == Globals.RequestCode.SUBMIT_DOCUMENT.ordinal() && resultCode == Globals.ResultState.RESULT_OK.ordinal() )
		{
			setResult( Globals.ResultState.RESULT_OK.ordinal() );
			overridePendingTransition( 0, 0 );
			finish();
		}
	}

	private boolean clickPending;

	@Override
	public void onClick( View v )
	{
		// Debounce: further clicks on any view are ignored for 800 ms.
		if (clickPending) {
			return;
		}

		clickPending = true;
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				clickPending = false;
			}
		}, 800);

		boolean enabled = true;
		switch (v.getId()){
			case R.id.btn_fields_edit_done:	//	Save the fields and finish when pages are ready to submit
				// The field still being typed in may hold a value below its minimum.
				if( focusedNumericField != null && focusedNumericField.hasFocus()
						&& !validateNumericRange( focusedNumericField.getText(), false ) )
					return;
				enabled = saveDocument( true );
				if( !enabled )
					return;

				// Submitting needs at least one page, and all pages must be processed. Otherwise
				// an alert is shown and its message decides the next step.
				int itemCount = databaseManager.getPagesForItem(getApplicationContext(), databaseManager.getItemEntity().getItemId()).size();
				if( itemCount > 0 ) {

					// Do not allow submitting when pages are not processed.
					if( !messageHelper.arePagesProcessed(databaseManager.getPagesForItem(
							getApplicationContext(), databaseManager.getItemEntity().getItemId()),
							true) ) {

						showAlert( Globals.AlertType.ERROR_ALERT,
								getResources().getString( R.string.app_name ),
								getResources().getString( R.string.app_msg_docs_not_processed ),
								null,
								null,
								Globals.Messages.MESSAGE_NOT_PROCESSED,
								mHandler,
								true );
					
					return;
					}
					
					Intent returnIntent = new Intent();
					returnIntent.putExtra( "visible_field_count", visibleFieldCount );
					setResult( Globals.ResultState.RESULT_OK.ordinal(), returnIntent );
					overridePendingTransition( 0, 0 );
					finish();
				}
				else {
					showAlert( Globals.AlertType.ERROR_ALERT,
							getResources().getString( R.string.app_name ),
							getResources().getString( R.string.str_no_pages_to_submit ),
							null,
							null,
							Globals.Messages.MESSAGE_NO_IMAGES_TO_SUBMIT,
							mHandler,
							true );
				}
				break;
			case R.id.iv_action_bar_menu: 	//	Handle by onBackPressed()
				onBackPressed();
			default:
				break;
		}


	}

	private void createMessageHandler() {
		/**
		 * Handler to receive the messages of alert dialogs
		 */
		mHandler = new Handler( new Handler.Callback() {
			@Override
			public boolean handleMessage( Message msg ) {
				// msg.what must be a Globals.Messages ordinal, because values()[] throws for any
				// other value.
				Globals.Messages element = Globals.Messages.values()[msg.what];

				switch( element ) {
					// After the no-pages alert, the screen still finishes with RESULT_OK and the
					// field count.
					case MESSAGE_NO_IMAGES_TO_SUBMIT:
						Intent returnIntent = new Intent();
						returnIntent.putExtra( "visible_field_count", visibleFieldCount );
						setResult( Globals.ResultState.RESULT_OK.ordinal(), returnIntent );
						finish();
						break;
					// After the not-processed alert, the screen leaves through onBackPressed,
					// which saves without submitting.
					case MESSAGE_NOT_PROCESSED:
						onBackPressed();
						break;
					default:
						break;
				}
	
				return true;
			}
		} );

	}

	/**
	 * Method initializing helpers used by this activity
	 */
	private void initHelpers()
	{
		documentTypeManager = DocumentTypeManager.getInstance();
		documentSerializer = ImageStorageManager.getInstance(getApplicationContext());
		settingsManager = AppPreferences.getInstance();
		databaseManager = DatabaseManager.getInstance();
		messageHelper = AppHelper.getInstance();
		defaultValuesManager = CustomUrlUtils.getInstance();
	}

	/**
	 * Method responsible for starting a delayed thread to load field view
	 */
	private void scheduleFieldLoad()
	{       
		// Fields are built 300 ms later on the main thread.
		new Handler().postDelayed( new Runnable() {

			@Override
			public void run() {
				// The screen has been destroyed, so there is nothing to build.
				if( fieldsContainer == null )
					return;
				// Both the direct path and the download broadcast may schedule this. The counter
				// ensures views are built once, and later calls only hide the progress.
				if( downloadAttempts == 0 ) {

					boolean hasDocument = true;
					
					needNewDocument: 
					{
						// The deserialized document is kept unless the app was launched from a
						// URL, in which case a fresh one is built from the type. hasDocument tells
						// buildFieldViews whether values can be copied across.
						if( document != null && !defaultValuesManager.isUsingCustomUrl() ) {
							break needNewDocument;
						}
						
						document = new Document( documentTypeManager.getDocumentTypes().get( itemIndex ) );
						hasDocument = false;
					}
					
					//Apply default values defined in the URL
					if( defaultValuesManager.isUsingCustomUrl() && defaultValuesManager.getCustomUrlParams() != null &&
							defaultValuesManager.getCustomUrlParams().size() > 0 ) {

						// Defaults are written into the document before the views are built, so
						// the views show them.
						applyDefaultValues();
					}

					buildFieldViews( hasDocument );
					downloadAttempts = downloadAttempts + 1;
				}
				progressView.setVisibility( View.GONE );
				hideProgress();
			}
		}, 300L );
	}

	/**
	 * Method for showing alert dialog for "Required field(s) are empty" message.
	 */
	private void showRequiredFieldsError()
	{
		showAlert( Globals.AlertType.ERROR_ALERT,
				getResources().getString( R.string.actionbar_lbl_screen_document_info ),
				getResources().getString( R.string.toast_error_required_fields_empty ),
				null,
				null,
				Globals.Messages.MESSAGE_DIALOG_REQUIRED_FIELDS,
				null,
				false );
	}

	private boolean saveDocument( boolean submit )
	{
		// Reading the views first also sets requiredFieldMissing, which is checked at the end.
		document = readFieldValuesFromViews( document );
		if (document != null) {
			// When the type is being changed, the new index becomes the selected one before the
			// item is renamed from it.
			if( changeItemType )
				documentTypeManager.setSelectedIndex( itemIndex ); //store selected index
			
			//Serialize Document to byte array before storing into database
			byte[] serializedDocument = documentSerializer.serialize(document);
			
			//Get current item entity
			ItemEntity itemEntity = databaseManager.getItemEntity();
			if( itemEntity != null ) {
				if( serializedDocument != null ) {
					//Update the serialized data with updated document
					itemEntity.setItemSerializedData(serializedDocument);
					ProcessingParametersEntity processingParameters = databaseManager.getProcessingParametersEntity();
					if( processingParameters != null ) {
						processingParameters.setSerializeDocument( serializedDocument );
						databaseManager.updateProcessingParameters( this, processingParameters );
					}
				}
				itemEntity.setItemTypeName( documentTypeManager.getDocumentNames().get( itemIndex ) );
				itemEntity.setItemName( documentTypeManager.getCurrentTypeName() );
				// The item summary is "@noFields" when no field is visible. Otherwise it comes
				// from the first visible field with a non-null value: "@fieldValueEmpty" when that
				// value is empty, else "DisplayName : value", e.g. "Amount : 42".
				if (visibleFieldCount == 0)
					itemEntity.setFieldName("@noFields");
				else if (fieldViewIds != null) {
					// The index into fieldViewIds is the field index, so the same index addresses
					// both the view and the Field.
					for (int fieldIndex = 0; fieldIndex < fieldViewIds.length; fieldIndex++) {
						View v = findViewById(fieldViewIds[fieldIndex]);
						if (v.getVisibility() != View.GONE) {
							if (document.getFields().get(fieldIndex).getValue() != null) {
								if (document.getFields().get(fieldIndex).getValue().length() == 0)
									itemEntity.setFieldName("@fieldValueEmpty");
								else {
									itemEntity.setFieldName(document.getDocumentType().getFieldTypes().get(fieldIndex).getDisplayName() + " : "
											+ document.getFields().get(fieldIndex).getValue());
								}
								break;
							}
						}


					}
				}
				//Persist updated entity to database
				databaseManager.updateItemEntity(
						getApplicationContext(), itemEntity );
			}
		}
		//Show error message if any field is missing.
		if( submit && requiredFieldMissing )
		{
			// The document has already been stored even if required fields are missing. Only a
			// submit reports this, and the flag is cleared only here.
			showRequiredFieldsError();
			requiredFieldMissing = false;
			return false;
		}
		
		return true;
	}
	
	/**
	 * Apply default field values and save the document on exit.
	 */
	private void applyDefaultsAndSave() {
		
		// Nothing is saved without a document, or when its type has no fields.
		if( document == null ) {
			return;
		}
		
		if( document.getDocumentType() == null || document.getDocumentType().getFieldTypes() == null
				|| document.getDocumentType().getFieldTypes().size() <= 0 ) {
			return;
		}
		List< FieldType > fieldTypes = document.getDocumentType().getFieldTypes();
		
		int typeCount = fieldTypes.size();
		for (int typeIndex = 0; typeIndex < typeCount; typeIndex++){
			if ((document.getDocumentType().getFieldTypes().get(typeIndex).getDefault() != null)
					&& (!document.getDocumentType().getFieldTypes().get(typeIndex).getDefault().equals(""))
					&& (document.getFields().get(typeIndex).getValue() == null || document.getFields().get(typeIndex).getValue().isEmpty())) {
				document.getFields().get(typeIndex).updateFieldProperties(document.getDocumentType().getFieldTypes().get(typeIndex).getDefault(),
						true, "");
			}
		}
		
		//Serialize Document to byte array before storing into database
		byte[] serializedDocument = documentSerializer.serialize(document);
		
		//Get current item entity
		ItemEntity itemEntity = databaseManager.getItemEntity();
		if( itemEntity != null ) {
			if( serializedDocument != null ) {
				//Update the serialized data with updated document
				itemEntity.setItemSerializedData(serializedDocument);
				ProcessingParametersEntity processingParameters = databaseManager.getProcessingParametersEntity();
				if( processingParameters != null ) {
					processingParameters.setSerializeDocument( serializedDocument );
					databaseManager.updateProcessingParameters( this, processingParameters );
				}
			}
			itemEntity.setItemTypeName( documentTypeManager.getDocumentNames().get( itemIndex ) );
			itemEntity.setItemName( documentTypeManager.getCurrentTypeName() );
			// Builds the same summary as saveDocument, but visibility comes from the field type's
			// hidden flag rather than view state. A MobileDeviceEmail field that is not flagged
			// hidden can therefore be chosen here.
			if (visibleFieldCount == 0) {
				itemEntity.setFieldName("@noFields");
			} else {
				int fieldTypeCount = fieldTypes.size();
				for (int fieldIndex = 0; fieldIndex < fieldTypeCount; fieldIndex++) {
					if (!document.getDocumentType().getFieldTypes().get(fieldIndex).isHidden()) {
						if (document.getFields().get(fieldIndex).getValue() != null) {
							if (document.getFields().get(fieldIndex).getValue().length() == 0)
								itemEntity.setFieldName("@fieldValueEmpty");
							else
								itemEntity.setFieldName(document.getDocumentType().getFieldTypes().get(fieldIndex).getDisplayName() + " : "
										+ document.getFields().get(fieldIndex).getValue());
							break;
						}
					}
				}
			}
			//Persist updated entity to database
			databaseManager.updateItemEntity(
					getApplicationContext(), itemEntity );
		}
		
		return;
	}

	/**
	 * Method to read all the field values from controls that are created dynamically
	 * @return modifiedDocument updated document object with user modified values
	 */
	private Document readFieldValuesFromViews( Document modifiedDocument )
	{
		// Before the views are built there is nothing to read, so the document is returned
		// unchanged.
		if( fieldViewIds == null )
			return modifiedDocument;

		int numberOfFieldViews = 0;
		
		if( modifiedDocument != null ) {
			numberOfFieldViews = fieldViewIds.length;
			for( int viewLoop = 0; viewLoop < numberOfFieldViews; viewLoop++ ) {
				View v = findViewById( fieldViewIds[viewLoop] );
				if( v == null )
					continue;
				
				// Each field layout has the title at child 0 and the input at child 1, and the
				// casts below depend on that order.
				ViewGroup fieldView = (ViewGroup ) v;
				// Input control of the field: switch, spinner or edit text
				View inputView = fieldView.getChildAt( 1 );
				boolean isFieldMandatory = modifiedDocument.getFields().get( viewLoop ).getFieldType().isRequired();
				if( modifiedDocument.getDocumentType().getFieldTypes().get( viewLoop ).getDataType() == FieldType.DataType.BOOL ) {
					if( ( (SwitchCompat) inputView ).isChecked() ) {
						modifiedDocument.getFields().get( viewLoop ).updateFieldProperties( "true", true, "" );
					}
					else {
						modifiedDocument.getFields().get( viewLoop ).updateFieldProperties( "false", true, "" );
					}
				}
				else {
					
					TextView textViewTitle = (TextView) fieldView.getChildAt( 0 );
					if( modifiedDocument.getDocumentType().getFieldTypes().get( viewLoop ).getOptions().length > 0 ) {
						Spinner spinner = (Spinner) inputView;
						int selectedItemPosition = spinner.getSelectedItemPosition();
						String optionValue = "";
						if( spinner != null && spinner.getAdapter() != null
								&& spinner.getAdapter().getItem( selectedItemPosition ) != null ) {
							optionValue = spinner.getAdapter().getItem( selectedItemPosition ).toString();
						}
						
						// A required, visible spinner with no selection sets requiredFieldMissing
						// and leaves the stored value unchanged.
						if( isFieldMandatory && !modifiedDocument.getFields().get( viewLoop ).getFieldType().isHidden()  
								&& ( optionValue == null || optionValue.equalsIgnoreCase( "" ) )) {
							requiredFieldMissing = true;
							//	Tint the title red to mark the missing value
							textViewTitle.setTextColor( Color.RED );

						} else {
							modifiedDocument.getFields().get( viewLoop ).updateFieldProperties( optionValue, true, "" );
							textViewTitle.setTextColor( Color.BLACK );	//	Return to default;
						}						
					} else {
						String value = ( (TextView) inputView ).getText().toString();
						TextView textViewDocument = (TextView) fieldView.getChildAt( 0 );
						EditText editText = (EditText) fieldView.getChildAt( 1 );
						
						// Empty required text leaves the stored value untouched. A field whose
						// display name is MobileDeviceEmail is exempt from the required check.
						if( isFieldMandatory && !modifiedDocument.getFields().get( viewLoop ).getFieldType().isHidden() ) {
							if ( value != null && value.length() > 0 ) {
								modifiedDocument.getFields().get( viewLoop ).updateFieldProperties( value, true, "" );
								textViewDocument.setTextColor( Color.BLACK );
							} else if ( !modifiedDocument.getFields().get( viewLoop ).getFieldType().getDisplayName().trim().equalsIgnoreCase( "MobileDeviceEmail" )){
								requiredFieldMissing = true;
								textViewDocument.setTextColor( Color.RED );
							}
						}
						else {
							// Optional fields are overwritten even when the text is empty.
							modifiedDocument.getFields().get( viewLoop ).updateFieldProperties( value, true, "" );	
						}
					}
				}		
			}
		}
		
		return modifiedDocument;
	}
	
	/**
	 * Apply the default values to the matching fields of the document.
	 */
	private void applyDefaultValues() {
		Map< String, String > defaultsMap = defaultValuesManager.getCustomUrlParams();
		List< FieldType > typeSet = document.getDocumentType().getFieldTypes();
		int typeCount = typeSet.size();
		
		boolean invalidDefaults = true;
		
		for( Map.Entry< String, String > defaultEntry : defaultsMap.entrySet() ) {
			for( int fieldLoop = 0; fieldLoop < typeCount; fieldLoop ++ ) {
				String fieldName = typeSet.get( fieldLoop ).getName();
				// Keys are matched case-sensitively against field names, and every field with that
				// name receives the value.
				if( fieldName.equals( defaultEntry.getKey() ) ) {
					document.getFields().get( fieldLoop ).updateFieldProperties( defaultEntry.getValue(), true, "" );
					invalidDefaults = false;
				}
			}
		}
		
		// If no key matched any field, the URL defaults are flagged as invalid.
		if( invalidDefaults ) {
			//  No fields found.
			
			defaultValuesManager.setFieldPresent( !invalidDefaults );
		}
	}

	/**
	 * Method to copy old values to the new selected type wherever applicable
	 * This will get called when changing document type
	 * @param oldDocument Document whose field details are to be copied to new document object
	 * @param newDocument Document to which old field details are to be copied to
	 * @return newDocument Document object with updated field details
	 */
	private Document copyFieldValues( Document oldDocument, Document newDocument )
	{
		List<FieldType> newFieldTypes = newDocument.getDocumentType().getFieldTypes();
		List<FieldType> oldFieldTypes = oldDocument.getDocumentType().getFieldTypes();
		String[] errorMessages = new String[newFieldTypes.size()];

		for( int newFieldLoop = 0; newFieldLoop < newFieldTypes.size(); newFieldLoop++ ) {
			FieldType newField = newFieldTypes.get( newFieldLoop );
			for( int oldFieldLoop = 0; oldFieldLoop < oldFieldTypes.size(); oldFieldLoop++ ) {
				FieldType oldFieldType = oldFieldTypes.get( oldFieldLoop );
				// Fields are matched by name. A new field with a null name never matches.
				if( newField.getName() != null && newField.getName().equals( oldFieldType.getName() ) ) {
					// Match found
					if( newField.getDataType() == oldFieldType.getDataType() ) {

						// Read-only and hidden target fields keep their own values.
						if( !newField.isReadOnly() && !newField.isHidden() ) {

							// For force-match fields, an old value is copied when it equals one of
							// the new field's options.
							if( newField.isForceMatch() ) {
								String oldFieldValue = oldDocument.getFields().get( oldFieldLoop ).getValue();
								if( oldFieldValue != null ) {
									for( int optionsLoop = 0; optionsLoop < newField.getOptions().length; optionsLoop++ ) {
										if( oldFieldValue.equals( newField.getOptions()[optionsLoop] ) ) {
											newDocument.getFields().get( newFieldLoop ).updateFieldProperties( oldFieldValue, true, "" );
											break;
										}
									}

								}
							}
							if( newField.getDataType() == FieldType.DataType.INT ) {
								// An empty old INT value is copied as empty.
								if( oldDocument.getFields().get( oldFieldLoop ).getValue() != null && oldDocument.getFields().get( oldFieldLoop ).getValue().isEmpty() ) {
									newDocument.getFields().get( newFieldLoop ).updateFieldProperties( "", true, "" );
								} else {
									// A missing bound does not limit the value; the bounds are inclusive, as in validateNumericRange.
									try {
										int value = Integer.parseInt( oldDocument.getFields().get( oldFieldLoop ).getValue() );
										if( ( AppHelper.isNullOrEmpty( newField.getMin() ) || value >= Integer.parseInt( newField.getMin() ) )
												&& ( AppHelper.isNullOrEmpty( newField.getMax() ) || value <= Integer.parseInt( newField.getMax() ) ) ) {
											newDocument.getFields().get( newFieldLoop ).updateFieldProperties( oldDocument.getFields().get( oldFieldLoop ).getValue(), true, "" );
										} else {
											errorMessages[newFieldLoop] = getResources().getString( R.string.app_msg_value_outofrange );
										}

									} catch( NumberFormatException error1 ) {
										Logger.error( TAG, error1.getMessage() );
										error1.printStackTrace();
									}
								}
							} else {
								newDocument.getFields().get( newFieldLoop ).updateFieldProperties( oldDocument.getFields().get( oldFieldLoop ).getValue(), true, "" );
							}
						}
					} else {

						// On a data type mismatch nothing is copied, and the toast names the
						// field.
						messageHelper.showToast( getApplicationContext(), getResources().getString( R.string.str_datatype_not_matching ) + newField.getName() );
						errorMessages[newFieldLoop] = getResources().getString( R.string.app_msg_datatype_changed );
					}
					// Only the first old field with a matching name is used.
					break;
				}
			}
		}

		return newDocument;
	}

	/**
	 * Method that creates the field views dynamically for the fields
	 * that are present in the current document object
	 * It extracts input data from document object and adds to dynamically created controls
	 * @param copyOldValues Flag to know whether to copy old values to new ones
	 */
	private void buildFieldViews( boolean copyOldValues )
	{
		final int TEXT_FIELD_LENGTH = 0;
		visibleFieldCount = 0;
		if( copyOldValues ){
			if( defaultValuesManager.isUsingCustomUrl() || ( documentTypeManager.getDocumentTypes() == null ||
					documentTypeManager.getDocumentTypes().get( itemIndex ) == null ) ) {
				// Nothing to copy in this case.
			}
			else {

				// A fresh Document of the type at itemIndex receives the current document's values
				// by field name, and the result replaces document. This happens only when a stored
				// document was reused and the app was not launched from a URL.
				Document oldDocument = new Document( documentTypeManager.getDocumentTypes().get( itemIndex ) );
				if( oldDocument.getFields() != null ) {
					document = copyFieldValues( document, oldDocument );
				} else {
					messageHelper.showToast( getApplicationContext(), getResources().getString( R.string.toast_no_fields ) );
				}
			}
		}
		
		fieldViewIds = null;
		fieldViewIds = new int[document.getFields().size()];
		List<FieldType> fieldTypes = document.getDocumentType().getFieldTypes();
		int size = fieldTypes.size();

		//Get LayoutInflator instance to create dynamic views
		LayoutInflater inflater = getLayoutInflater();

		if( size > 0 ) {

			for( int i = 0; i < size; i++ ) {
				View view = null;
				if( fieldTypes.get( i ).getOptions().length > 0 ) {
					//	for options we inflate the spinner layout
					view = inflater.inflate( R.layout.editfields_spinner, null );

					TextView tv = (TextView) view.findViewById( R.id.docinfo_textview );


					if( document.getFields().get( i ).getFieldType().isRequired() )
						tv.setText( "*" + fieldTypes.get( i ).getDisplayName() );
					else
						tv.setText( fieldTypes.get( i ).getDisplayName() );

					tv.setTextColor( Color.BLACK );			//	We are not having validation here

					Spinner spinner = (Spinner) view.findViewById( R.id.spinner1 );

					ArrayAdapter adapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, fieldTypes.get( i ).getOptions() );
					adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );

					com.cyvaren.mobile.sdk.adapters.HeaderSpinnerAdapter headerSpinnerAdapter = new com.cyvaren.mobile.sdk.adapters.HeaderSpinnerAdapter( adapter, R.layout.spinner_row_nothing_selected, this );

					spinner.setAdapter( headerSpinnerAdapter );

					for( int j = 0; j < adapter.getCount(); j++ ) {

						// Selects the first option equal to the stored value.
						if( adapter.getItem( j ).equals( document.getFields().get( i ).getValue() ) ) {
							if( j+1 < headerSpinnerAdapter.getCount() ) { // sanity check
								spinner.setSelection( j + 1 );  			// j+1 because the first row is the "nothing selected" row
							}
							else {
								spinner.setSelection( j );
							}
							break;
						}
					}
				}
				else {	//	no options, consider it a switch or a normal edit box
					FieldType.DataType curDataType = fieldTypes.get( i ).getDataType();
					if( curDataType == FieldType.DataType.BOOL ) {
						view = inflater.inflate( R.layout.editfields_switch, null );
						if( view != null ) {
							SwitchCompat switchCtrl = (SwitchCompat) view.findViewById( R.id.docinfo_switch );
							( (TextView) view.findViewById( R.id.docinfo_textview ) ).setText( ( fieldTypes.get( i ).isRequired() ? "*" : "" ) + fieldTypes.get( i ).getDisplayName() );
							String defaultString = fieldTypes.get( i ).getDefault();

							//	Look into the Field instance of the document
							String fieldValue = document.getFields().get( i ).getValue();

							//Switch is on when the field holds "true"
							if( Boolean.parseBoolean( fieldValue ) ) {
								switchCtrl.setChecked( true );
							} else {
								switchCtrl.setChecked( false );
							}
						}
					}
					else {
						// Inflate the text field layout
						view = inflater.inflate( R.layout.editfields_textview, null );
						TextView tv = (TextView) view.findViewById( R.id.docinfo_textview );

						if( document.getFields().get( i ).getFieldType().isRequired() )
							tv.setText( "*" + fieldTypes.get( i ).getDisplayName() );
						else
							tv.setText( fieldTypes.get( i ).getDisplayName() );

						tv.setTextColor( Color.BLACK );			//	We are not having validation here

						EditText field = (EditText) view.findViewById( R.id.docinfo_edittext );

						field.setTextColor( Color.BLACK );
						field.setTag( i );

						if( ( ( curDataType == FieldType.DataType.EMAIL || curDataType == FieldType.DataType.URL ) ||
								curDataType == FieldType.DataType.STRING ) && document.getFields().get( i ).getFieldType().getMax().length() > TEXT_FIELD_LENGTH ) {
							// For text types, max is a character limit: a max of "50" allows 50
							// characters.
							int maxLength = Integer.parseInt( document.getFields().get( i ).getFieldType().getMax() );
							field.setFilters( new InputFilter[] { new InputFilter.LengthFilter( maxLength ) } );
						}

						if( curDataType == FieldType.DataType.EMAIL )
							field.setInputType( InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS );
						else if( curDataType == FieldType.DataType.INT )
							field.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED );
						
						else if( curDataType == FieldType.DataType.FLOAT )
							field.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED );
						else if( curDataType == FieldType.DataType.STRING )
							field.setInputType( InputType.TYPE_CLASS_TEXT );
						else if( curDataType == FieldType.DataType.URL )
							field.setInputType( InputType.TYPE_TEXT_VARIATION_URI );
						else if( curDataType == FieldType.DataType.DATE ) {
							// The field is not focusable, so the keyboard never opens and the
							// value can only be set through the picker.
							field.setOnClickListener( dateClickListener );
							field.setFocusable( false );
						}

						// Range checking is attached only when both max and min are non-empty.
						// Other INT and FLOAT fields accept any input the keyboard allows.
						if( ( curDataType == FieldType.DataType.INT ||
							curDataType == FieldType.DataType.FLOAT ) && 
							( document.getFields().get( i ).getFieldType().getMax().length() > TEXT_FIELD_LENGTH &&
							document.getFields().get( i ).getFieldType().getMin().length() > 0 )) {
							try {
								numericFields.add( field );
								// numericFieldIndex equals the list size before the add, so
								// get(numericFieldIndex) returns the field just added. For
								// example, the third numeric field is added and read at index 2.
								numericFields.get( numericFieldIndex ).addTextChangedListener( new TextWatcher() {

									@Override
									public void beforeTextChanged( CharSequence s, int start,
										int count, int after) {

										//	Store current text value, in order to restore it if the new one is out of range
										previousText = s.toString();
									}

									@Override
									public void onTextChanged( CharSequence s, int start,
		                                               int before, int count ) {

										//	Validate the value; an out of range value is reverted
										validateNumericRange( s, true );
									}

									@Override
									public void afterTextChanged( Editable s ) {

									}

								} );

								numericFields.get( numericFieldIndex ).setOnFocusChangeListener( new View.OnFocusChangeListener() {
									@Override
									public void onFocusChange( View focusedView, boolean hasFocus ) {
										if( hasFocus ) {
											//	Focus gained store the edittext
											focusedNumericField = (EditText) focusedView;
										} else if( !isFinishing() ) {
											//	Leaving the field: a value kept while typing must now lie in the range
											validateNumericRange( ((EditText) focusedView).getText(), false );
										}
									}

								} );
								numericFieldIndex++;
							} catch( NumberFormatException error ) {
								error.printStackTrace();
							}
						}

						String initialValue = document.getFields().get( i ).getValue();
						// An empty MobileDeviceEmail field is filled from the saved "usr_email"
						// preference, or from the fallback address.
						if( ( initialValue != null ) && ( initialValue.length() > TEXT_FIELD_LENGTH ) ) {

							field.setText( document.getFields().get( i ).getValue() );
						}
						else if( document.getFields().get( i ).getFieldType().getDisplayName().equalsIgnoreCase( "MobileDeviceEmail" )) {
							field.setText(settingsManager.preferences.getString(
									"usr_email", "user@mail.example" ) );
						}
						// When opened with "Field_Validation", empty required text fields are
						// marked red straight away. Switches and spinners are not marked.
						if( fieldValidation ) {
							if( field.getText().length() <= TEXT_FIELD_LENGTH) {
								if( document.getFields().get( i ).getFieldType().isRequired() )
									tv.setTextColor( Color.RED );
								else
									tv.setTextColor( Color.BLACK );
							} else {
								tv.setTextColor( Color.BLACK );
							}
						} else {
							tv.setTextColor( Color.BLACK );
						}
					}
				}

				if( view != null ) {
					// The view id is set to the field index, so fieldViewIds[i] equals i.
					// readFieldValuesFromViews and saveDocument rely on this to find each field's
					// view by its position in the field list.
					view.setId( i );
					fieldViewIds[i] = view.getId();
					if( fieldTypes.get( i ).isReadOnly() )
						view.setEnabled( false );

					// Hidden fields and the MobileDeviceEmail field stay in the layout as GONE, so
					// view positions still line up with field indexes. They are not counted in
					// visibleFieldCount.
					if( fieldTypes.get( i ).isHidden() || 
						fieldTypes.get( i ).getName().equalsIgnoreCase( "MobileDeviceEmail" ) ||
						fieldTypes.get( i ).getDisplayName().equalsIgnoreCase( "MobileDeviceEmail" )) {
						view.setVisibility( View.GONE );
					}
					else
						visibleFieldCount++;
	
					fieldsContainer.addView( view );
				}
			}	//	for
		}

		//If there are no fields present to display for selected document type,inform user with a message
		if( visibleFieldCount > 0 ) {

			findViewById( R.id.textNoFields ).setVisibility( View.GONE );
		}
		else
		{
			findViewById( R.id.textNoFields ).setVisibility( View.VISIBLE );
			messageHelper.showToast( this, getResources().getString( R.string.toast_no_fields ) );
		}
	}

	/**
	 * Method to validate date string in correct format
	 * @param dateToValidate String date to be validated
	 * @return isValid boolean value representing result of validation
	 */
	private boolean isValidDate( String dateToValidate )
	{
		DateFormat formatter;
		boolean isValid = true;
		//Gets expected date format
		String dateFormat = AppConstants.isoDateFormat;
		try{
			formatter = new SimpleDateFormat( dateFormat );
			// Non-lenient parsing rejects out-of-range parts, such as a month of 13, instead of
			// rolling them over.
			formatter.setLenient( false );
			formatter.parse( dateToValidate );
		}catch(ParseException parseError){
			isValid = false;
		}

		return isValid;
	}

	/**
	 * A custom click listener for date picker component
	 */
	View.OnClickListener dateClickListener = new View.OnClickListener() {
		public void onClick( View v ) {
			int year = 0;
			int month = 0;
			int day = 0;

			String date =  ((EditText) v).getText().toString();
			dateTargetView = v;
			// An empty field opens the picker at today's date.
			if( date != null && ( !date.equals( "") ) ) {
				// Text that fails isValidDate also opens the picker at today's date.
				if(!isValidDate(date)){
					SimpleDateFormat dateFormat = new SimpleDateFormat (AppConstants.isoDateFormat );
					String currentDate = dateFormat.format (Calendar.getInstance().getTime());
					// Splitting on "-" expects the year, month and day in that order.
					StringTokenizer tokenizer = new StringTokenizer (currentDate, "-");
					year = Integer.parseInt(tokenizer.nextToken());
					month = Integer.parseInt(tokenizer.nextToken())-1; //Java Month starts with 0 and ends with 11
					day = Integer.parseInt(tokenizer.nextToken());
				}
				else{
					StringTokenizer tokenizer = new StringTokenizer (date, "-");
					year = Integer.parseInt(tokenizer.nextToken());
					month = Integer.parseInt(tokenizer.nextToken())-1; //Java Month starts with 0 and ends with 11
					day = Integer.parseInt(tokenizer.nextToken());
				}
				datePickerDialog = new DatePickerDialog( v.getContext(), null, year, month, day );
			} else {
				Calendar c = Calendar.getInstance();
				datePickerDialog = new DatePickerDialog( v.getContext(), null, c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), c.get( Calendar.DATE ) );
			}

			datePickerDialog.setButton( DatePickerDialog.BUTTON_POSITIVE, getString( R.string.lbl_done ),
					new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialog, int which ) {
					int day =  datePickerDialog.getDatePicker().getDayOfMonth();
					// The picker's month is 0-based, so 1 is added. Month and day are written
					// without zero padding.
					String dateStr = datePickerDialog.getDatePicker().getYear() + "-" + ( datePickerDialog.getDatePicker().getMonth() + 1 ) + "-" + datePickerDialog.getDatePicker().getDayOfMonth();
					((TextView) dateTargetView).setText( dateStr );
				}
			} );
			datePickerDialog.show();
		}
	};
	
	/**
	 * While typing, a value that more digits could still bring into range is kept: a positive one
	 * below the minimum, a negative one (or "-" alone) above the maximum. Otherwise the value must
	 * lie in the range; false is returned after the alert.
	 */
	private boolean validateNumericRange( CharSequence s, boolean typing ) {
		boolean accepted = true;
		if( focusedNumericField != null && s.length() > 0 ) {
			// The tag set in buildFieldViews is the field index, so the focused EditText maps back
			// to its Field. This assumes the text change belongs to the focused field.
			FieldType numericFieldType = (FieldType) document.getFields().get( (Integer) focusedNumericField.getTag() ).getFieldType();	//	Current numeric field based on int/float type
			switch( numericFieldType.getDataType() ) {
				case INT:
					long enteredNumericValue = 0;
					int enteredNumericMaxValue = 0;
					int enteredNumericMinValue = 0;
					enteredNumericValue = 0;
					try {
						enteredNumericMaxValue = Integer.parseInt( document.getFields().get( (Integer) focusedNumericField.getTag() ).getFieldType().getMax() );
						enteredNumericMinValue = Integer.parseInt( document.getFields().get( (Integer) focusedNumericField.getTag() ).getFieldType().getMin() );
						// The value is parsed as a long, so entries beyond int range are compared
						// without overflow. Text that does not parse, such as a lone "-", leaves
						// the value at 0.
						enteredNumericValue = Long.parseLong(  s.toString()  );
					} catch(NumberFormatException error) {
						Logger.error( TAG, "NumberFormatException occured, reseting field value to minValue." );
					}
					// The bounds are inclusive. With min 1 and max 100, typing "100" is kept,
					// while "1000" raises the alert and is reverted to "100", the last accepted
					// text. The revert runs this watcher again with the restored text, which
					// passes.
					boolean negative = s.toString().startsWith( "-" );
					if( ( enteredNumericValue >= enteredNumericMinValue || typing && !negative )
							&& ( enteredNumericValue <= enteredNumericMaxValue || typing && negative ) ) {
						//	All seems to be fine .. store current previous value
						previousText = s.toString();
					} else {
						//	Not in range: show warning message and revert text
						String alertMsg = document.getFields().get( (Integer) focusedNumericField.getTag() ).getFieldType().getDisplayName() + " " + getString(R.string.progress_msg_values_between)
								+ " " + enteredNumericMinValue + " " + getString( R.string.lbl_and ) + " " + enteredNumericMaxValue + ".";
						showAlert(Globals.AlertType.INFO_ALERT,
								getResources().getString( R.string.actionbar_lbl_screen_document_info ),
								alertMsg,
								null,
								null,
								Globals.Messages.MESSAGE_DIALOG_REQUIRED_FIELDS,
								null,
								false );
						//	Get the latest edittext stored (current with focus)
						focusedNumericField.setText( typing ? previousText : "" );
						accepted = false;
					}
					break;
				case FLOAT:
					Double enteredFloatNumericValue = 0.0d;
					Double enteredFloatMaxValue = 0.0d;
					Double enteredFloatMinValue = 0.0d;
					//	Get the value as a float String str
					String floatValue = "";
					Boolean isNegativeNumber = false;
					
					//	Negative numbers are parsed without the sign and negated afterwards
					if( s.toString().contains( "-" )) {
						floatValue = "0.";
						// For example, "-2.5" becomes "2.5", is parsed, and is then negated to
						// -2.5. replace removes every minus sign, not just the leading one.
						if( s.toString().startsWith( "-" )) {
							floatValue = s.toString().replace( "-", "" );
							isNegativeNumber = true;
						}
						
						// A lone "-" leaves an empty string and skips the range check, so the user
						// can go on typing a negative number.
						if( floatValue.length() <= 0 ) {
							break;
						}
						try {
							enteredFloatNumericValue = Double.parseDouble( floatValue );
							if( isNegativeNumber )
								enteredFloatNumericValue = enteredFloatNumericValue * -1;
						} catch(NumberFormatException error) {
							Logger.error( TAG, "NumberFormatException occured, reseting field value to zero." );
						}
					} else {
						if(s.length() <= 0) {
							break;
						}
						floatValue = s.toString();
						
						// A leading decimal point is padded before parsing, so ".5" becomes "0.5".
						if( floatValue.startsWith( "." ) ) {
							floatValue = "0".concat( s.toString() );
						}
						
						try { 
							enteredFloatNumericValue = Double.parseDouble( floatValue );
						} catch(NumberFormatException error) {
							Logger.error( TAG, "NumberFormatException occured, reseting field value to zero." );
						}
					}
					
					enteredFloatMaxValue = Double.parseDouble( document.getFields().get( (Integer) focusedNumericField.getTag() ).getFieldType().getMax() );
					enteredFloatMinValue = Double.parseDouble( document.getFields().get( (Integer) focusedNumericField.getTag() ).getFieldType().getMin() );
					
					if( ( enteredFloatNumericValue >= enteredFloatMinValue || typing && !isNegativeNumber )
							&& ( enteredFloatNumericValue <= enteredFloatMaxValue || typing && isNegativeNumber ) ) {
						//	All seems to be fine .. store current previous value
						previousText = s.toString();
					} else {
						//	Not in range: show warning message and revert text
						
						String alertMsg = document.getFields().get( (Integer) focusedNumericField.getTag() ).getFieldType().getDisplayName() + " " + getString(R.string.progress_msg_values_between)
								+ " " + enteredFloatMinValue + " " + getString( R.string.lbl_and ) + " " + enteredFloatMaxValue + ".";
						
						showAlert(Globals.AlertType.INFO_ALERT,
								getResources().getString( R.string.actionbar_lbl_screen_document_info ),
								alertMsg,
								null,
								null,
								Globals.Messages.MESSAGE_DIALOG_REQUIRED_FIELDS,
								null,
								false );
						//	Get the latest edittext stored (current with focus)
						focusedNumericField.setText( typing ? previousText : "" );
						accepted = false;
					}
				default:
					break;
			}
		}
		return accepted;
	}

	/**
	 * When the type still needs downloading, this returns the manager's result, and completion
	 * arrives through the broadcast receiver. When the type is already present, the fields load
	 * directly.
	 */
	private Globals.ResultState fetchDocumentType( int i_docIndex ) throws KmcRuntimeException, KmcException{
		if( documentTypeManager.getDocumentType( i_docIndex ) == null ) {
	        return documentTypeManager.ensureDocumentType( i_docIndex, getApplicationContext( ) );
		} else {
			//Document type is already downloaded, build fields and return
			scheduleFieldLoad();
			return Globals.ResultState.RESULT_OK;
		}
	}

	/**
	 * Method to dynamically register broadcast receiver for document type download
	 */
	private void registerDownloadReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction( "com.cyvaren.kmc.CUSTOM_INTENT_DOCTYPE_DOWNLOAD" );
		// The receiver is created once and re-registered on every onResume. onPause unregisters
		// it.
		if( doctypeDownloadReceiver == null )
			doctypeDownloadReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive( Context context, Intent intent )
			{

				String fileName = "";
				fileName = intent.getStringExtra( "document_type" );

				// Only broadcasts whose type name matches the current type, ignoring case, are
				// handled. An "error_message" extra shows a toast instead of building the fields.
				if( fileName != null && fileName.equalsIgnoreCase( documentTypeManager.getDocumentNames().get( itemIndex ) ) ){
					hideProgress();
					if(intent.getStringExtra( "error_message" ) != null){
						messageHelper.showToast( EditFieldsActivity.this.getApplicationContext(), intent.getStringExtra( "error_message" ) );
					}
					else{
						//Document Type downloaded successfully, draw the fields view
						scheduleFieldLoad();
					}
				}
			}
		};
	
		registerReceiver( doctypeDownloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED );	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fieldViewIds = null;
		doctypeDownloadReceiver = null;
		if (fieldsContainer != null) {
			fieldsContainer.removeAllViews();
			fieldsContainer = null;
		}
		if (doctypeDownloadReceiver != null) {
			unregisterReceiver(doctypeDownloadReceiver);
			doctypeDownloadReceiver = null;
		}
		activityHelper = null;
		defaultValuesManager = null;
		databaseManager = null;
		settingsManager = null;
		errorHandler = null;
		documentTypeManager = null;
		fieldValidation = false;
		requiredFieldMissing = false;
	}

}
