package com.tencent.news.ui.my.edit.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Avatar crop view: the picture can be dragged and pinched under a square viewport in the middle
 * of the view, the area around the viewport is dimmed, and crop() cuts out what lies inside the
 * viewport. The picture always covers the viewport.
 */
public class CropView extends ImageView {
    public static final int OVERLAY_COLOR = 0x99000000;
    public static final float MAX_SCALE_FACTOR = 4.0f;

    public Bitmap imageBitmap;
    public final Matrix imageMatrix = new Matrix();
    public final RectF viewport = new RectF();
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path overlayPath = new Path();
    public ScaleGestureDetector scaleDetector;
    public float minScale = 1.0f;
    public float lastX;
    public float lastY;
    public int activePointerId = -1;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        overlayPaint.setColor(OVERLAY_COLOR);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(minScale, Math.min(current * factor, minScale * MAX_SCALE_FACTOR));
                factor = target / current;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepViewportCovered();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        super.setImageBitmap(bitmap);
        resetMatrix();
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void updateViewport() {
        float width = getWidth();
        float height = getHeight();
        float margin = 16 * getResources().getDisplayMetrics().density;
        float side = Math.max(0, Math.min(width, height) - 2 * margin);
        viewport.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
    }

    private void resetMatrix() {
        updateViewport();
        imageMatrix.reset();
        if (imageBitmap == null || viewport.isEmpty()) {
            setImageMatrix(imageMatrix);
            return;
        }
        float bw = imageBitmap.getWidth();
        float bh = imageBitmap.getHeight();
        minScale = Math.max(viewport.width() / bw, viewport.height() / bh);
        imageMatrix.postScale(minScale, minScale);
        imageMatrix.postTranslate(viewport.centerX() - bw * minScale / 2, viewport.centerY() - bh * minScale / 2);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getImageBounds() {
        RectF bounds = new RectF(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
        imageMatrix.mapRect(bounds);
        return bounds;
    }

    private void keepViewportCovered() {
        if (imageBitmap == null) {
            return;
        }
        RectF bounds = getImageBounds();
        float dx = 0;
        float dy = 0;
        if (bounds.left > viewport.left) {
            dx = viewport.left - bounds.left;
        } else if (bounds.right < viewport.right) {
            dx = viewport.right - bounds.right;
        }
        if (bounds.top > viewport.top) {
            dy = viewport.top - bounds.top;
        } else if (bounds.bottom < viewport.bottom) {
            dy = viewport.bottom - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageBitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0 || scaleDetector.isInProgress()) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                imageMatrix.postTranslate(x - lastX, y - lastY);
                keepViewportCovered();
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewport.isEmpty()) {
            return;
        }
        overlayPath.reset();
        overlayPath.setFillType(Path.FillType.EVEN_ODD);
        overlayPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        overlayPath.addRect(viewport, Path.Direction.CW);
        canvas.drawPath(overlayPath, overlayPaint);
        canvas.drawRect(viewport, framePaint);
    }

    /**
     * The part of the picture under the viewport, at the picture's own resolution; null when no
     * picture is set.
     */
    public Bitmap crop() {
        if (imageBitmap == null || imageBitmap.isRecycled() || viewport.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        if (!imageMatrix.invert(inverse)) {
            return null;
        }
        RectF source = new RectF(viewport);
        inverse.mapRect(source);
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int right = Math.min(imageBitmap.getWidth(), Math.round(source.right));
        int bottom = Math.min(imageBitmap.getHeight(), Math.round(source.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(imageBitmap, left, top, right - left, bottom - top);
    }
}
