/*
 * Binds one boutique news card from an ExclusiveItemBase. onBindData stores the wrapper, then
 * fills the title, big image, media avatar, subtitle, live badge, video label and comment count
 * from its Item. The views are looked up once, when the holder is constructed. Theme changes
 * recolor the text views, and a play-button-style write-back event refreshes the video label icon.
 * Subclasses supply the layout and may override createImageLoader or any public binder.
 */
package boutique.item.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.list.cell.BaseViewHolder;
import app.prefs.AppPreferences;
import app.device.ThemeColorApplier;
import preview.exclusive.card.ExclusiveItemBase;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import news.listitem.image.behavior.DefaultImageRenderer;
import news.listitem.image.behavior.ImageRenderer;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import g.p.e0.videopage.VideoSwitchHelper;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BoutiqueItemHolder extends BaseViewHolder<ExclusiveItemBase> {
    /**
     * Set on every onBindData call, even when the item is null. bindTitle, bindBigImage and
     * subclass getters read it, so they are only valid after a bind.
     */
    public ExclusiveItemBase boundData;
    @Nullable
    public AsyncImageView bigImage = (AsyncImageView) $(R.id.exclusive_big_image);
    @Nullable
    public AsyncImageView mediaIcon = (AsyncImageView) $(R.id.exclusive_media_icon);
    @Nullable
    public AsyncImageView mediaFlag = (AsyncImageView) $(R.id.exclusive_media_flag);
    @Nullable
    public TextView titleView = (TextView) $(R.id.exclusive_title);
    @Nullable
    public TextView mediaTitleView = (TextView) $(R.id.exclusive_media_title);
    @Nullable
    public ImageView liveLabel = (ImageView) $(R.id.exclusive_live_label);
    @Nullable
    public View videoLabel = $(R.id.exclusive_video_label);
    @Nullable
    public TextView commentCountView = (TextView) $(R.id.exclusive_comment_count);

    public BoutiqueItemHolder(View view) {
        super(view);
    }

    private void bindMediaInfo(@NonNull Item item) {
        MediaDataHelper.bindAvatar(this.mediaIcon, this.mediaFlag, item, false);
    }

    private void updateLiveLabel(@NonNull Item item) {
        // A positive value is a drawable resource id. Zero or less means no live status, so the
        // badge is hidden rather than left showing an earlier item's icon.
        int liveStatusIcon = ListItemHelper.getLiveStatusIcon(item);
        if (liveStatusIcon > 0) {
            ViewUtils.setVisibility(this.liveLabel, View.VISIBLE);
            ViewUtils.setImageResource(this.liveLabel, liveStatusIcon);
            return;
        }
        ViewUtils.setVisibility(this.liveLabel, View.GONE);
    }

    @Override
    public void onApplyTheme(Context context, ExclusiveItemBase exclusiveItemBase, ThemeManager themeManager) {
        ThemeColorApplier.INSTANCE.primaryTextColor(new TextView[]{this.titleView, this.mediaTitleView});
        ThemeColorApplier.INSTANCE.subTextColor(new TextView[]{this.commentCountView});
    }

    public void bindBigImage(@NonNull Item item) {
        createImageLoader().bindImage(this.bigImage, item, this.boundData.getChannel());
    }

    public void bindCommentCount(@NonNull Item item) {
        String commentCountTextDefault = ListItemHelper.getCommentCountTextDefault(item, false);
        ViewUtils.setText(this.commentCountView, commentCountTextDefault);
        CustomTextView.refreshTextSize(getContext(), this.commentCountView, com.tencent.R.dimen.S10);
    }

    /**
     * A new renderer is made on each image bind; subclasses override this to change how the big
     * image is loaded.
     */
    public ImageRenderer<Item> createImageLoader() {
        return new DefaultImageRenderer();
    }

    public void bindSubtitle(@NonNull Item item) {
        String guestNickName = GuestUtils.getGuestNickName(item);
        String qishu = item.getQishu();
        // An empty period value is replaced by a debug placeholder only when log printing is on.
        // Otherwise it stays empty and is dropped below.
        if (!StringUtils.isEmpty(qishu)) {
            qishu = ListItemHelper.formatQishu(qishu);
        } else if (ListItemHelper.isLogPrintEnabled()) {
            qishu = "[debug] " + ListItemHelper.formatQishu("null");
        }
        // Only non-empty parts are joined. With nickname N and period text P the view shows "N ·
        // P", with only one of them just that part, and with neither an empty string.
        ArrayList subtitleParts = new ArrayList();
        if (!StringUtils.isEmpty(guestNickName)) {
            subtitleParts.add(guestNickName);
        }
        if (!StringUtils.isEmpty(qishu)) {
            subtitleParts.add(qishu);
        }
        ViewUtils.setText(this.mediaTitleView, StringUtils.join(subtitleParts, " · ", false));
        CustomTextView.refreshTextSize(getContext(), this.mediaTitleView, com.tencent.R.dimen.S10);
    }

    public void bindTitle(@NonNull Item item) {
        // In debug mode with list debug on, the title gets a position prefix. For position 3 of 20
        // on a cover item it reads "[3/20,大]", otherwise "[3/20]".
        String debugPrefix = (DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug()) ? String.format(Locale.CHINA, "[%d/%d%s]", this.boundData.getPosition(), this.boundData.getBaseParam().getTotalCount(), item.getIsCover() > 0 ? ",大" : "") : "";
        ViewUtils.setText(this.titleView, debugPrefix + item.getTitle());
        CustomTextView.refreshTextSize(getContext(), this.titleView, com.tencent.R.dimen.S15);
    }

    public void bindVideoLabel(@NonNull Item item) {
        boolean isHobbyVideoItem = ListItemHelper.isHobbyVideoItem(item);
        // The icon is refreshed before the label is shown, so a reused holder takes the current
        // play icon style.
        if (isHobbyVideoItem) {
            updatePlayButton();
        }
        ViewUtils.setVisibility(this.videoLabel, isHobbyVideoItem ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindData(ExclusiveItemBase exclusiveItemBase) {
        this.boundData = exclusiveItemBase;
        // A null item leaves the views as they were last bound, although boundData already points
        // at the new wrapper.
        Item item = exclusiveItemBase.getItem();
        if (item == null) {
            return;
        }
        bindTitle(item);
        bindBigImage(item);
        bindMediaInfo(item);
        bindSubtitle(item);
        updateLiveLabel(item);
        bindVideoLabel(item);
        bindCommentCount(item);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent listWriteBackEvent) {
        super.onReceiveWriteBackEvent(listWriteBackEvent);
        // Null events are ignored. Only the play button style action refreshes the icon, and it
        // does so after the base class has handled the event.
        if (listWriteBackEvent != null && listWriteBackEvent.getActionType() == ListWriteBackEvent.ActionType.playButtonStyle) {
            updatePlayButton();
        }
    }

    private void updatePlayButton() {
        View view = this.videoLabel;
        // Only an ImageView label can take the play icon; any other view type is left unchanged.
        if (view instanceof ImageView) {
            ViewUtils.setImageResource((ImageView) view, VideoSwitchHelper.getPlayIconRes());
        }
    }
}
