// Stand-in for the image engine's image (not available here): a bitmap, a file, or both. Files
// are read and written as JPEG, PNG or TIFF; location and resolution are read from the file.
package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class Image {
    public enum ImageMimeType { MIMETYPE_UNKNOWN, MIMETYPE_JPEG, MIMETYPE_PNG, MIMETYPE_TIFF }

    public enum ImageRep { IMAGE_REP_NONE, IMAGE_REP_BITMAP, IMAGE_REP_FILE, IMAGE_REP_BOTH }

    public enum ImageFileRep { FILE_NONE, FILE_STORED, FILE_BUFFERED }

    private static final int DEFAULT_DPI = 200;
    private static final int JPEG_QUALITY = 90;

    private Bitmap bitmap;
    private String filePath;
    private ImageMimeType mimeType = ImageMimeType.MIMETYPE_UNKNOWN;
    private byte[] fileBuffer;
    private Double latitude;
    private Double longitude;
    private Integer dpi;
    private QuickAnalysisFeedback quickAnalysisFeedback;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Image(String filePath, ImageMimeType mimeType) {
        this.filePath = filePath;
        this.mimeType = mimeType;
    }

    public Image(File file, ImageMimeType mimeType) {
        this(file.getAbsolutePath(), mimeType);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public int getImageBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getImageBitmapHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public String getImageFilePath() {
        return filePath;
    }

    public void setImageFilePath(String filePath) {
        this.filePath = filePath;
    }

    public ImageMimeType getImageMimeType() {
        return mimeType;
    }

    public void setImageMimeType(ImageMimeType mimeType) {
        this.mimeType = mimeType;
    }

    public Double getImageLatitude() {
        return latitude;
    }

    public Double getImageLongitude() {
        return longitude;
    }

    public Integer getImageDPI() {
        return dpi;
    }

    public void setImageDPI(Integer dpi) {
        this.dpi = dpi;
    }

    public QuickAnalysisFeedback getImageQuickAnalysisFeedBack() {
        return quickAnalysisFeedback;
    }

    public void setImageQuickAnalysisFeedBack(QuickAnalysisFeedback feedback) {
        this.quickAnalysisFeedback = feedback;
    }

    public ImageFileRep getImageFileRep() {
        if (filePath != null && new File(filePath).isFile()) {
            return ImageFileRep.FILE_STORED;
        }
        return fileBuffer != null ? ImageFileRep.FILE_BUFFERED : ImageFileRep.FILE_NONE;
    }

    /** Size, resolution, type, location and file of the image, one "key=value" a line. */
    public String getImageMetaData() {
        return "width=" + getImageBitmapWidth() + "\nheight=" + getImageBitmapHeight() + "\ndpi=" + dpi
                + "\nmimeType=" + mimeType + "\nlatitude=" + latitude + "\nlongitude=" + longitude
                + "\nfile=" + filePath;
    }

    public int getImageFileWidth() {
        return fileSize()[0];
    }

    public int getImageFileHeight() {
        return fileSize()[1];
    }

    private int[] fileSize() {
        try {
            byte[] data = fileBuffer != null ? fileBuffer : Files.readAllBytes(new File(filePath).toPath());
            if (TiffCodec.isTiff(data)) {
                return TiffCodec.readSize(data);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            return new int[] {options.outWidth, options.outHeight};
        } catch (IOException | RuntimeException e) {
            return new int[] {0, 0};
        }
    }

    public void imageReadFromFile() throws KmcException {
        if (filePath == null || !new File(filePath).isFile()) {
            throw new KmcException(ErrorInfo.KMC_GN_FILE_NOT_FOUND);
        }
        try {
            byte[] data = Files.readAllBytes(new File(filePath).toPath());
            if (TiffCodec.isTiff(data)) {
                bitmap = TiffCodec.decode(data);
                dpi = TiffCodec.readSize(data)[2];
            } else {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                readExif();
            }
            if (bitmap == null) {
                throw new KmcException(ErrorInfo.KMC_EV_EXTERNAL_PAGE);
            }
            fileBuffer = data;
        } catch (IOException e) {
            throw new KmcException(ErrorInfo.KMC_EV_EXTERNAL_PAGE);
        }
    }

    private void readExif() throws IOException {
        ExifInterface exif = new ExifInterface(filePath);
        float[] latLong = new float[2];
        if (exif.getLatLong(latLong)) {
            latitude = (double) latLong[0];
            longitude = (double) latLong[1];
        }
        int resolution = exif.getAttributeInt(ExifInterface.TAG_X_RESOLUTION, 0);
        if (resolution > 0) {
            dpi = resolution;
        }
    }

    /** Writes the bitmap to the file path in the mime type, or as the path's extension names. */
    public ErrorInfo imageWriteToFile() {
        if (bitmap == null || filePath == null) {
            return ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION;
        }
        ImageMimeType type = mimeType;
        String lower = filePath.toLowerCase();
        if (type == null || type == ImageMimeType.MIMETYPE_UNKNOWN) {
            type = lower.endsWith(".tif") || lower.endsWith(".tiff") ? ImageMimeType.MIMETYPE_TIFF
                    : lower.endsWith(".png") ? ImageMimeType.MIMETYPE_PNG : ImageMimeType.MIMETYPE_JPEG;
        }
        byte[] data;
        if (type == ImageMimeType.MIMETYPE_TIFF) {
            data = TiffCodec.encode(bitmap, dpi != null ? dpi : DEFAULT_DPI);
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(type == ImageMimeType.MIMETYPE_PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    JPEG_QUALITY, bytes);
            data = bytes.toByteArray();
        }
        try (OutputStream out = new FileOutputStream(filePath)) {
            out.write(data);
        } catch (IOException e) {
            return ErrorInfo.KMC_GN_FILE_NOT_FOUND;
        }
        fileBuffer = data;
        mimeType = type;
        return ErrorInfo.KMC_SUCCESS;
    }

    /** Lets go of the bitmap; the caller that handed it in may still use it. */
    public void imageClearBitmap() {
        bitmap = null;
    }

    public void imageClearFileBuffer() throws KmcException {
        fileBuffer = null;
    }
}
