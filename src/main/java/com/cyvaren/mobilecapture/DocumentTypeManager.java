package com.cyvaren.mobilecapture;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.cyvaren.kmc.ken.engines.data.BasicSettingsProfile;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Globals.ResultState;
import com.cyvaren.mobilecapture.utilities.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maintains a list of document types downloaded from the back end server
 * and queues the downloads of the document types that are requested.
 */
public class DocumentTypeManager {

	private final String TAG = DocumentTypeManager.class.getSimpleName();
	private AppHelper appUtils = null;
	private AppPreferences settings = null;
	private static volatile DocumentTypeManager sInstance = null;
	private DownloadTask downloadTask = null;
	private Handler handler = null;

	/**
	 * Indexed in parallel with documentNames; a slot stays null until that type's download
	 * succeeds.
	 */
	private ArrayList<DocumentType> documentTypes = null; // downloaded document types
	private ArrayList<String> documentNames; // remote document type names		
	private ArrayList<String> cachedNames = null; // cached document type names
	private ArrayList<String> assistNames;
	private ArrayList<String> regularNames;
	/**
	 * The head is the request being downloaded; requests that arrive later wait behind it.
	 */
	private ArrayList<Integer> pendingIndices = null; // document type download requests
	private String currentTypeName = null;
	/**
	 * Holds -1 while nothing is downloading; dequeueDownload resets it after removing the head.
	 */
	private int currentIndex = -1;
	/**
	 * Set false only by startDownload when a task is executed, and reset by handleDownloadResult.
	 */
	private boolean idle = true;
	private DocumentProcessor processor;
	private AdvancedSettingsService prefs = AdvancedSettingsService.getInstance();

    private int selectedIndex;

	/**
	 * Private constructor enforces singleton usage
	 */
	private DocumentTypeManager()
	{
		this.appUtils = AppHelper.getInstance();
		this.settings = AppPreferences.getInstance();
		this.processor = DocumentProcessor.getInstance();
	}

	/**
	 * Gets the singleton instance of the class.
	 */
	public static DocumentTypeManager getInstance()
	{
		// The check is repeated inside the lock, and sInstance is volatile, so concurrent first
		// calls build only one instance.
		if (sInstance == null)
		{
			synchronized(DocumentTypeManager.class)
			{
				if (sInstance == null)
				{
					sInstance = new DocumentTypeManager();
				}
			}
		}

		return sInstance;
	}

	/**
	 * Gets the list of downloaded document types.
	 */
	public ArrayList<DocumentType> getDocumentTypes() {
		return this.documentTypes;
	}
	
	/**
	 * Gets a document type for a index value.
	 */
	public DocumentType getDocumentType(int index) {
		if (this.documentTypes == null) {
			return null;
		}
		
		// An index past the end gives null, as does an empty slot; a negative index is not
		// accepted.
		DocumentType docType = (index < this.documentTypes.size()) ? this.documentTypes.get(index) : null;
		return docType;
	}
    public void setNames(List<String> names)
    {
        clearLists();

        if (regularNames == null)
        {
            regularNames = new ArrayList<>();
        }

        if (assistNames == null)
        {
            assistNames = new ArrayList<>();
        }

        if (documentNames == null)
        {
            documentNames = new ArrayList<>();
        }

        // Sorts the caller's list in place, so that list must be modifiable.
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        if (settings.isUseCyvarenServer())
        {
            // Names containing "AssistCyvaren_" go after all other names, each group sorted
            // case-insensitively. Example: ["b", "AssistCyvaren_a", "A"] gives documentNames ["A",
            // "b", "AssistCyvaren_a"].
            for (int i = 0; i < names.size(); i++)
            {
                if (names.get(i).contains("AssistCyvaren_"))
                    assistNames.add(names.get(i));
                else
                    regularNames.add(names.get(i));
            }

            Collections.sort(assistNames, String.CASE_INSENSITIVE_ORDER);

            if (!regularNames.isEmpty())
            {
                // Cloned so that appending the assist names below leaves regularNames unchanged.
                documentNames = (ArrayList) regularNames.clone();
            }
            if (!assistNames.isEmpty())
            {
                for (String name : assistNames)
                {
                    documentNames.add(name);
                }
            }
        }
        else
        {
            // The caller's list becomes both documentNames and regularNames, with no copy, and
            // assistNames stays empty.
            this.documentNames = (ArrayList)names;
            this.regularNames = documentNames;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public ArrayList<String> getAssistNames()
    {
        // Null until setNames or setAssistNames ran; AssistCyvarenFragment then lists no rows.
        return assistNames == null ? null : new ArrayList<>(assistNames);
    }

    public void setAssistNames(ArrayList<String> assistNames)
    {
        this.assistNames = assistNames;
    }

    public void setRegularNames(ArrayList<String> regularNames)
    {
        this.regularNames = regularNames;
    }

    public ArrayList<String> getRegularNames()
    {
        if (regularNames != null)
        {
            return new ArrayList<>(regularNames);
        }
        else
        {
            return new ArrayList<>();
        }
    }

	
	/**
	 * Gets a copy of the document type names from the remote server.
	 */
	public ArrayList<String> getDocumentNames() {
		return new ArrayList<String>(this.documentNames);
	}
    public void setDocumentNames(ArrayList<String> documentNames)
    {
        this.documentNames = documentNames;
    }
	/**
	 * Downloads the document type described by the index in the document
	 * name enumeration if it has not already been downloaded.
	 */
	public Globals.ResultState ensureDocumentType(int index, Context context) 
			throws KmcRuntimeException, KmcException
	{
		Globals.ResultState result = Globals.ResultState.RESULT_OK;
		DocumentType type = getDocumentType(index);
		if (type == null)
		{
			result = queueDownload(index, context);
			
			if (result != ResultState.RESULT_OK)
			{
				Logger.error(TAG, "Error: "+result);
			}
		}
		return result;
	}


	/**
	 * Gets the index of a document type name mapped to downloaded document type.
	 */
	public int indexOfDocumentName(String name) {
		// Exact, case-sensitive match on the first occurrence; returns -1 when the list is null or
		// holds no match.
		int index = -1;
		
		if (documentNames != null) {
			int count = documentNames.size();
			for (int i = 0; i < count; i++) {
				String docName = documentNames.get(i);
				if (docName.equals(name)) {
					index = i;
					break;
				}
			}
		}
				
		return index;
	}
	
	/**
	 * Compares the image perfection and basic settings profiles of two document types
	 * true if the profiles match
	 */
	public boolean profilesMatch(DocumentType typeA, DocumentType typeB) {

		if ((typeA == null) || (typeB == null)) {
			return false;
		}
		
		// Use ip profile if it exists
		if ((typeA.getImagePerfectionProfile() != null) || (typeB.getImagePerfectionProfile() != null)) {
			// If one of the document types lacks an ip profile, then they didn't match
			if ((typeA.getImagePerfectionProfile() == null) || (typeB.getImagePerfectionProfile() == null)) {
				return false;
			}
			
			String opsA = typeA.getImagePerfectionProfile().getIpOperations();
			String opsB = typeB.getImagePerfectionProfile().getIpOperations();
			
			boolean matches = opsA.equals(opsB);
			
			// IP Profile comparison return
			return matches;
		}
		
		// Fall back to settings profile
		BasicSettingsProfile profileA = typeA.getBasicSettingsProfile();
		BasicSettingsProfile profileB = typeB.getBasicSettingsProfile();
		
		boolean equal =
			matchesDeskew(profileA, profileB) &&
			matchesCropType(profileA, profileB) &&
			matchesLongEdge(profileA, profileB) &&
			matchesShortEdge(profileA, profileB) &&
			matchesBitDepth(profileA, profileB) &&
			matchesDPI(profileA, profileB) &&
            matchesRotate(profileA, profileB) &&
            matchesCroppingTetragon(profileA, profileB);
		
		return equal;
	}
	
	/**
	 * Compares a document type against a document a reports if required field data is missing
	 * @return true if there is missing field data
	 */
	public boolean hasMissingRequiredFields(Document doc) {
		
		// Walks by field type count and reads doc.getFields() at the same index, so fields must be
		// in field type order and at least as many. Hidden fields and "MobileDeviceEmail" are
		// skipped. A required field counts as filled by a non-empty value or a non-empty default.
		// A null doc gives false.
		boolean requiredFieldMissing = false;
		
		if (doc != null) {
			for (int i = 0; i < doc.getDocumentType().getFieldTypes().size(); i++) {
				
				if (doc.getFields().get(i).getFieldType().isRequired()) {
					if(doc.getFields().get(i).getFieldType().isHidden()){
						// no need to prompt user
					}
					else if(doc.getFields().get(i).getFieldType().getDisplayName().trim().equalsIgnoreCase("MobileDeviceEmail")){
						// no need to prompt user
					}
					else{
						if (doc.getFields().get(i).getValue() != null && doc.getFields().get(i).getValue().length() > 0) {
							
						} else if(doc.getDocumentType().getFieldTypes().get(i).getDefault() != null && doc.getDocumentType().getFieldTypes().get(i).getDefault().length() > 0){
							
						}
						else{
							requiredFieldMissing = true;
						}
					}
				}
			}
		}
		
		return requiredFieldMissing;
	}
	
	/**
	 * Gets the currently selected document type name
	 */
    public String getCurrentTypeName()
    {
        return currentTypeName;
    }

	/**
	 * Sets the name of the currently selected document type
	 */
	public void setCurrentTypeName(String name) {
		this.currentTypeName = name;
	}
	
	/**
	 * Gets the cached document type names
	 */
	public ArrayList<String> getCachedNames() {
		
		// Never returns null; the stored list itself is returned, so caller edits change the
		// cache.
		if (cachedNames == null) {
			cachedNames = new ArrayList<String>();
			setCachedNames(cachedNames);
		}
		
		return cachedNames;
	}
	
	/**
	 * Sets the cached document type names
	 */
	public void setCachedNames(ArrayList<String> cachedNames) {this.cachedNames = cachedNames;}
	
	/**
	 * Sets the handler that receives the download messages
	 */
	public void setHandler(Handler handler) {
		// A null handler is ignored; only clearHandler removes the current one.
		if (handler != null) {
			this.handler = handler;
		}
	}
	
	/**
	 * Clears the handler 
	 */
	public void clearHandler() {
		handler = null;
	}
	
	/**
	 * Clears all the downloaded document types and document names
	 */
	public void reset() {
		
		if(documentNames != null) {
			documentNames = null;
			documentNames = new ArrayList<String>();
		}
		
		// Set to null so storeDocumentType rebuilds the slots to match the next set of names.
		if (documentTypes != null) {
			documentTypes.clear(); 
			documentTypes = null;
		}

		if(pendingIndices != null){
			pendingIndices.clear();
			pendingIndices = null;
		}
	}	
	
	/**
	 * Cleanup.  Drop this instance
	 */
	public void cleanup() {
						
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
				
		if(documentNames != null) {
			documentNames = new ArrayList<String>();
		}
		
		if (documentTypes != null) {
			documentTypes.clear(); 
		}
		
		if(pendingIndices != null){
			pendingIndices.clear();
			pendingIndices = null;
		}
		
		handler = null;
		idle = true;
		// The next getInstance builds a new manager; references already held keep this one.
		sInstance = null;

		// request a garbage collection
		System.gc();			
	}
	
	/**
	 * Handles the result of a document type download
	 */
	public void handleDownloadResult(DocumentType docType, Exception error, Context context){
		
		// the download task is no longer running
		idle = true;
		
    	if(error != null){			
			
			KmcRuntimeException kre = (KmcRuntimeException)error;
			
			sendDownloadBroadcast(documentNames.get(currentIndex), error.getMessage(), context);
			
			// On a fields error the handler receives arg1 = the failed index. If that index is
			// still the head, it stays queued and no next download starts. The next queueDownload
			// restarts it, since idle is now true.
			if (kre.getErrorInfo() == ErrorInfo.KMC_LO_DOWNLOAD_DOCUMENT_FIELDS_ERROR) {
				// clear task
				idle = true;
				
				if (handler != null) {
					// error download document fields;
					Message msg = new Message();
					msg.what = Globals.Messages.MESSAGE_DOWNLOAD_DOCUMENTS_FAILED.ordinal();
					msg.arg1 = currentIndex;
					handler.sendMessage(msg);
				}
				
				// check if the failed request is still at the head of the queue
				if (pendingIndices.size() > 0 && currentIndex == pendingIndices.get(0)) { 
					// leave it queued
					return;
				}
				else {
					// fall through and try the next (if any)
				}
			}
			else if (handler != null) {
				// Leaves what at its default of 0; receivers must tell this message apart by the
				// ErrorInfo in obj.
				Message msg = new Message();
			    msg.obj = kre.getErrorInfo();
			    handler.sendMessage(msg);
			}
			
			// clear task
			dequeueDownload(); 
			
			// get the next task (if any)
			if (pendingIndices != null && !pendingIndices.isEmpty() && pendingIndices.size() > 0)
			{
				if (pendingIndices.size() > 0) {
					currentIndex = pendingIndices.get(0);
					startDownload(currentIndex);
				}
			}
    	}
    	else {
    		// A null docType with no error stores and broadcasts nothing, but the head is still
    		// dequeued.
    		if (docType != null) {
    			// download success
    			if (pendingIndices != null && !pendingIndices.isEmpty()) {
    				this.storeDocumentType(pendingIndices.get(0), docType);
    			}
    			sendDownloadBroadcast(docType.getTypeName(), null, context);
    		}
    		
			// load the next pending download (if any)
			if (pendingIndices != null && !pendingIndices.isEmpty()) {
				
				dequeueDownload(); // clear the pending task for this callback
			
				if (!pendingIndices.isEmpty() && pendingIndices.size() > 0) {
					currentIndex = pendingIndices.get(0);
					startDownload(currentIndex);
				}
			}
    	}
	}

	/**
	 * Stores a document type for a document name enumeration index
	 */
	private void storeDocumentType(int index, DocumentType type) {
		// Slots are sized to documentNames at the first store. Example: 5 names give 5 null slots,
		// then set(2, type) fills one.
		if (documentTypes == null) {
			documentTypes = new ArrayList<DocumentType>(documentNames.size());
			for(int i = 0; i < documentNames.size(); i++){
				documentTypes.add(i, null);
			}
		}
		documentTypes.set(index, type);
	}	
	
	/**
	 * Dequeues a download request.
	 */
	private void dequeueDownload() {
		if (pendingIndices != null && !pendingIndices.isEmpty()) {
			pendingIndices.remove(0);
			currentIndex = -1;
		}
	}

	/**
	 * Starts a download task for a document name enumeration at Index
	 */
	private void startDownload(int index) {
		// When the index is outside documentNames nothing executes and idle stays true, so the
		// next queueDownload tries the head again.
		downloadTask = new DocumentTypeManager.DownloadTask();
		if (documentNames != null && documentNames.size() > index) {
			idle = false;
			downloadTask.execute(documentNames.get(index));
		}
	}	
	
	/**
	 * Queues a document type download request unless
	 * the requested document type is the one currently downloading.
	 */
	private ResultState queueDownload(Integer index, Context context) throws KmcRuntimeException, KmcException {
		ResultState result = ResultState.RESULT_OK;

		if (!appUtils.isNetworkAvailable(context)) {
			return ResultState.RESULT_FAILED;
		}

		// load the download queue
		if (pendingIndices == null) {
			pendingIndices = new ArrayList<Integer>();
		}
		
		// skip a request for the document type that is currently downloading
		if ((!isQueued(index)) || (isQueued(index) && index != currentIndex)) {
			// The newest request is served right after the running one. Example: queue [3, 7] plus
			// request 5 gives [3, 5, 7].
			if (pendingIndices.size() >= 1) { 
				// keep the head request in place; this one goes next
				pendingIndices.add(1, index);
			}
			else {
				pendingIndices.add(0, index);
			}
		}
			
		// If the download task is currently running, then do nothing, as the current request will be serviced next
		if (downloadTask != null && idle == false) {
			result = ResultState.RESULT_FAILED;
		}
		// only start the next task if the queue has downloads pending and is not currently downloading
		else if (pendingIndices.size() > 0) {
			// Starts the head, which can be an older request left at the front rather than the one
			// just queued.
			currentIndex = pendingIndices.get(0);
			startDownload(currentIndex);
		}
		
		return result;
	}

    /**
	 * Compares if two document types match on deskew settings
	 */	
	private boolean matchesDeskew(BasicSettingsProfile profileA, BasicSettingsProfile profileB) {
		return profileA.getDoDeskew() == profileB.getDoDeskew();
	}

	/**
	 * Compares if two document types match on crop type settings
	 */	
	private boolean matchesCropType(BasicSettingsProfile profileA, BasicSettingsProfile profileB) {
		
		boolean value = false;
		
		// both not null and matched
		if ((profileA.getCropType() != null) && (profileB.getCropType() != null)) {
			value = profileA.getCropType().equals(profileB.getCropType());
		}
		// both are null (true)
		else if ((profileA.getCropType() == null) && (profileB.getCropType() == null)) {
			value =  true;
		}
		// one is null and other isn't (false)
		else if ((profileA.getCropType() == null) || (profileB.getCropType() == null)) {
			value = false;
		}

		return value;
	}
	
	/**
	 * Compares if two document types match on input/long scan edge settings
	 */
	private boolean matchesLongEdge(BasicSettingsProfile profileA, BasicSettingsProfile profileB) {
		
		boolean value = false;
		
		// both not null and matched
		if ((profileA.getInputDocLongEdge() != null) && (profileB.getInputDocLongEdge() != null)) {
			value = profileA.getInputDocLongEdge().equals(profileB.getInputDocLongEdge());
		}
		// both are null (true)
		else if ((profileA.getInputDocLongEdge() == null) && (profileB.getInputDocLongEdge() == null)) {
			value = true;
		}
		// one is null and other isn't (false)
		else if ((profileA.getInputDocLongEdge() == null) || (profileB.getInputDocLongEdge() == null))
			value = false;
		
		return value;
	}
	
	/**
	 * Compares if two document types match on input/short scan edge settings
	 */
	private boolean matchesShortEdge(BasicSettingsProfile profileA, BasicSettingsProfile profileB) {
		
		boolean value = false;
		
		// both not null and matched
		if ((profileA.getInputDocShortEdge() != null) && (profileB.getInputDocShortEdge() != null)) {
			value = profileA.getInputDocShortEdge().equals(profileB.getInputDocShortEdge());
		}
		// both are null (true)
		else if ((profileA.getInputDocShortEdge() == null) && (profileB.getInputDocShortEdge() == null)) {
			value =  true;
		}
		// one is null and other isn't (false)
		else if ((profileA.getInputDocShortEdge() == null) || (profileB.getInputDocShortEdge() == null)) {
			value = false;
		}
		
		return value;
	}
	
	/**
	 * Compares if two document types match on bit depth settings
	 */
	private boolean matchesBitDepth(BasicSettingsProfile profileA, BasicSettingsProfile profileB) {
		
		boolean value = false;
		
		// both not null and matched
		if ((profileA.getOutputBitDepth() != null) && (profileB.getOutputBitDepth() != null)) {
			value = profileA.getOutputBitDepth().equals(profileB.getOutputBitDepth());
		}
		// both are null (true)
		else if ((profileA.getOutputBitDepth() == null) && (profileB.getOutputBitDepth() == null)) {
			value = true;
		}
		// one is null and other isn't (false)
		else if ((profileA.getOutputBitDepth() == null) || (profileB.getOutputBitDepth() == null)) {
			value = false;
		}
		
		return value;
	}
	 
	/**
	 * Compares if two document types match on resolution (DPI) settings
	 */
	private boolean matchesDPI(BasicSettingsProfile profileA, BasicSettingsProfile profileB) {
		
		boolean value = false;
		
		// both not null and matched
		if ((profileA.getOutputDPI() != null) && (profileB.getOutputDPI() != null)) {
			value = profileA.getOutputDPI().equals(profileB.getOutputDPI());
		}
		// both are null (true)
		else if ((profileA.getOutputDPI() == null) && (profileB.getOutputDPI() == null)) {
			value = true;
		}
		// one is null and other isn't (false)
		else if ((profileA.getOutputDPI() == null) || (profileB.getOutputDPI() == null)) {
			value = false;
		}
		
		return value;
	}
    /**
     * Same null rule as the other matchers: two nulls match, one null does not, and otherwise
     * equals decides.
     */
    private boolean matchesRotate(BasicSettingsProfile profileA, BasicSettingsProfile profileB)
    {
        boolean value = false;
        // both not null and matched
        if ((profileA.getRotateType() != null) && (profileB.getRotateType() != null))
        {
            value = profileA.getRotateType().equals(profileB.getRotateType());
        }
        // both are null (true)
        else if ((profileA.getRotateType() == null) && (profileB.getRotateType() == null))
        {
            value = true;
        }
        // one is null and other isn't (false)
        else if ((profileA.getRotateType() == null) || (profileB.getRotateType() == null))
        {
            value = false;
        }
        return value;
    }
    /**
     * Same null rule as matchesRotate, applied to the cropping tetragon.
     */
    private boolean matchesCroppingTetragon(BasicSettingsProfile profileA, BasicSettingsProfile profileB)
    {
        boolean value = false;
        // both not null and matched
        if ((profileA.getCroppingTetragon() != null) && (profileB.getCroppingTetragon() != null))
        {
            value = profileA.getCroppingTetragon().equals(profileB.getCroppingTetragon());
        }
        // both are null (true)
        else if ((profileA.getCroppingTetragon() == null) && (profileB.getCroppingTetragon() == null))
        {
            value = true;
        }
        // one is null and other isn't (false)
        else if ((profileA.getCroppingTetragon() == null) || (profileB.getCroppingTetragon() == null))
        {
            value = false;
        }
        return value;
    }

	/**
	 * Sends a document type download result broadcast
	 */
	private void sendDownloadBroadcast(String documentType, String errorMessage, Context context){

		// With a null context no broadcast is sent. On success error_message is null.
		if (context != null) {		
			// send the download complete broadcast
			Intent intent = new Intent("com.cyvaren.kmc.CUSTOM_INTENT_DOCTYPE_DOWNLOAD").putExtra("document_type", documentType);
			intent.putExtra("error_message", errorMessage);
			context.sendBroadcast(intent);
		}		
	}

	/**
	 *  returns true if a download request is still pending.
	 */
	private boolean isQueued(Integer index) {

		boolean result = false;
		
		if (pendingIndices != null && !pendingIndices.isEmpty()) {
			
			for (int i = 0, total = pendingIndices.size(); i < total; i++) {
				if (i < pendingIndices.size()) {
					if (pendingIndices.get(i).equals(index)) {
						return true;
					}
				}
			}
		}
		
		return result;
	}

    /**
     * Clears the lists in place, so any list previously handed to setNames or the setters is
     * emptied too.
     */
    private void clearLists()
    {
        if (regularNames != null)
        {
            regularNames.clear();
        }

        if (assistNames != null)
        {
            assistNames.clear();
        }

        if (documentNames != null)
        {
            documentNames.clear();
        }
    }
	
	/**
	 * Downloads a document type mapped to a document name at an index in a background thread.
	 */
	private class DownloadTask extends AsyncTask<String, Void, String>{
		
	    @Override    
	    protected String doInBackground(String... params){
	    	return downloadDocumentType(params);
	    }              
	     
	    @Override
	    protected void onPostExecute(String result) {    	
	        finishDownload(result);
	    }

	    @Override
		protected void onPreExecute() {
			super.onPreExecute();
		}	
	    
		/**
		 * Downloads a document type in the background.
		 */
		protected String downloadDocumentType(String... params){

			String type = params[0];
			// Runs on the background thread of the task.
			processor.requestDocumentType(type);			
			
			return "";
		}
		
		/**
		 * Finishes the download task after the background download completes.
		 */
		protected void finishDownload(String result){		
			super.onPostExecute(result); 
		}
	}	
}
