/*
 * Runs the submit of the stored item as a chain of server calls. onCreate loads the item, its
 * deserialized document and its pages, shows the progress alert and starts a job. Each completion
 * callback then calls sendPage for the next page until every page is sent. A cancelled flag,
 * shared between the alert's handler and the callbacks, stops the chain and silences later errors.
 * finishWith ends the activity with the ordinal of a Globals.ResultState as its result.
 */
package com.cyvaren.mobilecapture.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.cyvaren.mobilecapture.CaptureServerWrapper;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentProcessor;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.utilities.ErrorUtilities;
import com.cyvaren.mobilecapture.utilities.Globals;

import java.io.File;
import java.util.List;

/**
 * Submits the current item: starts a job on the capture server, then sends each page (the
 * processed image where there is one) with the document's field values on the last page. While it
 * runs, the submit alert offers only Cancel. On success the item and its files are removed and
 * RESULT_OK is returned.
 */
public class SubmitDocument extends BaseActivity {
	private DatabaseManager databaseManager;
	private ItemEntity item;
	private Document document;
	private List<PageEntity> pages;
	private CaptureServerWrapper server;
	private Handler handler;
	/**
	 * Set on the UI thread by the alert handler and read in server callbacks, which need not run
	 * on that thread; volatile makes the write visible there.
	 */
	private volatile boolean cancelled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		databaseManager = DatabaseManager.getInstance();
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// msg.what carries the ordinal of a Globals.Messages value.
				switch (Globals.Messages.values()[msg.what]) {
					case MESSAGE_DIALOG_SUBMIT_CONFIRMATION:
						// Cancel: the page being sent finishes, no further page is sent.
						cancelled = true;
						finishWith(Globals.ResultState.RESULT_CANCELED);
						break;
					// Any other message, such as the MESSAGE_DEFAULT sent when the error alert is
					// dismissed, ends with RESULT_FAILED.
					default:
						finishWith(Globals.ResultState.RESULT_FAILED);
						break;
				}
				return true;
			}
		});
		item = databaseManager.getItemEntity();
		server = DocumentProcessor.getInstance().getCaptureServer();
		// Without an item, a server or serialized data there is nothing to submit, so the error
		// alert is shown before anything is deserialized.
		if (item == null || server == null || !databaseManager.hasSerializedData(item)) {
			fail(new KmcRuntimeException(ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_IMAGES_ERROR));
			return;
		}
		document = (Document) ImageStorageManager.getInstance(this).deserialize(item.getItemSerializedData());
		pages = databaseManager.getPagesForItem(this, item.getItemId());
		showAlert(Globals.AlertType.CONFIRM_ALERT, getString(R.string.str_submit_document), getString(R.string.progress_msg_submitting),
				null, null, Globals.Messages.MESSAGE_DIALOG_SUBMIT_CONFIRMATION, handler, false);
		// The server names the job, and page sending starts at index 0 only after the job exists.
		server.startJobService(new ICompletionListener<String>() {
			public void onComplete(String jobName, Exception error) {
				if (error != null)
					fail(error);
				else
					sendPage(jobName, 0);
			}
		});
	}

	private void sendPage(final String jobName, final int index) {
		if (cancelled) {
			return;
		}
		// Past the last page the chain ends. For two pages, indexes 0 and 1 are sent, and the
		// callback for index 1 calls sendPage(jobName, 2), which lands here. An item with no pages
		// reaches this at once and is removed without sending anything.
		if (index == pages.size()) {
			runOnUiThread(new Runnable() {
				public void run() {
					// The item's database row and stored files are removed on the UI thread before
					// RESULT_OK is set.
					databaseManager.deleteItem(SubmitDocument.this, item.getItemId());
					ImageStorageManager.getInstance(SubmitDocument.this).deleteItem(item.getItemName());
					finishWith(Globals.ResultState.RESULT_OK);
				}
			});
			return;
		}
		PageEntity page = pages.get(index);
		String path = page.getProcessedImageFilePath();
		// Falls back to the original capture when no processed image file exists.
		if (path == null || !new File(path).isFile()) {
			path = page.getImageFilePath();
		}
		// The type follows the path: "a.png" is PNG; "a.tif" and "a.tiff" are both TIFF, because
		// contains matches either; anything else, such as "a.jpg", is sent as JPEG.
		Image image = new Image(path, path.endsWith(".png") ? Image.ImageMimeType.MIMETYPE_PNG
				: path.contains(".tif") ? Image.ImageMimeType.MIMETYPE_TIFF : Image.ImageMimeType.MIMETYPE_JPEG);
		// The page numbers sent are 1-based, and the last-page flag is true only for the final
		// index, for example index 2 of 3 pages.
		server.sendImageService(document, jobName, image, index + 1, index == pages.size() - 1,
				new ICompletionListener<Void>() {
					public void onComplete(Void result, Exception error) {
						if (error != null)
							fail(error);
						else
							sendPage(jobName, index + 1);
					}
				});
	}

	/** Shows why the submit failed; dismissing the alert returns RESULT_FAILED. */
	private void fail(Exception error) {
		// Errors that are not a KmcRuntimeException are reported under the generic submit-images
		// code.
		final ErrorInfo code = error instanceof KmcRuntimeException ? ((KmcRuntimeException) error).getErrorInfo()
				: ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_IMAGES_ERROR;
		runOnUiThread(new Runnable() {
			public void run() {
				// After Cancel the activity is already finishing, so a late failure shows no
				// alert.
				if (cancelled)
					return;
				// A localized message is used when ErrorUtilities maps the code's name; otherwise
				// the code's own description is shown.
				String message = ErrorUtilities.ErrorInfo.contains(code.name())
						? ErrorUtilities.getResourceString(SubmitDocument.this, ErrorUtilities.ErrorInfo.getErrMsg(code.name()))
						: code.getErrDesc();
				showAlert(Globals.AlertType.ERROR_ALERT, getString(R.string.error_lbl), message, null, null,
						Globals.Messages.MESSAGE_DEFAULT, handler, false);
			}
		});
	}

	private void finishWith(Globals.ResultState result) {
		// Alerts are dismissed first, and overridePendingTransition(0, 0) closes the screen
		// without an animation.
		dismissAlerts();
		setResult(result.ordinal());
		overridePendingTransition(0, 0);
		finish();
	}
}
