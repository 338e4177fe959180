/*
 * Builds a loading screen by inflating loading_container into itself, placing a
 * LoadingFloorDrawView behind the inflated content, and centering the pb_refresh progress bar.
 * applyBackground and applyTheme both repaint the floor view and set this view's background color.
 * Only applyTheme can switch the floor view to its dark look.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.news.R;

import app.util.ThemeManager;

public class WebLoadingView extends RelativeLayout {
	public LoadingFloorDrawView loadingFloorView;
	public Context context;
	public ThemeManager themeHelper = null;
	public ViewGroup parentLayout;
	public ProgressBar progressBar;
	
	public WebLoadingView(Context context) {
		super(context, null);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		themeHelper = ThemeManager.getInstance();
		LayoutInflater.from(this.context).inflate(R.layout.loading_container, this, true);
		parentLayout = this;
		loadingFloorView = new LoadingFloorDrawView(this.context);
		// Index 0 puts the floor view first in drawing order, so the inflated views draw over it.
		parentLayout.addView(loadingFloorView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		progressBar = (ProgressBar) findViewById(R.id.pb_refresh);
		// The cast requires the progress bar's parent to be a RelativeLayout, because LayoutParams
		// here resolves to RelativeLayout.LayoutParams.
		LayoutParams param = (LayoutParams) progressBar.getLayoutParams();
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(param);
	}

	public WebLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void applyBackground() {
		loadingFloorView.applyTheme();
		themeHelper.setViewBackgroundColor(context, parentLayout, R.color.loading_container_bg_color);
	}

	public void applyTheme(ThemeManager themeHelper) {
		// A null helper leaves the view unchanged; otherwise the alternate theme selects
		// applyDarkTheme for the floor view.
		if (null != themeHelper) {
			if(themeHelper.usesAlternateTheme()){
				loadingFloorView.applyDarkTheme();
			} else {
				loadingFloorView.applyTheme();
			}
			themeHelper.setViewBackgroundColor(context, parentLayout, R.color.loading_container_bg_color);
		}
	}
}
