/*
 * A frame layout that shows one item's publish state: thumbnail, tip text, percentage text, a
 * success icon and a failed row with retry and delete buttons. Each constructor inflates the
 * layout and binds its widgets, then creates a NewsPubPresenter bound to this view. Progress
 * events passed to setdata go to that presenter. The show methods switch between uploading,
 * success and failed looks, and release forwards to the presenter.
 */
package com.tencent.news.topic.aggregate.uploadtips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.alvelia.event.AlveLiaProgressEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.alvelia.presenter.NewsPubPresenter;
import app.util.ViewUtils;

/**
 * 发布进度自定义View
 **/

public class NewsPublishRateView extends FrameLayout {
    public Context context;
    public View rootView;
    public AsyncImageView singleImage;
    public TextView publishTips;

    public TextView progressText;

    public ImageView successIcon;

    public LinearLayout failedLayout;

    public TextView retryBtn;

    public TextView deleteBtn;

    public NewsPubPresenter presenter;

    public NewsPublishRateView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NewsPublishRateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NewsPublishRateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Widgets are bound before the presenter is built, so they are already set when the presenter
     * receives this view.
     */
    private void init() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        this.presenter = new NewsPubPresenter(context, this);
    }

    private void initViews() {
        // With attachToRoot true, inflate adds the layout as a child of this FrameLayout and
        // returns this view, so rootView is this view and the root click listener covers the whole
        // item.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_news_publish_rate_item, this, true);
        singleImage = rootView.findViewById(R.id.single_image);
        publishTips = rootView.findViewById(R.id.publish_tips);
        progressText = rootView.findViewById(R.id.publish_progress_percentage);
        successIcon = rootView.findViewById(R.id.publish_success_iv);
        failedLayout = rootView.findViewById(R.id.publish_failed_rlt);
        retryBtn = rootView.findViewById(R.id.publish_retry_btn);
        deleteBtn = rootView.findViewById(R.id.publish_delete_btn);
    }

    public void setDeleteBtnClickListener(View.OnClickListener onClickListener){
        // Delete, retry and root clicks all go through ViewUtils' throttled setter with the same
        // 1000 ms interval.
        ViewUtils.setThrottledClickListener(deleteBtn, 1000, onClickListener);
    }

    /**
     * The string is shown exactly as given; no percent sign or formatting is added here.
     */
    public void setPorgress(String progress){
        progressText.setText(progress);
    }

    public void setRetryBtnClickListener(View.OnClickListener onClickListener){
        ViewUtils.setThrottledClickListener(retryBtn, 1000, onClickListener);
    }

    public void setRootClickListener(View.OnClickListener onClickListener){
        ViewUtils.setThrottledClickListener(rootView, 1000, onClickListener);
    }

    public void setSingleUrl(String urlPath){
        if(singleImage != null) {
            // R.drawable.icon is passed as the fallback image for the thumbnail URL.
            singleImage.setUrl(urlPath, ImageType.SMALL_IMAGE, R.drawable.icon);
        }
    }

    public void setdata(AlveLiaProgressEvent event){
        if(presenter != null) {
            // The view keeps no progress state of its own; the event is handled entirely by the
            // presenter.
            presenter.onProgressEvent(event);
        }
    }

    /**
     * The three show methods all set the tip text. Failed shows the failed row and hides the
     * success icon, success does the reverse, and uploading hides both, so the row and the icon
     * are never both visible.
     */
    public void showFailed(String text){
        ViewUtils.setText(publishTips, (CharSequence) text);
        ViewUtils.setVisibility(failedLayout, View.VISIBLE);
        ViewUtils.setVisibility(successIcon, View.GONE);
    }

    public void showSuccess(String text){
        ViewUtils.setText(publishTips, (CharSequence) text);
        ViewUtils.setVisibility(failedLayout, View.GONE);
        ViewUtils.setVisibility(successIcon, View.VISIBLE);
    }

    public void showUploading(String text){
        ViewUtils.setText(publishTips, (CharSequence) text);
        ViewUtils.setVisibility(failedLayout, View.GONE);
        ViewUtils.setVisibility(successIcon, View.GONE);
    }


    /**
     * Only the presenter is released; widgets and click listeners are left as they are.
     */
    public void release() {
        if(presenter != null) {
            presenter.release();
        }
    }

    /**
     * Keeps the publish progress on the item the presenter shows, where the progress text is
     * read back when the view is bound again.
     */
    public void setWeiboPublishProgress(int progress) {
        // If the presenter has no item yet, the progress value is dropped without notice.
        if (presenter != null && presenter.item != null) {
            presenter.item.setWeiboPublishProgress(progress);
        }
    }
}
