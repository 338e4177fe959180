/*
 * Inflates a tag grid item layout into this LinearLayout, keeps references to its text view and
 * root container, and styles the text once at creation. Every constructor stores the context
 * before initView, which inflates with it. The two setters only swap the stored references; they
 * neither attach the new views nor reapply the theme.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

public class FocusTagItemView extends LinearLayout{

	public Context context;
	public TextView text;
	public LinearLayout root;

	public FocusTagItemView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public FocusTagItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public FocusTagItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(R.layout.special_tag_grid_item, this, true);
		text = (TextView) findViewById(R.id.special_tag_text);
		root = (LinearLayout) findViewById(R.id.special_focus_root);
		applyTheme();
	}

	public void setmRoot(LinearLayout root) {
		this.root = root;
	}

	public void setmText(TextView mText) {
		this.text = mText;
	}

	/**
	 * Returns early if the layout has no special_tag_text view. Both theme branches resolve to the
	 * same color resource, so the text color is the same in either theme; only the background
	 * resource is set after that.
	 */
	public void applyTheme() {

		if(text == null)return;
		if(ThemeManager.getInstance().usesAlternateTheme()){
			text.setTextColor(getResources().getColor(
				R.color.tag_text_color));
		} else{
			text.setTextColor(getResources().getColor(
				R.color.tag_text_color));
		}

		text.setBackgroundResource(R.drawable.btn_tl_tag);
	}
	
	public LinearLayout getRoot(){
		return root;
	}
	
	public TextView getText(){
		return text;
	}
}
