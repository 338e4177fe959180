/*
 * A list cell for an item shown as a large image, with a like count, a label, a night mask and
 * send-state overlays. onBindData stores the item and channel, then loads the image, like count,
 * label and send state. Write-back events for likes update the stored item and redraw the count in
 * place. The shared renderer starts and stops the image animation as the list is shown or hidden.
 */
package app.topic.vote.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.cell.BaseViewHolder;
import app.list.cell.item.ItemCell;
import app.list.item.ItemActionCallback;
import news.listitem.image.behavior.VerticalVideoCoverBehavior;
import news.listitem.image.behavior.ImageRenderer;
import app.media.player.ItemKeyUtil;
import app.alvelia.cache.AlveLiaDataCache;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import g.p.e0.videopage.LikeHelper;
import app.weibo.listitem.bigvideo.WeiboLookup;
import app.weibo.util.WeiboUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TopicImageViewHolder extends BaseViewHolder<ItemCell> {

    @Nullable
    public AsyncImageView bigImage;
    @Nullable
    public ViewGroup progressLayout;
    public View maskView;
    public TextView zanNumView;
    public LinearLayout sendFailLayout;
    public Item item;
    public ItemCell itemData;
    public String channel;
    /**
     * The renderer binds the image and starts or stops its animation when the list is shown or
     * hidden.
     */
    public ImageRenderer<Item> visibilityListener = new VerticalVideoCoverBehavior();
    public TextView labelView;
    public AlertDialog dialog;

    public TopicImageViewHolder(View view) {
        super(view);
        bigImage = (AsyncImageView) $(R.id.topic_big_image);
        maskView = $(R.id.mask);
        zanNumView = (TextView) $(R.id.zan_num);
        labelView = (TextView) $(R.id.label_view);
        sendFailLayout = (LinearLayout) $(R.id.send_false_layout);
        // Empty hook run last in the constructor, after the view lookups above.
        initExtra();
    }


    public void initExtra() {

    }

    @Override
    public void onListHide(RecyclerView rv, String channelId) {
        super.onListHide(rv, channelId);
        // bigImage is @Nullable, so the renderer may receive null here.
        visibilityListener.stopAnimation(rv, channelId, bigImage);
    }

    @Override
    public void onListShow(RecyclerView rv, String channelId) {
        super.onListShow(rv, channelId);
        visibilityListener.startAnimation(rv, channelId, bigImage);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent writeBackEvent) {
        super.onReceiveWriteBackEvent(writeBackEvent);
        // Only thumb-up events are handled. Their text carries an item id, which is compared
        // case-insensitively with the bound item. The new count is stored in likeInfo before
        // redrawing.
        if (writeBackEvent != null && writeBackEvent.getText() != null &&
                writeBackEvent.getActionType() == ListWriteBackEvent.ActionType.thumbUpState) {
            String id = writeBackEvent.getText();
            if (id != null && item != null && id.equalsIgnoreCase(item.id)) {
                int count = writeBackEvent.getCount();
                item.likeInfo = String.valueOf(count);
                updateZanNum(item, channel);
            }
        }
    }

    @Override
    public void onBindData(ItemCell itemData) {
        // The item and channel are kept for later write-back events. A null item skips every
        // update and leaves the previous content on screen.
        this.itemData = itemData;
        item = itemData.getItem();
        channel = itemData.getChannel();
        if (item != null) {
            loadBigImage(item);
            updateZanNum(item, channel);
            bindLabel(item);
            updateSendState(item);
        }
    }

    private void bindLabel(@NonNull Item item) {
        // Despite @NonNull, a null item gives the empty name, which hides the label.
        String name = item != null ? item.getDemoVideoName() : "";
        if (TextUtils.isEmpty(name)) {
            ViewUtils.setVisibility(labelView, View.GONE);
        } else {
            ViewUtils.setVisibility(labelView, View.VISIBLE);
            ViewUtils.setText(labelView, (CharSequence) name);
        }
    }


    public void updateSendState(Item item){
        if (item == null) {
            return;
        }
        // A failed send shows the fail layout, and sending in progress shows the progress layout.
        // Every other case, including blocked items, hides both.
        if (item.isWeiBo() && item.weiboStatus == WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue() && !WeiboUtils.isItemBlocked(item)) {
            ViewUtils.setVisibility(sendFailLayout, View.VISIBLE);
            ViewUtils.setVisibility(getProgressLayout(), View.GONE);
        } else if (item.isWeiBo() && item.weiboStatus == WeiBoStatus.NOT_AUDITED_SENDING.getValue() && !WeiboUtils.isItemBlocked(item)) {
            ViewUtils.setVisibility(sendFailLayout, View.GONE);
            ViewUtils.setVisibility(getProgressLayout(), View.VISIBLE);
        } else {
            ViewUtils.setVisibility(sendFailLayout, View.GONE);
            ViewUtils.setVisibility(getProgressLayout(), View.GONE);
        }
    }


    private ViewGroup getProgressLayout() {
        // A ViewStub can be inflated only once, so the inflated layout is cached. updateSendState
        // calls this even when hiding, so the stub inflates on the first bind.
        if (progressLayout == null) {
            progressLayout = (ViewGroup) ((ViewStub) $(R.id.progress_layout)).inflate();
        }
        return progressLayout;
    }

    @Nullable
    public WeiboLookup getDataSource() {
        // Uses the handler's feedback controller when there is one, and otherwise falls back to
        // the shared AlveLiaDataCache.
        if (getOperatorHandler() != null && getOperatorHandler() instanceof ItemActionCallback
                && ((ItemActionCallback) getOperatorHandler()).getFeedbackController() != null) {
            return ((ItemActionCallback) getOperatorHandler()).getFeedbackController();
        }
        return AlveLiaDataCache.getInstance();
    }


    @Override
    public void onApplyTheme(Context context, ItemCell itemData, ThemeManager themeHelper) {
        // The mask is shown only under the alternate theme.
        if (themeHelper.usesAlternateTheme()) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }

    public void loadBigImage(@NonNull Item item) {
        visibilityListener.bindImage(bigImage, item, "");
    }


    private void updateZanNum(@NonNull Item item, String channelId) {
        int num;
        // The like count source depends on the item kind. Comment data uses agree_count with a
        // default of 0, hobby videos and weibo items ask LikeHelper by item key, and all others
        // ask LikeHelper by channel.
        if (item.isCommentDataType()) {
            num = StringUtils.getValueOrDefault(item.getCommentData().agree_count, 0);
        } else if (ListItemHelper.isHobbyVideoItem(item) ||
                item.isWeiBo()) {
            num = LikeHelper.getLikeCount(item, ItemKeyUtil.buildItemKey(item));
        } else {
            num = LikeHelper.getLikeCountOrDefault(item, channelId,true);
        }
        // Zero or a negative count hides the view.
        if (num <= 0) {
            zanNumView.setVisibility(View.GONE);
        } else {
            String likeCount = StringUtils.formatCount(num);
            // Sets the small thumb-up icon beside the count with a 1dp gap.
            ViewUtils.setCompoundDrawablesSimple(zanNumView, R.drawable.list_icon_thumbup_small
                    , 4096, DeviceConfig.dpToPx(1));
            zanNumView.setVisibility(View.VISIBLE);
            zanNumView.setText(likeCount);
        }
    }
}
