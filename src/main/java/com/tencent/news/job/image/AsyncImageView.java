/*
 * Shows a remote image in a Fresco drawee view, with a placeholder, optional low-resolution
 * preview and a GIF path that shows a first frame before loading. Each setUrl overload first
 * installs a placeholder through setPlaceholder or setPlaceholderWithFade, then starts a load
 * through loadUrlWithCallback, loadUrlWithOptions, loadUrlWithResize or loadUrlFull directly; the
 * three loader methods all end in loadUrlFull. loadUrlFull builds the image request and sets the
 * controller. Its listener, attached by bindControllerListener, reports submit, final image,
 * failure and progress to imageCallback, requestListener and the onImageSet hook. Placeholder
 * updates are skipped while placeholderSet is true and the source is unchanged, and detaching from
 * the window clears that flag.
 */
package com.tencent.news.job.image;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.R;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.tencent.fresco.drawee.controller.BaseControllerListener;
import com.tencent.fresco.drawee.controller.ControllerListener;
import com.tencent.fresco.drawee.drawable.ScaleTypeDrawable;
import com.tencent.fresco.drawee.drawable.ScalingUtils;
import com.tencent.fresco.drawee.generic.GenericDraweeHierarchyBuilder;
import com.tencent.fresco.drawee.interfaces.DraweeController;
import com.tencent.fresco.drawee.pojo.FaceDimen;
import com.tencent.fresco.drawee.view.GenericDraweeView;
import com.tencent.fresco.imagepipeline.common.ImageDecodeOptions;
import com.tencent.fresco.imagepipeline.common.ResizeOptions;
import com.tencent.fresco.imagepipeline.image.CloseableBitmap;
import com.tencent.fresco.imagepipeline.image.ImageInfo;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.fresco.imagepipeline.request.ImageRequestBuilder;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.RemoteValuesHelper;

import androidx.annotation.Nullable;

import app.image.manager.decode.DecodeOption;
import app.shared.base.image.loader.option.DefaultRequestListener;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;

/**
 * 自定义图片URL绑定控件
 */
public class AsyncImageView extends GenericDraweeView {

    /**
     * Indexed by the integer of the defaultImageScaleType XML attribute, so the attribute's values
     * 0 to 10 select these entries in this order; a larger value would throw when the constructor
     * indexes the array.
     */
    public static final ScalingUtils.ScaleType[] SCALE_TYPES = new ScalingUtils.ScaleType[] {
        ScalingUtils.ScaleType.MATRIX,
        ScalingUtils.ScaleType.FIT_XY,
        ScalingUtils.ScaleType.FIT_START,
        ScalingUtils.ScaleType.FIT_CENTER,
        ScalingUtils.ScaleType.FIT_END,
        ScalingUtils.ScaleType.CENTER,
        ScalingUtils.ScaleType.CENTER_CROP,
        ScalingUtils.ScaleType.CENTER_INSIDE,
        ScalingUtils.ScaleType.GOLODEN_SELETION,
        ScalingUtils.ScaleType.FACE,
        ScalingUtils.ScaleType.FIT_X
    };

	/**
	 * Cleared together with currentUrl in setBitmapWithResetUrl when a bitmap is shown directly
	 * instead of a URL.
	 */
	public Object currentSource;
	/**
	 * Scale type used for the placeholder when defaultScaleTypeSet is true, and applied as the
	 * actual image scale type by setPlaceholderWithFade.
	 */
	public ScalingUtils.ScaleType defaultScaleType;
	/**
	 * Scale type applied to the loaded image by setPlaceholder; kept in step with setScaleType and
	 * setActualScaleType.
	 */
	public ScalingUtils.ScaleType actualScaleType;
	public Bitmap placeholderBitmap;
	public Drawable placeholderDrawable;
	public Context context;
	public boolean defaultScaleTypeSet;
	public ImageCallback imageCallback;
	public boolean bitmapVisible = true;
	/**
	 * Resource id of the current placeholder, or 0 when the placeholder came from a bitmap or
	 * drawable; compared by the change checks.
	 */
	public int resourceId;
	public String currentUrl;
	public String url;
	public boolean continueLast = true;
	public boolean hasBackgroundDrawable;
	public boolean animatedFlag;
	public Bitmap lastBitmap;
	public boolean batchResponse = false;
	public boolean autoPlayAnimations = false;
	public boolean disableRequestLayout = false;
    /**
     * False from submit until the final image arrives, so isFinalImageSet tells whether the latest
     * request has completed.
     */
    public boolean finalImageSet;
	public long submitTime;
	public int delayTime;
	public ImageType imageType;
	public DecodeOption decodeOption;
	public String groupTag;
	/**
	 * Guards the placeholder setters: while false, the change checks always report a change so the
	 * next call applies its placeholder. Reset on detach and in the GIF path.
	 */
	public boolean placeholderSet = false;
	/**
	 * Theme mode recorded when the placeholder was last applied, so a theme switch makes
	 * setPlaceholder reload a themed resource even if the id is the same.
	 */
	public int lastVersion;
	
	/**
	 * Defaults to a shared listener; the callbacks test for null, so setting it to null only
	 * silences success and error reports.
	 */
	public RequestListener requestListener = DefaultRequestListener.DEFAULT;
	
	public boolean clearBackground = true;
	
	public AsyncImageView(Context context) {
		this(context, null);
	}

	@Override
	public void onVisibilityAggregated(boolean isVisible) {
		// Passes true to the superclass whatever isVisible is, so the superclass handling always
		// treats this view as visible.
		super.onVisibilityAggregated(true);
	}
	
	public AsyncImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Reads the optional defaultImageScaleType attribute; -1 is the fallback meaning the
		// attribute is absent, which leaves defaultScaleTypeSet false.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView);
		
		int index = attributes.getInt(R.styleable.AsyncImageView_defaultImageScaleType, -1);
		if (index >= 0) {
			defaultScaleTypeSet = true;
			defaultScaleType = SCALE_TYPES[index];
		}
		
		// The TypedArray must be recycled after reading, as the platform requires.
		attributes.recycle();
		
		// Seeds actualScaleType from the scale type the ImageView constructor has already set, so
		// setPlaceholder has a value before any call to setScaleType.
		actualScaleType = toScalingScaleType(getScaleType());
		init(context);
	}

	private void init(Context context) {
	    this.context = context;
	}

	private boolean isPlaceholderChanged(Bitmap bitmap, boolean isRes, int resId, Drawable drawable) {
		// Resource placeholders are compared by id. Otherwise the source that would be applied is
		// compared: a given bitmap with the stored bitmap, else the drawable with the stored
		// drawable. For example, no bitmap and a new drawable returns true and the update is applied.
		return !placeholderSet || (isRes ? resId != resourceId
				: bitmap != null ? bitmap != placeholderBitmap : drawable != placeholderDrawable);
	}

    /**
     * Like isPlaceholderChanged, but also reports a change when the theme mode differs from
     * lastVersion. For example, the same resource id 5 after a switch from day to night mode
     * returns true, so the themed drawable is fetched again.
     */
    private boolean isBitmapChanged(Bitmap bitmap, boolean isRes, int resId) {
        return !placeholderSet || lastVersion != ThemeManager.getInstance().getMode() ||
                (isRes ? resId != resourceId : bitmap != placeholderBitmap);
    }
	
	// 按 ImageView.ScaleType 的序号映射
	private ScalingUtils.ScaleType toScalingScaleType(ImageView.ScaleType type) {
		if (type == null)
			return null;
		// Maps by ordinal, so ordinal 6 (CENTER_CROP) gives ScalingUtils CENTER_CROP and an
		// ordinal with no case gives null.
		switch (type.ordinal()) {
			case 0: return ScalingUtils.ScaleType.MATRIX;
			case 1: return ScalingUtils.ScaleType.FIT_XY;
			case 2: return ScalingUtils.ScaleType.FIT_START;
			case 3: return ScalingUtils.ScaleType.FIT_CENTER;
			case 4: return ScalingUtils.ScaleType.FIT_END;
			case 5: return ScalingUtils.ScaleType.CENTER;
			case 6: return ScalingUtils.ScaleType.CENTER_CROP;
			case 7: return ScalingUtils.ScaleType.CENTER_INSIDE;
			case 8: return ScalingUtils.ScaleType.GOLODEN_SELETION;
			case 9: return ScalingUtils.ScaleType.FACE;
			case 10: return ScalingUtils.ScaleType.FIT_X;
			default: return null;
		}
	}
	
    /**
     * Installs one listener per controller build; url is captured at bind time, while
     * imageCallback and requestListener are read when each event fires, so a later load that
     * replaces imageCallback also changes who hears events still pending.
     */
    public void bindControllerListener(PipelineDraweeControllerBuilder controllerBuilder, final String url) {
        controllerBuilder.setControllerListener(new ControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                // Submit starts a new request, so the previous final-image state no longer
                // applies.
                submitTime = System.currentTimeMillis();
                finalImageSet = false;
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable animatable) {
                // Order of reports: the external callback, then requestListener, then the
                // overridable onImageSet hook.
                finalImageSet = true;
                if (imageCallback != null) {
                    imageCallback.onFinalImage(url, imageInfo, animatable);
                }
                if (requestListener != null) {
                    requestListener.onImageSetSuccess(AsyncImageView.this);
                }
                onImageSet(id, imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Errors are reported only when a throwable is present, with its message as the
                // text.
                if (null != throwable && null != requestListener) {
                    requestListener.onImageError(AsyncImageView.this, throwable.getMessage());
                }
            }

            @Override
            public void onRelease(String id) {
            }

            @Override
            public void onProgressUpdate(String id, float progress, int progressMax, int progressMin) {
                if (null != imageCallback) {
                    // Progress values are forwarded unchanged and in order into the callback's
                    // three numeric parameters.
                    imageCallback.onProgressUpdate(url, progress, progressMax, progressMin);
                }
            }
        });
    }

	public void clearCurrentUrl() {
		this.currentUrl = null;
	}	
	
    /**
     * 刷新占位图
     *
     * @param placeholderId       占位图id
     * @param placeholderBitmap   占位图bitmap
     * @param isPlaceholderUseRes true是否使用占位图id
     * @param placeholderDrawable 占位图Drawable
     * @param durationMs          占位图渐变时间
     */
    public void setPlaceholderWithFade(int placeholderId, Bitmap placeholderBitmap,
                                       boolean isPlaceholderUseRes, Drawable placeholderDrawable,
                                       int durationMs) {
        // 占位图未改变直接返回不处理
        if (!isPlaceholderChanged(placeholderBitmap, isPlaceholderUseRes, placeholderId, placeholderDrawable)) {
            // Nothing changed, so the hierarchy and the stored fields are left as they are.
            return;
        }
        placeholderSet = true;
        // Records the theme mode so isBitmapChanged in setPlaceholder can detect a theme switch
        // later.
        this.lastVersion = ThemeManager.getInstance().getMode();
        // With no id, bitmap or drawable the placeholder is cleared, so the hierarchy gets a null
        // placeholder image below.
        if (placeholderId == 0 && placeholderBitmap == null && placeholderDrawable == null) {
            this.placeholderDrawable = null;
        }
        if (isPlaceholderUseRes) {
            this.resourceId = placeholderId;
            this.placeholderBitmap = null;
            // Id 0 means no resource, so the stored drawable becomes null rather than a resource
            // lookup.
            this.placeholderDrawable = (placeholderId == 0 ? null : context.getResources().getDrawable(placeholderId));
        } else {
            // A bitmap takes priority over a drawable when both are given; with neither, and no
            // resource, the earlier fields stay as they were.
            if (placeholderBitmap != null) {
                this.placeholderBitmap = placeholderBitmap;
                this.resourceId = 0;
                this.placeholderDrawable = new BitmapDrawable(getResources(), placeholderBitmap);
            } else if (placeholderDrawable != null) {
                this.resourceId = 0;
                this.placeholderBitmap = null;
                this.placeholderDrawable = placeholderDrawable;
            }
        }


        if (getHierarchy() != null) {
            // The default scale type is attached to the placeholder only when one was configured
            // and there is a drawable to show.
            if (defaultScaleTypeSet && this.placeholderDrawable != null) {
                getHierarchy().setPlaceholderImage(this.placeholderDrawable, defaultScaleType);
            } else {
                getHierarchy().setPlaceholderImage(this.placeholderDrawable);
            }
            // Unlike setPlaceholder, this path scales the loaded image with defaultScaleType, not
            // actualScaleType.
            if (defaultScaleType != null) {
                getHierarchy().setActualImageScaleType(defaultScaleType);
            }
            // A negative duration, such as the -1 passed by the setUrl overloads, keeps the
            // hierarchy's existing fade time.
            if (durationMs >= 0) {
                getHierarchy().setFadeDuration(durationMs);
            }
            // The hook gets null when a hierarchy already exists, because there is no builder to
            // configure.
            onConfigureHierarchy(null);
        } else {
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            if (defaultScaleTypeSet && this.placeholderDrawable != null) {
                builder.setPlaceholderImage(this.placeholderDrawable, defaultScaleType);
            } else {
                builder.setPlaceholderImage(this.placeholderDrawable);
            }
            if (defaultScaleType != null) {
                builder.setActualImageScaleType(defaultScaleType);
            }
            onConfigureHierarchy(builder);
            // Fade time is set after the subclass hook, so an explicit duration overrides any fade
            // the hook set.
            if (durationMs >= 0) {
                builder.setFadeDuration(durationMs);
            }
            // A hierarchy is created only on the first call; later calls update it in place
            // through the branch above.
            setHierarchy(builder.build());
        }
    }

	@Override
    public void setDisableRequestLayout(boolean disableRequestLayout) {
		this.disableRequestLayout = disableRequestLayout;
	}
	
	public boolean isDisableRequestLayout() {
		return this.disableRequestLayout;
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing placeholderSet makes the next placeholder call reapply its source even if it is
		// the same as before.
		placeholderSet = false;
		placeholderDrawable = null;
		// Removes the first-frame background installed by the GIF path, but only when that path
		// set it.
		if (hasBackgroundDrawable) {
			setBackgroundDrawable(null);
			hasBackgroundDrawable = false;
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public void requestLayout() {
		// When disabled, forceLayout marks only this view for layout without asking its parents to
		// lay out again.
		if (disableRequestLayout) {
			forceLayout();
		} else {
			super.requestLayout();
		}
	}

	public void setPlaceholder(int placeholderId, Bitmap placeholderBitmap,
			boolean isPlaceholderUseRes) {
		// Unlike setPlaceholderWithFade, this check ignores drawables and adds the theme-mode
		// test.
		if (!isBitmapChanged(placeholderBitmap, isPlaceholderUseRes, placeholderId)) {
			return;
		}
		placeholderSet = true;
		this.lastVersion = ThemeManager.getInstance().getMode();

		Resources resources = getResources();
		Drawable placeHolder = null;
		if (isPlaceholderUseRes) {
		    this.resourceId = placeholderId;
            this.placeholderBitmap = null;
            // Resources are looked up through ThemeManager, which is why a theme change is treated
            // as a placeholder change.
            placeHolder = ThemeManager.getInstance().getDrawable(context,
                    placeholderId);
		} else {
		    this.placeholderBitmap = placeholderBitmap;
            this.resourceId = 0;
            // The non-resource branch always wraps the given bitmap, so placeHolder is non-null
            // here and the hierarchy always gets it.
            placeHolder = new BitmapDrawable(resources, placeholderBitmap);
		}
		if (getHierarchy() != null) {
			if (placeHolder != null) {
				if (defaultScaleTypeSet) {
					getHierarchy().setPlaceholderImage(placeHolder, defaultScaleType);
				} else {
					getHierarchy().setPlaceholderImage(placeHolder);
				}
			}
			// The loaded image keeps the view's own scale type here, so calls to setScaleType or
			// setActualScaleType take effect at the next placeholder update.
			if (actualScaleType != null) {
				getHierarchy().setActualImageScaleType(actualScaleType);
			}
			onConfigureHierarchy(null);
		} else {
			GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
			if (placeHolder != null) {
				if (defaultScaleTypeSet) {
					builder.setPlaceholderImage(placeHolder, defaultScaleType);
				} else {
					builder.setPlaceholderImage(placeHolder);
				}
			}
			if (actualScaleType != null) {
				builder.setActualImageScaleType(actualScaleType);
			}
			onConfigureHierarchy(builder);
			setHierarchy(builder.build());
		}
	}

	/**
	 * Overridable hook called after each placeholder update; it gets the builder when a new
	 * hierarchy is built and null when the existing one is updated.
	 */
	public void onConfigureHierarchy(GenericDraweeHierarchyBuilder builder) {
	}
	
	public void setUrl(String url, ImageType type, Bitmap placeholderBitmap) {
		setUrl(url, type, false, placeholderBitmap, 0, null, false, false, null);
	}

	public void setUrl(String url, ImageType type, Bitmap placeholderBitmap , ImageDecodeOptions imageDecodeOptions) {
		setUrl(url, type, false, placeholderBitmap, 0, null, false, false, null, imageDecodeOptions);
	}
	
	public void setUrl(String url, ImageType type, int placeholderId, ThemeManager themeManager) {
		setUrl(url, type, true, null, placeholderId, themeManager, false, false, null);
	}

	public void setUrl(String url, ImageType type, int placeholderId, ThemeManager themeManager, boolean autoRotate) {
		setUrl(url, type, true, null, placeholderId, themeManager, autoRotate, false, null);
	}

	public void setUrl(String url, ImageType type, int placeholderId, ThemeManager themeManager, boolean autoRotate,
			boolean autoPlay) {
		// Stored as well as passed on, where it becomes the circled flag that loadUrlFull turns
		// into automatic animation playback.
		this.autoPlayAnimations = autoPlay;
		setUrl(url, type, true, null, placeholderId, themeManager, autoRotate, autoPlay, null);
	}
	
	public void setUrl(String url, ImageType type, int placeholderId) {
		// Forces first-frame-only decoding and passes false for both animation-related flags.
		setUrl(url,      false,type, true, null, placeholderId, null, false, false, null , "",ImageDecodeOptions.newBuilder().setNeedFirstFrameOnly(true).build());
	}

	public void setUrl(String url, boolean circle, ImageType type, int placeholderId) {
		setUrl(url, circle, type, true, null, placeholderId, null, false, false, null, "", ImageDecodeOptions.newBuilder().setNeedFirstFrameOnly(true).build());
	}

	public void setUrl(String currentUrl, ImageType type, boolean currentDrawable,
			Bitmap placeholderBitmap, int placeholderId, ThemeManager themeManager,
			boolean autoRotate, boolean circled, ImageCallback callback) {
		// Adds an empty low-resolution URL, which loadUrlFull skips.
		setUrl(currentUrl,type, currentDrawable, placeholderBitmap,
				placeholderId, themeManager, autoRotate, circled, callback, "");
	}
	
	public void setUrl(String url, ImageType type, ColorDrawable colorDrawable, boolean animate) {
		setPlaceholderWithFade(0, null, false, colorDrawable, -1);
		// Here animate reaches loadUrlFull as its third parameter, the one that turns on automatic
		// animation playback.
		loadUrlWithCallback(url, animate, null, "");
	}
	
	public void setUrl(String url, ImageType type, Bitmap placeholderBitmap, boolean animate) {
		setPlaceholderWithFade(0, placeholderBitmap, false, null, -1);
		loadUrlWithCallback(url, animate, null, "");
	}

	public void setUrl(String url, ImageType type, Bitmap placeholderBitmap, ImageCallback callback) {
		setUrl(url, type, false, placeholderBitmap, 0, null, false, false, callback);
	}

	public void setUrl(String url, ImageType type, Bitmap placeholderBitmap, Drawable placeholderDrawable) {
		setUrl(url, false, type, placeholderBitmap, placeholderDrawable);
	}

	public void setUrl(String url, ImageType type, Bitmap placeholderBitmap, FaceDimen faceDimen) {
		setUrl(url, type, placeholderBitmap, faceDimen, null);
	}
		
	public void setUrl(String url, ImageType type, Bitmap placeholderBitmap, FaceDimen faceDimen,
			ImageCallback callback) {
		setUrl(url, false, type, placeholderBitmap, faceDimen, callback);
	}

	public void setUrl(String url, boolean circle, ImageType type, Bitmap placeholderBitmap,
			FaceDimen faceDimen, ImageCallback callback) {
		setUrl(url, circle, type, placeholderBitmap, faceDimen, callback, false);
	}

	public void setUrl(String url, boolean circle, ImageType type, Bitmap placeholderBitmap,
			FaceDimen faceDimen, ImageCallback callback, boolean autoRotate) {
		setUrl(url, false, circle, type, placeholderBitmap, faceDimen, callback, autoRotate);
	}

	public void setUrl(String url, boolean isAnimatableImage, boolean circle, ImageType type,
			Bitmap placeholderBitmap, FaceDimen faceDimen, ImageCallback callback, boolean autoRotate) {
		setPlaceholder(0, placeholderBitmap, false);
		// The face dimension is applied after the controller is set and only when a hierarchy
		// exists, and it switches the actual scale type to FACE.
		loadUrlFull(url, isAnimatableImage, circle, callback, "", null, null, autoRotate);
		if (getHierarchy() != null && faceDimen != null) {
			getHierarchy().setActualImageFaceDimen(faceDimen);
			getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FACE);
		}
	}

	public void setUrl(String url, boolean circle,ImageType type, Bitmap placeholderBitmap,
			Drawable placeholderDrawable) {
		setPlaceholderWithFade(0, placeholderBitmap, false, placeholderDrawable, -1);
		// circle reaches loadUrlFull in the position that controls automatic animation playback.
		loadUrlWithCallback(url, circle, null, "");
	}

	public void setUrl(String url, ImageType type, Bitmap placeholderBitmap,Drawable placeholderDrawable,
			ResizeOptions resizeOptions, boolean pictureRecycled) {
		setPlaceholderWithFade(0, placeholderBitmap, false, placeholderDrawable, -1);
		// pictureRecycled reaches loadUrlFull as its auto-rotate flag.
		loadUrlWithResize(url, false, null, "", null, resizeOptions, pictureRecycled);
	}

	public void setUrl(String url, ImageType type, Bitmap placeholderBitmap, Drawable placeholderDrawable, boolean pictureRecycled) {
		setPlaceholderWithFade(0, placeholderBitmap, false, placeholderDrawable, -1);
		loadUrlWithResize(url, false, null, "", null, null, pictureRecycled);
	}

    public void setUrl(final String url, boolean circle, ImageType type, Bitmap placeholderBitmap,
			FaceDimen faceDimen) {
		setUrl(url, false, circle, type, placeholderBitmap, faceDimen, null ,false);
	}

	public void setUrl(String currentUrl, ImageType type, boolean currentDrawable,
			Bitmap placeholderBitmap, int placeholderId, ThemeManager themeManager,
			boolean autoRotate, boolean circled, ImageCallback callback, String lowUrl) {
		// currentDrawable chooses a resource placeholder (true) or a bitmap placeholder (false);
		// circled then controls animation playback in the load.
		setPlaceholder(placeholderId, placeholderBitmap, currentDrawable);
		loadUrlWithCallback(currentUrl, circled, callback, lowUrl);
	}

	public void setUrl(String currentUrl, boolean circle, ImageType imageType, boolean currentDrawable,
			Bitmap placeholderBitmap, int placeholderId, ThemeManager themeManager,
			boolean autoRotate, boolean circled, ImageCallback callback, String lowUrl, ImageDecodeOptions imageDecodeOptions) {
		setPlaceholder(placeholderId, placeholderBitmap, currentDrawable);
		// circle goes to the request's source builder flag and circled to automatic animation
		// playback.
		loadUrlWithOptions(currentUrl,circle,circled, callback, lowUrl, imageDecodeOptions);
	}

	public void setUrl(String currentUrl, ImageType imageType, boolean currentDrawable,
			Bitmap placeholderBitmap, int placeholderId, ThemeManager themeManager,
			boolean autoRotate, boolean circled, ImageCallback callback, ImageDecodeOptions imageDecodeOptions) {
		setUrl(currentUrl,false,imageType,currentDrawable,placeholderBitmap,placeholderId,themeManager,autoRotate,circled,callback,"",imageDecodeOptions);
	}

	public void detachController() {
		DraweeController controller = getController();
		if (controller != null) {
			// Detaches the current controller but keeps it set on the view, so a later attach can
			// reuse it.
			controller.onDetach();
		}
	}
	
	public boolean isFinalImageSet() {
        return finalImageSet;
    }
	
	
	/**
	 * Stored only; the next placeholder update applies it to the placeholder and to the loaded
	 * image.
	 */
	public void setDefaultImageScaleType(ImageView.ScaleType scaleType) {
		this.defaultScaleTypeSet = true;
		this.defaultScaleType = toScalingScaleType(scaleType);
	}
	
	@Override
	public void setScaleType(ImageView.ScaleType scaleType) {
		this.actualScaleType = toScalingScaleType(scaleType);
		super.setScaleType(scaleType);
	}
	
	public void setActualScaleType(ScalingUtils.ScaleType scaleType) {
		this.actualScaleType = scaleType;
		// Applied immediately when a hierarchy exists; otherwise kept for the next setPlaceholder
		// call.
		if (actualScaleType != null && getHierarchy() != null) {
			getHierarchy().setActualImageScaleType(actualScaleType);
		}
	}

	public void setBatchResponse(boolean batchResponse) {
		this.batchResponse = batchResponse;
	}
	
	public String getCurrentUrl() {
		return currentUrl;
	}
	
	public void onImageReady() {
	}

	/**
	 * 图片加载完成时的回调
	 */
	public void onImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
			
	}
	public void onImageReset() {
	}
	
	public long getSubmitTime() {
		return submitTime;
	}
	
	public void setBitmapWithResetUrl(Bitmap bm) {
		this.currentUrl = null;
		this.currentSource = null;
		setImageBitmap(bm);
	}

	public void setGroupTag(String tag) {
		this.groupTag = tag;
	}
	
	public void setDecodeOption(DecodeOption decodeOption) {
		this.decodeOption = decodeOption;
	}
	
	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}
	
	public void setContinueLast(boolean continueLast) {
		this.continueLast = continueLast;
	}
	
	public void setIfClearBg(boolean clear) {
		clearBackground = clear;
	}
	
	public void setBitmapVisible(boolean bitmapVisible) {
		this.bitmapVisible = bitmapVisible;
	}
	
	/**
	 * Returns true and stores url when the tag is empty or differs, false when it already equals
	 * url or the view is null. For example, tag "a" with url "b" gives true and stores "b";
	 * calling again with "b" gives false.
	 */
	public static boolean updateUrlTag(AsyncImageView imageView, String url) {
		if (imageView != null) {
			String tag = (String) imageView.getTag(R.id.image_current_url);
			if (StringUtils.isEmpty(tag) || !tag.equals(url)) {
				imageView.setTag(R.id.image_current_url, url);
				return true;
			}
			return false;
		}
		return false;
	}

	public void loadUrlWithCallback(String url, boolean isAnimatableImage,
									ImageCallback callback, String lowUrl) {
		// Passes false as the source builder flag, so isAnimatableImage ends up as loadUrlFull's
		// auto-play flag.
		loadUrlWithOptions(url, false, isAnimatableImage, callback, lowUrl, null);
	}

	public void loadUrlWithOptions(String url, boolean isAnimatableImage,
								   boolean isCircle, ImageCallback callback, String lowUrl,
								   ImageDecodeOptions imageDecodeOptions) {
		// The second and third arguments keep their positions, so whatever is passed as isCircle
		// becomes the auto-play flag.
		loadUrlFull(url, isAnimatableImage, isCircle, callback, lowUrl, imageDecodeOptions,null,false);
	}

	public void loadUrlWithResize(String url, boolean isAnimatableImage,
								  ImageCallback callback, String lowUrl, ImageDecodeOptions imageDecodeOptions,ResizeOptions resizeOptions , boolean autoRotate) {
		// isAnimatableImage is passed third, the auto-play position, with false for the source
		// builder flag.
		loadUrlFull(url, false, isAnimatableImage, callback, lowUrl, imageDecodeOptions, resizeOptions, autoRotate);
	}
	public void loadUrlFull(String url, boolean isAnimatableImage,
							boolean isCircle, ImageCallback callback, String lowUrl,
							ImageDecodeOptions imageDecodeOptions, ResizeOptions resizeOptions, boolean autoRotate) {
		// A null URL becomes an empty string so Uri.parse gets a string and the request is still
		// built.
		if (url == null) {
			url = "";
		}

		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
				.setCallerContext(null);

		ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(url), isAnimatableImage)
				.setAutoRotateEnabled(autoRotate);
		if (resizeOptions != null){
			imageRequestBuilder.setResizeOptions(resizeOptions);
		}
		setDecodeOptions(imageRequestBuilder, imageDecodeOptions);
		// Passing the current controller as the old one lets the builder reuse it instead of
		// creating a new one each load.
		builder.setImageRequest(imageRequestBuilder.build())
				.setOldController(getController())
				.setAutoPlayAnimations(isCircle);

		// A non-empty lowUrl adds a preview request shown until the main image arrives.
		if (!StringUtils.isEmpty(lowUrl)) {
			// 指定低分辨率的图片
			builder.setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(lowUrl))
					.build());
		}

		// Assigned before the listener is bound, so events from this request reach this callback.
		this.imageCallback = callback;

		bindControllerListener(builder, url);
		setController(builder.build());
	}

	public void setDecodeOptions( ImageRequestBuilder imageRequestBuilder, ImageDecodeOptions imageDecodeOptions){

		if (imageDecodeOptions != null){
			imageRequestBuilder.setImageDecodeOptions(imageDecodeOptions);
		}
	}

    /**************************************gif url start***************************************************/
	public void setGifUrl(String url,String lowUrl,boolean animate,Bitmap placeholderBitmap){
		setPlaceholderWithFade(0, placeholderBitmap, false, null, -1);
		loadUrlWithLowRes(url,lowUrl,animate);
	}
	
	public void setGifUrl(String url,String lowUrl,boolean animate,int placeholderId){
		setPlaceholderWithFade(placeholderId, null, true, null, -1);
		loadUrlWithLowRes(url,lowUrl,animate);
	}
	public void setGifUrl(String url,String lowUrl,boolean animate,boolean circle,Bitmap placeholderBitmap){
		setPlaceholderWithFade(0, placeholderBitmap, false, null, -1);
		loadWithGifOptimize(url,lowUrl,animate,circle);
	}

	private void loadUrlWithLowRes(String url,String lowUrl,boolean circle){
		loadWithGifOptimize(url,lowUrl,false,circle);
	}

	private void loadWithGifOptimize(String url,String lowUrl,boolean encodeFirstFrame,boolean loadGif){
		// The two-step path runs only when the remote switch is on and url is non-empty; otherwise
		// lowUrl is loaded as the main image with url as its low-resolution preview.
		if (RemoteValuesHelper.enableGifImageOptimize() && !StringUtils.isEmpty(url)){
			PipelineDraweeControllerBuilder loadGifBuilder = Fresco.newDraweeControllerBuilder()
					.setCallerContext(null)
					.setImageRequest(ImageRequest.fromUri(url))
					.setOldController(getController())
					.setAutoPlayAnimations(false);

			loadGifBuilder.setControllerListener(new BaseControllerListener<ImageInfo>(){

				@Override
				public void onFinalImageSet(final String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim){
					long startTime = System.currentTimeMillis();
					Bitmap bitmap = null;
					if(imageInfo instanceof CloseableBitmap){
						bitmap = ((CloseableBitmap)imageInfo).getUnderlyingBitmap();
					}
					if(bitmap != null){
						// Keeps a bitmap made from the decoded frame so the background and
						// placeholder hold their own image.
						Bitmap videoFirstFrameBitmap = Bitmap.createBitmap(bitmap);
						log("id:%s, onFinalImageSet, 耗时：%d", id, System.currentTimeMillis() - startTime);
						hasBackgroundDrawable = true;
						setBackgroundDrawable(new ScaleTypeDrawable(new BitmapDrawable(videoFirstFrameBitmap), ScalingUtils.ScaleType.CENTER_CROP));
						setDefaultImageScaleType(ImageView.ScaleType.CENTER_CROP);
						// Clearing the flag makes setPlaceholderWithFade apply the new bitmap
						// instead of skipping it as unchanged.
						placeholderSet = false;
						setPlaceholderWithFade(0,videoFirstFrameBitmap,false,null,-1);

					}else{
						log("id:%s, onFinalImageSet, 获取图片失败", id);
					}
					// Runs whether or not a frame was obtained: replaces the controller with a
					// load of lowUrl using the two flags, with no callback and no preview.
					loadUrlWithOptions(lowUrl,encodeFirstFrame,loadGif,null, "", null);
				}
			});
			setController(loadGifBuilder.build());
		}
		else{
			loadUrlWithOptions(lowUrl,encodeFirstFrame,loadGif,null, url, null);
		}
	}

	private void log(String format, Object... args) {
		// Logs only when the debug-and-mobile flag is on, so release use skips formatting.
		if (DeviceConfig.isDebugAndMobileFlag()) {
			AppLog.logFormat("AsyncImageViewLog", format, args);
		}
	}
    /**************************************gif url end**************************************************/


    public interface ImageCallback {
		/**
		 * Receives the three progress values from the controller listener in the same order.
		 */
		void onProgressUpdate(String url,float progress, int headerLength,
                              int contentLength);
		
		/**
		 * Called before requestListener and the onImageSet hook when the final image is set.
		 */
		void onFinalImage(String url, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable);
	}

	public interface RequestListener {
        /**
         * Called on every final image set; error calls come only from failures that carry a
         * throwable.
         */
        void onImageSetSuccess(AsyncImageView view);
        void onImageError(AsyncImageView view, String msg);
    }

	public void setUrl(String url, ImageType type, Drawable placeholderDrawable, boolean animate) {
		// Same flow as the ColorDrawable overload, with any drawable as the placeholder and
		// animate as the auto-play flag.
		setPlaceholderWithFade(0, null, false, placeholderDrawable, -1);
		loadUrlWithCallback(url, animate, null, "");
	}
}
