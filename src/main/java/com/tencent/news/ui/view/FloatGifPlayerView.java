/*
 * Wraps a single Fresco drawee view that fills this RelativeLayout and plays an animated image
 * from a URL, with a cover image requested as the low-resolution placeholder. Each constructor
 * runs init, which creates and adds the child view, so it exists before setUrl can be called.
 * setUrl replaces the drawee's controller and passes in the old one. setSize rewrites this view's
 * own layout params.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.tencent.fresco.drawee.controller.BaseControllerListener;
import com.tencent.fresco.drawee.generic.GenericDraweeHierarchyBuilder;
import com.tencent.fresco.drawee.view.GenericDraweeView;
import com.tencent.fresco.imagepipeline.image.ImageInfo;
import com.tencent.fresco.imagepipeline.request.ImageRequestBuilder;

import androidx.annotation.Nullable;

public class FloatGifPlayerView extends RelativeLayout {
	public GenericDraweeView gifView;
	public Context context;


	public FloatGifPlayerView(Context context) {
		super(context);
		init(context);
	}

	
	public FloatGifPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FloatGifPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * The context must be stored before createGifView runs, because the hierarchy builder reads
	 * this.context.getResources(); in the other order that call would hit a null context.
	 */
	private void init(Context context){
		this.context=context;
		createGifView(context);
	}

	/**
	 * Does nothing unless gifUrl is non-empty and isAutoPlay is true, so with isAutoPlay false any
	 * image set earlier stays. Inside that branch cover is passed to Uri.parse unconditionally, so
	 * it must be non-null there.
	 */
	public void setUrl(String gifUrl,String cover, boolean isAutoPlay) {
		if(gifView != null && !TextUtils.isEmpty(gifUrl)){
			if (gifUrl.length() > 0 && isAutoPlay) {
				PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setCallerContext(null)
				.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(gifUrl)).setmShowProcess(true).build())
				.setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(cover)).setmShowProcess(false).build())
				.setControllerListener(new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFinalImageSet(String id,
							@Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
					}
				})
				.setOldController(gifView.getController());

				gifView.setController(builder.build());
			}
		}
	}
	private void createGifView(Context context){
		gifView=(GenericDraweeView) new GenericDraweeView(context);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		gifView.setLayoutParams(params);
		// A fade duration of zero makes each image appear at once, with no cross-fade from the
		// previous one.
		gifView.setHierarchy(new GenericDraweeHierarchyBuilder(this.context.getResources())
				.setFadeDuration(0)
				.build());
		addView(gifView);
	}

	public void onResize(int new_width, int new_height) {
	}
	
	/**
	 * If this view has no layout params yet (it has not been added to a parent), plain
	 * ViewGroup.LayoutParams are created. Otherwise the existing params, which may be a
	 * parent-specific subclass, are changed in place so their other fields are kept.
	 */
	public void setSize(int width,int height){
		ViewGroup.LayoutParams _LayoutParams = getLayoutParams();
		if(_LayoutParams == null){
			_LayoutParams = new ViewGroup.LayoutParams(width, height);
		}else{
			_LayoutParams.width = width;
			_LayoutParams.height = height;
		}
		setLayoutParams(_LayoutParams);
	}
}
