/*
 * Builds and maintains the bottom row of a news list item: a single TextView whose text is a
 * SpannableStringBuilder with one replacement span per label, beside the dislike, cancel and share
 * buttons. The constructor finds the views and wires their clicks. bind or bindWithCallback then
 * stores the item, channel and position, fills the per-field gray labels and the share data, and
 * sets button visibility; refresh or refreshLabels afterwards collects the active labels in a
 * fixed order and renders them, so binding must come first. The static text helpers take an
 * optional label and write their result into it when given one, and measureLabels calls them with
 * null to estimate the row width without touching any view. Span objects are pooled in lists owned
 * by the instance and reused by index on each render.
 */
package news.listitem.image.callback;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.DefaultBlueBorderLabel;
import com.tencent.news.model.pojo.DefaultGrayLabel;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.newslist.R;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.TextPaintHolder;
import com.tencent.news.ui.listitem.common.BaseFullScreenDislikeView;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.player.ImageLabelSpan;
import app.media.player.LeftBottomLabelSpan;
import app.media.player.LeftBottomLabelSpan2;
import app.list.item.ItemActionCallback;
import app.news.list.item.SingleImageThreeItemView;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.dislike.DislikeListener;
import app.list.cell.BaseViewHolder;
import app.channel.module.ModuleHolder;
import app.share.ShareImages;
import app.common.utils.CommonUtils2;
import app.report2.ListItemReport;
import report.api.click.ClickReporter;
import app.newslist.header.TimeFormatUtil2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 列表 item 底部标签栏, dislike 与分享按钮的公共处理.
 */
public class ListItemCommonPart {

    /**
     * The horizontal padding of an image label (LeftBottomLabelSpan2).
     */
    public static final int IMAGE_LABEL_PADDING = DeviceConfig.dpToPx(4);

    /**
     * Whether the item carries at least one active label for the bottom row.
     */
    public static boolean hasVisibleLabels(Item item) {
        // A null item or null labelList counts as no labels; null entries are skipped and the scan
        // stops at the first label ListItemLeftBottomLabel.isActive accepts.
        if (item == null || item.labelList == null) {
            return false;
        }
        for (ListItemLeftBottomLabel label : item.labelList) {
            if (label != null && ListItemLeftBottomLabel.isActive(label)) {
                return true;
            }
        }
        return false;
    }

    public static final String TAG = "ListItemCommonPart";

    /**
     * dislike 按钮. 以下类型会隐藏删除按钮:
     * <ol><li>有头部标题</li><li>搜索</li></ol>
     */
    public ImageView dislikeBtn;
    /**
     * 分享按钮
     */
    public ImageView shareIcon;

    /**
     * 为 true 时不显示 item 自带的 labelList
     */
    public boolean labelsHidden = false;
    /**
     * Supplies the dislike popups and receives onItemRemove; when it is null, bindDislikeView
     * returns early and canShowDislike returns false.
     */
    public ItemActionCallback listener;
    /**
     * 禁止删除
     */
    public boolean deleteDisabled = false;
    /**
     * item data
     */
    public Item item;
    /**
     * item position
     */
    public int position;
    /**
     * channel id
     */
    public String channelId;
    /**
     * Filled from ModuleHolder on the first share click if still null, and kept for later clicks.
     */
    public DislikeListener dislikeListener;

    /**
     * Leading label built in updateTypeLabel from the debug info or statusText; it is the first
     * entry refreshLabels adds.
     */
    public ListItemLeftBottomLabel typeLabel;
    /**
     * Single TextView that shows every bottom label as a span within one text; refreshLabels does
     * nothing without it.
     */
    public TextView leftBottomLabel;
    /**
     * 底部标签栏
     */
    public View leftBottomLabelBar;
    /**
     * Cancel view for push-history items; its visibility follows canShowCancelButton.
     */
    public TextView cancelDislikeBtn;
    /**
     * 减少相似内容
     */
    public TextView reduceSimilarText;
    /**
     * 额外的底部标签列表
     */
    public List<ListItemLeftBottomLabel> extraLabels;
    /**
     * bindWithCallback passes each of these field labels through DefaultGrayLabel.get and then to
     * a static getter that either sets its word or hands it to DefaultGrayLabel.reset;
     * refreshLabels adds only those ListItemLeftBottomLabel.isActive accepts.
     */
    public ListItemLeftBottomLabel sourceLabel;
    public ListItemLeftBottomLabel topicLabel;
    public ListItemLeftBottomLabel commentCountLabel;
    public ListItemLeftBottomLabel shareManager;
    /**
     * Rebuilt by prepareShareData on each bind and passed to the dislike listener's onShare.
     */
    public ShareData shareData;
    public ListItemLeftBottomLabel timeLabel;
    public ListItemLeftBottomLabel subscribeLabel;
    public ListItemLeftBottomLabel tagLabel;
    /**
     * 推荐原因标签
     */
    public ListItemLeftBottomLabel reasonLabel;

    /**
     * 底部标签列表
     */
    public List<ListItemLeftBottomLabel> labelList = new ArrayList<ListItemLeftBottomLabel>();
    /**
     * Reused for every render: renderLabelsWithSpans clears it first, then appends each label's
     * text with its span.
     */
    public SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
    /**
     * 底部标签 spans
     */
    public List<LeftBottomLabelSpan> textSpans = new ArrayList<LeftBottomLabelSpan>();
    /**
     * Passed to the renderer alongside the other span lists for labels of type 3.
     */
    public List<ImageLabelSpan> tagSpans = new ArrayList<ImageLabelSpan>();
    /**
     * Pool of image spans grown on demand by obtainImageSpan and reused by index on later renders;
     * textSpans is pooled the same way by obtainTextSpan.
     */
    public List<LeftBottomLabelSpan2> imageSpans = new ArrayList<LeftBottomLabelSpan2>();

    /**
     * Root view of the item, set by findViews; supplies the context for share calls and the view
     * holder for updateReasonLabel.
     */
    public View itemView;

    /**
     * Normal bar height restored by hideEmptyFollowBar on each refresh; read from resources in the
     * constructor and replaceable through setDislikeContainerHeight, where 0 makes the refresh
     * read the resource again.
     */
    public int dislikeContainerHeight = 0;

    /**
     * Reads the default bar height, then finds the views before wiring clicks, because the
     * listeners are attached to the found views; a view the layout lacks stays null and is
     * skipped.
     */
    public ListItemCommonPart(View rootView, ItemActionCallback listener) {
        this.listener = listener;
        this.dislikeContainerHeight = rootView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.news_list_item_dislike_container_height);
        findViews(rootView);
        bindClickListeners();
    }

    public void setListener(ItemActionCallback listener) {
        this.listener = listener;
    }

    /**
     * The dislike click re-checks canShowDislike at click time against the currently bound item,
     * so a rebind after construction is honored; the click is reported whether or not the popup
     * opens.
     */
    private void bindClickListeners() {
        if (dislikeBtn != null) {
            dislikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canShowDislike()) {
                        bindDislikeView(dislikeBtn);
                    }
                    ClickReporter.getInstance().report(v);
                }
            });
        }

        if (cancelDislikeBtn != null) {
            cancelDislikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        ViewUtils.setClickListener(shareIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the public share(View) entry, then reports the click.
                share(shareIcon);
                ClickReporter.getInstance().report(v);
            }
        });
    }

    /**
     * 展示删除界面
     *
     * @param view：父view节点
     */
    public void bindDislikeView(View view) {

        // Both early returns show nothing: without a callback there is no popup source, and items
        // from push history never open the dislike UI here.
        if (listener == null) {
            return;
        }
        if (item.isFromPushHistory) {
            return;
        }
        // Items with dislike options get the reason picker, others the plain one-tap button; both
        // end in the same report and onItemRemove call.
        if (!CollectionUtils2.isEmpty(item.getDislikeOption())) {
            bindDislikeReason(view);
        } else {
            bindDislikeButton(view);
        }
    }

    /**
     * 无删除原因选项时的删除界面
     *
     * @param view：popup 父view节点
     */
    private void bindDislikeButton(View view) {
        // The popup view comes from the list callback and is not owned here; a null view means the
        // host offers no dislike UI.
        final ListItemDislikeBtnView dislikeButton = listener.getDislikeButton();
        if (dislikeButton == null) {
            return;
        }
        dislikeButton.showAt(view);

        dislikeButton.setOnDislikeListener(new BaseFullScreenDislikeView.OnDislikeListener() {
            @Override
            public void onDislike(View view) {
                // On confirm, reports the dislike with the current channel and item, asks the list
                // to remove the item, then hides the popup; the static getters read the fields at
                // confirm time, so a rebind while the popup is open changes which item is reported
                // and removed.
                ListItemReport.reportListItemEvent(getChannelId(ListItemCommonPart.this), "list_item_dislike", getItem(
                        ListItemCommonPart.this));
                getListener(ListItemCommonPart.this).onItemRemove(getItem(ListItemCommonPart.this), getItemView(ListItemCommonPart.this), null);
                dislikeButton.hideAndUnsubscribe();
            }
        });
    }

    /**
     * 展示删除界面
     *
     * @param view：popup 父view节点
     */
    private void bindDislikeReason(View view) {
        final ListItemDislikeReasonView dislikeReason = listener.getDislikeReasonView();
        if (dislikeReason == null) {
            return;
        }
        // The reason labels are set before showAt so the popup opens with the current item's
        // options.
        dislikeReason.setDislikeReasonLabels(item.getDislikeOption());
        dislikeReason.showAt(view);
        dislikeReason.setOnDislikeListener(new BaseFullScreenDislikeView.OnDislikeListener() {
            @Override
            public void onDislike(View view) {
                // Confirming does nothing if no item is bound by then.
                if (getItem(ListItemCommonPart.this) == null) {
                    return;
                }
                // Copies the chosen reasons onto the item before the report and removal calls
                // receive it.
                getItem(ListItemCommonPart.this).setSelectedDislikeOption(dislikeReason.getSelectedOptions());
                ListItemReport.reportListItemEvent(getChannelId(ListItemCommonPart.this), "list_item_dislike", getItem(
                        ListItemCommonPart.this));
                getListener(ListItemCommonPart.this).onItemRemove(getItem(ListItemCommonPart.this), getItemView(ListItemCommonPart.this), null);
                dislikeReason.hideAndUnsubscribe();
            }
        });
    }

    /**
     * Takes the dislike listener from ModuleHolder if none was set, then hands it the share data,
     * the action callback with this item and view, the value 102 with the view, and the item
     * view's context, in that order.
     */
    public void share(View view) {
        if (dislikeListener == null) {
            dislikeListener = ModuleHolder.getInstance().getDislikeListener();
        }
        dislikeListener.onShare(itemView.getContext(), shareData);
        dislikeListener.onItemAction(listener, item, view);
        dislikeListener.onViewClicked(itemView.getContext(), 102, view);
        dislikeListener.onContextAttached(itemView.getContext());
    }


    /**
     * Looks up the six views by id under rootView; the casts assume each id maps to that widget
     * type, and ids missing from the layout leave the matching field null.
     */
    public void findViews(View rootView) {
        itemView = rootView;

        leftBottomLabelBar = rootView.findViewById(R.id.left_bottom_label_bar);
        leftBottomLabel = (TextView) rootView.findViewById(R.id.m_news_list_left_bottom_label);
        dislikeBtn = (ImageView) rootView.findViewById(R.id.m_news_list_dislike_btn);
        reduceSimilarText = (TextView) rootView.findViewById(R.id.m_news_list_reduce_similar_text);
        cancelDislikeBtn = (TextView) rootView.findViewById(R.id.m_news_list_cancel_dislike_btn);
        shareIcon = (ImageView) rootView.findViewById(R.id.common_user_share_iv);
    }

    public void refresh() {
        refreshLabels();
    }

    public void setDeleteDisabled(boolean deleteDisabled) {
        this.deleteDisabled = deleteDisabled;
    }

    /**
     * Requires a prior bind: without an item or the label view it logs an error and returns,
     * leaving the previous text in place.
     */
    public void refreshLabels() {
        if (item == null || leftBottomLabel == null) {
            CommonUtils2.getErrorHandler().e(TAG,"mItem or mLeftBottomLabelBar is null !!!");
            return;
        }

        // Rebuilt from scratch on each refresh so labels from an earlier item do not carry over.
        labelList.clear();

        // The order below is the display order: type label, the item's own labels, extra labels,
        // tag, source, comment count, subscribe count, time, reason, then the item's end labels;
        // addLabel skips any label that is not active.
        addLabel(labelList, typeLabel);

        // The item's own labels are left out when labelsHidden is set; their words are normalized
        // in place before being added.
        if (!labelsHidden && ListItemHelper.hasVisibleLabels(item)) {
            Collections.addAll(labelList, normalizeLabelWords(item.labelList));
        }

        // Extra labels are appended as given, without the isActive filter that addLabel applies.
        if (!CollectionUtils2.isEmpty(extraLabels)) {
            labelList.addAll(extraLabels);
        }

        addLabel(labelList, tagLabel);
        addLabel(labelList, sourceLabel);
        addLabel(labelList, commentCountLabel);
        addLabel(labelList, subscribeLabel);
        addLabel(labelList, timeLabel);
        addLabel(labelList, reasonLabel);
        addLabels(labelList, item.labelList_end);

        // Follow 频道下底部栏已隐藏时不再渲染标签
        if (hideEmptyFollowBar(labelList)) {
            return;
        }
        // Rendering runs only when hideEmptyFollowBar did not collapse the bar; the builder and
        // the span pools belong to this instance and are reused across refreshes.
        renderLabelsWithSpans(labelList, spannableBuilder, textSpans, imageSpans, tagSpans, item, leftBottomLabel);
    }

    /**
     * Follow 频道下, 当底部标签和各按钮都不可见时隐藏 bar.
     *
     * @return 隐藏 bar 时返回 true, 否则返回 false
     */
    private boolean hideEmptyFollowBar(List<ListItemLeftBottomLabel> labelList) {
        //设置bar的开合
        {
            // Every refresh first restores the normal bar height and makes the label view visible,
            // so a collapse from an earlier refresh does not persist.
            if (leftBottomLabelBar != null) {
                int height = this.dislikeContainerHeight;

                // A stored height of 0 falls back to the dimension resource.
                if (height == 0) {
                    Resources resources = leftBottomLabelBar.getContext().getResources();
                    height = resources.getDimensionPixelSize(R.dimen.news_list_item_dislike_container_height);
                }
                setBarHeight(height);
            }
        }
        {
            if (leftBottomLabel != null) {
                leftBottomLabel.setVisibility(View.VISIBLE);
            }
        }
        // Only the "news_news_follow" channel can collapse the bar: an empty label list hides the
        // label view, and when the label view and the dislike, cancel and reduce-similar views are
        // all GONE the bar counts as empty.
        if (!TextUtils.isEmpty(channelId) && channelId.equals("news_news_follow")) {
            if (labelList != null && labelList.isEmpty()) {
                if (leftBottomLabel != null) {
                    leftBottomLabel.setVisibility(View.GONE);
                }
            }
            // A null view among these also prevents the collapse, since each one must be non-null
            // and GONE.
            if (leftBottomLabelBar != null &&
                    leftBottomLabel != null && leftBottomLabel.getVisibility() == View.GONE &&
                    dislikeBtn != null && dislikeBtn.getVisibility() == View.GONE &&
                    cancelDislikeBtn != null && cancelDislikeBtn.getVisibility() == View.GONE &&
                    reduceSimilarText != null && reduceSimilarText.getVisibility() == View.GONE) {
                // Only items SingleImageThreeItemView.isSupported accepts get the smaller D10
                // height; others keep the normal height, yet the method still returns true so
                // nothing is rendered.
                if (item != null && SingleImageThreeItemView.isSupported(item)) {
                    Context context = leftBottomLabelBar.getContext();
                    Resources resources = context.getResources();
                    int height = resources.getDimensionPixelSize(R.dimen.D10);
                    setBarHeight(height);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the height into the bar's existing layout params in place.
     */
    private void setBarHeight(int height) {
        if (leftBottomLabelBar != null) {
            ViewGroup.LayoutParams layoutParams = leftBottomLabelBar.getLayoutParams();
            layoutParams.height = height;
        }
    }

    /**
     * A text-mode label with an empty word is dropped by renderLabelsWithSpans, so the time
     * disappears at the next refresh.
     */
    public void clearTimeLabel() {
        if (timeLabel != null) {
            timeLabel.setWord("");
        }
    }

    public void setLabelsHidden(boolean labelsHidden) {
        this.labelsHidden = labelsHidden;
    }

    /**
     * Returns null for a null item, otherwise whatever entity the item holds.
     */
    private KkVideosEntity getKkEntity(Item newsItem) {
        if (newsItem == null) {
            return null;
        }

        KkVideosEntity kkVideosEntity = newsItem.getKkVideosEntity();
        return kkVideosEntity;
    }

    /**
     * 是否话题类型 item
     */
    public static boolean isTopicType(Item item) {
        // True only for topicItemType 16 or 48; getTimeText then formats the timestamp with
        // StringUtils.formatWeekday.
        if (item != null) {
            if (item.topicItemType == 16
                    || item.topicItemType == 48) {
                return true;
            }
        }
        return false;
    }

    /**
     * Produces text only for question items with a positive follow count: the "news_news_qa"
     * channel uses the subscribe count, custom search channels use the question info's follow_num,
     * and every other channel leaves the count at 0, which resets the label and returns "". item
     * must be non-null.
     */
    public static String getFollowText(@Nullable ListItemLeftBottomLabel label, Item item, @Nullable String channelId) {
        String followText = "";

        if (item.isQuestion()) {
            int followNum = 0;

            if ("news_news_qa".equals(channelId)) {
                followNum = item.getSubscribeNum();
            } else if (ListItemHelper.isCustomSearchChannel(channelId)) {
                followNum = item.getQAInfo().follow_num;
            }

            if (followNum > 0) {
                // For example a count of 5 gives StringUtils.formatCount(5) followed by "关注".
                followText = StringUtils.formatCount(followNum) + "关注";

                if (label != null) {
                    label.setWord(followText);
                }
                return followText;
            }
        }
        DefaultGrayLabel.reset(label);

        return followText;
    }

    /**
     * 获取评论数
     */
    @Nullable
    public static String getCommentCountText(@Nullable ListItemLeftBottomLabel label, Item item) {
        // Topic placeholder items show their join count and fall back to getQuestionText when it
        // is empty; answer items show nothing and reset the label.
        if (item.isTopicModulePlaceholderItem()) {
            String countText = ListItemHelper.getJoinCountText(item);
            if (StringUtils.isEmpty(countText)) {
                return getQuestionText(label, item);
            }

            if (label != null) {
                label.setWord(countText);
            }

            return countText;
        } else if (item.isAnswer()) {
            DefaultGrayLabel.reset(label);
            return "";
        }

        // 评论数
        int commentCount = ListItemHelper.getCommentCount(item);
        // 阅读数
        int readCount = ListItemHelper.getReadCount(item);

        // In debug builds with list logging enabled, the comment and read texts are joined and
        // every switch below is bypassed.
        if (DeviceConfig.isDebugMode() && ListItemHelper.isLogPrintEnabled()) {
            String comments = ListItemHelper.getCommentCountText(item, commentCount, true) + ListItemHelper.getReadCountText(item, readCount, true);
            if (label != null) {
                label.setWord(comments);
            }
            return comments;
        }
        // 当前 item 或其父元素是否为精选模块类型
        boolean isHomeOrDiscoveryListModuleType =
                (Item.isChoiceModuleType(item.getPageArticleType()) || Item.isChoiceModuleType(item.getParentArticleType()));

        // Choice-module items, judged by the page or parent article type, follow the hot-spot
        // read-count switch; all others follow the normal-list switch. When the applicable switch
        // is off, the comment count is shown with labelNumStrategy 1, or the question text if the
        // count text is empty.
        if ((isHomeOrDiscoveryListModuleType) ? !ListItemHelper.isHotSpotReadCountEnabled() :
                !ListItemHelper.isNormalListReadCountEnabled()) {
            // 该文章是问答类型
            if (item.isQuestion()) {
                DefaultBlueBorderLabel.changeColor(label);
            }
            // 显示该文章评论数
            String commentCountText = ListItemHelper.getCommentCountText(item, commentCount, false);
            if (StringUtils.isEmpty(commentCountText)) {
                return getQuestionText(label, item);
            }

            item.labelNumStrategy = 1;
            if (label != null) {
                label.setWord(commentCountText);
            }
            return commentCountText;
        } else {
            // 满足条件且评论数低于阈值时改为显示阅读数
            boolean preferReadCount = ListItemHelper.shouldShowImageTitle(item)
                    && commentCount < CommonValuesHelper.getListCommentNumThreshold();

            // With the switch on, the read count replaces the comment count only when
            // shouldShowImageTitle holds and comments are under the threshold. If the thresholds
            // were 10 comments and 1000 reads: 12 comments shows comments (strategy 1); with
            // shouldShowImageTitle true, 3 comments and 5000 reads shows reads (strategy 2), while
            // 3 comments and 200 reads falls to getQuestionText (strategy 3).
            if (!preferReadCount) {
                item.labelNumStrategy = 1;

                // 问答类型的评论数标签改为蓝色
                if (item.isQuestion()) {
                    DefaultBlueBorderLabel.changeColor(label);
                }
                // In this branch the comment text is written and returned even when empty, unlike
                // the switch-off branch.
                String commentCountText = ListItemHelper.getCommentCountText(item, commentCount, false);

                if (label != null) {
                    label.setWord(commentCountText);
                }
                return commentCountText;
            } else if (readCount >= CommonValuesHelper.getListReadCountThreshold()) {
                item.labelNumStrategy = 2;
                String readCountText = ListItemHelper.getReadCountText(item, readCount, false);
                if (label != null) {
                    label.setWord(readCountText);
                }
                return readCountText;
            } else {
                return getQuestionText(label, item);
            }
        }
    }

    /**
     * Push history ("mine_history_push") always attempts a time; elsewhere course articles,
     * answers, the recommend channel, and "news_news_twentyf" while TimeFormatUtil2.isShowBlueTag
     * holds get none. A null item, a suppressed time or an empty formatted date resets the label
     * and returns "".
     */
    public static String getTimeText(@Nullable ListItemLeftBottomLabel label, Item item, @Nullable String channelId) {
        if (item != null) {
            boolean showTime = true;
            // 推送历史频道始终显示推送时间
            if (!"mine_history_push".equalsIgnoreCase(channelId)) {
                if (item.isCourseArticle()) {
                    //课程文章不展示时间
                    showTime = false;
                } else if (item.isAnswer()) {
                    //问答回答不显示时间
                    showTime = false;
                } else if ("news_recommend_main".equalsIgnoreCase(channelId)) {
                    // 为你推荐列表去掉时间
                    showTime = false;
                } else if ("news_news_twentyf".equalsIgnoreCase(channelId) && TimeFormatUtil2.isShowBlueTag()) {
                    showTime = false;
                }
            }
            String date = null;
            if (showTime) {
                // The first matching case picks the format: push history uses the push time,
                // custom search uses formatTimestamp, topic types use formatWeekday, then
                // shouldShowTimeTitle, then forceShowReleaseTime, and finally formatDefaultTime.
                if ("mine_history_push".equals(channelId)) {
                    // parseSeconds yields seconds; multiplying by the long literal 1000L gives
                    // milliseconds as a long, so large values do not overflow int arithmetic.
                    date = StringUtils.formatDateTime(StringUtils.parseSeconds(item.getPushTimestamp()) * 1000L);
                } else if (ListItemHelper.isCustomSearchChannel(channelId)) {
                    date = StringUtils.formatTimestamp(item.timestamp);
                } else if (isTopicType(item)) {
                    date = StringUtils.formatWeekday(StringUtils.parseSeconds(item.timestamp));
                } else if (item.shouldShowTimeTitle) {
                    date = TimeFormatUtil2.formatTimeString(item.getTimestamp());
                } else if (item.forceShowReleaseTime) {
                    date = StringUtils.formatPublishTime(item.getTimestamp());
                } else {
                    date = StringUtils.formatDefaultTime(item.timestamp);
                }
                // A formatter returning empty text hides the time rather than showing a blank
                // label.
                showTime = !StringUtils.isEmpty(date);
            }
            if (showTime) {
                if (label != null) {
                    label.setWord(date);
                }
                return date;
            }
        }
        DefaultGrayLabel.reset(label);
        return "";
    }

    /**
     * Fallback when no count applies: sets labelNumStrategy 3 on any non-null item, then gives
     * questions the blue border and "问答", and resets other items to gray with empty text.
     */
    public static String getQuestionText(@Nullable ListItemLeftBottomLabel label, Item item) {
        String questionText = "";
        // 设置问答标签, 并且不显示评论数
        if (item != null) {
            item.labelNumStrategy = 3;
            if (item.isQuestion()) {
                DefaultBlueBorderLabel.changeColor(label);
                questionText = "问答";
                if (label != null) {
                    label.setWord(questionText);
                }
                return questionText;
            } else {
                DefaultGrayLabel.reset(label);
                return questionText;

            }
        }
        return questionText;
    }

    /**
     * The source shows only when showSourceForNormalItem is non-zero and the source text is
     * non-empty; otherwise the label is reset and "" returned.
     */
    public static String bindSource(@Nullable ListItemLeftBottomLabel label, Item item) {
        String source = "";
        if (item != null && item.showSourceForNormalItem != 0 && !StringUtils.isEmpty(item.getSource())) {
            source = item.getSource();
            if (label != null) {
                label.setWord(source);
            }
            return source;
        } else {
            DefaultGrayLabel.reset(label);
            return source;
        }
    }

    /**
     * Returns the play video's vid, or "" for a null item or one without play video info.
     */
    public static String getVid4(@Nullable Item item) {
        String result = "";
        if (item != null && item.getPlayVideoInfo() != null) {
            /* 如果是 video 的话, 取的是 vid */
            result = item.getPlayVideoInfo().getVid();
        }
        return result;
    }

    /**
     * Replaces shareData with a new object on every bind; a null item leaves the previous
     * shareData in place.
     */
    private void prepareShareData(Item newsItem, String channelId) {
        if (newsItem == null) {
            return;
        }
        shareData = new ShareData();

        KkVideosEntity kkVideosEntity = getKkEntity(newsItem);
        shareData.kkVideosEntity = kkVideosEntity;

        shareData.newsItem = newsItem;
        shareData.channelId = channelId;
        shareData.vid = getVid4(newsItem);

        String kkImageUrl = kkVideosEntity != null ? kkVideosEntity.getImageurl() : null;
        // Both platform URL fields receive the same array reference, so a change to one array
        // shows in the other.
        final String[] imageUrls = ShareImages.buildShareImages(newsItem, kkImageUrl);
        shareData.imageWeiXinQQUrls = imageUrls;
        shareData.imageWeiBoQZoneUrls = imageUrls;
    }


    /**
     * 绑定数据
     *
     * @param item      item data
     * @param channelId channel id
     * @param position  item position
     */
    public void bind(Item item, String channelId, int position) {
        // Without a callback, this class computes the time and comment count itself.
        bindWithCallback(item, channelId, position, null);
    }

    /**
     * 绑数据
     *
     * @param item      item data
     * @param channelId channel id
     * @param position  item position
     */
    public void bindWithCallback(Item item, String channelId, int position, final LabelCallback callback) {
        // Fields are stored first because updateTypeLabel, the getters and refreshActionButtons
        // read them; statusText must already be set for updateTypeLabel to use it.
        this.item = item;
        this.position = position;
        this.channelId = channelId;
        updateTypeLabel();

        prepareShareData(item, channelId);

        // Each field label goes through DefaultGrayLabel.get before its getter writes or resets
        // it.
        sourceLabel = DefaultGrayLabel.get(sourceLabel); //来源
        timeLabel = DefaultGrayLabel.get(timeLabel); //时间
        commentCountLabel = DefaultGrayLabel.get(commentCountLabel); //评论数
        subscribeLabel = DefaultGrayLabel.get(subscribeLabel); //关注数

        bindSource(sourceLabel, this.item);//来源
        // With a callback, the callback fills the time label instead, and the comment count is
        // computed only when shouldShowCount returns true; otherwise commentCountLabel keeps its
        // earlier state.
        if (callback == null) {
            getTimeText(timeLabel, this.item, this.channelId); //时间
            getCommentCountText(commentCountLabel, this.item);
        } else {
            callback.onBind(timeLabel, this.item, this.channelId);
            if (callback.shouldShowCount()) {
                getCommentCountText(commentCountLabel, this.item);//评论数
            }
        }

        getFollowText(subscribeLabel, this.item, this.channelId);// 关注数标签

        updateReasonLabel();//推荐原因

        // Button visibility is set last because canShowDislike and canShowCancelButton depend on
        // the stored item and channel; labels are not rendered here, so refresh must follow.
        refreshActionButtons();
    }

    private void updateTypeLabel() {
        // Debug builds with the mobile flag mark each row with its position and a video or
        // article-type note, e.g. "[3] 有视频" for a video item at position 3; otherwise statusText
        // is shown if set, else the label is reset.
        if (DeviceConfig.isDebugAndMobileFlag()) {
            typeLabel = DefaultGrayLabel.get(typeLabel);
            String str = "[" + position + "]";
            if (item.isVideoSpecial()) {
                str += " 视频专辑";
            } else if (item.isWithVideo()) {
                str += " 有视频";
            } else {
                str += " at_" + item.getArticletype();
            }
            typeLabel.setWord(str);

        } else if (!TextUtils.isEmpty(statusText)) {
            typeLabel = DefaultGrayLabel.get(typeLabel);
            typeLabel.setWord(statusText);
        } else {
            DefaultGrayLabel.reset(typeLabel);
        }
    }

    /**
     * A status word the item view puts first in the label row (e.g. "视频", or a live status);
     * empty for none. Set before the item is bound.
     */
    public String statusText;

    /**
     * Read by updateTypeLabel during bind, so a change takes effect at the next bind.
     */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    private void updateReasonLabel() {
        String text = "";
        // In debug builds the reason text starts with "[预] " for a pre-created holder or "[复] "
        // for a reused one; the item's reasonInfo is appended when
        // ListItemHelper.shouldShowReasonInfo allows it, and empty text resets the label.
        BaseViewHolder baseViewHolder = BaseViewHolder.getFromView(itemView);
        if (DeviceConfig.isDebugAndMobileFlag()) {
            if (baseViewHolder != null) {
                if (baseViewHolder.isPreCreated()) {
                    text = "[预] ";
                } else if (baseViewHolder.isReuse()) {
                    text = "[复] ";
                }
            }
        }

        if (ListItemHelper.shouldShowReasonInfo(item)) {
            text += item.reasonInfo;
        }

        if (!StringUtils.isEmpty(text)) {
            reasonLabel = DefaultGrayLabel.get(reasonLabel);
            reasonLabel.setWord(text);
        } else {
            DefaultGrayLabel.reset(reasonLabel);
        }
    }

    /**
     * 是否显示dislike
     * 推送历史，搜索等场景不显示dislike
     */
    public boolean canShowDislike() {
        // Push-history cancel items never show dislike; otherwise every condition must hold: not a
        // custom search channel, no header, an interactive listener, an item whose disableDelete
        // is not 1, and deleteDisabled unset.
        if (item != null && item.showPushHistoryCancelView()) {
            return false;
        }

        return !ListItemHelper.isCustomSearchChannel(channelId) && !hasHeader(item)
                && listener != null && listener.isInteractive()
                && item != null && item.disableDelete != 1 && !deleteDisabled;
    }


    /**
     * 是否可以展示取消按钮
     */
    public boolean canShowCancelButton() {
        // True for bound push-history items that have a listener, the same case that makes
        // canShowDislike false.
        return item != null && item.showPushHistoryCancelView() && listener != null;
    }

    /**
     * Empty text resets the tag label; either way the change shows at the next refreshLabels.
     */
    public void setTagLabel(String topicTagStr) {
        if (!StringUtils.isEmpty(topicTagStr)) {
            tagLabel = DefaultGrayLabel.get(tagLabel);
            tagLabel.setWord(topicTagStr);
        } else {
            DefaultGrayLabel.reset(tagLabel);
        }
    }

    /**
     * The list is kept by reference and read at each refreshLabels.
     */
    public void setExtraLabels(List<ListItemLeftBottomLabel> extraLabels) {
        this.extraLabels = extraLabels;
    }

    /**
     * Result of measureLabels: the estimated width in pixels, the number of image labels, and the
     * joined label text that was measured.
     */
    public static class LabelMeasure {
        public int width;
        public int imageCount;
        public String text;

        public LabelMeasure(int width, int imageCount, String text) {
            this.width = width;
            this.imageCount = imageCount;
            this.text = text;
        }
    }

    /**
     * 获取指定 item, 在给定条件下底部标签宽度,
     * 按钮和分享样式暂不考虑;
     */
    @NonNull
    public static LabelMeasure measureLabels(Item item, String channelId) {
        // A null item measures as zero width with no text.
        if (item == null) {
            return new LabelMeasure(0, 0, "");
        }

        List<String> textLabels = new ArrayList<String>();

        int width = 0;
        int imageCount = 0;

        if (ListItemHelper.hasVisibleLabels(item)) {
            ListItemLeftBottomLabel[] labelList = normalizeLabelWords(item.labelList);
            if (!CollectionUtils2.isEmpty(labelList)) {
                for (ListItemLeftBottomLabel label : labelList) {
                    if (null == label) {
                        continue;
                    }
                    // A text label adds its word to the measured text, plus border padding on both
                    // sides if it has a border; an image label adds its dp width converted to
                    // pixels plus IMAGE_LABEL_PADDING.
                    if (label.isTextMode()) {
                        if (label.getBorderColorInt() > 0 || label.hasBorder()) {
                            width += (LeftBottomLabelSpan.BORDER_PADDING_H + LeftBottomLabelSpan.BORDER_PADDING_V) * 2;
                        }
                        textLabels.add(label.getWord());
                    } else if (label.isImageMode()) {
                        imageCount++;
                        width += DeviceConfig.dpToPx(label.getImgWidth()) + IMAGE_LABEL_PADDING;
                    }
                }
            }
        }

        // The getters are called with a null label so they only compute text, though
        // getCommentCountText and getQuestionText still update item.labelNumStrategy.
        StringUtils.addIfNotEmpty(textLabels, bindSource(null, item), false);
        StringUtils.addIfNotEmpty(textLabels, getTimeText(null, item, channelId), false);
        StringUtils.addIfNotEmpty(textLabels, getCommentCountText(null, item), false);
        StringUtils.addIfNotEmpty(textLabels, getFollowText(null, item, channelId), false);
        collectEndLabels(item, textLabels);

        // Spacing covers the gaps between text labels plus one trailing amount: with 3 text labels
        // it is 2 * (ITEM_SPACING + ITEM_SPACING_SMALL) + ITEM_SPACING + ITEM_SPACING_SMALL / 3,
        // the last term by integer division; with none, the max keeps the gap count at 0.
        int horizontalPadding = LeftBottomLabelSpan.ITEM_SPACING + LeftBottomLabelSpan.ITEM_SPACING_SMALL;
        int width2 = Math.max(0, textLabels.size() - 1) * horizontalPadding + LeftBottomLabelSpan.ITEM_SPACING + LeftBottomLabelSpan.ITEM_SPACING_SMALL / 3;
        width += width2;

        // The labels are joined with no separator and measured in one pass with the shared paint
        // at the label text size.
        String text = StringUtils.joinWithSeparator((Collection) textLabels, "", false);
        TextPaint textPaint = TextPaintHolder.getPaint();
        textPaint.setTextSize(LeftBottomLabelSpan.textSize);
        int width1 = StringUtils.measureText(textPaint, text);
        width += width1;

        return new LabelMeasure(width, imageCount, text);
    }

    /**
     * Creates a new span on the view and binds the label to it.
     */
    public static ImageLabelSpan createTagSpan(View view, List<ImageLabelSpan> tagSpans, int idx, ListItemLeftBottomLabel label) {
        final ImageLabelSpan span = new ImageLabelSpan(view);
        span.setLabel(label);
        return span;
    }

    /**
     * Any header value that StringUtils.isEqualString does not match with "0" counts as a header,
     * which hides dislike.
     */
    public boolean hasHeader(Item item) {
        if (item != null && item.extraUiConfig != null) {
            if (!StringUtils.isEqualString(item.extraUiConfig.header, "0")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets a caller take over the time label and decide whether bindWithCallback computes the
     * comment count.
     */
    public interface LabelCallback {
        void onBind(ListItemLeftBottomLabel label, Item item, String channelId);

        boolean shouldShowCount();
    }

    /**
     * 规范化标签文字.
     */
    public static ListItemLeftBottomLabel[] normalizeLabelWords(ListItemLeftBottomLabel[] labels) {
        // Normalizes each word in place and returns the same array, so the result can feed
        // Collections.addAll directly; null or empty arrays pass through unchanged.
        if (!CollectionUtils2.isEmpty(labels)) {
            for (ListItemLeftBottomLabel label : labels) {
                if (label != null) {
                    label.setWord(StringUtils.normalizeText(label.getWord()));
                }
            }
        }
        return labels;
    }

    /**
     * A null output, a null label or an inactive label adds nothing.
     */
    public static void addLabel(List<ListItemLeftBottomLabel> output, ListItemLeftBottomLabel label) {
        if (output != null && label != null && ListItemLeftBottomLabel.isActive(label)) {
            output.add(label);
        }
    }

    public static void addLabels(List<ListItemLeftBottomLabel> output, ListItemLeftBottomLabel[] labels) {
        if (CollectionUtils2.isEmpty(labels)) {
            return;
        }
        for (ListItemLeftBottomLabel label : labels) {
            addLabel(output, label);
        }
    }

    /**
     * Collects only the words of the end labels, skipping nulls and empty words; measureLabels
     * uses it to account for the end labels that refreshLabels appends.
     */
    public static void collectEndLabels(Item item, List<String> textLabels) {
        if (item == null || CollectionUtils2.isEmpty(item.labelList_end)) {
            return;
        }
        for (ListItemLeftBottomLabel label : item.labelList_end) {
            if (label != null) {
                StringUtils.addIfNotEmpty(textLabels, label.getWord(), false);
            }
        }
    }

    /**
     * 渲染标签
     */
    public static void renderLabels(List<ListItemLeftBottomLabel> labels,
                                    SpannableStringBuilder label, List<LeftBottomLabelSpan> textSpans, Item item, TextView leftBottomLabelView) {
        // With null image and tag pools, image labels take the type-3 or text span path.
        renderLabelsWithSpans(labels, label, textSpans, null, null, item, leftBottomLabelView);
    }

    /**
     * 渲染标签
     */
    public static void renderLabelsWithSpans(List<ListItemLeftBottomLabel> labels,
                                             SpannableStringBuilder label, List<LeftBottomLabelSpan> textSpans,
                                             List<LeftBottomLabelSpan2> imageSpans, List<ImageLabelSpan> tagSpans,
                                             Item item, TextView leftBottomLabelView) {
        // The builder is cleared first so each render starts empty; an empty label list or a null
        // item leaves the view showing "".
        label.clear();
        if (item != null && !labels.isEmpty()) {
            // 标签间距富文本
            int textSpanIdx = 0;
            int tagSpanIdx = 0;
            int spanSpanIdx2 = 0;
            // Skips null labels and text labels with an empty word; image labels get the word
            // "<pic>" so they occupy a text range for their span, and only after that are labels
            // failing canDisplayInCurrentMode dropped.
            for (ListItemLeftBottomLabel right : labels) {
                if (null == right) {
                    continue;
                }

                // 去除空的标签
                if (right.isTextMode() && StringUtils.isEmpty(right.getWord())) {
                    continue;
                }

                // 图片转哨兵
                if (right.isImageMode()) {
                    right.setWord("<pic>");
                }

                // 检查当前标签是否可见
                if (!right.canDisplayInCurrentMode()) {
                    continue;
                }
                ReplacementSpan span = null;

                // Each kind keeps its own running index into its pool, so the nth image label
                // reuses the nth image span; type 3 labels get a tag span and everything else a
                // text span.
                if (right.isImageMode() && imageSpans != null) {
                    span = obtainImageSpan(leftBottomLabelView, imageSpans, spanSpanIdx2, right);
                    spanSpanIdx2++;
                } else if (3 == right.getType()) {
                    span = createTagSpan(leftBottomLabelView, tagSpans, tagSpanIdx, right);
                    tagSpanIdx++;
                } else {
                    span = obtainTextSpan(textSpans, textSpanIdx, right);
                    textSpanIdx++;
                }

                if (span != null) {
                    // The span covers exactly the text appended for this label, from the builder's
                    // length before the append to its length after.
                    int start = label.length();
                    label.append(right.getAllWord());
                    int end = label.length();
                    label.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // 标签后增加一个空格
            if (label.length() != 0) {
                // A trailing space follows the last label only when something was appended.
                label.append(" ");
            }
        }
        if (label.length() == 0) {
            leftBottomLabelView.setText("");
        } else {
            leftBottomLabelView.setText(label);
        }
        // The text size is refreshed after the text is set, whether or not anything was rendered.
        CustomTextView.refreshTextSize(leftBottomLabelView.getContext(), leftBottomLabelView, R.dimen.news_list_item_title_view_tag_text_size);
    }

    public static LeftBottomLabelSpan obtainTextSpan(List<LeftBottomLabelSpan> textSpans, int idx, ListItemLeftBottomLabel label) {
        // Grows the pool just enough to reach idx: with 2 spans and idx 4, delta is 2, the loop
        // runs for i from 0 to 2 and adds 3 spans, giving 5 so get(4) succeeds; existing spans are
        // rebound with setLabel, not recreated.
        final int size = textSpans.size();
        // 增量创建文本标签
        if (idx >= size) {
            int delta = idx - size;
            for (int i = 0; i <= delta; i++) {
                LeftBottomLabelSpan span = new LeftBottomLabelSpan();
                textSpans.add(span);
            }
        }
        final LeftBottomLabelSpan span = textSpans.get(idx);
        if (span != null) {
            span.setLabel(label);
        }
        return span;
    }

    public static LeftBottomLabelSpan2 obtainImageSpan(View view, List<LeftBottomLabelSpan2> imageSpans, int idx, ListItemLeftBottomLabel label) {
        // Same growth rule as obtainTextSpan; new image spans are created on the given view and
        // rebound with bindLabel.
        final int size = imageSpans.size();
        // 增量创建图片标签
        if (idx >= size) {
            int delta = idx - size;
            for (int i = 0; i <= delta; i++) {
                LeftBottomLabelSpan2 span = new LeftBottomLabelSpan2(view);
                imageSpans.add(span);
            }
        }
        final LeftBottomLabelSpan2 span = imageSpans.get(idx);
        if (span != null) {
            span.bindLabel(label);
        }
        return span;
    }

    public void setDislikeVisible(final boolean visible) {
        // Hiding also passes drawable id 0 to ThemeManager, and showing applies the cross icon.
        ViewUtils.setVisibility(dislikeBtn, visible ? View.VISIBLE : View.GONE);
        final int drawableId = visible ? R.drawable.tl_icon_uninterested_cross : 0;
        if (dislikeBtn != null) {
            ThemeManager.getInstance().setImageDrawable(dislikeBtn.getContext(), dislikeBtn, drawableId);
        }
    }

    public void setCancelVisible(final boolean visible) {
        ViewUtils.setVisibility(cancelDislikeBtn, visible ? View.VISIBLE : View.GONE);
        if (cancelDislikeBtn != null) {
            // The cancel text color follows the theme: one color in night mode, another by day.
            if (ThemeManager.getInstance().isNightMode()) {
                cancelDislikeBtn.setTextColor(0xff1479d7);
            } else {
                cancelDislikeBtn.setTextColor(0xff0f63b2);
            }
        }
    }

    public void setDislikeContainerHeight(int height) {
        this.dislikeContainerHeight = height;
    }

    public static ImageView getDislikeBtn(ListItemCommonPart part) {
        return part.dislikeBtn;
    }

    public static ImageView getShareIcon(ListItemCommonPart part) {
        return part.shareIcon;
    }

    /**
     * Read by the dislike confirm listeners when the user confirms, so they see the currently
     * bound values, not those from when the popup opened.
     */
    public static String getChannelId(ListItemCommonPart part) {
        return part.channelId;
    }

    public static Item getItem(ListItemCommonPart part) {
        return part.item;
    }

    public static View getItemView(ListItemCommonPart part) {
        return part.itemView;
    }

    public static ItemActionCallback getListener(ListItemCommonPart part) {
        return part.listener;
    }

    private void refreshActionButtons() {
        // Runs at the end of each bind so the buttons match the new item.
        setDislikeVisible(canShowDislike());
        setCancelVisible(canShowCancelButton());
    }

    /**
     * The list's action callback (setListener).
     */
    public void setActionCallback(ItemActionCallback listener) {
        setListener(listener);
    }

    /**
     * The count text under the hot-spot read-count switch: comments, or reads where the switch
     * shows them.
     */
    @Nullable
    public static String getHotSpotReadCountText(@Nullable ListItemLeftBottomLabel label, Item item) {
        // Delegates fully, so it follows the same switch logic as getCommentCountText.
        return getCommentCountText(label, item);
    }

    public void bindWithLabelCallback(Item item, String channelId, int position, final LabelCallback callback) {
        bindWithCallback(item, channelId, position, callback);
    }
}
