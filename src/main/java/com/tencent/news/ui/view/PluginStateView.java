/*
 * Shows a download, progress, retry or clean-cache prompt for a channel, built from a channel
 * icon, a description, an action button, a circular progress view and a loading animation view,
 * all inflated from one layout. Each public show method sets state, rebuilds the texts and icon
 * from state, channelName and totalBytes, and then switches which views are visible. Clicks on the
 * action button go to the PluginActionListener according to the current state, and both click
 * handlers report to ClickReporter. A new channelName takes effect only on the next show method or
 * applyTheme.
 */
package com.tencent.news.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.animation.pulse.AnimatorEndListener;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.Locale;

public class PluginStateView extends RelativeLayout {
    public static final int STATE_DOWNLOAD = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_RETRY = 2;

    public static interface PluginActionListener {
        public void onDownload();

        public void onAction(int actionIndex);

        public void onCleanCache();
    }

    /**
     * showProgressState hands this to the loading animation view. It forwards its fixed index to
     * onAction, and it reports the click even when no listener is set.
     */
    public class ActionClickListener implements OnClickListener {
        public int actionIndex = 0;

        public ActionClickListener(int index) {
            actionIndex = index;
        }

        @Override
        public void onClick(View arg0) {
            if (actionListener != null) {
                actionListener.onAction(actionIndex);
            }
            ClickReporter.getInstance().reportClick(arg0);
        }
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_PROGRESSING = 3;
    public static final int STATE_CLEAN_CACHE = 4;

    public LoadingAnimView loadingAnimView;
    /**
     * STATE_IDLE and STATE_DOWNLOAD are both 0, and STATE_FAILED and STATE_RETRY are both 2. So a
     * freshly built view already counts as the download state, and its button calls onDownload.
     */
    public int state = STATE_IDLE;
    public TextView actionButton;
    public TextView descText;
    public ImageView channelIcon;
    public CircleProgressView progressView;
    public PluginActionListener actionListener;
    /**
     * Plugin size in bytes. showDownloadState sets it, and the button shows it in megabytes.
     */
    public long totalBytes;
    public ThemeManager themeManager;
    public String channelName;
    public static final String TAG = "PluginStateView";

    public PluginStateView(Context context) {
        super(context);
        initView();
    }

    public PluginStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PluginStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public static PluginActionListener getActionListener(PluginStateView view) {
        return view.actionListener;
    }

    public static int getState(PluginStateView view) {
        return view.state;
    }

    /**
     * The anonymous animator listeners below use these static accessors to reach this view's
     * children.
     */
    public static CircleProgressView getProgressView(PluginStateView view) {
        return view.progressView;
    }

    public static TextView getActionButton(PluginStateView view) {
        return view.actionButton;
    }

    public static TextView getDescText(PluginStateView view) {
        return view.descText;
    }

    public static ImageView getChannelIcon(PluginStateView view) {
        return view.channelIcon;
    }

    /**
     * Every constructor calls this. The layout must contain all five ids. The texts are first
     * built for the idle state with no channel name, which gives the plain download label and an
     * empty description.
     */
    private void initView() {
        themeManager = ThemeManager.getInstance();
        LayoutInflater.from(getContext()).inflate(R.layout.view_plugin_state, this);
        actionButton = (TextView) findViewById(R.id.action_button);
        descText = (TextView) findViewById(R.id.desc_text);
        channelIcon = (ImageView) findViewById(R.id.channel_icon);
        progressView = (CircleProgressView) findViewById(R.id.progress_view);
        loadingAnimView = (LoadingAnimView) findViewById(R.id.loading_anim_view);
        loadingAnimView.setLoadingViewStyle(1);

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    // STATE_CONNECTING and STATE_PROGRESSING match no branch, so in those states a
                    // click is only reported.
                    if (state == STATE_DOWNLOAD) {
                        actionListener.onDownload();
                    } else if (state == STATE_FAILED) {
                        actionListener.onAction(0);
                    } else if (state == STATE_CLEAN_CACHE) {
                        actionListener.onCleanCache();
                    }
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });

        updateActionText();
        updateDescText();
        updateChannelIcon();
        progressView.setVisibility(View.GONE);
        applyTheme();
    }

    private void updateActionText() {
        if (actionButton == null) {
            return;
        }
        // Only the failed, download and clean-cache states set a label, and any other state keeps
        // the previous text.
        if (state == STATE_FAILED) {
            actionButton.setText("重试");
        } else if (state == STATE_DOWNLOAD) {
            // Bytes become megabytes, so 5,242,880 bytes gives 5.0 and a label ending in 5.0M. Any
            // size below 0.01 MB, about 10 KB, gets the plain label, and that includes 0.
            float size = (float) totalBytes / 1024 / 1024;
            if (size < 0.01F) {
                actionButton.setText("下载");
            } else {
                actionButton.setText(String.format(Locale.CHINA, " 下载（%.1fM）", size));
            }
        } else if (state == STATE_CLEAN_CACHE) {
            actionButton.setText("清理缓存");
        }
    }

    private void updateChannelIcon() {
        if (channelIcon == null) {
            return;
        }
        int resId = 0;
        // Only this channel has an icon. For any other name, including null, the icon keeps
        // whatever drawable it already had.
        if ("news_news_reading".equals(channelName)) {
            resId = R.drawable.icon_reader_channel;
        }
        if (themeManager != null && resId != 0) {
            themeManager.setImageDrawable(getContext(), channelIcon, resId);
        }
    }

    private void updateDescText() {
        if (descText == null) {
            return;
        }
        String text = "";
        if (state == STATE_CLEAN_CACHE) {
            text = "发现手机存储空间不足，点击清理缓存\n探索读书频道更多有趣内容";
        } else if (state == STATE_FAILED) {
            text = "请点击重试";
        }

        // A state-specific text takes priority over the per-channel texts below.
        if (!StringUtils.isEmpty((CharSequence) text)) {
            descText.setText(text);
            return;
        }

        // A known channel in any state other than download keeps its previous text. Any other
        // name, including null, clears the text.
        if ("news_news_reading".equals(channelName)) {
            if (state == STATE_DOWNLOAD) {
                descText.setText("点击下载\n探索读书频道更多有趣内容");
            }
        } else if ("news_news_ac".equals(channelName)) {
            if (state == STATE_DOWNLOAD) {
                descText.setText("点击下载\n探索动漫频道更多有趣内容");
            }
        } else if ("com.tencent.news.gallator".equals(channelName)) {
            if (state == STATE_DOWNLOAD) {
                descText.setText("点击下载\n使用微视拍摄有趣视频");
            }
        } else {
            descText.setText("");
        }
    }

    public void setActionListener(PluginActionListener listener) {
        actionListener = listener;
    }

    public void setChannelName(String name) {
        channelName = name;
    }

    public void setProgress(int progress) {
        // This changes neither state nor visibility, so the value shows only while showDownloading
        // has made the progress view visible.
        progressView.setPercent(progress);
    }

    public void showDownloadState(long bytes) {
        state = STATE_DOWNLOAD;
        totalBytes = bytes;
        updateDescText();
        updateActionText();
        updateChannelIcon();
        loadingAnimView.hideProgress();
        // Shows the button, description and icon and hides the progress view. showRetry and
        // showCleanCache do the same in the other order.
        showViews(false);
        hideProgress(false);
    }

    public void showDownloading() {
        // The button is hidden and this state matches no click branch, so only progress updates
        // are seen until another show method runs.
        state = STATE_CONNECTING;
        loadingAnimView.hideProgress();
        showProgressAnimated(false);
        hideViews(false);
    }

    public void showRetry() {
        state = STATE_FAILED;
        updateDescText();
        updateActionText();
        updateChannelIcon();
        loadingAnimView.hideProgress();
        hideProgress(false);
        showViews(false);
    }

    public void showProgressState(int actionIndex) {
        state = STATE_PROGRESSING;
        // The loading view's error mode gets this handler, so a tap calls onAction with
        // actionIndex without going through the action button.
        ActionClickListener clickListener = new ActionClickListener(actionIndex);
        loadingAnimView.showError(clickListener);
        hideProgress(false);
        hideViews(false);
    }

    /**
     * state is left unchanged, and only the loading animation view stays visible.
     */
    public void stopLoading() {
        loadingAnimView.showLoading();
        hideViews(false);
        hideProgress(false);
    }

    public void showCleanCache() {
        state = STATE_CLEAN_CACHE;
        updateDescText();
        updateActionText();
        updateChannelIcon();
        loadingAnimView.hideProgress();
        hideProgress(false);
        showViews(false);
    }

    public String getVisibleState() {
        // Only the loading animation view is checked, and INVISIBLE also reads as "gone".
        return loadingAnimView.getVisibility() == View.VISIBLE ? "visible" : "gone";
    }

    private void showProgressAnimated(boolean animated) {
        // The animated path waits 200 ms and then fades alpha from 0 to 1 over 300 ms. Visibility
        // is set when the animation starts, so the view does not appear during the delay.
        if (animated) {
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(progressView, "alpha", 0f, 1f);
            fadeIn.setDuration(300);
            fadeIn.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    getProgressView(PluginStateView.this).setVisibility(View.VISIBLE);
                }
            });
            fadeIn.setStartDelay(200);
            fadeIn.start();
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void hideViews(boolean animated) {
        if (animated) {
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(actionButton, "alpha", 1f, 0f);
            fadeIn.setDuration(300);
            fadeIn.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    getActionButton(PluginStateView.this).setVisibility(View.INVISIBLE);
                    getDescText(PluginStateView.this).setVisibility(View.INVISIBLE);
                    getChannelIcon(PluginStateView.this).setVisibility(View.INVISIBLE);
                }
            });
            fadeIn.start();
            ObjectAnimator descFadeIn = ObjectAnimator.ofFloat(descText, "alpha", 1f, 0f);
            descFadeIn.setDuration(300);
            descFadeIn.start();
            ObjectAnimator channelFadeIn = ObjectAnimator.ofFloat(channelIcon, "alpha", 1f, 0f);
            channelFadeIn.setDuration(300);
            channelFadeIn.start();
        } else {
            // GONE removes the views from layout, unlike the INVISIBLE used after the animated
            // fade.
            descText.setVisibility(View.GONE);
            channelIcon.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
    }

    private void hideProgress(boolean animated) {
        if (!animated) {
            progressView.setVisibility(View.GONE);
        }
    }

    private void showViews(boolean animated) {
        if (!animated) {
            descText.setVisibility(View.VISIBLE);
            channelIcon.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reapplies theme resources to the icon, the description color, the button background, the
     * progress style and the loading view. initView also calls this once.
     */
    public void applyTheme() {
        if (themeManager != null) {
            updateChannelIcon();
            themeManager.setTextColor(getContext(), descText, R.color.text_color_999999);
            themeManager.setViewBackgroundResource(getContext(), (View) actionButton, R.drawable.btn_plugin_download);
        }
        if (progressView != null) {
            progressView.applyProgressStyle();
        }
        if (loadingAnimView != null) {
            loadingAnimView.applyTheme();
        }
    }
}
