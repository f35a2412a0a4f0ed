package com.cyvaren.mobilecapture.views;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.ken.engines.processing.ImageProcessorConfiguration;
import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.GiftCardManager;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.SplashNavigator;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;

import java.io.File;
import java.util.Locale;

/**
 * This class provides the Image preview/review functionality.
 */
public class GiftCardPreviewActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = GiftCardPreviewActivity.class.getSimpleName();

	// holds the instance of Image processing manager
	private ImageProcessingManager imageProcessor = null;
	// holds the instance of AppHelper Utilities

	private AppHelper appUtils = null;
	// holds the instance of gift card engine
	private GiftCardManager giftCardEngine = null;
	// holds the instance of BroadcastReceiver
	private BroadcastReceiver receiver = null;
	// holds an instance of bitmap image
	private Bitmap cachedBitmap = null;
	// holds an instance of bitmap image
	private Bitmap displayBitmap = null;
	// holds an instance of SDK handler
	private Handler mHandler = null;
	// holds an instance of parent layout for this screen
	private RelativeLayout parentLayout = null;
	// holds an instance of Image object
	private Image image = null;
	// for holding location of the file
	private String imagePath = null;
	// Image processing Operations and configurations
	private final String ipOperationsConfig = "_DeviceType_2_DoSkewCorrectionPage__DoCropCorrection__Do90DegreeRotation_4_DoBinarization__DoScaleImageToDPI_500_DocDimSmall_2.125_DocDimLarge_3.375_LoadSetting_<Property Name=\"CSkewDetect.prorate_error_sum_thr_bkg_brightness.Bool\" Value=\"1\" Comment=\"Default  0\"></Property>_LoadSetting_<Property Name=\"CSkwCor.Do_Fast_Rotation.Bool\" Value=\"0\" Comment=\"Default   1\"></Property>)";
	// holds instance of SplashNavigator
	private SplashNavigator presenter;

	private ImgReviewEditCntrl imagePreview;
	private LinearLayout cancelLayout, bottomBarLayout;
	private RelativeLayout retakeButtonLayout, useButtonLayout;
	private final String processedFileName = "giftcardprocessed.tiff";
	private String processedImagePath;

	private LinearLayout useLayout;

	private boolean retakeConfirmed = false;
	private boolean isRetake = false;

	/**
	 * Invoked when the activity is created
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new SplashNavigator();
		presenter.redirectToSplash(this);
		setContentView(R.layout.giftcard_preview_layout);
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws. A missing "IsRetake" key reads as false.
		isRetake = getIntent().getExtras().getBoolean("IsRetake");
		setupActionBar();
		bindViews();
		initHandler();

		appUtils = AppHelper.getInstance();
		// initHandler() must run first, because this registers mHandler with the gift card
		// manager. Processing and extraction results come back through that handler.
		giftCardEngine = GiftCardManager.getInstance(mHandler);
		imagePath = giftCardEngine.getImagePath();

		actionBarTitle.setText(getResources().getString(R.string.actionbar_lbl_screen_preview));

		// In retake mode the action bar back icon replaces the bottom retake/use bar. Otherwise
		// the cancel layout is hidden and the menu icon keeps its space but is not shown.
		if (isRetake) {
			bottomBarLayout.setVisibility(View.GONE);
			actionBarMenu.setOnClickListener(this);
			actionBarMenu.setVisibility(View.VISIBLE);
			actionBarMenu.setImageResource(R.drawable.back_button);
		} else {
			cancelLayout.setVisibility(View.GONE);
			actionBarMenu.setVisibility(View.INVISIBLE);
		}
		// Initialize IP
		imageProcessor = ImageProcessingManager.getInstance(getApplicationContext());
		// initialize utility instance
		appUtils = AppHelper.getInstance();

		// This is the same file startImageProcessing() writes and the MESSAGE_IMAGE_PROCESSED
		// branch reads back.
		processedImagePath = appUtils.getAppDirectoryPath(this) + processedFileName;

		// With no image path nothing is loaded and no toast is shown.
		if (null != imagePath) {
			loadImage(imagePath, null);
		}

		retakeButtonLayout.setOnClickListener(this);
		useButtonLayout.setOnClickListener(this);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		// Any processed file left by an earlier run is removed before the user can start a new
		// one, so only a fresh result is read back.
		deleteOldFile(processedImagePath);
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Called when user clicks on any action
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This leaves with the same result as the device back key.
		case R.id.iv_action_bar_menu: // Action bar back button
			Intent result = new Intent();
			result.putExtra("IsRetake", true);
			AppConstants.isSyncRunning = true;
			// The result code is an ordinal of Globals.ResultState, not the platform constant, so
			// the caller must compare against those ordinals.
			setResult(Globals.ResultState.RESULT_CANCELED.ordinal(), result);
			finish();
			break;

		case R.id.gc_rl_image_retake_layout:
			onRetakeClicked();
			break;
		case R.id.gc_rl_image_use_layout:
			try {
				// The progress dialog is hidden here only on a thrown exception. Otherwise the
				// handler hides it when there is no network, a read fails or extraction completes.
				showProgress("Loading...", false);
				startImageProcessing();
			} catch (KmcException e) {
				hideProgress();
				e.printStackTrace();
				appUtils.showToast(GiftCardPreviewActivity.this, getResources().getString(R.string.toast_processing_failed));
			} catch (KmcRuntimeException e) {
				hideProgress();
				e.printStackTrace();
				appUtils.showToast(GiftCardPreviewActivity.this, getResources().getString(R.string.toast_processing_failed));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		result.putExtra("IsRetake", true);
		AppConstants.isSyncRunning = true;
		setResult(Globals.ResultState.RESULT_CANCELED.ordinal(), result);
		super.onBackPressed();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any locale other than exactly en_US gets the alert, on every resume. Dismissing it posts
		// MESSAGE_NOT_SUPPORTED_REGION to mHandler.
		if (!getResources().getConfiguration().locale.equals(Locale.US)) {

			/* Show a popup, notifying user, that this feature is not supported */
			showAlert(Globals.AlertType.INFO_ALERT, getString(R.string.app_name),
					getString(R.string.gift_card_not_supported), null, null,
					Globals.Messages.MESSAGE_NOT_SUPPORTED_REGION, mHandler, false);

		}
	}

	/**
	 * Called when the activity is destroyed. Performs cleanup if required.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the handler given to the manager in onCreate, so its results stop reaching this
		// finished activity.
		giftCardEngine.removeHandler(mHandler);
		if (null != receiver) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		// Cached gift card data is cleared only when the user confirmed a retake.
		if (retakeConfirmed) // delete the reference images while retake
			giftCardEngine.cleanup();

		// release the resources which are allocated
		presenter = null;
		imagePath = null;
		if (null != cachedBitmap) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		if (null != displayBitmap) {
			displayBitmap.recycle();
			displayBitmap = null;
		}
		if (null != parentLayout) {
			parentLayout.removeAllViews();
			parentLayout = null;
		}
		imagePreview = null;

	}

	/**
	 * Initializes the layout views
	 */
	private void bindViews() {
		parentLayout = (RelativeLayout) findViewById(R.id.gc_parentLayout);
		cancelLayout = (LinearLayout) findViewById(R.id.gc_ll_image_cancel);
		useLayout = (LinearLayout) findViewById(R.id.gc_ll_image_use);
		bottomBarLayout = (LinearLayout) findViewById(R.id.gc_bottom_bar_layout);
		retakeButtonLayout = (RelativeLayout) findViewById(R.id.gc_rl_image_retake_layout);
		useButtonLayout = (RelativeLayout) findViewById(R.id.gc_rl_image_use_layout);

		imagePreview = (ImgReviewEditCntrl) findViewById(R.id.gc_imgPreview);

	}

	/**
	 * Loads image into preview control
	 *
	 */
	private void loadImage(String imagePath, Bitmap bmp) {
		/*
		 * Loading image from filePath if bmp is null
		 */
		if (bmp == null && imagePath != null) {
			// decodeFile returns null for a missing or undecodable file, which leads to the "not
			// found" toast below.
			bmp = BitmapFactory.decodeFile(imagePath);
		}

		// Check for the bitmap image is not null
		if (bmp != null) {
			displayBitmap = fitBitmapToScreen(bmp);
			imagePreview.setVisibility(View.VISIBLE);
			try {
				imagePreview.setImage(new Image(displayBitmap));
			} catch (com.cyvaren.kmc.kut.utilities.error.NullPointerException e) {
				e.printStackTrace();
			} catch (KmcException e) {
				e.printStackTrace();
			}
		} else {
			appUtils.showToast(GiftCardPreviewActivity.this, getResources().getString(R.string.app_msg_image_notfound));
		}
	}

	/**
	 * Scales the bitmap to the screen width and centers it vertically on a
	 * screen-sized bitmap.
	 *
	 * @param sourceBitmap
	 * @return the screen-sized bitmap
	 */
	@SuppressLint("NewApi")
	private Bitmap fitBitmapToScreen(Bitmap sourceBitmap) {
		Bitmap dstBitmap;

		Display display = getWindowManager().getDefaultDisplay();
		Point P = new Point();
		// Example: on a 1080x1920 display the ARGB_8888 target takes 1080 * 1920 * 4 bytes, about
		// 8.3 MB, whatever the source size.
		int width = 0, height = 0;

		/* Get height and width of device Display */
		display.getSize(P);
		width = P.x;
		height = P.y;

		/* Create the destination bitmap */
		dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		float imageWidth = sourceBitmap.getWidth();
		float imageHeight = sourceBitmap.getHeight();

		/* Now begin the drawing with the new bitmap */
		Canvas newCanvas = new Canvas(dstBitmap);

		/*
		 * Find the ratio with which we have to scale the width so that image
		 * can fit the screen
		 */
		float ScaleSize = (float) width / imageWidth;

		Matrix mat = new Matrix();

		/*
		 * Align the image so that it is centered to the screen based on the
		 * calculated difference in height
		 */
		float yTranslation = (float) (height - imageHeight * ScaleSize) / (float) 2;
		// postTranslate followed by preScale means the scale is applied to the image first and the
		// shift second, so yTranslation is in screen pixels. Example: a 540x340 image on 1080x1920
		// gets ScaleSize 2.0, a scaled height of 680 and yTranslation (1920 - 680) / 2 = 620. A
		// scaled image taller than the screen gives a negative shift, and its top and bottom are
		// cut off.
		mat.postTranslate(0, yTranslation);

		/* Change the size of the image by scaling it */
		mat.preScale(ScaleSize, ScaleSize);

		/*
		 * Create a new paint brush and enable bitmap filtering for smooth
		 * display of it
		 */
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		newCanvas.drawBitmap(sourceBitmap, mat, paint);

		return dstBitmap;
	}

	/**
	 * Reads the current image and starts the processing
	 *
	 * @throws KmcRuntimeException
	 * @throws KmcException
	 */
	private void startImageProcessing() throws KmcException, KmcRuntimeException {
		// The same operation string drives both the profile and the processor configuration. The
		// output goes to processedFileName in the app directory, and completion arrives on
		// mHandler as MESSAGE_IMAGE_PROCESSED.
		final ImagePerfectionProfile ipProfile = new ImagePerfectionProfile();
		// Apply image processing on the image using the configuration set
		ipProfile.setIpOperations(ipOperationsConfig);
		final ImageProcessorConfiguration ipConfiguration = new ImageProcessorConfiguration(ipOperationsConfig);
		imageProcessor.processImageFile(imagePath, appUtils.getAppDirectoryPath(this) + processedFileName, ipProfile,
				ipConfiguration, null, mHandler, -1L);
	}

	/**
	 * Cleans up the Images if they are no longer used
	 *
	 * @param image
	 */
	private void releaseImage(Image image) {
		if (image != null) {
			image.imageClearBitmap();
		}
	}

	/**
	 * Deletes old file
	 */
	private void deleteOldFile(String oldFileName) {
		File file = new File(oldFileName);
		if (file.exists()) {
			file.delete();
		}

	}

	/**
	 * Called on click of retake button on layout
	 *
	 */
	private void onRetakeClicked() {
		GiftCardPreviewActivity.this.onBackPressed();
	}

	/**
	 * Initialize handlers of threads
	 */
	private void initHandler() {
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// msg.what must be a Globals.Messages ordinal. Any other value throws
				// ArrayIndexOutOfBoundsException.
				Globals.Messages message = Globals.Messages.values()[msg.what];

				switch (message) {

				case MESSAGE_PROCESS_FAILED:
					hideProgress();
					appUtils.showToast(getApplicationContext(), getResources().getString(R.string.toast_processing_failed));
					break;
				case MESSAGE_IMAGE_PROCESSED:
					try {
						// Without a network the processed file is left unread and the user stays
						// on this screen.
						if (appUtils.isNetworkAvailable(getApplicationContext())) {
							// Frees the bitmap of the previous run's image before replacing it.
							releaseImage(image);
							image = new Image(appUtils.getAppDirectoryPath(getApplicationContext()) + processedFileName,
									Image.ImageMimeType.MIMETYPE_TIFF);
							image.imageReadFromFile();
							// After processing is done bitmap will be filled in
							// image
							giftCardEngine.setImage(image);
							// The extraction outcome arrives later as
							// MESSAGE_GIFTCARD_EXTRACTION_COMPLETED.
							giftCardEngine.submitImageFile(image.getImageFilePath());
						} else {
							hideProgress();
							appUtils.showToast(getApplicationContext(), getResources().getString(
									R.string.toast_no_network_connectivity));
						}

					} catch (KmcException e) {
						e.printStackTrace();
						hideProgress();
						appUtils.showToast(getApplicationContext(), getResources().getString(R.string.toast_processing_failed));
					}
					break;
				case MESSAGE_GIFTCARD_EXTRACTION_COMPLETED:
					hideProgress();
					if (msg.arg1 == Globals.ResultState.RESULT_OK.ordinal()) {
						Intent intent = new Intent();
						setResult(Globals.ResultState.RESULT_OK.ordinal(), intent);
						overridePendingTransition(0, 0);
						finish();
					} else {
						appUtils.showToast(getApplicationContext(),
								getResources().getString(R.string.str_extraction_failed));
					}
					break;
				case MESSAGE_DIALOG_GIFTCARD_RETAKE_CONFIRMATION:
					// Every branch ends with finish(). Setting retakeConfirmed makes onDestroy
					// clean up the manager's data.
					if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
						launchCapture();
						retakeConfirmed = true;
					} else if (msg.arg1 == 0) {
						Intent intent = new Intent(GiftCardPreviewActivity.this, GiftCardInformation.class);
						intent.putExtra("extraction_result", msg.arg1);
						overridePendingTransition(0, 0);
						startActivity(intent);
					}
					finish();
					break;
				case MESSAGE_DIALOG_CANCEL:
					hideProgress();
					launchCapture();
					finish();
					break;

				case MESSAGE_NOT_SUPPORTED_REGION:
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity in the task and
					// finishes everything above it; this handler does not call finish() itself.
					Intent mainActivityIntent = new Intent(GiftCardPreviewActivity.this, HomeActivity.class);
					mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainActivityIntent);
					break;

				default:
					break;
				}
				// Every message is reported as handled, including unknown ones.
				return true;
			}
		});
	}

	private void launchCapture() {
		Intent captureIntent = new Intent(GiftCardPreviewActivity.this, Capture.class);

		Bundle mBundle = new Bundle();
		mBundle.putBoolean("IsGiftcard", true);
		captureIntent.putExtras(mBundle);
		overridePendingTransition(0, 0);
		startActivity(captureIntent);
	}

}
