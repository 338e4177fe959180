/*
 * Builds an empty-state block for a comment list: a placeholder image above a line of text,
 * inflated from a layout directly into this FrameLayout. initView locates the content layout,
 * image and text, then calls updateView. updateView sets the placeholder drawable and applies the
 * themed text colour through ThemeManager, and it is public so the same styling can be applied
 * again later.
 */
package com.tencent.news.module.webdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;


public class SofaLonelyView extends FrameLayout {

    public LinearLayout contentLayout;
    public AsyncImageView sofaImage;
    public TextView sofaText;

    public SofaLonelyView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SofaLonelyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SofaLonelyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater layInflater = LayoutInflater.from(getContext());
        View view;
        // With attachToRoot true, the layout's views become children of this view and inflate
        // returns this view, so the lookups below search its own subtree.
        view = layInflater.inflate(R.layout.no_comment_only_expr_layout_bottom_comment_list, this, true);
        contentLayout = (LinearLayout) view.findViewById(R.id.comment_sofa_content);
        sofaImage = (AsyncImageView) view.findViewById(R.id.comment_sofa_image);
        sofaText = (TextView) view.findViewById(R.id.comment_sofa_txt);
        updateView();
    }

    public void updateView() {
        ThemeManager themeInstance = ThemeManager.getInstance();
        if (sofaImage != null) {
            sofaImage.setImageResource(R.drawable.album_place_icon);
        }
        themeInstance.setTextColor(getContext(), sofaText, R.color.text_color_c8c8c8);
    }
}
