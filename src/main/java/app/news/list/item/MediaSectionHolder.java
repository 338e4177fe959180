/*
 * Manages the media (cp) block inside a list item. init finds the avatar, flag, title, description
 * and follow button under the given root, makes the whole root open the media page, and registers
 * a listener with UserFocusCache. setData wraps the item's card in a MediaDataWrapper, binds the
 * avatar, name and follow button, and then refreshes the follower text. The cache listener and
 * setFollowState both refresh the follow-button state afterwards. init must run before setData,
 * because binding writes to the views it finds.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.cache.UserFocusCache;
import app.exclusive.channel.ExclusiveReporter;
import app.device.ThemeColorApplier;
import app.news.core.video.focus.VisibilityListener;
import app.list.item.MediaDataHelper;
import app.topic.focus.FocusButtonBase;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

/**
 * 列表项中媒体推荐位的公共视图部分。
 */
public class MediaSectionHolder {
    public static final String TYPE_DETAIL = "detail";
    public static final String TYPE_VIDEO = "video";


    public AsyncImageView iconView;
    public AsyncImageView flagView;
    public TextView titleView;
    public TextView descView;
    public CustomFocusBtn focusButton;
    public View rootView;
    public MediaDataWrapper mediaData;
    public String pageId;
    public String channelId;
    /**
     * Registered in initViews, so any change reported by UserFocusCache rewrites the description
     * and the follow-button state.
     */
    public AbsTopicTagCpCache.ChannelChangeListener channelChangeListener = new AbsTopicTagCpCache.ChannelChangeListener() {
        @Override
        public void onChannelChange() {
            updateCpInfo();
        }
    };

    public MediaSectionHolder(@NonNull View itemView, String pageId, String channelId) {
        this.rootView = itemView;
        this.pageId = pageId;
        this.channelId = channelId;
    }

    /**
     * The generic return type lets each field assignment infer its view type.
     */
    private <T extends View> T findViewSafe(@IdRes int id) {
        return rootView.findViewById(id);
    }

    private Context getContext() {
        return rootView.getContext();
    }

    private void updateFocusState() {
        focusButton.setIsFocus(MediaDataHelper.isFollowed(mediaData));
    }

    private void updateCpInfo() {
        // Nothing happens until a card is bound. One is added to the subscriber count when the
        // user follows; 99 subscribers while followed shows formatCount(100) followed by "关注",
        // prefixed by the update frequency and two spaces when that is present.
        if (null != mediaData && null != mediaData.cp) {
            CpInfo cpInfo = mediaData.cp;
            boolean isFocus = MediaDataHelper.isFollowed(mediaData);

            String updateFrequency = cpInfo.getUpdateFrequency();
            int subCount = cpInfo.getSubCountValue() + (isFocus ? 1 : 0);
            String desc = (StringUtils.isEmpty(updateFrequency) ? "" : updateFrequency + "  ")
                    + StringUtils.formatCount(subCount) + "关注";
            ViewUtils.setText(descView, desc);

            updateFocusState();
        }
    }

    public void initViews() {
        iconView = findViewSafe(R.id.media_section_icon);
        flagView = findViewSafe(R.id.media_section_flag);
        titleView = findViewSafe(R.id.media_section_title);
        descView = findViewSafe(R.id.media_section_desc);
        focusButton = findViewSafe(R.id.media_section_focus_btn);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mediaData is read at click time, so the click opens and reports the most
                // recently bound media.
                MediaDataHelper.openMedia(getContext(), mediaData, pageId, "");
                ExclusiveReporter.reportMediaModuleClick(channelId, mediaData.cp);
                ClickReporter.getInstance().report(v);
            }
        });

        UserFocusCache.getInstance().addListener(channelChangeListener);
    }

    public void bindMedia(Item item) {
        CpInfo cpInfo = item.card;
        // mediaData is replaced on every bind. With a null card, the views keep whatever the
        // previous bind showed.
        mediaData = new MediaDataWrapper()
                .withCp(cpInfo);
        if (null != cpInfo) {
            MediaDataHelper.bindAvatar(iconView, flagView, item, true);

            String mediaName = cpInfo.getChlname();
            if (StringUtils.isEmpty(mediaName)) {
                ViewUtils.setVisibility(titleView, View.GONE);
            } else {
                ViewUtils.setVisibility(titleView, View.VISIBLE);
                ViewUtils.setText(titleView, mediaName);
            }


            FocusButtonBase focusButtonBase = MediaDataHelper.createMediaView(getContext(), focusButton, mediaData);
            // Follow-button clicks are throttled with a 1000 ms window.
            focusButton.setOnClickListener(ClickUtils.throttleClick(focusButtonBase, 1000));
            if (null != focusButtonBase) {
                focusButtonBase.setFocusCallback(new VisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        // Reports the focus change with this holder's channel id and the current
                        // cp.
                        ExclusiveReporter.reportMediaModuleFocus(channelId, mediaData.cp, visible);
                    }
                });
            }

            updateCpInfo();
        }
    }

    /**
     * 关注主题状态变化时，保证字体颜色正确
     */
    public void setFollowState(boolean isFocus) {
        // When followed, the title uses the primary text colour; when not followed, it is white.
        // The description always uses the sub colour. focusButton must already be found, so init
        // must have run.
        if (isFocus) {
            ThemeColorApplier.INSTANCE.primaryTextColor(titleView).subTextColor(descView);
        } else {
            ThemeColorApplier.INSTANCE.whiteTextColor(titleView).subTextColor(descView);
        }

        updateFocusState();
    }

    public void init() {
        initViews();
    }

    public void setData(Item item) {
        bindMedia(item);
    }

    public void setEnabled(boolean enabled) {
        rootView.setEnabled(enabled);
    }
}
