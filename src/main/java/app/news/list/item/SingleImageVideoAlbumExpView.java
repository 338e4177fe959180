/*
 * Renders one video in an album list as a single-image row that can be marked as now playing.
 * setSelectedState stores the flag, and refreshStyle swaps the playing indicator for the
 * picture-count view and turns the title and label blue. The same refresh runs after title-theme
 * and duration updates, so those updates cannot replace the selected look. Each bind also writes a
 * channel and play-count label and reapplies the theme and title size.
 */
package app.news.list.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.cp.model.CpInfo;

import app.prefs.RedPacketPrefs;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.video.detail.darkmode.NightResourceProvider;

/**
 * 专辑视频单图视图
 */
public class SingleImageVideoAlbumExpView extends SingleImageItem {
    // 是否为当前正在播放的专辑视频
    public boolean isSelected = false;

    public LinearLayout cocomediaLy;     //显示视频播放信息
    public TextView tvLabel;

    /**
     * 构建SingleImageVideoAlbumExpView
     *
     * @param context   传入的Context上下文
     */
    public SingleImageVideoAlbumExpView(Context context) {
        super(context);
        // Replaces the inherited themeManager with the NightResourceProvider instance for this
        // view's theme calls.
        this.themeManager = NightResourceProvider.getInstance();
    }

    private void refreshStyle() {
        // 正在播放时展示cocomediaLy，隐藏picNumView
        if (isSelected) {
            ViewUtils.setVisibility(cocomediaLy, View.VISIBLE);
            ViewUtils.setVisibility(picNumView, View.GONE);
        } else {
            ViewUtils.setVisibility(cocomediaLy, View.GONE);
            ViewUtils.setVisibility(picNumView, View.VISIBLE);
        }

        // Unselected rows apply the parent's title theme first and then override the title and
        // label with fixed gray colors.
        if (isSelected) {
            ViewUtils.setTextColor(titleView, Color.parseColor("#5e9de6"));
            ViewUtils.setTextColor(tvLabel, Color.parseColor("#5e9de6"));
        } else {
            super.updateTitleTheme();
            ViewUtils.setTextColor(titleView, Color.parseColor("#333333"));
            ViewUtils.setTextColor(tvLabel, Color.parseColor("#999999"));
        }
        // The title size is re-read from dimen S16 after every style refresh.
        updateTitleTextSize();
    }

    private void updateTitleTextSize() {
        if (titleView != null) {
            CustomTextView.refreshTextSize(context, titleView, R.dimen.S16);
        }
    }

    private void bindLabelText(Item item) {
        if (item != null) {

            CpInfo card = item.card;
            String channelName = "";
            if (card != null) {
                channelName = card.getChlname();
            }

            // The label is the channel name plus three spaces, then the formatted play count plus
            // 次播放 (plays). Channel "A" with playcount "1234" gives "A   " + formatCount("1234") +
            // "次播放"; an empty part is dropped, and a null item leaves the label unchanged.
            String playCount = "";
            if (item.getPlayVideoInfo() != null) {
                playCount = item.getPlayVideoInfo().playcount;
            }

            String labelText = "";
            if (!StringUtils.isNullOrEmpty(channelName)) {
                labelText += channelName + "   ";
            }

            if (!StringUtils.isNullOrEmpty(playCount)) {
                labelText += StringUtils.formatCount(playCount) + "次播放";
            }
            ViewUtils.setText(tvLabel, labelText);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_singleimage2__video_album_exp;
    }

    /**
     * 设置是否展示右上角图片标识
     */
    public void setFlagVisible(boolean isShow) {
        // In a debug build with the debug preference on, the flag shows whatever isShow says.
        if (MobileUtil.isDebugMode() && RedPacketPrefs.isDebug()) {
            isShow = true;
        }
        ViewUtils.setVisibility(flagView, isShow ? View.VISIBLE
                : View.GONE);
    }

    /**
     * 设置是否是播放中
     */
    public void setSelectedState(boolean selectFlag) {
        this.isSelected = selectFlag;
        refreshStyle();
    }

    @Override
    public void updateTitleTheme() {
        super.updateTitleTheme();
        refreshStyle();
    }

    /**
     * The top-right flag view; it is assigned in initViews and is null before that call.
     */
    public TextView flagView;

    @Override
    public void updateVideoDuration(Item item) {

        super.updateVideoDuration(item);
        refreshStyle();
    }

    @Override
    public void updateVideoIcon(Item item) {
        // The video icon is hidden for every row of this style.
        ViewUtils.setVisibility(videoIcon, View.GONE);
    }

    @Override
    public void initViews() {
        super.initViews();
        flagView = rootLayout.findViewById(R.id.image_flag_rt);
        cocomediaLy =  rootLayout.findViewById(R.id.llPlaying);
        tvLabel =  rootLayout.findViewById(R.id.expStyleLabelInfo);
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);

        bindLabelText(item);
        applyTheme();
        updateTitleTextSize();
    }

    /**
     * The feature-movie tag.
     */
    public void setMovieTagVisible(boolean isShow) {
        setFlagVisible(isShow);
    }
}
