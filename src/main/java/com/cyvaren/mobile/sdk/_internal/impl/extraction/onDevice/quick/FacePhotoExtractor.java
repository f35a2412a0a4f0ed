package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.ImageField;
import com.cyvaren.mobile.sdk.extract.id.QuickExtractorSettings;
import com.cyvaren.mobile.sdk.extraction.FrameInput;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Service that extracts face images.
 */
public class FacePhotoExtractor {

  private static final String TAG = "j";
  private static final String FIELD_NAME = "Photo";
  private final FaceDetector faceDetector;
  private final QuickExtractorSettings settings;

  /**
   * Constructor.
   *
   * @param context  activity context
   * @param settings external settings
   */
  public FacePhotoExtractor(final Context context,
                            final QuickExtractorSettings settings) {
    // Fast mode with all landmarks and classifications. The detector is created once per extractor
    // and must be released with destroy().
    FaceDetectorOptions options =
        new FaceDetectorOptions.Builder()
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .build();
    this.faceDetector = FaceDetection.getClient(options);
    this.settings = settings;
  }

  /**
   * Destroy resource.
   */
  public void destroy() {
    // Call once the extractor is finished. The closed detector cannot process further frames.
    faceDetector.close();
  }

  /**
   * Extract facial image from input.
   *
   * @param input of PhotoFace extractor
   * @return facial image of the person
   */
  public QuickImageInput extract(final FrameInput input) {

    // Returns null when no face is found, when detection fails, or when the padded box leaves the
    // frame.
    Face face = detectFace(input.getInputImage());

    if (face == null) {
      return null;
    } else {
      return buildImageResult(input, face);
    }
  }

  /**
   * Detect the face of the person in the image.
   *
   * @param image input image
   * @return face detected, or null if face not found
   */
  private Face detectFace(final InputImage image) {

    // Tasks.await blocks the calling thread until detection ends, so this must not run on the main
    // thread.
    Task<List<Face>> result = faceDetector.process(image);

    try {
      List<Face> faces = Tasks.await(result);
      if (faces != null) {
        // Only the first face in the list is used, and any others are ignored.
        return faces.size() > 0 ? faces.get(0) : null;
      }
    } catch (ExecutionException e) {
      // Failures are logged and reported as null, the same as finding no face.
      Logger.e(TAG, "ExecutionException" + e.getMessage());
    } catch (InterruptedException e) {
      Logger.e(TAG, "InterruptedException" + e.getMessage());
      Thread.currentThread().interrupt();
    }
    return null;
  }

  /**
   * Extra-process input image and detected face.
   *
   * @param input image frame
   * @param face  detected face
   * @return extracted person's photo with its original location on the ID document
   */
  private QuickImageInput buildImageResult(final FrameInput input, final Face face) {
    Bitmap bitmap = input.getBitmap();
    RectF box = paddedFaceBounds(face);
    // A box reaching past any bitmap edge is rejected, not clipped. The box comes from the
    // InputImage, so the bitmap must share its size and orientation.
    if (!frameBounds(bitmap).contains(box)) {
      Logger.d(TAG, "Out of frame");
      return null;
    }

    // The value is null and the confidence is fixed at 1. The location is the padded box in bitmap
    // pixels.
    DataField field = new DataField(FIELD_NAME,
        null,
        1d,
        new FieldLocation(box));
    return new QuickImageInput(ImageField.fromDataField(field, bitmap), bitmap);
  }

  /**
   * Get face bounds enlarged by the padding settings, given in percent of the face size.
   *
   * @param face Face instance from MLKit
   * @return padded face bounds
   */
  private RectF paddedFaceBounds(final Face face) {
    float left = face.getBoundingBox().left;
    float top = face.getBoundingBox().top;

    // Padding settings are percentages of the face size. For a 100x120 box, left padding 10 gives
    // 10 px and top padding 25 gives 30 px.
    float leftPadding = face.getBoundingBox().width() * settings.getFaceLeftPadding() * 0.01f;
    float rightPadding = face.getBoundingBox().width() * settings.getFaceRightPadding() * 0.01f;

    float topPadding = face.getBoundingBox().height() * settings.getFaceTopPadding() * 0.01f;
    float bottomPadding = face.getBoundingBox().height() * settings.getFaceBottomPadding() * 0.01f;
    // Right and bottom edges are the box edges pushed outward by their padding.
    return new RectF(left - leftPadding,
        top - topPadding,
        left + face.getBoundingBox().width() + rightPadding,
        top + face.getBoundingBox().height() + bottomPadding);
  }

  /**
   * Get bitmap frame bounds..
   *
   * @param i bitmap to extract width and height form
   * @return bitmap frame bounds
   */
  private static RectF frameBounds(final Bitmap i) {
    return new RectF(0, 0, i.getWidth(), i.getHeight());
  }
}
