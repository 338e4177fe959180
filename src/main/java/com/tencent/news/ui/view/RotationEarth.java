/*
 * Layers a globe picture under a square mask with a transparent circular hole, and adds gray and
 * blue ring images whose opacities show progress. initView inflates the layout, sets up one canvas
 * and paint shared by every instance, then applies the day theme. Earth and mask bitmaps are built
 * lazily and cached in static fields, so all instances share them, and the dimension fields
 * reflect the last decoded source. The mask's size comes from viewPortLeft, which only
 * createEarthBitmap sets, so an earth bitmap must be built before any mask.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.news.newslist.R;

import app.common.utils.CommonUtils2;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class RotationEarth extends RelativeLayout {

    public static final String TAG = "RotationEarth";

    /**
     * Shared by every instance; drawBitmaps and drawRoundMask each point this canvas at a new
     * target with setBitmap and reset the paint first, so all drawing through them must stay on
     * one thread.
     */
    public static Canvas canvas;
    public static Paint paint;

    /**
     * Geometry of the last decoded earth source: viewPortLeft equals the source height and is also
     * the side of the mask square and the width of the wrapped strip; all stay 0 until
     * createEarthBitmap succeeds.
     */
    public static int viewPortLeft = 0;
    public static int srcWidth = 0;
    public static int srcHeight = 0;
    public static int extendWidth = 0;
    public static int extendHeight = 0;

    /**
     * Lazily built caches keyed by the day or night flag; the getters fill them on first use and
     * setMaskBgColor rebuilds only the masks already present.
     */
    public static Bitmap maskBitmapNormal;
    public static Bitmap maskBitmapNight;
    public static Bitmap earthBitmapNormal;
    public static Bitmap earthBitmapNight;



    public ImageView earth;
    public ImageView earthMask;
    public ImageView earthMaskShadow;
    public ImageView roundGray;
    public ImageView roundBlue;
    public ImageView onEarth;


    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;

    public ThemeManager skinManager;

    public int rotateDuration = 1000;
    public int animationDuration = 350;
    /**
     * Color resource id for the mask and the onEarth background, where 0 means use the default
     * resource; once set, each mask build and each updateTheme replaces it with the theme
     * manager's mapped id.
     */
    public int maskBgColor = 0;


    private void initView(Context context)
    {
        skinManager = ThemeManager.getInstance();
        // Inflates with the application context and attaches the children to this layout, so the
        // findViewById calls below resolve.
        LayoutInflater.from(CommonUtils2.getApplication()).inflate(R.layout.mask_earth, this,true);
        earth = (ImageView)this.findViewById(R.id.earth);
        earthMask = (ImageView)this.findViewById(R.id.earth_mask);
        earthMaskShadow = (ImageView)this.findViewById(R.id.earth_mask_shadow);
        roundGray = (ImageView)this.findViewById(R.id.earth_round_gray);
        roundBlue = (ImageView)this.findViewById(R.id.earth_round_blue);
        onEarth = (ImageView)this.findViewById(R.id.on_earth);
        onEarth.setVisibility(VISIBLE);
        // Order matters: resetTheme draws bitmaps through the shared canvas and paint, so
        // initDrawing must run first.
        initDrawing();
        resetTheme();
        initAnimations();
    }


    public static ImageView getOnEarth(RotationEarth v)
    {
        return v.onEarth;
    }

    /**
     * false selects the day mask and true the night one; each is built once and then served from
     * its static cache.
     */
    private Bitmap getMaskBitmap(boolean normalOrNight)
    {
        if(!normalOrNight )
        {
            if(maskBitmapNormal == null)
            {
                maskBitmapNormal = createMaskBitmap(normalOrNight);
            }
            return maskBitmapNormal;
        }
        else
        {
            if(maskBitmapNight == null)
            {
                maskBitmapNight = createMaskBitmap(normalOrNight);
            }
            return maskBitmapNight;
        }

    }

    private void initAnimations()
    {
        fadeInAnimation = new AlphaAnimation(.0f,1.0f);
        fadeInAnimation.setDuration(animationDuration);
        fadeOutAnimation = new AlphaAnimation(1.0f,.0f);
        fadeOutAnimation.setDuration(animationDuration);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the fade-out ends, onEarth is made visible again.
                getOnEarth(RotationEarth.this).setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    // The shared canvas and paint are created once for all instances
    private void initDrawing()
    {
        if(canvas == null || paint == null)
        {
            canvas = new Canvas();
            paint = new Paint();
            Log.d(TAG, "initDrawing");
            Log.d(TAG, "srcWidth:" + srcWidth + ", srcHeight:" + srcHeight);
            Log.d(TAG, "extendWidth:" + extendWidth + ", extendHeight:" + extendHeight);
            Log.d(TAG, "viewPortL:" + viewPortLeft);
        }

    }



    public RotationEarth(Context context) {
        super(context);
        this.initView(context);
    }

    public RotationEarth(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public RotationEarth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }



    // Builds a wider bitmap whose left square repeats the right end of the source
    private Bitmap createEarthBitmap(int earthBackground)
    {
        Bitmap src = BitmapFactory.decodeResource(getResources(), earthBackground,null);
        if(src == null)
        {
            return null;
        }
        srcWidth = src.getWidth();
        srcHeight = src.getHeight();
        // Example: a 600 by 200 source gives viewPortLeft 200 and an 800 by 200 strip, with
        // stubFace cut from x 400 to 600; stubFace lands at x 0 and the source at x 200, so strip
        // pixels at x and x+600 match for every x below 200, and a 200-wide window at any offset
        // up to 600 sees unbroken imagery.
        viewPortLeft = srcHeight;
        extendWidth = srcWidth + viewPortLeft;
        extendHeight = srcHeight;
        Bitmap stub = Bitmap.createBitmap(extendWidth, extendHeight,Bitmap.Config.ARGB_8888) ;
        // The crop is viewPortLeft tall, which equals srcHeight, so it spans the full source
        // height.
        Bitmap stubFace = Bitmap.createBitmap(src,srcWidth - viewPortLeft,0, viewPortLeft, viewPortLeft);
        drawBitmaps(src,stubFace, stub);
        return stub;
    }

    private void drawBitmaps(Bitmap top, Bitmap bottom, Bitmap target)
    {
        Canvas c = canvas;
        Paint p = paint;
        c.setBitmap(target);
        // reset clears the SRC_OUT transfer mode that drawRoundMask may have left on the shared
        // paint; otherwise these bitmap draws would be composited with it.
        p.reset();
        p.setAntiAlias(true);
        // The wrapped crop goes at x 0 first, then the full source from x viewPortLeft, so the two
        // never overlap.
        c.drawBitmap(bottom, 0, 0, p);
        c.drawBitmap(top, viewPortLeft, 0, p);
    }

    /**
     * true selects the night cache and false the day cache; both are decoded from the same
     * drawable.
     */
    private Bitmap getEarthBitmap(Boolean normalOrNight)
    {
        if(normalOrNight)
        {
            if(earthBitmapNight == null)
            {
                earthBitmapNight = createEarthBitmap(R.drawable.earth);
            }
            return earthBitmapNight;
        }
        else
        {
            if(earthBitmapNormal == null)
            {
                earthBitmapNormal = createEarthBitmap(R.drawable.earth);
            }
            return earthBitmapNormal;
        }

    }

    /**
     * Stores the resource id and rebuilds whichever masks are already cached; a view already
     * showing the old mask keeps it until updateTheme or resetTheme sets the new bitmap.
     */
    public void setMaskBgColor(int color)
    {
        maskBgColor = color;
        if(maskBitmapNight != null)
            maskBitmapNight = createMaskBitmap(true);
        if(maskBitmapNormal != null)
            maskBitmapNormal = createMaskBitmap(false);
    }

    private Bitmap createMaskBitmap(boolean normalOrNight)
    {
        Bitmap maskBmp = null;
        if(!normalOrNight)
        {
            // Day mask: maskBgColor when it is set, otherwise the default home background
            // resource.
            maskBmp = Bitmap.createBitmap(viewPortLeft, viewPortLeft, Bitmap.Config.ARGB_8888);
            drawRoundMask(maskBmp,ViewUtils.getColor(maskBgColor == 0?R.color.timeline_home_bg_color:maskBgColor));
        }
        else
        {
            // Night mask: the theme manager resolves a color resource from maskBgColor and the
            // default, and a result of 0 falls back to the default resource.
            int color = skinManager.resolveNightOrDefault(CommonUtils2.getApplication(), maskBgColor, R.color.timeline_home_bg_color);
            maskBmp = Bitmap.createBitmap(viewPortLeft, viewPortLeft, Bitmap.Config.ARGB_8888);
            drawRoundMask(maskBmp,ViewUtils.getColor(color == 0?R.color.timeline_home_bg_color:color));
        }
        // After drawing, a set maskBgColor is replaced with the theme manager's mapped id, so
        // later builds start from that id.
        if(maskBgColor!= 0)
            maskBgColor = skinManager.getThemedResourceId(CommonUtils2.getApplication(),maskBgColor);
        return maskBmp;
    }

    // Fills the square with the color and punches out a transparent circle in its middle
    private void drawRoundMask(Bitmap maskBmp, int color)
    {
        Canvas c = canvas;
        Paint p = paint;
        c.setBitmap(maskBmp);
        p.reset();
        p.setAntiAlias(true);
        p.setStrokeWidth(1);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        c.drawRect(0, 0, viewPortLeft ,viewPortLeft, p);
        // SRC_OUT keeps source pixels only where the destination is empty; because the source is
        // fully transparent, every pixel under the circle becomes transparent and only the filled
        // corners remain.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        p.setColor(0x00000000);
        // Integer halves: a side of 201 gives a center and radius of 100.
        c.drawCircle(viewPortLeft / 2, viewPortLeft / 2,viewPortLeft / 2, p);
    }

    public void setRingAngle(int angle)
    {

    }



    public void updateTheme()
    {
        // The two branches differ only in the day or night cache they read; maskBgColor is mapped
        // first so that onEarth's background uses the themed id.
        if(maskBgColor!= 0)
            maskBgColor = skinManager.getThemedResourceId(CommonUtils2.getApplication(), maskBgColor);
        if(!skinManager.isNightMode())
        {
            earth.setImageBitmap(getEarthBitmap(false));
            earthMask.setImageBitmap(getMaskBitmap(false));
            earthMaskShadow.setImageResource(R.drawable.earth_mask);
            onEarth.setBackgroundResource(maskBgColor==0?R.color.rose_list_cell_slideshow_root_bg_color:maskBgColor);
        }
        else
        {
            earth.setImageBitmap(getEarthBitmap(true));
            earthMask.setImageBitmap(getMaskBitmap(true));
            earthMaskShadow.setImageResource(R.drawable.earth_mask);
            onEarth.setBackgroundResource(maskBgColor==0?R.color.rose_list_cell_slideshow_root_bg_color:maskBgColor);
        }
    }

    /**
     * Always applies the day bitmaps and the default onEarth color, then lets the theme manager
     * recolor onEarth when maskBgColor is set; during construction maskBgColor is still 0, so that
     * step is skipped.
     */
    public void resetTheme()
    {
        earth.setImageBitmap(getEarthBitmap(false));
        earthMask.setImageBitmap(getMaskBitmap(false));
        earthMaskShadow.setImageResource(R.drawable.earth_mask);
        onEarth.setBackgroundColor(ViewUtils.getColor(R.color.timeline_home_bg_color));
        roundGray.setImageResource(R.drawable.earth_round_gray);
        roundBlue.setImageResource(R.drawable.earth_round_blue);
        if(maskBgColor!= 0)
            skinManager.setViewBackgroundColor(CommonUtils2.getApplication(), onEarth, maskBgColor);
    }

    /**
     * Clearing first drops the fill-after alpha held from animateRoundViews, so the rings return
     * to full opacity.
     */
    public void setStaticEarthVisibility(int visibility)
    {
        roundBlue .clearAnimation();
        roundBlue.setVisibility(visibility);
        roundGray.clearAnimation();
        roundGray.setVisibility(visibility);
    }

    public void animateRoundViews(int finishedCount, int totalCount)
    {
        // Clamps progress to totalCount: 6 of 4 becomes 4 of 4, giving blue alpha 1 and gray 0,
        // while 3 of 4 gives 0.75 and 0.25. The division is in float, so a totalCount of 0 yields
        // NaN or Infinity instead of throwing.
        finishedCount = finishedCount - totalCount > 0 ?totalCount : finishedCount;
        float alpha = (float)finishedCount / (float)totalCount;
        // The start and end alpha are equal and the duration is 0, with fill-after, so the
        // animation only pins the opacity and the interpolator has no visible effect.
        AlphaAnimation forBlue = new AlphaAnimation(alpha, alpha);
        forBlue.setDuration(0);
        forBlue.setFillAfter(true);
        forBlue.setInterpolator(new AccelerateInterpolator());
        roundBlue.setVisibility(VISIBLE);
        // Clearing before starting replaces the previously pinned alpha.
        roundBlue.clearAnimation();
        roundBlue.startAnimation(forBlue);
        AlphaAnimation forGray = new AlphaAnimation(1 - (alpha), (1 - alpha));
        forGray.setDuration(0);
        forGray.setFillAfter(true);
        forGray.setInterpolator(new DecelerateInterpolator());
        roundGray.setVisibility(VISIBLE);
        roundGray.clearAnimation();
        roundGray.startAnimation(forGray);

    }

    public void clearAnimations()
    {
        this.earth.clearAnimation();
        this.roundBlue.clearAnimation();
        this.roundGray.clearAnimation();
    }

    public void release()
    {
    }

    public void recycle()
    {

    }

    /**
     * These getters return the static geometry of the last decoded source, which all instances
     * share.
     */
    public int getExtendHeight() {
        return extendHeight;
    }

    public int getExtendWidth() {
        return extendWidth;
    }

    public int getSrcHeight() {
        return srcHeight;
    }

    public int getSrcWidth() {
        return srcWidth;
    }

    public int getViewPortLeft() {
        return viewPortLeft;
    }

    /**
     * INVISIBLE keeps the earth view's layout space, unlike the GONE used by hideRoundViews.
     */
    public void showEarth() {
        onEarth.setVisibility(View.VISIBLE);
        earth.setVisibility(View.INVISIBLE);
    }

    public  void hideRoundViews() {
        roundGray.setVisibility(View.GONE);
        roundBlue.setVisibility(View.GONE);
    }
}
