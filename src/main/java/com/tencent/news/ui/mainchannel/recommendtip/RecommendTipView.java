/*
 * Custom FrameLayout that inflates the recommend-tip layout into itself and exposes that layout
 * through the RecommendView contract. Callers drive it through the setters, which attach the allow
 * and disallow click handlers, the text, the top image URL and the background color. Every
 * constructor funnels into initView, so the child views and the stored context are ready before
 * any setter is called.
 */
package com.tencent.news.ui.mainchannel.recommendtip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.p.e0.n2.j0.recommendtip.RecommendViewContract;
import app.util.ClickUtils;

public class RecommendTipView extends FrameLayout implements RecommendViewContract.RecommendView {

    public Button disallowButton;
    public Button allowButton;
    public TextView contentText;
    public AsyncImageView topImage;
    /**
     * Stored in initView and read only by setRootBackgroundColor to resolve color resources.
     */
    public Context context;

    public RecommendTipView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so initView runs once whichever one inflation or code
     * uses.
     */
    public RecommendTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_recommend_action_tip, this, true);
        disallowButton = (Button) findViewById(R.id.btn_disallow_recommend);
        allowButton = (Button) findViewById(R.id.btn_allow_recommend);
        contentText = (TextView) findViewById(R.id.tv_content);
        topImage = (AsyncImageView) findViewById(R.id.iv_recommend_top);
        // Consume clicks on the tip so they don't reach the views below it
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void setOnAllowListener(ClickUtils.SingleClickListener onAllowClickListener) {
        // findViewById returns null when the layout lacks the id; in that case this setter and the
        // ones below silently do nothing.
        if (allowButton != null) {
            allowButton.setOnClickListener(onAllowClickListener);
        }
    }

    @Override
    public void setOnDisallowListener(ClickUtils.SingleClickListener onDisallowClickListener) {
        if (disallowButton != null) {
            disallowButton.setOnClickListener(onDisallowClickListener);
        }
    }

    @Override
    public void setRecommendContent(String content) {
        if (contentText != null) {
            contentText.setText(content);
        }
    }

    @Override
    public void setRootBackgroundColor(int color) {
        // The argument is a color resource id that is resolved through Resources, not an ARGB
        // value. Unlike the other setters this one has no null check.
        setBackgroundColor(context.getResources().getColor(color));
    }

    @Override
    public void setTopImageUrl(String url) {
        if (topImage != null) {
            topImage.setUrl(url, ImageType.LIST_IMAGE, 0);
        }
    }
}
