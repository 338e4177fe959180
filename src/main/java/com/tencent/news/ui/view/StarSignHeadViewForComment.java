/*
 * Header for star-sign info shown above comments. Its child views do not exist until setData,
 * which clears and re-inflates the layout on each call so that repeated calls don't stack copies.
 * setData then applies the theme colors and fills the fields, and a null info leaves the view as
 * it was.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.StarSignInfo;

import app.util.ThemeManager;

public class StarSignHeadViewForComment extends LinearLayout {
	public LinearLayout layout;
	public TextView titleView;
	public TextView descView;
	public AsyncImageView image;
	public TextView timeView;
	public Context context;
	public ThemeManager themeHelper = null;
	public Object tag = null;

	public StarSignHeadViewForComment(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		themeHelper = ThemeManager.getInstance();
	}

	public void setData(StarSignInfo s) {
		if (s == null) {
			return;
		}
		inflateViews();
		applyTheme();
		setHeadData(s);
	}

	public void setHeadData(StarSignInfo s) {
		// Each field is skipped when its view is missing or its value equals "". A null value is
		// not equal to "", so it is passed on. If this is called before inflateViews, every view
		// is null and nothing is set.
		if (titleView != null && !"".equals(s.getNameChina())) {
			titleView.setText(s.getNameChina());
		}
		if (timeView != null && !"".equals(s.getTime())) {
			// A time value X shows as "(X)".
			timeView.setText("(" + s.getTime() + ")");
		}

		if (descView != null && !"".equals(s.getDesc())) {
			descView.setText(s.getDesc());
		}

		if (image != null && !"".equals(s.getIcon())) {
			image.setUrl(s.getIcon(), ImageType.SMALL_IMAGE, R.drawable.default_small_logo, themeHelper);
		}
	}

	public void applyTheme() {
		themeHelper.setViewBackgroundColor(context, layout, R.color.timeline_home_bg_color);
		themeHelper.setTextColor(context, titleView, R.color.star_sign_comment_head_view_title);
		themeHelper.setTextColor(context, timeView, R.color.list_abstract_color);
		themeHelper.setTextColor(context, descView, R.color.list_title_color);
	}

	public void inflateViews() {
		removeAllViews();
		View v = LayoutInflater.from(context).inflate(R.layout.star_sign_head_view_for_comment, this, true);
		layout = (LinearLayout) v.findViewById(R.id.star_sign_head_view_layout);
		image = (AsyncImageView) v.findViewById(R.id.star_sign_image);
		titleView = (TextView) v.findViewById(R.id.star_sign_title);
		timeView = (TextView) v.findViewById(R.id.star_sign_title_time);
		descView = (TextView) v.findViewById(R.id.star_sign_subcontent);
	}
}
