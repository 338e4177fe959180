/*
 * Adapts a list of comment arrays into reply rows for a comment dialog. For each row it binds only
 * the last comment of the array. The constructor reads the display settings once, picks a layout
 * type, creates one shared CommentAdapterHelper whose events are forwarded to the
 * BottomCommentListener, and loads pixel sizes and margins. getView asks for the row type, then
 * inflates or recycles a reply_comment_list_item view. On first inflation the sizes, colors and
 * listeners are applied. On every bind the comment, reply ids and icon touch behaviour are
 * refreshed. Listeners and colors are captured when a view is first created, so recycled rows keep
 * them.
 */
package app.comment.list;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.comment.image.CommentAdapterHelper;
import app.comment.image.CommentHelper;
import app.comment.image.CommentListHelper;
import app.comment.model.CommentViewHolder;
import app.list.adapter.BaseListAdapter;
import app.setting.cache.SettingManager;
import report.api.click.ClickReporter;

import com.tencent.news.R;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentContent;
import com.tencent.news.module.comment.view.CommentReplyListView;
import com.tencent.news.module.comment.view.ReplyCommentItemView;
import com.tencent.news.system.Application;

/**
 * The data type is Comment[]: each list entry is an array, and getView shows only its last
 * element.
 */
public class CommentDialogListAdapter extends BaseListAdapter<Comment[]> {

    public boolean isLoaded;

    public boolean hasOrigin;


    /** 过滤数据的回调类. */
    public BottomCommentListener callback;
    
    /**
     * One helper is shared by all rows. It is built in initConfig while helperMode is still 0, so
     * a later change to helperMode does not reach it, though bindIconAndTouch passes the current
     * helperMode to CommentListHelper.
     */
    public CommentAdapterHelper commentHelper;

    /** 视图类型的总数. */
    public final int viewTypeCount = 2;

    /* 评论布局类型. */
    public int layoutType;

    /* 评论item辅助操作类型. */
    public int helperMode = 0;

    public static final String TAG = "CommentDialogListAdapter";

    public Item item;
    public Comment parentComment;
    /**
     * Set once in the constructor and passed along by bindReplyItem on every bind.
     */
    public String pageKey;
    
    /**
     * Derived in setItemAndComment from item and parentComment, then pushed into every bound row
     * through setReplyInitData.
     */
    public String replyInitKey;
    public String replyInitExtra;
    public String replyInitValue;

    /**
     * Field initializers such as iconTouchListener and seekBarListener run before this body.
     * initConfig then needs context and callback already assigned, which is why both are set
     * first.
     */
    public CommentDialogListAdapter(Context context, BottomCommentListener callback, String pageKey) {
        this.context = context;
        this.callback = callback;
        this.pageKey = pageKey;
        initConfig();
    }
    
    /**
     * A missing settings model falls back to layout type 1, the same as a model that is not in
     * text mode.
     */
    private void initConfig() {
        SettingInfo setting = SettingManager.getInstance().getModel();
        if (setting != null) {
            if (setting.isIfTextMode()) {
                // 列表文字模式
                layoutType = 0;
            } else {
                layoutType = 1;
            }
        } else {
            layoutType = 1;
        }
        // Each listener method below reads the outer callback field when the event fires, not when
        // the listener is created. Replacing the public callback later therefore takes effect, and
        // a null callback silently drops the event.
        this.commentHelper  = new CommentAdapterHelper(context, helperMode, "dialoglist");
        this.commentHelper.setListener(new CommentAdapterHelper.CommentActionListener() {
            
            // Comment actions reported by the helper are ignored here and are not forwarded.
            @Override
            public void onCommentAction(String module, String action, int extra) {
            }
            
            @Override
            public void moreClick(int position, Comment[] comment, View v) {
                BottomCommentListener callback = CommentDialogListAdapter.this.callback;
                if (callback != null) {
                    callback.moreClick(position, comment, v);
                }
            }
            
            @Override
            public void upComment() {
                BottomCommentListener callback = CommentDialogListAdapter.this.callback;
                if (callback != null) {
                    callback.upComment();
                }
            }
            
            @Override
            public void showOriginalArticle() {
                BottomCommentListener callback = CommentDialogListAdapter.this.callback;
                if (callback != null) {
                    callback.showOriginalArticle();
                }
            }
            
            @Override
            public void shareComment() {
                BottomCommentListener callback = CommentDialogListAdapter.this.callback;
                if (callback != null) {
                    callback.shareComment();
                }
            }
            
            @Override
            public void setClickedReplyItemData(int index, Comment comment, View container) {
                BottomCommentListener callback = CommentDialogListAdapter.this.callback;
                if (callback != null) {
                    callback.setClickedReplyItemData(index, comment, container);
                }
            }
            
            @Override
            public void popWritingCommentWindow() {
                BottomCommentListener callback = CommentDialogListAdapter.this.callback;
                if (callback != null) {
                    callback.popWritingCommentWindow();
                }
            }
            
        });
        // These values are pixel sizes from getDimensionPixelSize. The name size is later passed
        // with COMPLEX_UNIT_PX so that it is not scaled a second time.
        replyNameTextSize = context.getResources().getDimensionPixelSize(
                R.dimen.comment_list_item_content_reply_name_text_size);
        replyTextSize = context.getResources().getDimensionPixelSize(R.dimen.comment_list_item_content_text_size);

        replyPaddingTopBottom = context.getResources().getDimensionPixelSize(
                R.dimen.comment_list_item_content_reply_padding_top_bottom);
        if (themeSettingsHelper.isNightMode()) {
            replyTextColor = context.getResources().getColor(com.tencent.R.color.text_color_282828);
        } else {
            replyTextColor = context.getResources().getColor(com.tencent.R.color.text_color_282828);
        }
        // Runs last, because the margin branch in loadDimensions depends on the layoutType chosen
        // above.
        loadDimensions();
    }

    /**
     * Asks the callback to filter the data, and does nothing when no callback is set.
     */
    private void applyFilter() {
        if (callback != null) {
            callback.filterData();
        }
    }

    /**
     * 获取视图类型的总数.
     * 
     * @return 视图类型的总数
     */
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * For a null or empty array it returns the inherited itemViewType unchanged, which is whatever
     * the last non-empty row set. Otherwise it stores and returns layoutType. For example, with
     * layoutType 1 an empty row after a normal row reports 1.
     */
    @Override
    public int getItemViewType(int position) {
        Comment[] reps = getItemAt(position);
        if (reps == null) {
            return itemViewType;
        }

        if (reps == null || reps.length == 0) {
            return itemViewType;
        }
        itemViewType = layoutType;
        return itemViewType;
    }

    /**
     * Both view types bind the same way through bindReplyItem, using the last comment of the
     * array. A row whose array is empty, or whose last element is null, returns convertView as it
     * was passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment[] reps = getItemAt(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                if (reps != null && reps.length > 0 && reps[reps.length - 1] != null) {
                    convertView = bindReplyItem(position, convertView, reps[reps.length - 1]);
                }
                break;
            case 1:
                if (reps != null && reps.length > 0 && reps[reps.length - 1] != null) {
                    convertView = bindReplyItem(position, convertView, reps[reps.length - 1]);
                }
                break;
            default:
                break;
        }

        // Reporting runs after binding so that it sees the final view for this position.
        ClickReporter.getInstance().onGetView(position, convertView, parent, getItemId(position));
        return convertView;
    }

    @Override
    public void serListViewBusy(int visibleBegin, int visibleEnd) {

    }

    /**
     * Read only when a row view is first inflated, in findReplyViews. Set it before the list
     * builds its views, because recycled views keep the listener they were created with.
     */
    public View.OnClickListener clickListener = null;

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View.OnLongClickListener longClickListener = null;

    public void setOnItemLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    
    /**
     * Attached to each newly inflated reply item in findReplyViews. It has no setter, so callers
     * assign the public field directly before rows are created.
     */
    public View.OnTouchListener itemTouchListener = null;

    /**
     * Call this before rows are bound, because replyInitKey and replyInitValue are copied into
     * each row on every bind.
     */
    public void setItemAndComment(Item item, Comment comment) {
        this.item = item;
        this.parentComment = comment;
        replyInitKey = CommentHelper.resolveArticleId(this.item, this.parentComment);
        replyInitValue = CommentHelper.resolveCommentId(this.item, this.parentComment);
    }

   
    /**
     * 初始化评论回复 item 信息.
     * 
     * @param position integer 对应的 position
     * @param convertView View
     * @param comment 评论对象
     * @return View 返回渲染好的 convertView
     */
    private View bindReplyItem(int position, View convertView, Comment comment) {

        return bindReplyItemWithKey(position, convertView, comment, CommentContent.getTextWidthForSetting(), pageKey);

    }

    /**
     * On the first inflation it does one-time setup: it sets the top margin, looks up the views,
     * scales the text sizes, tags the view with its holder and applies the theme colors. Recycled
     * views only fetch the holder from the tag. The per-row binding below then runs for both
     * cases. listItemKey is accepted as a parameter.
     */
    private View bindReplyItemWithKey(int position, View convertView, Comment comment,
            int textWidth, String listItemKey) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.reply_comment_list_item,
                    null);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ((LinearLayout) convertView
                    .findViewById(R.id.tags_and_vip_desc_area)).getLayoutParams();
            if (rl != null) {
                // Offsets the tag area so that it is centered on the reply icon. For example, with
                // an icon size of 40, a reply icon top margin of 10 and a name height of 30, the
                // margin is 20 + 10 - 15 = 15. A result of zero or less leaves the layout's own
                // margin unchanged.
                int margin = userIconSize / 2 + replyIconMarginTop - nameAndAddressHeight / 2;
                if (margin > 0) {
                    rl.topMargin = margin;
                }
            }
            holder = findReplyViews(convertView, holder, comment);
            if (holder.replyItem != null) {
                // findReplyViews has just set the unscaled sizes, and these scaled values replace
                // them. For example, a size of 42px with a scale of 1.2 becomes 50.4px.
                float textSize = replyTextSize * CommentContent.getTextScaleForSetting();
                holder.replyItem.setReplyTextSize(textSize);
                float nameSize = replyNameTextSize * CommentContent.getTextScaleForSetting();
                holder.replyItem.setReplyNameTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
            }
            convertView.setTag(holder);
            // Colors are applied only here, so a recycled view keeps the night or day palette it
            // was created with.
            applyTextColors(holder, comment);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // The shared helper is attached once per view and is not replaced on later binds.
        if (!holder.replyItem.hasCommentAdapterHelper()) {
            holder.replyItem.setCommentAdapterHelper(commentHelper);
        }
        holder.replyItem.setReplyInitData(this.replyInitKey, this.replyInitValue);//初始化回复item信息
        holder.replyItem.setCommentListType(8);
        // The comment is set before bindIconAndTouch, so the up-icon setting below applies to the
        // comment now shown.
        holder.replyItem.setReplyComment(comment, textWidth, position, item);
        bindIconAndTouch(comment, holder, true);
        holder.avatar.setVisibility(View.VISIBLE);
        holder.topLayout.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Comment type 5 turns off the up icon, or removes the touch listeners, and hides the
     * container. Any other type enables them and shows the container. The isReplyItem flag chooses
     * between the reply view's own switch and direct listeners on actionIcon and container.
     */
    private void bindIconAndTouch(Comment comment, CommentViewHolder holder, boolean isReplyItem) {
        if (5 != comment.getCommentType()) {
            if (isReplyItem) {
                holder.replyItem.setUpIconCanClick(true);
            } else {
                holder.actionIcon.setOnTouchListener(iconTouchListener);
                if (holder.container != null) {
                    holder.container.setOnTouchListener(iconTouchListener);
                }
            }
        } else {
            if (isReplyItem) {
                holder.replyItem.setUpIconCanClick(false);
            } else {
                holder.actionIcon.setOnTouchListener(null);
                if (holder.container != null) {
                    holder.container.setOnTouchListener(null);
                }
            }
        }
        // The container visibility is set after this call, so for reply rows the type-5 check
        // decides whether the container ends up shown.
        CommentListHelper.bindCommentHolder(context, comment, holder, helperMode, item,
                themeSettingsHelper);
        if (5 == comment.getCommentType()) {
            if (holder.container != null) {
                holder.container.setVisibility(View.GONE);
            }
        } else {
            if (holder.container != null) {
                holder.container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies container, actionIcon and rankText out of the reply item's own holder, so the touch
     * and visibility code can reach them. These stay null if the layout has no reply_comment_view.
     */
    private CommentViewHolder findReplyViews(View convertView, CommentViewHolder holder,
            Comment comment) {
        holder.spacerView = convertView.findViewById(R.id.root_layout);
        holder.subLayout = (LinearLayout) convertView.findViewById(R.id.reply_linear_continer);
        holder.replyItem = (ReplyCommentItemView) convertView
                .findViewById(R.id.reply_comment_view);
        holder.avatar = (ImageView) convertView.findViewById(R.id.message_line);
        holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.message_line_hot);
        holder.flagIcon = (ImageView) convertView.findViewById(R.id.message_line_left);
        holder.extraTag = (TextView) convertView.findViewById(R.id.message_hot_last);
        holder.hotIcon = (ImageView) convertView.findViewById(R.id.message_line_right);
        if (holder.replyItem != null) {
            holder.replyItem.setReplyNameTextSize(TypedValue.COMPLEX_UNIT_PX, replyNameTextSize);
            holder.replyItem.setReplyTextSize(replyTextSize);
            holder.replyItem.setReplyTextColor(replyTextColor);
            holder.replyItem.setReplyLineSpacing(CommentReplyListView.replyLineSpacingExtra,
                    1.2F);
            // The reply view is configured once for this dialog: collapsed, and marked as coming
            // from the reply detail page.
            holder.replyItem.setShowAll(false);
            holder.replyItem.setFromReplyDetailPage(true);
            holder.container = holder.replyItem.getReplyHolder().container;
            holder.actionIcon = holder.replyItem.getReplyHolder().actionIcon;
            holder.rankText = holder.replyItem.getReplyHolder().rankText;
        }
        if (holder.replyItem != null) {
            // Listeners are read from the adapter fields at this moment, which is why they must be
            // set before inflation.
            holder.replyItem.setOnClickListener(this.clickListener);
            holder.replyItem.setOnLongClickListener(this.longClickListener);
            holder.replyItem.setOnTouchListener(this.itemTouchListener);
        }
        if (holder.avatar != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.avatar
                    .getLayoutParams();
            if (lp != null) {
                // Aligns the view with leftMargin, which loadDimensions computes from the layout
                // type.
                lp.leftMargin = leftMargin;
            }
        }
        return holder;
    }

    /**
     * Picks the night or day palette once per inflated view. Each holder view is optional and
     * skipped when null. The line view background is applied through the theme helper in either
     * mode.
     */
    private void applyTextColors(CommentViewHolder holder, Comment comment) {
        if (holder == null || comment == null) {
            return;
        }
        Resources res = context.getResources();
        applyResourceColors(holder, comment, res);
        if (themeSettingsHelper.isNightMode()) {
            if (holder.locationText != null)
                holder.locationText.setTextColor(res.getColor(com.tencent.R.color.text_color_9b9b9b));
            if (holder.statusText != null)
                holder.statusText.setTextColor(res.getColor(com.tencent.R.color.color_48c14c));
            if (holder.moreText != null)
                holder.moreText.setTextColor(res.getColor(com.tencent.R.color.text_color_9b9b9b));
            if (holder.summaryText != null)
                holder.summaryText.setTextColor(res.getColor(com.tencent.R.color.text_color_9b9b9b));
            if (holder.titleText != null)
                holder.titleText.setTextColor(res.getColor(com.tencent.R.color.text_color_9b9b9b));
            if (holder.subtitleText != null)
                holder.subtitleText.setTextColor(res.getColor(com.tencent.R.color.text_color_9b9b9b));
            if (holder.extraText != null)
                holder.extraText.setTextColor(res.getColor(com.tencent.R.color.text_color_9b9b9b));
            if (holder.subText != null)
                holder.subText.setTextColor(res.getColor(R.color.comment_reply_text_color));
            if (holder.headerLayout != null)
                holder.headerLayout.setBackgroundResource(com.tencent.R.color.text_color_f1f1f1);
            if (holder.timeText != null)
                holder.timeText.setTextColor(context.getResources().getColor(
                        R.color.comment_show_all_reply));
            if (holder.avatar != null)
                holder.avatar.setBackgroundResource(R.color.global_list_item_divider_color);
            if (holder.replyItem != null)
                holder.replyItem.setReplyTextColor(context.getResources().getColor(
                        com.tencent.R.color.text_color_282828));
            if (holder.extraTag != null)
                holder.extraTag.setTextColor(context.getResources().getColor(
                        com.tencent.R.color.text_color_898989));
            if (holder.flagIcon != null)
                holder.flagIcon.setBackgroundResource(R.color.global_list_item_divider_color);
            if (holder.hotIcon != null)
                holder.hotIcon.setBackgroundResource(R.color.global_list_item_divider_color);
            if (holder.starIcon != null)
                holder.starIcon.setBackgroundResource(R.color.global_list_item_divider_color);
            if (holder.arrow != null)
                holder.arrow.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_comment_pic_more));
            if (holder.icon != null)
                holder.icon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_comments_pic_unfold));
            if (holder.spacerView != null)
                holder.spacerView.setBackgroundColor(context.getResources().getColor(
                        R.color.comment_list_background_color));
        } else {
            if (holder.locationText != null)
                holder.locationText.setTextColor(res.getColor(com.tencent.R.color.text_color_898989));
            if (holder.statusText != null)
                holder.statusText.setTextColor(res.getColor(com.tencent.R.color.color_48c14c));
            if (holder.moreText != null)
                holder.moreText.setTextColor(res.getColor(com.tencent.R.color.text_color_898989));
            if (holder.summaryText != null)
                holder.summaryText.setTextColor(res.getColor(com.tencent.R.color.text_color_898989));
            if (holder.titleText != null)
                holder.titleText.setTextColor(res.getColor(com.tencent.R.color.text_color_898989));
            if (holder.subtitleText != null)
                holder.subtitleText.setTextColor(res.getColor(com.tencent.R.color.text_color_898989));
            if (holder.extraText != null)
                holder.extraText.setTextColor(res.getColor(com.tencent.R.color.text_color_898989));
            if (holder.subText != null)
                holder.subText.setTextColor(res.getColor(R.color.comment_reply_content));
            if (holder.spacerView != null)
                holder.spacerView.setBackgroundColor(res.getColor(getBackgroundColorRes()));
            if (holder.headerLayout != null)
                holder.headerLayout.setBackgroundResource(R.color.text_color_f1f1f1_2b2d31);
            if (holder.timeText != null)
                holder.timeText.setTextColor(
                        context.getResources().getColor(R.color.comment_show_all_reply));
            if (holder.avatar != null)
                holder.avatar.setBackgroundResource(R.color.global_list_item_divider_color);
            if (holder.replyItem != null)
                holder.replyItem.setReplyTextColor(
                        context.getResources().getColor(com.tencent.R.color.text_color_282828));
            if (holder.extraTag != null)
                holder.extraTag.setTextColor(context.getResources().getColor(
                        com.tencent.R.color.text_color_898989));
            if (holder.flagIcon != null)
                holder.flagIcon.setBackgroundResource(R.color.global_list_item_divider_color);
            if (holder.hotIcon != null)
                holder.hotIcon.setBackgroundResource(R.color.global_list_item_divider_color);
            if (holder.starIcon != null)
                holder.starIcon.setBackgroundResource(R.color.global_list_item_divider_color);
            if (holder.arrow != null)
                holder.arrow.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_comment_pic_more));
            if (holder.icon != null)
                holder.icon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_comments_pic_unfold));
            if (holder.spacerView != null)
                holder.spacerView.setBackgroundColor(
                        context.getResources().getColor(getBackgroundColorRes()));
        }
        if (holder.lineView != null) {
            themeSettingsHelper.applyViewBackground(context, holder.lineView,
                    R.drawable.message_icon_comment_bg);
        }
    }

    /**
     * Called before the theme colors are applied, so anything it set would be overwritten by the
     * branches below.
     */
    private void applyResourceColors(CommentViewHolder holder, Comment comment, Resources res) {

    }

    /**
     * 评论item背景颜色对应的资源id.
     * 
     * @return int
     */
    public int getBackgroundColorRes() {
        return R.color.comment_list_background_color;
    }

    /** 图标触摸监听事件. */
    public View.OnTouchListener iconTouchListener = new View.OnTouchListener() {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == null) {
                return false;
            }
            int position = -1;
            // The position comes from the view's tag, so this listener only acts on views whose
            // tag was set to their list position elsewhere.
            Object tag = v.getTag();
            if (tag != null && (tag instanceof Integer)) {
                position = (Integer) tag;
            }
            if (position < 0) {
                return false;
            }
            // getItem is cast directly to Comment, while the adapter data is declared as
            // Comment[].
            Comment comment = (Comment) getItem(position);
            if (comment == null) {
                return false;
            }
            if (comment != null
                    && (comment.getIsSupportMsg().trim().equals("1")
                            || 5 == comment
                                    .getCommentType())) {
                return false;
            }
            if (callback != null) {
                // Uses the touched view's parent as the container passed to the callback.
                callback.setClickedItemData(position, comment, (View) v.getParent());
            }
            return commentHelper.onTouchComment(position, v, event, comment);
        }
    };

   
    /**
     * Subtracted from nothing here. It is used only as the avatar view's left margin in
     * findReplyViews.
     */
    public int leftMargin = 0;

    public int rightMargin = 0;

    public int contentRightMargin = 0;

    public int userIconSize = 0;

    public int userIconMarginTop = 0;

    public int nameAndAddressHeight = 0;

    public int replyIconMarginTop = 0;

    /**
     * The margins depend on layoutType. Type 0 sums three text-layout dimensions on the left and
     * two on the right, and contentRightMargin copies rightMargin. Type 1 uses the item margin
     * plus the content or up-icon padding. The sizes below are loaded only while they are still 0,
     * so a value assigned beforehand is kept.
     */
    private void loadDimensions() {

        if (layoutType == 0) {
            leftMargin = Application.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.comment_list_item_txt_secondary_layout_margin_left)
                    + Application.getInstance().getResources()
                            .getDimensionPixelSize(R.dimen.comment_list_item_txt_secondary_layout_padding_left)
                    + Application.getInstance().getResources()
                            .getDimensionPixelSize(R.dimen.comment_list_item_txt_comment_text_margin_left);
            rightMargin = Application.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.comment_list_item_txt_secondary_layout_margin_right)
                    + Application.getInstance().getResources()
                            .getDimensionPixelSize(R.dimen.comment_list_item_txt_secondary_layout_padding_right);
            // In the text layout the content ends where the secondary layout ends, so no extra
            // up-icon padding is added.
            contentRightMargin = rightMargin;
        } else if (layoutType == 1) {
            leftMargin = Application.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.comment_list_tiem_margin_left)
                    + Application.getInstance().getResources()
                            .getDimensionPixelSize(R.dimen.comment_list_item_comment_content_margin_left_for_linear);
            rightMargin = Application.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.comment_list_tiem_margin_left);
            contentRightMargin = Application.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.comment_list_tiem_margin_left)
                    + Application.getInstance().getResources()
                            .getDimensionPixelSize(R.dimen.comment_list_item_up_icon_padding_right);
        }

        // These four values feed the top-margin formula in bindReplyItemWithKey, and must be
        // loaded before the first row is inflated.
        if (userIconSize == 0) {
            userIconSize = context.getResources()
                    .getDimensionPixelOffset(R.dimen.comment_list_item_user_icon_width_height);
        }
        if (userIconMarginTop == 0) {
            userIconMarginTop = context.getResources()
                    .getDimensionPixelOffset(R.dimen.comment_list_item_user_icon_margin_top);
        }
        if (nameAndAddressHeight == 0) {
            nameAndAddressHeight = context.getResources()
                    .getDimensionPixelOffset(R.dimen.comment_list_item_name_and_address_height);
        }
        if (replyIconMarginTop == 0) {
            replyIconMarginTop = context.getResources()
                    .getDimensionPixelOffset(R.dimen.reply_item_comment_user_icon_margin_top);
        }
    }

    public int replyTextSize;

    public int replyPaddingTopBottom;

    public int replyNameTextSize;

    public int replyTextColor;
    /**
     * Locks a SeekBar against dragging. The progress at touch start is remembered, and any change
     * the user makes is reverted. For example, a bar at 30 dragged to 45 is set back to 30.
     * Changes made from code have fromUser false and are kept.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        private int lastProgress;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Captured at touch start, so a value set from code before the drag becomes the value
            // the bar returns to.
            this.lastProgress = seekBar.getProgress();

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // 禁止用户拖动改变进度
            if (fromUser) {
                seekBar.setProgress(this.lastProgress);
            }
        }
    };

    /**
     * Same as setItemAndComment, including recomputing the reply ids.
     */
    public void setItemData(Item item, Comment comment) {
        setItemAndComment(item, comment);
    }

    /**
     * Replaces the adapter data through the base class. Each array should keep the comment to
     * display as its last element.
     */
    public void setCommentData(java.util.List<Comment[]> data) {
        setDataList(data);
    }
}
