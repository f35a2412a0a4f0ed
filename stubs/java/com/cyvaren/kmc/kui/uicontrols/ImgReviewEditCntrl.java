// Stand-in for the capture SDK's image review and crop control (not available here): shows the
// image fitted to the view and draws the crop tetragon over it.
package com.cyvaren.kmc.kui.uicontrols;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.NullPointerException;

public class ImgReviewEditCntrl extends ImageView {
    public enum Line_Style_Solid { LINE_STYLE_SOLID, LINE_STYLE_DOTTED }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Image image;
    private BoundingTetragon cropTetragon;
    private boolean showCrop;

    public ImgReviewEditCntrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(Color.YELLOW);
        cornerPaint.setColor(Color.RED);
    }

    public void setImage(Image image) throws KmcException {
        if (image == null) {
            throw new NullPointerException("No image");
        }
        if (image.getImageBitmap() == null) {
            throw new KmcException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION);
        }
        this.image = image;
        setImageBitmap(image.getImageBitmap());
    }

    public Image getImage() {
        return image;
    }

    public void clearImage() {
        image = null;
        setImageBitmap(null);
    }

    public BoundingTetragon getCropTetragon() {
        return cropTetragon;
    }

    public void setCropTetragon(BoundingTetragon tetragon) {
        this.cropTetragon = tetragon;
        invalidate();
    }

    public void showCropRectangle(boolean show) {
        this.showCrop = show;
        invalidate();
    }

    public void setCropLineStyle(Line_Style_Solid style) {
        linePaint.setPathEffect(style == Line_Style_Solid.LINE_STYLE_DOTTED ? new DashPathEffect(new float[] {10, 10}, 0) : null);
    }

    public void setCropCornerColor(int color) {
        cornerPaint.setColor(color);
    }

    public void setCropLineColor(int color) {
        linePaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showCrop || cropTetragon == null || image == null) {
            return;
        }
        Point[] corners = {cropTetragon.getTopLeft(), cropTetragon.getTopRight(), cropTetragon.getBottomRight(), cropTetragon.getBottomLeft()};
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = corners[i].x;
            pts[2 * i + 1] = corners[i].y;
        }
        getImageMatrix().mapPoints(pts);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(pts[2 * i], pts[2 * i + 1], pts[2 * j], pts[2 * j + 1], linePaint);
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], 12, cornerPaint);
        }
    }
}
