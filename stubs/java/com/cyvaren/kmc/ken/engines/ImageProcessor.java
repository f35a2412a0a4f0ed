// Stand-in for the mobile SDK's image processing engine (not available here). It works on the
// pixels of its input: crop to a tetragon or to the page found on a plain background, quarter-turn
// rotation, gray or black-and-white output, scaling to a DPI, and a quick analysis (blur, over-
// and under-exposure). Work runs on a background thread; listeners are called on the main looper.
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.cyvaren.kmc.ken.engines.data.BasicSettingsProfile;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.ken.engines.data.QuickAnalysisFeedback;
import com.cyvaren.kmc.ken.engines.processing.CropType;
import com.cyvaren.kmc.ken.engines.processing.ImageProcessorConfiguration;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageProcessor {

    public interface ImageOutListener {
        void imageOut(ImageOutEvent event);
    }

    public interface AnalysisCompleteListener {
        void analysisComplete(AnalysisCompleteEvent event);
    }

    public static class ImageOutEvent {
        private final ErrorInfo status;
        private final Image image;

        public ImageOutEvent(ErrorInfo status, Image image) {
            this.status = status;
            this.image = image;
        }

        public ErrorInfo getStatus() {
            return status;
        }

        public Image getImage() {
            return image;
        }
    }

    public static class AnalysisCompleteEvent {
        private final ErrorInfo status;
        private final Image image;

        public AnalysisCompleteEvent(ErrorInfo status, Image image) {
            this.status = status;
            this.image = image;
        }

        public ErrorInfo getStatus() {
            return status;
        }

        public Image getImage() {
            return image;
        }
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /** Brightness step between neighbours below which an image counts as blurry. */
    private static final double BLUR_GRADIENT = 4.0;

    private final List<ImageOutListener> imageOutListeners = new CopyOnWriteArrayList<ImageOutListener>();
    private final List<AnalysisCompleteListener> analysisListeners = new CopyOnWriteArrayList<AnalysisCompleteListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImagePerfectionProfile imagePerfectionProfile;
    private BasicSettingsProfile basicSettingsProfile;
    private Image.ImageRep representation = Image.ImageRep.IMAGE_REP_BITMAP;
    private String processedFilePath;
    private Image.ImageMimeType processedMimeType = Image.ImageMimeType.MIMETYPE_JPEG;
    private int jpegQuality = 90;

    public void setImagePerfectionProfile(ImagePerfectionProfile profile) {
        this.imagePerfectionProfile = profile;
    }

    public void setBasicSettingsProfile(BasicSettingsProfile profile) {
        this.basicSettingsProfile = profile;
    }

    public void setProcessedImageRepresentation(Image.ImageRep representation) {
        this.representation = representation;
    }

    public void setProcessedImageFilePath(String path) {
        this.processedFilePath = path;
    }

    public void setProcessedImageMimeType(Image.ImageMimeType mimeType) {
        this.processedMimeType = mimeType;
    }

    public void setProcessedImageJpegQuality(int quality) {
        this.jpegQuality = quality;
    }

    public void addImageOutEventListener(ImageOutListener listener) {
        if (!imageOutListeners.contains(listener)) {
            imageOutListeners.add(listener);
        }
    }

    public void removeImageOutEventListener(ImageOutListener listener) {
        imageOutListeners.remove(listener);
    }

    public void addAnalysisCompleteEventListener(AnalysisCompleteListener listener) {
        if (!analysisListeners.contains(listener)) {
            analysisListeners.add(listener);
        }
    }

    public void removeAnalysisCompleteEventListener(AnalysisCompleteListener listener) {
        analysisListeners.remove(listener);
    }

    /** Processes with the perfection profile's operations, or else the basic settings profile's. */
    public void processImage(Image image) throws KmcException {
        String ops = imagePerfectionProfile != null ? imagePerfectionProfile.getIpOperations()
                : basicSettingsProfile != null ? basicSettingsProfile.new FriendBSP("engine").toFinalOpString() : "";
        ImageProcessorConfiguration config = new ImageProcessorConfiguration(ops == null ? "" : ops);
        if (imagePerfectionProfile == null && basicSettingsProfile != null) {
            config.croppingTetragon = basicSettingsProfile.getCroppingTetragon();
            if (basicSettingsProfile.getCropType() != null) {
                config.cropType = basicSettingsProfile.getCropType();
            }
        }
        processImage(image, config);
    }

    public void processImage(final Image image, final ImageProcessorConfiguration config) throws KmcException {
        final Bitmap source = pixelsOf(image);
        if (config == null) {
            throw new KmcException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION);
        }
        final String path = processedFilePath;
        final boolean toFile = path != null && representation != Image.ImageRep.IMAGE_REP_BITMAP;
        final Image.ImageMimeType mimeType = processedMimeType;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                ImageOutEvent event;
                try {
                    Image out = new Image(transform(source, config));
                    out.setImageDPI(config.outputDPI != null ? config.outputDPI : image.getImageDPI());
                    if (toFile) {
                        out.setImageFilePath(path);
                        out.setImageMimeType(mimeType);
                        ErrorInfo written = out.imageWriteToFile();
                        if (written != ErrorInfo.KMC_SUCCESS) {
                            throw new IllegalStateException(written.getErrDesc());
                        }
                    }
                    event = new ImageOutEvent(ErrorInfo.KMC_SUCCESS, out);
                } catch (RuntimeException e) {
                    event = new ImageOutEvent(ErrorInfo.KMC_EV_IMAGE_PROCESSING, null);
                }
                final ImageOutEvent result = event;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ImageOutListener listener : imageOutListeners) {
                            listener.imageOut(result);
                        }
                    }
                });
            }
        });
    }

    /** Sets the image's quick-analysis feedback from its pixels, then reports that same image. */
    public void doQuickAnalysis(final Image image, final boolean generatePreview) throws KmcException {
        final Bitmap source = pixelsOf(image);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                image.setImageQuickAnalysisFeedBack(analyse(source, generatePreview));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (AnalysisCompleteListener listener : analysisListeners) {
                            listener.analysisComplete(new AnalysisCompleteEvent(ErrorInfo.KMC_SUCCESS, image));
                        }
                    }
                });
            }
        });
    }

    private static Bitmap pixelsOf(Image image) throws KmcException {
        if (image == null) {
            throw new KmcException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION);
        }
        if (image.getImageBitmap() == null && image.getImageFilePath() != null) {
            image.imageReadFromFile();
        }
        if (image.getImageBitmap() == null || image.getImageBitmap().isRecycled()) {
            throw new KmcException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION);
        }
        return image.getImageBitmap();
    }

    static QuickAnalysisFeedback analyse(Bitmap bitmap, boolean generatePreview) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        double sum = 0;
        double gradient = 0;
        int bright = 0;
        int dark = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int l = luma(px[y * w + x]);
                sum += l;
                bright += l > 245 ? 1 : 0;
                dark += l < 15 ? 1 : 0;
                if (x + 1 < w) {
                    gradient += Math.abs(l - luma(px[y * w + x + 1]));
                }
            }
        }
        int n = Math.max(1, w * h);
        boolean blurry = gradient / Math.max(1, (w - 1) * h) < BLUR_GRADIENT;
        boolean over = sum / n > 230 || bright > n / 2;
        boolean under = sum / n < 40 || dark > n / 2;
        Bitmap preview = null;
        if (generatePreview) {
            preview = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        }
        return new QuickAnalysisFeedback(blurry, over, under, preview);
    }

    static Bitmap transform(Bitmap bitmap, ImageProcessorConfiguration config) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] size = {w, h};
        if (config.cropType == CropType.CROP_TETRAGON && config.croppingTetragon != null) {
            px = warp(px, size, config.croppingTetragon);
        } else if (config.cropType == CropType.CROP_AUTO) {
            px = trim(px, size);
        }
        int turns = config.rotateType == null || config.rotateType > 3 ? 0 : config.rotateType;
        for (int i = 0; i < turns; i++) {
            px = rotate(px, size);
        }
        if (config.outputDPI != null && config.documentDimensions != null) {
            double longEdge = config.documentDimensions[0] * config.outputDPI;
            px = scale(px, size, longEdge / Math.max(size[0], size[1]));
        }
        int depth = config.outputColorDepth == null ? 24 : config.outputColorDepth;
        if (depth < 24) {
            int threshold = depth == 1 ? meanLuma(px) : -1;
            for (int i = 0; i < px.length; i++) {
                int l = luma(px[i]);
                if (threshold >= 0) {
                    l = l < threshold ? 0 : 255;
                }
                px[i] = 0xff000000 | (l << 16) | (l << 8) | l;
            }
        }
        return Bitmap.createBitmap(px, size[0], size[1], Bitmap.Config.ARGB_8888);
    }

    /** Maps the tetragon onto a rectangle of its mean side lengths, sampling bilinearly between the corners. */
    private static int[] warp(int[] px, int[] size, BoundingTetragon t) {
        Point tl = t.getTopLeft();
        Point tr = t.getTopRight();
        Point bl = t.getBottomLeft();
        Point br = t.getBottomRight();
        int ow = (int) Math.round((Math.hypot(tr.x - tl.x, tr.y - tl.y) + Math.hypot(br.x - bl.x, br.y - bl.y)) / 2);
        int oh = (int) Math.round((Math.hypot(bl.x - tl.x, bl.y - tl.y) + Math.hypot(br.x - tr.x, br.y - tr.y)) / 2);
        if (ow < 1 || oh < 1) {
            throw new IllegalArgumentException("Degenerate tetragon");
        }
        int[] out = new int[ow * oh];
        for (int y = 0; y < oh; y++) {
            double v = oh == 1 ? 0 : (double) y / (oh - 1);
            for (int x = 0; x < ow; x++) {
                double u = ow == 1 ? 0 : (double) x / (ow - 1);
                double sx = (1 - u) * (1 - v) * tl.x + u * (1 - v) * tr.x + (1 - u) * v * bl.x + u * v * br.x;
                double sy = (1 - u) * (1 - v) * tl.y + u * (1 - v) * tr.y + (1 - u) * v * bl.y + u * v * br.y;
                int ix = Math.min(size[0] - 1, Math.max(0, (int) Math.round(sx)));
                int iy = Math.min(size[1] - 1, Math.max(0, (int) Math.round(sy)));
                out[y * ow + x] = px[iy * size[0] + ix];
            }
        }
        size[0] = ow;
        size[1] = oh;
        return out;
    }

    /** Cuts away the border that has the colour of the top-left corner. */
    private static int[] trim(int[] px, int[] size) {
        int w = size[0];
        int h = size[1];
        int background = luma(px[0]);
        int left = w;
        int right = -1;
        int top = h;
        int bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.abs(luma(px[y * w + x]) - background) > 40) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < left || bottom < top) {
            return px;
        }
        int ow = right - left + 1;
        int oh = bottom - top + 1;
        int[] out = new int[ow * oh];
        for (int y = 0; y < oh; y++) {
            System.arraycopy(px, (y + top) * w + left, out, y * ow, ow);
        }
        size[0] = ow;
        size[1] = oh;
        return out;
    }

    /** A quarter turn clockwise. */
    private static int[] rotate(int[] px, int[] size) {
        int w = size[0];
        int h = size[1];
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[x * h + (h - 1 - y)] = px[y * w + x];
            }
        }
        size[0] = h;
        size[1] = w;
        return out;
    }

    private static int[] scale(int[] px, int[] size, double factor) {
        int ow = Math.max(1, (int) Math.round(size[0] * factor));
        int oh = Math.max(1, (int) Math.round(size[1] * factor));
        int[] out = new int[ow * oh];
        for (int y = 0; y < oh; y++) {
            for (int x = 0; x < ow; x++) {
                out[y * ow + x] = px[Math.min(size[1] - 1, (int) (y / factor)) * size[0] + Math.min(size[0] - 1, (int) (x / factor))];
            }
        }
        size[0] = ow;
        size[1] = oh;
        return out;
    }

    private static int meanLuma(int[] px) {
        long sum = 0;
        for (int p : px) {
            sum += luma(p);
        }
        return (int) (sum / Math.max(1, px.length));
    }

    private static int luma(int p) {
        return (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
    }
}
