/*
 * Draws a stack of layers, starting with one BitmapLayer that holds the background, and saves them
 * flattened into a PNG. Size changes are pushed to every layer and touches mark the drawing dirty.
 * saveDoodle composites each layer's save() output into one cached bitmap, writes it to the doodle
 * image path and clears the dirty flag, so an unchanged drawing is not written twice. release
 * frees each layer.
 */
package com.tencent.news.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.layer.impl.BaseLayer2;
import app.layer.impl.BitmapLayer;
import app.storage.StoragePaths;
import app.util.ImageUtil;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.List;

public class DoodleView extends View {

    public int viewWidth;
    public int viewHeight;
    /**
     * Starts true so the first saveDoodle always writes a file; touch input sets it again and each
     * save clears it.
     */
    public boolean dirty = true;

    public Bitmap cacheBitmap;
    public Paint paint = new Paint();
    public List<BaseLayer2> doodleItems = new ArrayList<BaseLayer2>();
    public BitmapLayer doodleHelper;
    
    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        doodleHelper = new BitmapLayer(context);
        doodleItems.add(doodleHelper);
    }

    @Override
    public void onDraw(Canvas canvas){
        if(doodleItems!=null){
            for(BaseLayer2 layer:doodleItems){
                layer.draw(canvas);
            }
        }
        // Asking for another draw at the end of every draw keeps the view redrawing each frame
        // while it is shown.
        invalidate();
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Here only the background layer is resized, to the measured size; every layer, this one
        // included, gets the final size in onSizeChanged.
        doodleHelper.resize(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            this.viewWidth = w;
            this.viewHeight = h;
            if (doodleItems != null) {
                for (BaseLayer2 layer : doodleItems) {
                    layer.setSize(w, h);
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        } catch (OutOfMemoryError e) {
            TipsToast2.getInstance().showGatedDefaultTips("内存不足" + "\n请稍后再试");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so multi-touch down and up events compare equal to the
        // plain constants.
        int eventType = event.getAction() & MotionEvent.ACTION_MASK;
        if (eventType == MotionEvent.ACTION_DOWN
                || eventType == MotionEvent.ACTION_MOVE
                || eventType == MotionEvent.ACTION_POINTER_DOWN
                || eventType == MotionEvent.ACTION_POINTER_UP) {
            dirty = true;
        }
        // Returning true claims the whole gesture, so the later move events keep arriving.
        return true;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        doodleHelper.setBitmap(bitmap);
    }
    
    public void saveDoodle() {
        if(doodleItems != null){
            if(!dirty)
                return;
            // The cache is made once, from the size recorded in onSizeChanged; createBitmap throws
            // while that size is still zero, so saving needs a laid-out view.
            if(cacheBitmap == null) {
                cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(cacheBitmap);
            PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(drawFilter);
            // Layers are painted in list order at the origin, so the background layer added first
            // ends up underneath.
            for(BaseLayer2 layer : doodleItems){
                Bitmap tempBitmap = layer.save();
                if(tempBitmap != null) {
                    canvas.drawBitmap(tempBitmap, 0, 0, paint);
                }
            }
            ImageUtil.savePng(cacheBitmap, StoragePaths.DOODLE_IMAGE_PATH, 70);
            dirty = false;
        }
    }

    public void release(){
        if(doodleItems != null){
            for(BaseLayer2 layer:doodleItems){
                layer.release();
            }
        }
    }
}
