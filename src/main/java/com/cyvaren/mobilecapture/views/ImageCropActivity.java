package com.cyvaren.mobilecapture.views;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Enums;
import com.cyvaren.mobilecapture.utilities.ErrorUtilities;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Logger;
import com.cyvaren.mobilecapture.utilities.NetworkChangedListener;

/**
 * Provides an interface to crop a given image based on the origin coordinates
 * provided by the user
 * 
 */

public class ImageCropActivity extends BaseActivity implements View.OnClickListener, NetworkChangedListener {

	private final String TAG = ImageCropActivity.class.getSimpleName();

	// UI controls
	private ImgReviewEditCntrl imageEditor;
	private TextView titleView;
	private RelativeLayout cropButtonLayout;
	private BoundingTetragon cropTetragon;

	// Instance of ImageProcessingManagerClass
	private ImageProcessingManager imageProcessor = null;

	// Crop corner and line color
	final String cropLineColorHex = "#06FB06";
	final String cropCornerColorHex = "#F4FF01";

	// Minimum length of each sides in pixels
	final int minCropSideLength = 120;
	private ProgressBar progressBar = null;

	// Holds instance of handler to receive and parse messages from sdk
	private Handler mHandler = null;
	// holds the image to perform crop operation
	private String imageUrl = null;
	// holds the boolean value for validating crop request is initiated and
	// completed
	private boolean cropRequested = false;
	private boolean pendingOnlineSwitch = false;
	private AppHelper utilities = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_crop_view);
		// Title bar set up
		setupActionBar();
		initServices();
		bindViews();
		actionBarTitle.setText(getString(R.string.str_crop));
		actionBarMenu.setImageResource(R.drawable.back_button);
		actionBarMenu.setOnClickListener(this);
		cropButtonLayout.setOnClickListener(this);
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		imageUrl = getIntent().getExtras().getString("url");
		// The image must be set before applyDefaultCrop(), which draws nothing when the editor has
		// no bitmap. In that case the dotted style set below stays in effect.
		loadEditImage();
		initHandler();

		imageEditor.setCropLineStyle(ImgReviewEditCntrl.Line_Style_Solid.LINE_STYLE_DOTTED);
		applyDefaultCrop();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume makes this activity the single global receiver of network changes.
		AppConstants.networkChangedListener = ImageCropActivity.this;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_action_bar_menu: // Cancel crop and close this activity
			onBackPressed();
			break;

		case R.id.rl_crop_image_layout:
			// The crop is not requested here. It waits until the processing queue reports it has
			// stopped, then MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED uses the tetragon stored in this
			// field.
			cropRequested = true;
			cropTetragon = imageEditor.getCropTetragon();
			// Service call for Crop if the crop co-ordinates are valid
			if (cropTetragon != null && isCropSizeAcceptable(cropTetragon)) {
				showProgress(getResources().getString(R.string.progress_msg_please_wait), false);
				imageProcessor.notifyWhenQueueStopped(mHandler);
			} else {
				utilities.showToast(ImageCropActivity.this, getString(R.string.MESSAGE_IMAGE_CROP_FAILED));
			}

			break;

		default:
			break;
		}
	}

	/**
	 * On back button press from device
	 */
	@Override
	public void onBackPressed() {
		overridePendingTransition(0, 0);
		// The result code is a Globals.ResultState ordinal, not the platform constant.
		setResult(Globals.ResultState.RESULT_CANCELED.ordinal());
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageEditor != null) // Image cleanup
		{
			if (imageEditor.getImage() != null) {
				imageEditor.clearImage();
			}
		}
		imageEditor = null;

	}

	private void initServices() {
		utilities = AppHelper.getInstance();
		imageProcessor = ImageProcessingManager.getInstance(getApplicationContext());
	}

	private void bindViews() {
		imageEditor = (ImgReviewEditCntrl) findViewById(R.id.preview_edit_image);
		titleView = (TextView) findViewById(R.id.tv_image_edit_title);
		cropButtonLayout = (RelativeLayout) findViewById(R.id.rl_crop_image_layout);
		progressBar = (ProgressBar) findViewById(R.id.preview_edit_progressbar);
	}

	/**
	 * Handles results from IP operation
	 */
	private void initHandler() {

		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// msg.what must be a Globals.Messages ordinal. Any other value throws
				// ArrayIndexOutOfBoundsException.
				Globals.Messages message = Globals.Messages.values()[msg.what];
				switch (message) {
				case MESSAGE_IMAGE_CROP_SUCCESS: {// success
					cropRequested = true;
					if (msg.obj != null) {
						// The cropped image replaces the shared static image that the edit screen
						// reads after RESULT_OK. Only the editor's old bitmap is released.
						ImageEditActivity.currentImage = (Image) msg.obj;
						releaseImage(imageEditor.getImage());
						setResult(Globals.ResultState.RESULT_OK.ordinal());
						overridePendingTransition(0, 0);
						finish();
					} else {// error
						hideProgress();
						utilities.showToast(ImageCropActivity.this, getString(R.string.MESSAGE_IMAGE_CROP_FAILED));
					}
				}
					break;
				case MESSAGE_IMAGE_CROP_FAILED: {// failure
					int imageCropErrorCode = msg.arg1;
					hideProgress();
					String strMsg = "";
					// The lookup key is the message name, not the error code, so every crop
					// failure resolves to the same entry when it exists.
					if (ErrorUtilities.ErrorInfo.contains(message.name()))
						strMsg = ErrorUtilities.getResourceString(ImageCropActivity.this,
								ErrorUtilities.ErrorInfo.getErrMsg(message.name()));
					else {
						strMsg += Enums.ImageEditRequestType.CROP.name() + " "
								+ getResources().getString(R.string.toast_processing_failed);
						if (msg.obj != null)
							strMsg += " " + msg.obj;
					}
					// No toast is shown when the reported error code equals KMC_SUCCESS.
					if (imageCropErrorCode != ErrorInfo.KMC_SUCCESS.ordinal())
						utilities.showToast(ImageCropActivity.this, strMsg);
					break;
				}

				case MESSAGE_DIALOG_ONLINE_CONFIRMATION:
					if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
						utilities.navigateToLogin(ImageCropActivity.this);
					} else {
						// Declining the dialog forces offline mode.
						Globals.appModeStatus = Globals.AppModeStatus.FORCE_OFFLINEMODE;
					}
					break;

				case MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED:
					/* Check in case the crop failed previously */
					if (imageProcessor != null) {
						if ((ImageEditActivity.currentImage != null) && cropTetragon != null) {
							// crop co-ordinates
							imageProcessor.requestCrop(ImageEditActivity.currentImage, cropTetragon, mHandler);
						}
					}
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	/* Set the crop rectangle for the image and crop style */
	private void applyDefaultCrop() {
		/* Apply crop only if image is not null */
		if (imageEditor.getImage() != null) {

			/* Get image dimensions to draw crop rectangle */
			if (imageEditor.getImage().getImageBitmap() != null) {
				int imageWidth = imageEditor.getImage().getImageBitmapWidth();
				int imageHeight = imageEditor.getImage().getImageBitmapHeight();

				/* Define crop rectangle & set it */
				int topLeftX = imageWidth > 300 + minCropSideLength ? 150 : 0;
				int topLeftY = imageHeight > 300 + minCropSideLength ? 150 : 0;

				// Corners are inset 150 px from each edge. Example: a 1000x800 image gives
				// (150,150), (850,150), (150,650), (850,650), a 700x500 box. On a side too short to
				// keep the minimum crop side inside the insets, the inset on that side is 0.
				int topRightX = imageWidth - topLeftX;
				int topRightY = topLeftY;

				int bottomLeftX = topLeftX;
				int bottomLeftY = imageHeight - topLeftY;

				int bottomRightX = (imageWidth - topLeftX);
				int bottomRightY = (imageHeight - topLeftY);

				BoundingTetragon cropRectangle = new BoundingTetragon(topLeftX, topLeftY, topRightX, topRightY,
						bottomLeftX, bottomLeftY, bottomRightX, bottomRightY);

				try {
					imageEditor.setCropCornerColor(Color.parseColor(cropCornerColorHex));
					imageEditor.setCropLineColor(Color.parseColor(cropLineColorHex));
				} catch (com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException e) {
					Logger.error(TAG, "Color codes cannot be parsed");
				}

				/* Finally set the cropping style & crop rectangle */
				imageEditor.setCropLineStyle(ImgReviewEditCntrl.Line_Style_Solid.LINE_STYLE_SOLID);
				imageEditor.setCropTetragon(cropRectangle);
				imageEditor.showCropRectangle(true);
				imageEditor.invalidate();
			}
		}
	}

	/* Set the image to the editor control for editing operations */
	private void loadEditImage() {
		try {
			if (ImageEditActivity.currentImage != null)
				imageEditor.setImage(ImageEditActivity.currentImage);
		} catch (KmcException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clear bitmap from image
	 *
	 * @param img
	 */
	private void releaseImage(Image img) {
		if (img != null) {
			img.imageClearBitmap();
		}
	}

	/**
	 * Check for the valid crop size
	 *
	 * @param tetragon
	 */
	private boolean isCropSizeAcceptable(BoundingTetragon tetragon) {
		boolean isAcceptable = true;
		Point topLeft = tetragon.getTopLeft();
		Point topRight = tetragon.getTopRight();
		Point bottomLeft = tetragon.getBottomLeft();
		Point bottomRight = tetragon.getBottomRight();
		// Calculate the width and height of the rectangle
		double sideOneLength = topRight.x - topLeft.x;
		double sideTwoLength = bottomLeft.y - topLeft.y;

		// Only the shorter side is tested, inclusive of 120 px. Example: 100x400 is
		// rejected, 121x400 passes, and a square such as 100x100 is rejected.
		if ((sideOneLength <= sideTwoLength) && (sideOneLength <= minCropSideLength)) {
			isAcceptable = false;
		} else if ((sideTwoLength < sideOneLength) && (sideTwoLength <= minCropSideLength)) {
			isAcceptable = false;
		}

		return isAcceptable;
	}

	@Override
	public void onNetworkChanged(boolean networkAvailable) {
		// offlineMode confirmation dialog will be displayed only when network
		// connection changes from disconnected to connected/online state
		if (Globals.isOfflineLogin() && networkAvailable && utilities.isInternetAccessible(this)) {

			// While processing is shown, the prompt is deferred and only the pending flag is set.
			// Otherwise any open alert is dismissed so just one dialog is visible.
			if (progressBar.isShown()) {
				pendingOnlineSwitch = true;
			}

			else {
				pendingOnlineSwitch = false;

				/* Dismiss previous dialogs if they are visible */
				dismissAlerts();
				showAlert(Globals.AlertType.CONFIRM_ALERT, getResources().getString(R.string.lbl_confirm),
						getResources().getString(R.string.app_msg_online_msg),
						getResources().getString(R.string.lbl_login), getResources().getString(R.string.lbl_offline),
						Globals.Messages.MESSAGE_DIALOG_ONLINE_CONFIRMATION, mHandler, false);
			}
		}
	}

}
