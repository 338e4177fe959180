/*
 * Turns a list of Comment objects into the rows of a reply-detail list, using eight view types.
 * getItemViewType sends position 0 to the original-comment layout. Every other row goes to a
 * reply, bottom-bar, spacer, message-line or normal layout, chosen by its reply flag or comment
 * type. getView passes each row to a build method, which inflates a view or reuses one, keeps a
 * CommentViewHolder in the view's tag, applies the theme and binds the data. tagViews writes each
 * row's position into the tags of its touchable views, so replyTouchListener can find the comment
 * on a touch and pass it to CommentAdapterHelper and the BottomCommentListener callback. Adapter
 * fields hold the state that rows share: the reply parameters, the highlight flag and its clear
 * task, and the most recent follow-button presenter.
 */
package app.comment.list;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.fresco.imagepipeline.common.ImageDecodeOptions;
import com.tencent.news.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.module.comment.view.CommentContent;
import com.tencent.news.module.comment.view.CommentReplyListView;
import com.tencent.news.module.comment.view.ReplyCommentItemView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.list.adapter.BaseListAdapter;
import app.list.item.GuestUtils;
import app.list.item.VipIconBinder;
import app.guest.focus.GuestFocusPresenter;
import app.util.ImageUtil;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.comment.image.CommentAdapterHelper;
import app.comment.image.CommentHelper;
import app.comment.image.CommentImageHelper;
import app.comment.image.CommentListHelper;
import app.comment.image.CommentViewHelper;
import app.comment.model.CommentViewHolder;
import app.core.main.comment.base.status.CommentStatus;
import comment.gif.util.CommentGifHelper;
import app.image.manager.decode.DecodeOption;
import app.image.util.ImageUtils2;
import image.cache.DefaultBitmaps;
import app.elravel.ElraVelUtil;
import app.setting.cache.SettingManager;
import app.gallery.GalleryPhotoUtil;
import app.user.session.UserInfoManager;
import app.report2.CommentExposeReporter;
import report.api.click.ClickReporter;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyContentListAdapter extends BaseListAdapter<Comment> {
    public static final String TAG = "ReplyContentListAdapterAudio";
    public boolean iscommentlistdetail;
    /**
     * Type given to ordinary rows after position 0. initHelpers sets it to 0 in text mode and to 1
     * otherwise, and getView sends both values to buildNormalView.
     */
    public int defaultViewType;
    public String mediaId;
    /**
     * When true, findViews skips onViewBound, and bindPicture and setUpIconVisible return at once
     * without touching any view.
     */
    public boolean skipBinding;
    /**
     * Decode options taken from the list image preloader in initHelpers and set on each avatar
     * view in bindAvatar.
     */
    public DecodeOption decodeOption;
    public BottomCommentListener callback;
    /**
     * setReplyParams sets these five together. replyArticleId and replyTargetId go to exposure
     * reports and to each reply item. replyExtraTag is compared with each row's reply id to find
     * the row to highlight.
     */
    public String replyArticleId;
    public String replyCommentId;
    public String replyTargetId;
    public String replyExtraId;
    public String replyExtraTag;
    public CommentAdapterHelper commentHelper;
    /**
     * Presenter of the follow button bound most recently. Each bind with a valid guest replaces
     * it, so releaseResources reaches only the last one.
     */
    public GuestFocusPresenter focusButtonHelper = null;

    /**
     * Static, so every adapter instance shares it. initHelpers reloads it from its own context on
     * each construction.
     */
    public static int replyTextSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_list_item_content_reply_text_size);
    public int replyNameTextSize;
    public int contentTextSize;
    public int secondaryNameTextSize;

    public int replyTextColor;

    /**
     * View type ids returned by getItemViewType. getView switches on the same literal numbers, so
     * changing a value here also means changing the matching case there. Any type actually
     * returned must stay below getViewTypeCount().
     */
    public final int viewTypeOriginal = 2;
    public final int viewTypeOriginalAlt = 3;
    public final int viewTypeReply = 4;
    public final int viewTypeBottomBar = 5;
    public final int viewTypeMessageLine = 6;
    public final int viewTypeTopSpace = 7;
    public final int viewTypeExtra = 8;

    /**
     * Picks the touch listener findViews puts on the avatar and on the name or tag area. True
     * sends touches to replyTouchListener; false uses blockingTouchListener, which takes every
     * touch.
     */
    public boolean useBlockingTouch = true;

    /**
     * Half the screen width in pixels, computed by the field initializer at construction.
     * bindCommentData uses it as the nickname's maximum width.
     */
    public int maxNameWidth = MobileUtil.getScreenWidth() / 2;

    /**
     * Passed unchanged to CommentAdapterHelper, to each reply item and to
     * CommentListHelper.bindCommentHolder.
     */
    public int commentListType = 6;
    public String listName = "commentlist";

    /**
     * Placeholder avatars filled in initHelpers and picked by bindAvatar. The index starts at 0,
     * adds 1 when sex is "1" and adds 2 under the alternate theme, so it always falls between 0
     * and 3.
     */
    public final Bitmap[] defaultAvatars = new Bitmap[4];

    /**
     * Pixel sizes that loadDimensions reads only while they are still zero. They set the top
     * margin of the tags area in buildOriginalView and buildReplyItemView.
     */
    public int iconSize = 0;
    public int iconMarginTop = 0;
    public int nameAddressHeight = 0;
    public int replyIconMarginTop = 0;

    public int highlightPosition = 0;

    /**
     * Static cache of the extra title padding used only below API 21. Zero means it has not been
     * read yet, so the first findViews call on such a device fills it.
     */
    public static int titleLineSpacing;

    public int picSpaceHeight = MobileUtil.dip2px(0);

    /**
     * Article item set through setItem. It is passed to each reply item, to the share-icon
     * visibility check and to the holder-binding helper.
     */
    public Item currentItem;

    /**
     * findReplyViews attaches these to each reply item only when the view is first created. A
     * listener set later reaches only views created after that.
     */
    public View.OnClickListener itemClickListener = null;
    public View.OnLongClickListener itemLongClickListener = null;
    /**
     * Starts null and has no setter in this class. It is attached to reply items and arrow views
     * when their holders are built.
     */
    public View.OnTouchListener itemTouchListener = null;

    /**
     * Stays true until the highlight-clear task runs. While it is true, the row whose reply id
     * equals replyExtraTag gets the unread background.
     */
    public boolean highlightPending = true;
    /**
     * Created once on first use and then reused, so every schedule posts the same Runnable object.
     */
    public Runnable highlightClearTask;

    /**
     * initHelpers reads resources and settings through context, so context must be assigned before
     * it is called.
     */
    public ReplyContentListAdapter(Context context, BottomCommentListener callback, String mediaId, String listName) {
        super();
        this.context = context;
        this.callback = callback;
        this.mediaId = mediaId;
        this.listName = listName;

        initHelpers();
    }

    /**
     * Picks the default row type from the text-mode setting and sends CommentAdapterHelper actions
     * on to callback. It also prepares the four placeholder avatars, caches text sizes and the
     * reply text color, then loads layout dimensions. A null settings model falls back to view
     * type 1.
     */
    private void initHelpers() {
        SettingInfo model = SettingManager.getInstance().getModel();
        if (model != null && model.isIfTextMode()) {
            defaultViewType = 0;
        } else {
            defaultViewType = 1;
        }

        commentHelper = new CommentAdapterHelper(context, commentListType, listName);
        // Up-vote, more-menu, show-article and reply-click actions go on to callback when one is
        // set. Share, writing-window and command actions are accepted and ignored.
        commentHelper.setListener(new CommentAdapterHelper.CommentActionListener() {
            @Override
            public void upComment() {
                if (callback != null)
                    callback.upComment();
            }

            @Override
            public void shareComment() {

            }

            @Override
            public void moreClick(int position, Comment comment[], View target) {
                if (callback != null) {
                    callback.moreClick(position, comment, target);
                }
            }

            @Override
            public void showOriginalArticle() {
                if (callback != null) {
                    callback.showOriginalArticle();
                }
            }

            @Override
            public void popWritingCommentWindow() {
            }

            @Override
            public void setClickedReplyItemData(int pos, Comment replyComment, View view) {
                if (callback != null) {
                    callback.setClickedReplyItemData(pos, replyComment, view);
                }
            }

            @Override
            public void onCommentAction(String cmd, String name, int state) {

            }
        });

        decodeOption = ListItemImagePreLoader.getInstance().getDecodeOptions();
        // Slots 0 and 2 hold the woman icon and slots 1 and 3 the man icon. This matches
        // bindAvatar, where sex "1" adds 1 and the alternate theme adds 2.
        defaultAvatars[0] = ImageUtil.prepareBitmap(DefaultBitmaps.getBitmap(com.tencent.R.drawable.default_comment_user_woman_icon));
        defaultAvatars[1] = ImageUtil.prepareBitmap(DefaultBitmaps.getBitmap(com.tencent.R.drawable.default_comment_user_man_icon));
        defaultAvatars[2] = ImageUtil.prepareBitmap(DefaultBitmaps.getBitmap(com.tencent.R.drawable.default_comment_user_woman_icon));
        defaultAvatars[3] = ImageUtil.prepareBitmap(DefaultBitmaps.getBitmap(com.tencent.R.drawable.default_comment_user_man_icon));

        // Base pixel sizes. findReplyViews multiplies them by CommentContent's text-size scale
        // when it sets up each reply item.
        replyNameTextSize = context.getResources().getDimensionPixelSize(R.dimen.comment_list_item_content_reply_name_text_size);
        contentTextSize = context.getResources().getDimensionPixelSize(R.dimen.comment_list_item_content_text_size);
        secondaryNameTextSize = context.getResources().getDimensionPixelSize(R.dimen.comment_list_item_content_reply_name_text_size);
        replyTextSize = context.getResources().getDimensionPixelSize(R.dimen.comment_list_item_content_reply_text_size);
        if (themeSettingsHelper.isNightMode()) {
            replyTextColor = context.getResources().getColor(R.color.comment_reply_content);
        } else {
            replyTextColor = context.getResources().getColor(R.color.comment_reply_content);
        }

        loadDimensions();
    }

    /**
     * Each dimension is read only while it is still zero, so a nonzero value already set is kept.
     */
    private void loadDimensions() {
        if (iconSize == 0) {
            iconSize = context.getResources().getDimensionPixelOffset(R.dimen.comment_list_item_user_icon_width_height);
        }
        if (iconMarginTop == 0) {
            iconMarginTop = context.getResources().getDimensionPixelOffset(R.dimen.comment_list_item_user_icon_margin_top);
        }
        if (nameAddressHeight == 0) {
            nameAddressHeight = context.getResources().getDimensionPixelOffset(R.dimen.comment_list_item_name_and_address_height);
        }
        if (replyIconMarginTop == 0) {
            replyIconMarginTop = context.getResources().getDimensionPixelOffset(R.dimen.reply_item_comment_user_icon_margin_top);
        }
    }

    public void onPause() {
    }

    public void onResume() {

    }

    public void onDestroy() {
    }

    /**
     * A null comment returns the stored itemViewType unchanged. Position 0 gives type 2 when the
     * stored type is still 0, otherwise 3, and both build the original view. For other rows, the
     * reply flag gives 4, comment type 12 gives 5, 14 gives 7, 13 gives 6, and anything else gets
     * defaultViewType. Example: a type-13 comment at position 3 without the reply flag gets 6, the
     * message line.
     */
    @Override
    public int getItemViewType(int position) {
        Comment comment = getItemAt(position);
        if (comment == null) {
            return itemViewType;
        }
        if (position == 0) {
            if (itemViewType == 0) {
                itemViewType = viewTypeOriginal;
            } else {
                itemViewType = viewTypeOriginalAlt;
            }
        } else if (comment.isShowReplyType()) {
            itemViewType = viewTypeReply;
        } else if (12 == comment.getCommentType()) {
            itemViewType = viewTypeBottomBar;
        } else if (14 == comment.getCommentType()) {
            itemViewType = viewTypeTopSpace;
        } else if (13 == comment.getCommentType()) {
            itemViewType = viewTypeMessageLine;
        } else {
            itemViewType = defaultViewType;
        }
        return itemViewType;
    }

    /**
     * Each build method reuses convertView when it is given and returns the view to show. A type
     * with no case returns convertView exactly as passed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = getItemAt(position);

        int type = getItemViewType(position);
        if (MobileUtil.isDebuggable()) {
            StringUtils.isNotBlank(comment.getReplyContent());
        }

        switch (type) {
            case 2:
            case 3:
                convertView = buildOriginalView(position, convertView, comment, null);
                break;
            case 4:
                convertView = buildReplyView(position, convertView, comment, null);
                break;
            case 5:
                convertView = buildBottomBarView(position, convertView, comment, null);
                break;
            case 6:
                convertView = buildMessageLineView(position, convertView, comment, null);
                break;
            case 0:
            case 1:
                convertView = buildNormalView(position, convertView, comment, null);
                break;
            case 7:
                convertView = buildTopSpaceView(position, convertView, comment, null);
                break;
            default:
                break;
        }

        // Spacer, bottom-bar and message-line rows are not recorded as exposed. Every row,
        // including those, is still passed to the click reporter with its position and id.
        if (type != viewTypeTopSpace && type != viewTypeBottomBar && type != viewTypeMessageLine) {
            CommentExposeReporter.getInstance().recordChannelItemExpose(true, replyArticleId, replyTargetId, comment);
        }
        ClickReporter.getInstance().report(position, convertView, parent, getItemId(position));

        return convertView;
    }

    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    /**
     * Must be larger than any value getItemViewType returns, since those values serve as recycle
     * bucket indexes. The build paths use types 0 through 7.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public void serListViewBusy(int selectFirst, int selectEnd) {

    }

    /**
     * Refreshes the focus state only of the follow presenter stored by the latest bind.
     */
    public void releaseResources() {
        if (focusButtonHelper != null) {
            focusButtonHelper.refreshFocus();
        }
    }

    /**
     * Asks callback to filter its data, and does nothing when there is no callback.
     */
    private void applyFilter() {
        if (callback != null) {
            callback.filterData();
        }
    }

    // 拖动时保持进度不变
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Progress recorded when the drag starts. Each change made by the user is reset to it;
        // changes made in code (fromUser false) go through unchanged.
        public int lastProgress;

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                bar.setProgress(lastProgress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            lastProgress = bar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    };

    /**
     * Returns true for every event, so the view it is attached to gets no clicks or long clicks.
     * findViews uses it when useBlockingTouch is false.
     */
    public View.OnTouchListener blockingTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Builds row 0, the comment that is being replied to. A new view wraps the inflated layout in
     * a vertical LinearLayout followed by a separator, a 5dp strip and a 10dp strip, then fills
     * the holder and sets visibilities once. A recycled view reuses its tagged holder. Each call
     * then applies the theme, tags positions, binds the comment and shows the article link when
     * the comment allows it.
     */
    private View buildOriginalView(final int position, View convertView, final Comment comment, final CommentViewHolder postHolder) {
        CommentViewHolder holder;
        View ret;
        if (convertView == null) {
            holder = new CommentViewHolder();
            LinearLayout layout = new LinearLayout(context);
            ret = layout;
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            View view = LayoutInflater.from(context).inflate(R.layout.comment_detail_original_item, null);
            if (view != null) {
                layout.addView(view);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((LinearLayout) view.findViewById(R.id.tags_and_vip_desc_area)).getLayoutParams();
                if (params != null) {
                    // Lines the tags area up with the avatar centre: half the icon height plus its
                    // top margin, minus half the name row. Example: icon 40, margin 12, row 20
                    // gives 20 + 12 - 10 = 22. Zero or less leaves the layout's own margin.
                    int value = iconSize / 2 + iconMarginTop - nameAddressHeight / 2;
                    if (value > 0) {
                        params.topMargin = value;
                    }
                }

                View separator = new View(context);
                separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.addView(separator);
                holder.separatorView = separator;

                ImageView imageview = new ImageView(context);
                imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, MobileUtil.dip2px(5)));
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                layout.addView(imageview);
                holder.starIcon = imageview;

                imageview = new ImageView(context);
                imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, MobileUtil.dip2px(10)));
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                layout.addView(imageview);
                holder.medalIcon = imageview;

                holder.icon = (ImageView) view.findViewById(R.id.comment_pic_indicator);
                holder.arrow = (ImageView) view.findViewById(R.id.comment_pic_more);
                holder.gifTag = (TextView) view.findViewById(R.id.comment_pic_gif_tag);
                holder.articleLinkText = (TextView) view.findViewById(R.id.tvArticleLink);
                holder.rootView = (ViewGroup) view.findViewById(R.id.articleLinkContainer);
                holder.contentText = (TextView) view.findViewById(R.id.tvArticleLinkIcon);
                holder.roundAvatar = (RoundedAsyncImageView) view.findViewById(R.id.image_article);
            }
            // findViews fills the remaining holder fields from the same view tree and attaches
            // touch listeners. The fields set above stay, because the same holder object is passed
            // in and returned.
            holder = findViews(ret, holder, comment);
            CommentContent commentContent = holder.commentContent;
            // The top comment shows its whole text and uses the detail-top display mode of
            // CommentContent.
            if (commentContent != null) {
                commentContent.setShowAllTxt(true);
                holder.commentContent.setUseInCommentDetailTop(true);
            }
            // These visibilities are set only when the view is created: the message-line divider
            // and reply button are hidden, and the separator, strip and interactive bar are shown.
            ImageView imageView1 = holder.avatar;
            if (imageView1 != null) {
                imageView1.setVisibility(View.GONE);
            }
            View view2 = holder.separatorView;
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
            }
            ImageView imageView2 = holder.starIcon;
            if (imageView2 != null) {
                imageView2.setVisibility(View.VISIBLE);
            }
            TextView textView = holder.subText;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            View view3 = holder.bgView;
            if (view3 != null) {
                view3.setVisibility(View.VISIBLE);
            }
            ret.setTag(holder);
        } else {
            ret = convertView;
            holder = (CommentViewHolder) convertView.getTag();
        }
        // The theme goes on before binding, so data binding can replace colors such as the
        // nickname's.
        applyTheme(holder, comment);

        themeSettingsHelper.setViewBackgroundColor(context, holder.separatorView, getDefaultBackgroundColor());

        // The position must be stored before tagViews, which copies it into each touchable view's
        // tag for replyTouchListener.
        holder.position = position;
        tagViews(holder);
        if (comment != null)
            bindCommentData(position, comment, holder);
        // The link block is hidden first, so a recycled view that showed a link for another
        // comment does not keep it.
        ViewGroup viewGroup = holder.rootView;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }

        // A link qualifies only when the comment has an article id and also a title or an image
        // url. comment.showArticleLink must be set too.
        boolean isShowArticle;
        if (comment != null &&
                !StringUtils.isEmpty(comment.article_id) &&
                (!StringUtils.isEmpty(comment.article_title) || !StringUtils.isEmpty(comment.article_imgurl))) {
            isShowArticle = true;
        } else {
            isShowArticle = false;
        }
        if (comment != null && comment.showArticleLink && isShowArticle) {
            viewGroup = holder.rootView;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.VISIBLE);
                final String text = StringUtils.nullToEmpty(comment.article_title);
                viewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ElraVelUtil.jumpToArticleByChannel(context, comment.article_id, "comment");
                        ClickReporter.getInstance().report(v);
                    }
                });
                if (holder.rootView != null) {
                    holder.rootView.setBackgroundResource(R.drawable.comment_for_article_link_bg);
                }

                // The link text color is chosen here from the theme as a fixed hex value, not from
                // a color resource.
                String colorStr = themeSettingsHelper.usesAlternateTheme() ? "#A5A7AA" : "#2D3445";

                holder.articleLinkText.setTextColor(Color.parseColor(colorStr));

                // With an image url and showArticleImage set, the thumbnail replaces the link
                // icon. An empty title is then replaced by a fixed placeholder text.
                if (holder.roundAvatar != null && comment.showArticleImage && !StringUtils.isEmpty(comment.getArticle_imgurl())) {
                    if (holder.contentText != null)
                        holder.contentText.setVisibility(View.GONE);
                    holder.roundAvatar.setVisibility(View.VISIBLE);
                    holder.roundAvatar.setUrl(comment.getArticle_imgurl(), ImageType.SMALL_IMAGE, R.drawable.default_big_logo);
                    holder.articleLinkText.setText(StringUtils.isEmpty(text) ? "【该文章没有配文字哦~】" : text);

                } else {
                    if (holder.roundAvatar != null) {
                        holder.roundAvatar.setVisibility(View.GONE);
                    }
                    if (holder.contentText != null) {
                        holder.contentText.setVisibility(View.VISIBLE);
                        final CommentViewHolder finalHolder = holder;
                        // The title is posted to the icon view's message queue, so it is set after
                        // the current binding pass. An empty title stays empty on this path.
                        holder.contentText.post(new Runnable() {
                            @Override
                            public void run() {
                                finalHolder.articleLinkText.setText(text);
                            }
                        });
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 正文评论列表顶部的间距
     */
    private View buildTopSpaceView(int position, View convertView, Comment comment, CommentViewHolder postHolder) {
        View ret;
        CommentViewHolder holder;
        // Inflated once for each recycled view. Reuse only applies the theme again, since this row
        // binds no data, and applyTheme skips a null comment.
        if (convertView == null) {
            holder = new CommentViewHolder();
            ret = LayoutInflater.from(context).inflate(R.layout.reply_top_space_layout, null);
            holder = findReplyViews(ret, holder, true);
            ret.setTag(holder);
        } else {
            ret = convertView;
            holder = (CommentViewHolder) convertView.getTag();
        }
        applyTheme(holder, comment);
        return ret;
    }

    /**
     * 正文评论列表中的描述行
     */
    private View buildMessageLineView(int position, View convertView, Comment comment, CommentViewHolder postHolder) {
        CommentViewHolder holder;
        View ret;
        if (convertView == null) {
            holder = new CommentViewHolder();
            ret = LayoutInflater.from(context).inflate(R.layout.reply_two_message_line_bar_layout, null);
            holder = findReplyViews(ret, holder, true);
            ret.setTag(holder);
        } else {
            ret = convertView;
            holder = (CommentViewHolder) convertView.getTag();
        }
        applyTheme(holder, comment);
        // Shows the divider line and hides the hot-header block, so the row draws as a plain
        // separator.
        if (holder.avatar != null) {
            holder.avatar.setVisibility(View.VISIBLE);
        }
        RelativeLayout relativeLayout = holder.topLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
        return ret;
    }

    /**
     * Reply rows get a narrower text width: the content maximum minus the reply container's left
     * padding and one more standard dimension. Example: 600 - 40 - 16 = 544 pixels. The row then
     * builds from the two-level reply layout with the reply-page text sizes.
     */
    private View buildReplyView(int position, View convertView, Comment comment, CommentViewHolder postHolder) {
        Resources res = context.getResources();
        int maxCommentContentWidth = CommentContent.getMaxContentWidth()
                - res.getDimensionPixelSize(R.dimen.comment_reply_content_continer_padding_left)
                - res.getDimensionPixelSize(com.tencent.R.dimen.D2);

        return buildReplyItemView(position, R.layout.reply_two_comment_list_item_layout, convertView, comment, postHolder, maxCommentContentWidth, mediaId, true);
    }

    /**
     * 点评列表的底部bar
     */
    private View buildBottomBarView(final int position, View convertView, final Comment comment, CommentViewHolder postHolder) {
        View ret;
        CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            ret = LayoutInflater.from(context).inflate(R.layout.reply_two_bottom_bar_layout, null);
            holder = findReplyViews(ret, holder, true);
            ret.setTag(holder);
        } else {
            ret = convertView;
            holder = (CommentViewHolder) convertView.getTag();
        }
        applyTheme(holder, comment);
        // The row's comment must have a parent, because it is dereferenced without a check. The
        // parent's reply counts decide the show-all label.
        final Comment parentComment = comment.getParentComment();
        // Shows the label when the parent reports a nonzero reply count that is larger than the
        // number of replies already loaded. The parent's replyNext flag then overrides this: "0"
        // hides the label and prepares the all-shown text, and "1" forces it visible.
        boolean isshow = parentComment.showreplyNum() == 0 ? false : true;

        if (parentComment.showreplyNum() <= parentComment.getReplyList().size()) {
            isshow = false;
        }
        String tips = "";
        if (parentComment.getReplyNext() != null && parentComment.getReplyNext().trim().equalsIgnoreCase("0")) {
            isshow = false;
            tips = context.getResources().getString(R.string.has_show_all_reply_third_comment);
        } else if (parentComment.getReplyNext() != null && parentComment.getReplyNext().trim().equalsIgnoreCase("1")) {
            isshow = true;
        }
        if (isshow) {
            // The hidden count subtracts loaded and virtual replies. Example: 25 reported, 5
            // loaded and 2 virtual gives 18 in the formatted label. Zero or less switches to the
            // label without a number.
            final int hideReplyNum = parentComment.showreplyNum() - parentComment.getReplyList().size() - parentComment.getVritual_reply_num();
            if (TextUtils.isEmpty(tips)) {
                tips = String.format(context.getResources().getString(R.string.show_all_reply_third_comment_with_num), hideReplyNum);
                if (hideReplyNum <= 0) {
                    tips = context.getResources().getString(R.string.show_all_reply_third_comment);
                }
            }
            holder.showAllReply.setVisibility(View.VISIBLE);
            holder.showAllReply.setText(tips);
        } else {
            holder.showAllReply.setVisibility(View.GONE);
        }
        // A tap asks callback for more replies unless replyNext is "0". The paging key is the
        // reply id of the first entry in the last loaded reply group; any exception while reading
        // it, such as an empty group, sends an empty key.
        holder.showAllReplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null && parentComment != null) {
                    if (parentComment.getReplyNext() == null || !parentComment.getReplyNext().trim().equalsIgnoreCase("0")) {
                        String replyId = parentComment.getReplyId();
                        String nextKey = "";
                        if (parentComment.getReplyList().size() > 0) {
                            try {
                                nextKey = parentComment.getReplyList().get(parentComment.getReplyList().size() - 1).get(0).getReplyId();
                            } catch (Exception e1) {
                                nextKey = "";
                            }
                        }

                        callback.getQQNewsCommentThird(replyId, nextKey);
                    }
                }
                ClickReporter.getInstance().report(view);
            }
        });
        return ret;
    }

    public void setItem(Item item) {
        currentItem = item;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(View.OnLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * Stores the five reply parameters used by rows bound from now on. Rows already on screen keep
     * their old values until they are bound again.
     */
    public void setReplyParams(String articleId, String commentId, String targetId, String extraId, String extraTag) {
        replyArticleId = articleId;
        replyCommentId = commentId;
        replyTargetId = targetId;
        replyExtraId = extraId;
        replyExtraTag = extraTag;
    }

    /**
     * Ordinary rows use the single-level reply layout, the full content width and the
     * non-reply-page text sizes.
     */
    private View buildNormalView(int position, View convertView, Comment comment, CommentViewHolder postHolder) {
        return buildReplyItemView(position, R.layout.reply_comment_list_item, convertView, comment, postHolder, CommentContent.getMaxContentWidth(), mediaId, false);
    }

    /**
     * Shared by normal and reply rows. A new view is inflated from the given layout, its tags area
     * is offset like the original row, and its holder is filled and cached in the tag. Binding
     * happens only when both the comment and the holder's ReplyCommentItemView exist, so a layout
     * without that view is returned unbound.
     */
    private View buildReplyItemView(int position, int resource, View convertView, Comment comment, CommentViewHolder postHolder, int maxCommentContentWidth, String mediaId, boolean isFromReplyPageRoot) {
        CommentViewHolder holder;
        View ret;
        if (convertView == null) {
            holder = new CommentViewHolder();
            View view = LayoutInflater.from(context).inflate(resource, null);

            LinearLayout tagsLayout = (LinearLayout) view.findViewById(R.id.tags_and_vip_desc_area);
            if (tagsLayout != null) {
                RelativeLayout.LayoutParams tagsLayoutParams = (RelativeLayout.LayoutParams) tagsLayout.getLayoutParams();
                if (tagsLayoutParams != null) {
                    // Same centring as the original row, but uses the reply icon margin. A result
                    // of zero or less leaves the layout's margin.
                    int setTopMargin = iconSize / 2 + replyIconMarginTop - nameAddressHeight / 2;
                    if (setTopMargin > 0) {
                        tagsLayoutParams.topMargin = setTopMargin;
                    }
                }
            }
            holder = findReplyViews(view, holder, isFromReplyPageRoot);
            view.setTag(holder);
            ret = view;
        } else {
            ret = convertView;
            holder = (CommentViewHolder) convertView.getTag();
        }
        if (comment != null && holder.replyItem != null) {
            CommentContent.getTextSizeScale();
            CommentContent.getTextSizeScale();
            if (isFromReplyPageRoot) {
                CommentContent.getTextSizeScale();
                CommentContent.getTextSizeScale();
            }

            applyTheme(holder, comment);

            // The shared helper is attached once to each reply view, and recycled views keep it.
            if (!holder.replyItem.hasCommentAdapterHelper()) {
                holder.replyItem.setCommentAdapterHelper(commentHelper);
            }
            // Reply parameters, list type and mode are pushed before setReplyComment, so the item
            // draws with them.
            holder.replyItem.setReplyInitData(replyArticleId, replyTargetId);
            holder.replyItem.setCommentListType(commentListType);
            holder.replyItem.setIsKkMode(isKkMode());
            holder.replyItem.setReplyComment(comment, maxCommentContentWidth, position, currentItem);
            // The divider is hidden for rows past the top that are not reply-type, have replies
            // and are not type 13. Every other case shows it again, which recycled views need.
            if (position > 0 && !comment.isShowReplyType() && comment.isHaveReply() && 13 != comment.getCommentType()) {
                if (holder.avatar != null) {
                    holder.avatar.setVisibility(View.GONE);
                }
            } else {
                if (holder.avatar != null) {
                    holder.avatar.setVisibility(View.VISIBLE);
                }
            }

            onViewBound(ret, holder, comment);
            onHolderBound(comment, holder);

            // Runs last, so the highlight or default background replaces the spacer background set
            // by applyTheme.
            applyUnreadBackground(holder, comment);
        }
        return ret;
    }

    /**
     * Chooses the spacer background: the unread color for the row whose reply id equals
     * replyExtraTag while highlightPending is set, otherwise the default. A highlighted bind also
     * schedules the clear task.
     */
    private void applyUnreadBackground(CommentViewHolder holder, Comment comment) {
        final int IntTRUE = 1;
        final int IntFALSE = 0;

        int showhighlight = IntFALSE;
        boolean isCurrent = StringUtils.isEqual(comment.getReplyId(), replyExtraTag);
        if (isCurrent && highlightPending) {
            showhighlight = IntTRUE;
        }

        if (showhighlight == IntTRUE) {
            scheduleHighlightClear();
        }

        int column = showhighlight == IntTRUE ? R.color.msg_unread_bg : getDefaultBackgroundColor();
        themeSettingsHelper.setViewBackgroundColor(context, holder.spacerView, column);
    }

    // 2 秒后取消高亮并刷新列表
    private void scheduleHighlightClear() {
        // Each highlighted bind posts the task again. The first run clears highlightPending and
        // refreshes the list, so later runs find the flag false and do nothing.
        if (highlightClearTask == null) {
            highlightClearTask = new Runnable() {
                @Override
                public void run() {
                    if (highlightPending) {
                        highlightPending = false;
                        notifyDataSetChanged();
                    }
                }
            };
        }

        Application.getInstance().runOnUIThreadDelay(highlightClearTask, 2000L);
    }

    private void onViewBound(View ret, CommentViewHolder holder, Comment comment) {
    }

    private void onHolderBound(Comment comment, CommentViewHolder holder) {
    }

    private void onCommentViewBound(Comment comment, View ret) {
    }

    public void setHolderText(CommentViewHolder holder, String text) {

    }

    /**
     * Sex, both head urls, the expression icon url and the reply id must not be null, since they
     * are dereferenced directly. Example: sex "1" under the alternate theme picks index 1 + 2 = 3.
     * A non-empty mobile head url wins over the plain one. The chosen url and index are stored in
     * the holder, and the avatar loads only its first frame.
     */
    private void bindAvatar(Comment comment, CommentViewHolder holder) {
        int genderIndex = 0;
        if (comment.getSex().equals("1")) {
            genderIndex = 1;
        }
        if (themeSettingsHelper.usesAlternateTheme()) {
            genderIndex += 2;
        }

        comment.getReplyId();

        String url = "";
        if (comment.getMb_head_url().length() > 0) {
            url = comment.getMb_head_url();
        } else {
            url = comment.getHeadUrl();
        }
        holder.url = url;
        holder.count = genderIndex;

        holder.borderImage.setBatchResponse(true);
        holder.borderImage.setDisableRequestLayout(true);
        holder.borderImage.setDecodeOption(decodeOption);
        holder.borderImage.setUrl(url, ImageType.LIST_ICON_IMAGE,
                defaultAvatars[genderIndex],
                ImageDecodeOptions.newBuilder().setNeedFirstFrameOnly(true).build());

        if (holder.flagIcon != null) {
            // The expression icon is shown only when both its url and the reply id are non-empty;
            // otherwise it is hidden for recycled rows.
            if (comment.getExprIconUrl().length() > 0 && comment.getReplyId().length() > 0) {
                holder.flagIcon.setVisibility(View.VISIBLE);
                ((AsyncImageView) holder.flagIcon).setUrl(comment.getExprIconUrl(), ImageType.SMALL_IMAGE,
                        R.drawable.comment_tag_icon_liked, null);
            } else {
                holder.flagIcon.setVisibility(View.GONE);
            }
        }
        VipIconBinder.bindCommentIcon(comment, holder.avatarImage);
    }

    /**
     * Binds the original row: avatar, picture, crown, share icon, error marker, nickname, vip
     * badge and author flag, text, location line, counts and follow button. A null comment or
     * holder is ignored.
     */
    private void bindCommentData(int position, Comment comment, CommentViewHolder holder) {
        if (comment == null || holder == null) {
            return;
        }

        holder.replyId = comment.getReplyId();

        if (holder.borderImage != null) {
            bindAvatar(comment, holder);
        }

        ViewUtils.setVisibility(holder.gifTag, View.GONE);

        bindPicture(holder, comment);

        onHolderBound(comment, holder);

        AsyncImageView logoImage = holder.logoImage;
        if (logoImage != null) {
            // The crown is shown only when its url is longer than one character and the reply id
            // is non-empty.
            if (comment.getUserCrownUrl().length() > 1 && comment.getReplyId().length() > 0) {
                holder.logoImage.setVisibility(View.VISIBLE);
                holder.logoImage.setUrl(comment.getUserCrownUrl(), ImageType.SMALL_IMAGE, null);
            } else {
                holder.logoImage.setVisibility(View.GONE);
            }
        }


        TextView replyIcon = holder.replyIcon;
        if (replyIcon != null) {
            replyIcon.setVisibility(CommentListHelper.canShowShareAction(currentItem, comment) ? View.VISIBLE : View.GONE);
        }
        if (holder.quoteText != null) {
            // The error marker shows only for type-5 comments whose status equals
            // CommentStatus.ERROR_PUBLISH.
            if (comment.getCommentType() == 5 && comment.getStatus().equals(CommentStatus.ERROR_PUBLISH)) {
                holder.quoteText.setVisibility(View.VISIBLE);
            } else {
                holder.quoteText.setVisibility(View.GONE);
            }
        }

        TextView nameText = holder.nameText;
        if (nameText != null) {
            nameText.setMaxWidth(maxNameWidth);
            String userName = comment.getUserNickNameForShow();
            nameText.setText(userName);
            themeSettingsHelper.setTextColor(context, nameText, com.tencent.R.color.color_235e96);
        }

        AsyncImageView authorTipImage = holder.authorTipImage;
        if (authorTipImage != null) {
            comment.isXiaoBian();
            CommentViewHelper.getStringByType(comment.getVip_type());
            // The comment counts as the author when the adapter's mediaId matches its media id, or
            // else when its article media id does. The flag is stored on the comment only when
            // this holder has the author tip view.
            boolean isAuthor = (!TextUtils.isEmpty(mediaId) && mediaId.equals(comment.getMediaID())) ? true :
                    ((!TextUtils.isEmpty(comment.getArticle_media_id()) && comment.getArticle_media_id().equals(comment.getMediaID())) ? true : false);
            if (!isAuthor) {
                comment.isOmTop();
            }
            if (VipIconBinder.shouldShowVipIcon(comment.vip_place)) {
                holder.authorTipImage.setVisibility(View.VISIBLE);
                VipIconBinder.setVipIcon(comment.vip_icon, comment.vip_icon_night, holder.authorTipImage);
            } else {
                holder.authorTipImage.setVisibility(View.GONE);
            }
            comment.setAuthor(isAuthor);
        }

        TextView vipDescText = holder.vipDescText;
        if (vipDescText != null) {
            VipIconBinder.setVipDesc(vipDescText, comment.vip_desc);
        }

        if (holder.commentContent != null) {
            // 如果有图片，就要显示图片下方的空白

            if (comment.isHasPic()) {
                holder.commentContent.setSpaceHeight(picSpaceHeight);
            } else {
                holder.commentContent.setSpaceHeight(0);
            }
            holder.commentContent.setComments(comment, themeSettingsHelper.usesAlternateTheme());
        }

        // The row's own show-all area is hidden whenever the label view exists in the layout.
        LinearLayout headerArea = holder.showAllReplyLayout;
        if (headerArea != null) {
            if (holder.showAllReply != null) {
                headerArea.setVisibility(View.GONE);
            }
        }

        holder.sexText = comment.getSex();
        hideDivider(position, holder, comment);
        CommentViewHelper.bindLocationViews(comment, holder.statusText, holder.moreText, holder.summaryText, holder.subtitleText, holder.titleText);
        CommentViewHelper.setVisibilityByType(comment, 6, holder.subText, (View) holder.extraText);

        if (holder.replyIcon != null) {
            holder.replyIcon.setOnTouchListener(replyTouchListener);
        }

        if (holder.likeText != null) {
            holder.likeText.setText(StringUtils.formatCount(comment.getAgreeCount()));
        }
        if (holder.replyText != null) {
            holder.replyText.setText(StringUtils.formatCount(comment.getReply_num()));
        }


        if (holder.likeIcon != null) {
            holder.likeIcon.setOnTouchListener(replyTouchListener);
        }

        // The follow button shows only for valid guest comments. Each such bind makes a new
        // presenter, sets it as the click handler and keeps it in focusButtonHelper.
        if (holder.followBtn != null) {
            //关注
            if (!GuestUtils.isValidCommentGuest(comment)) {
                holder.followBtn.setVisibility(View.GONE);
            } else {
                holder.followBtn.setVisibility(View.VISIBLE);
                holder.followBtn.setThemeSettingsHelper(themeSettingsHelper);
                holder.followBtn.setFocusBgResId(R.drawable.focus_border_d5dade, R.drawable.grey_corner_bg);
                holder.followBtn.setFocusTextColor(R.color.focus_text_color_line_grey, R.color.focused_text_color_line_grey);
                holder.followBtn.setFocusLeftDrawable(R.drawable.focus_add_line_grey, R.drawable.follow_icon_white);
                focusButtonHelper = new GuestFocusPresenter(context, GuestUtils.toGuestInfo(comment), holder.followBtn);
                holder.followBtn.setOnClickListener(focusButtonHelper);
            }
        }
    }

    /**
     * Loads the comment's first picture into imageView. It returns early when the image or overlay
     * view is missing, there is no picture info, or the url is empty. playGif is true only on the
     * rebind after a tap, which switches from the static frame to the animated url.
     */
    private void bindCommentPic(final Comment comment, final AsyncImageView imageView, final ImageView gifIcon, final TextView gifTag, final boolean playGif) {
        if (comment == null || imageView == null || gifIcon == null) {
            return;
        }

        final CommentPicInfo picInfo = comment.getFirstPicInfo();
        // Treated as a GIF when the mime type is image/gif or when there is no static url.
        boolean isGif = (picInfo != null && (("image/gif".equalsIgnoreCase(picInfo.type))
                || !StringUtils.isNotBlank(picInfo.staticUrl)));
        if (picInfo == null || picInfo.getUrl().length() < 1) {
            return;
        }
        int width = 0;
        int height = 0;

        // The original size is used when both original dimensions are non-empty, otherwise the
        // display size. GIFs switch to the display size and then to CommentGifHelper's measured
        // size, where each positive part replaces the parsed one. A non-numeric value stops
        // parsing and keeps what was already set; the rest stays zero. Example: original "800" and
        // "600" give 800x600 for a still picture.
        try {
            if (picInfo.getOrigWidth().length() > 0 && picInfo.getOrigHeight().length() > 0) {
                width = Integer.valueOf(picInfo.getOrigWidth());
                height = Integer.valueOf(picInfo.getOrigHeight());
            } else {
                width = Integer.valueOf(picInfo.getWidth());
                height = Integer.valueOf(picInfo.getHeight());
            }

            if (isGif) {
                width = Integer.valueOf(picInfo.getWidth());
                height = Integer.valueOf(picInfo.getHeight());

                int[] sizes = CommentGifHelper.measureGifSize(picInfo.getWidth(), picInfo.getHeight());
                if (sizes != null) {
                    if (sizes[0] > 0) {
                        width = sizes[0];
                    }
                    if (sizes[1] > 0) {
                        height = sizes[1];
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        String url = picInfo.getUrl();
        StringUtils.isEmpty(ImageUtils2.getImageFilePath(ImageType.SMALL_IMAGE, picInfo.url));

        // A GIF shows its static frame with the GIF tag when not roaming or when auto-play is off.
        // A forced play clears this, so the animated url loads instead.
        boolean isgifImage = (!NetStatusUtils.isRoaming() || !CommentGifHelper.isCommentGifAutoPlay())
                && "image/gif".equalsIgnoreCase(picInfo.type);
        if (playGif) {
            isgifImage = false;
        }

        // The tag is hidden first, so a recycled view does not keep the tag of another picture.
        ViewUtils.setVisibility(gifTag, View.GONE);

        if (isGif) {
            if (isgifImage) {
                ViewUtils.setVisibility(gifTag, View.VISIBLE);
                url = picInfo.staticUrl;
            } else {
                ViewUtils.setVisibility(gifTag, View.GONE);

                url = picInfo.url;
            }
        }

        // Type-5 non-GIF pictures are read as local file paths. Only the bounds are decoded, to
        // get the size; the path is wrapped in the file scheme and click handling is removed.
        if (comment.getCommentType() == 5 && !isGif) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            url = Scheme.FILE.wrap(url);
            width = options.outWidth;
            height = options.outHeight;
            imageView.setOnClickListener(null);
        } else if (picInfo.getOrigUrl().length() > 0) {
            final boolean finalPlayGif = isgifImage;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("image/gif".equalsIgnoreCase(picInfo.type) && finalPlayGif) {
                        bindCommentPic(comment, imageView, gifIcon, gifTag, true);
                    } else {
                        openPicViewer(comment);
                    }
                    ClickReporter.getInstance().report(v);
                }
            });

            gifIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageView.performClick();
                    ClickReporter.getInstance().report(view);
                }
            });
        }

        // The last argument is true when the animated form should load rather than the static
        // frame.
        CommentImageHelper.loadCommentImage(url, imageView, width, height, gifIcon, isGif, !isgifImage);
    }

    /**
     * Adds every picture with an original url to the viewer list, and the original urls of GIFs to
     * a separate list, then opens the viewer at index 0. Nothing starts when no picture qualifies
     * or the comment has no pictures.
     */
    private void openPicViewer(Comment comment) {
        if (null == comment || !comment.isHasPic()) {
            return;
        }

        ArrayList<Object> picList = new ArrayList<Object>();
        ArrayList<String> gifPicList = new ArrayList<String>();
        for (int i = 0; i < comment.getPic().size(); i++) {
            CommentPicInfo pic = comment.getPic().get(i);
            if (pic != null && pic.getOrigUrl().length() > 0) {
                ImgTxtLiveImage imgTxtLive = new ImgTxtLiveImage("",
                        pic.getUrl(), pic.getOrigUrl(), "", pic.getOrigWidth(), pic.getOrigHeight());
                imgTxtLive.imageType = pic.type;
                picList.add(imgTxtLive);
                if ("image/gif".equalsIgnoreCase(imgTxtLive.imageType)) {
                    gifPicList.add(pic.getOrigUrl());
                }
            }
        }

        if (picList.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(context, GalleryPhotoUtil.getLivePreViewCommentClass());
            intent.putExtra("com.tencent.news.view_image", picList);
            intent.putExtra("com.tencent.news.view_image_index", 0);
            intent.putExtra("com.tencent.news.view_gif_image", gifPicList);
            context.startActivity(intent);
        }
    }

    /**
     * 为回复列表中的普通回复设置父评论
     *
     * @param comment
     */
    public void bindReplyList(Comment comment, List<Comment> replyList) {
        if (replyList == null || replyList.size() <= 0 || comment == null) {
            return;
        }

        // Skips reply-type rows and type-12 rows. Every other non-null reply gets comment as its
        // parent through CommentHelper. An empty list or a null comment does nothing.
        for (int i = 0; i < replyList.size(); i++) {
            Comment reply = replyList.get(i);
            if (reply != null && !reply.isShowReplyType() && 12 != reply.getCommentType()) {
                CommentHelper.setParentAndWrapper(reply, comment);
            }
        }
    }

    /**
     * Finds the row from the Integer tag written by tagViews. It returns false, leaving the touch
     * unhandled, when the tag is missing or negative, the comment is null, the trimmed support
     * flag is "1", or the type is 5. Otherwise callback gets the row and the parent view, and
     * CommentAdapterHelper decides whether the touch is consumed.
     */
    public View.OnTouchListener replyTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == null) {
                return false;
            }
            Object tag = v.getTag();
            int position = -1;
            if (tag != null && tag instanceof Integer) {
                position = (Integer) tag;
            }
            if (position < 0) {
                return false;
            }

            Comment comment = (Comment) getItem(position);
            if (comment == null) {
                return false;
            }

            if (comment.getIsSupportMsg().trim().equals("1") || comment.getCommentType() == 5) {
                return false;
            }

            if (callback != null) {
                callback.setClickedItemData(position, comment, (View) v.getParent());
            }
            return commentHelper.onTouchComment(position, v, event, comment);
        }
    };

    /**
     * Fills the holder with views from the original layout, hides the reply area, attaches touch
     * listeners and group tags, and sets the divider sizes. Views missing from the layout stay
     * null, and the steps here check for that before using them.
     */
    private CommentViewHolder findViews(View view, CommentViewHolder holder, Comment comment) {
        holder.borderImage = (AsyncImageBroderView) view.findViewById(R.id.comment_user_icon);
        holder.avatarImage = (AsyncImageView) view.findViewById(R.id.qiehao);
        holder.nameText = (TextView) view.findViewById(R.id.comment_user_name);
        holder.authorTipImage = (AsyncImageView) view.findViewById(R.id.comment_user_author_tip);
        holder.vipDescText = (TextView) view.findViewById(R.id.comment_vip_desc);
        holder.statusText = (TextView) view.findViewById(R.id.comment_near_txt);
        holder.moreText = (TextView) view.findViewById(R.id.comment_near_txt_separate);
        holder.summaryText = (TextView) view.findViewById(R.id.comment_address);
        holder.titleText = (TextView) view.findViewById(R.id.comment_address_time_separate);
        holder.subtitleText = (TextView) view.findViewById(R.id.comment_time);
        holder.extraText = (TextView) view.findViewById(R.id.comment_reply_button_separate);
        holder.subText = (TextView) view.findViewById(R.id.comment_reply_button);
        holder.container = (ViewGroup) view.findViewById(R.id.up_icon_area);
        holder.actionIcon = (IconFontView) view.findViewById(R.id.up_icon);
        holder.commentContent = (CommentContent) view.findViewById(R.id.comment_text);
        holder.rankText = (TextView) view.findViewById(R.id.comment_up_num);
        holder.logoImage = (AsyncImageView) view.findViewById(R.id.crown_icon);
        // 图文内容
        holder.smallImage = (AsyncImageView) view.findViewById(R.id.comment_pic);
        holder.itemLayout = (RelativeLayout) view.findViewById(R.id.comment_pic_layout);

        holder.mainLayout = (RelativeLayout) view.findViewById(R.id.article_layout);
        holder.noteText = (TextView) view.findViewById(R.id.article_title);

        if (holder.noteText != null) {
            // Below API 21 the title gets extra top padding from a dimension that is read once
            // into the static cache.
            if (Build.VERSION.SDK_INT < 21) {
                if (titleLineSpacing == 0) {
                    titleLineSpacing = context.getResources()
                            .getDimensionPixelSize(R.dimen.comment_list_tiem_article_title_line_spacing_extra);
                }
                holder.noteText.setPadding(holder.noteText.getPaddingLeft(),
                        holder.noteText.getPaddingTop() + titleLineSpacing,
                        holder.noteText.getPaddingRight(),
                        holder.noteText.getPaddingBottom());
            }
        }

        holder.bigImage = (AsyncImageView) view.findViewById(R.id.article_image);

        // 评论回复列表
        holder.headerLayout = (LinearLayout) view.findViewById(R.id.comment_reply_content_area);
        holder.replyList = (CommentReplyListView) view.findViewById(R.id.comment_reply_content_continer);

        // 全部回复
        holder.showAllReplyLayout = (LinearLayout) view.findViewById(R.id.show_all_reply_linear_layout);
        holder.showAllReply = (TextView) view.findViewById(R.id.show_all_reply);

        holder.avatar = (ImageView) view.findViewById(R.id.message_line);
        holder.spacerView = view.findViewById(R.id.root_layout);
        holder.quoteText = (TextView) view.findViewById(R.id.error_published);
        holder.cornerView = view.findViewById(R.id.black_space);
        holder.tagLayout = (LinearLayout) view.findViewById(R.id.tags_info_layout);

        holder.bgView = view.findViewById(R.id.interactive_bar);
        holder.likeText = (TextView) view.findViewById(R.id.bottom_up_num);
        holder.likeIcon = (IconFontView) view.findViewById(R.id.bottom_commend_icon);
        holder.replyText = (TextView) view.findViewById(R.id.bottom_comment_num);
        holder.followBtn = (CustomFocusBtn) view.findViewById(R.id.focus_btn);
        if (holder.replyIcon != null) {
            MobileUtil.expandTouchArea(holder.replyIcon, MobileUtil.dip2px(10));
        }

        if (holder.headerLayout != null) {
            holder.headerLayout.setVisibility(View.GONE);
        }
        // The avatar always gets a listener. The tag area is preferred for the second listener,
        // and the nickname gets it only when there is no tag area.
        if (holder.borderImage != null) {
            if (!useBlockingTouch) {
                holder.borderImage.setOnTouchListener(blockingTouchListener);
            } else {
                holder.borderImage.setOnTouchListener(replyTouchListener);
            }
        }
        if (holder.tagLayout != null) {
            if (!useBlockingTouch) {
                holder.tagLayout.setOnTouchListener(blockingTouchListener);
            } else {
                holder.tagLayout.setOnTouchListener(replyTouchListener);
            }
        } else if (holder.nameText != null) {
            if (!useBlockingTouch) {
                holder.nameText.setOnTouchListener(blockingTouchListener);
            } else {
                holder.nameText.setOnTouchListener(replyTouchListener);
            }
        }
        if (!skipBinding) {
            onViewBound(view, holder, comment);
        }

        // Group tags are set after all image views are found, so each of them that exists gets
        // one.
        setGroupTags(holder);
        // The divider's margins and the separator's height come from dimensions, replacing what
        // the layout parameters held.
        if (holder.avatar != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.avatar.getLayoutParams();
            if (params != null) {
                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.reply_content_list_adapter_divider_line_margin_top);
                params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.reply_content_list_adapter_divider_line_margin_bottom);
            }
        }
        if (holder.separatorView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.separatorView.getLayoutParams();
            if (params != null) {
                params.height = context.getResources().getDimensionPixelSize(R.dimen.reply_content_list_adapter_orig_divider_line_margin_top);
            }
        }
        if (holder.arrow != null) {
            holder.arrow.setOnTouchListener(itemTouchListener);
        }
        return holder;
    }

    /**
     * Fills the holder with reply-row views, sets up the ReplyCommentItemView once at creation,
     * and attaches the item listeners. Text sizes are the base sizes times CommentContent's scale;
     * with a scale of 1.2, 15 pixels becomes 18. Reply-page rows use the reply text size and the
     * secondary name size.
     */
    private CommentViewHolder findReplyViews(View view, CommentViewHolder holder, boolean isFromReplyPageRoot) {
        holder.spacerView = view.findViewById(R.id.root_layout);
        holder.replyContainer = (LinearLayout) view.findViewById(R.id.reply_linear_continer);
        holder.headerLayout = (LinearLayout) view.findViewById(R.id.comment_reply_content_area);
        holder.replyItem = (ReplyCommentItemView) view.findViewById(R.id.reply_comment_view);
        holder.avatar = (ImageView) view.findViewById(R.id.message_line);
        holder.topLayout = (RelativeLayout) view.findViewById(R.id.message_line_hot);
        holder.lineLeftIcon = (ImageView) view.findViewById(R.id.message_line_left);
        holder.replyTimeView = (TextView) view.findViewById(R.id.message_hot_last);
        holder.hotIcon = (ImageView) view.findViewById(R.id.message_line_right);
        holder.showAllReplyLayout = (LinearLayout) view.findViewById(R.id.show_all_reply_linear_layout);
        holder.showAllReply = (TextView) view.findViewById(R.id.show_all_reply);
        if (holder.replyItem != null) {
            if (themeSettingsHelper != null) {
                holder.replyItem.setThemeSettingsHelper(themeSettingsHelper);
            }
            float textSize = contentTextSize * CommentContent.getTextSizeScale();
            float nameTextSize = replyNameTextSize * CommentContent.getTextSizeScale();
            if (isFromReplyPageRoot) {
                textSize = replyTextSize * CommentContent.getTextSizeScale();
                nameTextSize = CommentContent.getTextSizeScale() * secondaryNameTextSize;
            }
            holder.replyItem.setReplyNameTextSize(0, nameTextSize);
            holder.replyItem.setReplyTextSize(textSize);
            holder.replyItem.setReplyTextColor(replyTextColor);
            holder.replyItem.setReplyLineSpacing(CommentReplyListView.REPLY_LINE_SPACING_EXTRA, 1.2F);
            holder.replyItem.setShowAll(false);
            holder.replyItem.setFromReplyDetailPage(true);
            // 点赞区域复用回复条目内的视图
            holder.container = holder.replyItem.getViewHolder().container;
            holder.actionIcon = holder.replyItem.getViewHolder().actionIcon;
            holder.rankText = holder.replyItem.getViewHolder().rankText;
        }
        // Listeners are captured only here, when the view is created. Recycled views keep whatever
        // listeners were current back then.
        if (holder.replyItem != null) {
            holder.replyItem.setOnClickListener(itemClickListener);
            holder.replyItem.setOnLongClickListener(itemLongClickListener);
            holder.replyItem.setOnTouchListener(itemTouchListener);
        }
        if (holder.arrow != null) {
            holder.arrow.setOnTouchListener(itemTouchListener);
        }
        return holder;
    }

    /**
     * Always hides the corner view; position and comment are not read.
     */
    private void hideDivider(int position, CommentViewHolder holder, Comment comment) {
        if (holder.cornerView != null) {
            holder.cornerView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives every async image view in the row that exists the same group tag, "tag_comment_list".
     */
    private void setGroupTags(CommentViewHolder holder) {
        if (holder.logoImage != null) {
            holder.logoImage.setGroupTag("tag_comment_list");
        }
        if (holder.borderImage != null) {
            holder.borderImage.setGroupTag("tag_comment_list");
        }
        if (holder.smallImage != null) {
            holder.smallImage.setGroupTag("tag_comment_list");
        }
        if (holder.backgroundImage != null) {
            holder.backgroundImage.setGroupTag("tag_comment_list");
        }
        if (holder.flagIcon != null) {
            ((AsyncImageView) holder.flagIcon).setGroupTag("tag_comment_list");
        }
    }

    /**
     * Writes holder.position into the tag of each touch target, so replyTouchListener can map a
     * touch back to its row. It must run on every bind, because recycled views move to new
     * positions.
     */
    private CommentViewHolder tagViews(CommentViewHolder holder) {

        if (holder.container != null) {
            holder.container.setTag(holder.position);
        }
        if (holder.actionIcon != null) {
            holder.actionIcon.setTag(holder.position);
        }
        if (holder.likeIcon != null) {
            holder.likeIcon.setTag(holder.position);
        }
        if (holder.replyIcon != null) {
            holder.replyIcon.setTag(holder.position);
        }
        if (holder.actionIcon != null) {
            holder.actionIcon.setTag(holder.position);
        }
        if (holder.nameText != null) {
            holder.nameText.setTag(holder.position);
        }
        if (holder.tagLayout != null) {
            holder.tagLayout.setTag(holder.position);
        }
        if (holder.borderImage != null) {
            holder.borderImage.setTag(holder.position);
        }
        if (holder.mainLayout != null) {
            holder.mainLayout.setTag(holder.position);
        }
        if (holder.footerText != null) {
            holder.footerText.setTag(holder.position);
        }
        if (holder.arrow != null) {
            holder.arrow.setTag(holder.position);
        }
        if (holder.icon != null) {
            holder.icon.setTag(holder.position);
        }
        if (holder.subText != null) {
            holder.subText.setTag(holder.position);
        }
        return holder;
    }

    /**
     * For comments that are not type 5, the like control is enabled: through the reply item when
     * isHandler is set, otherwise by attaching replyTouchListener to the icon and its area. Type 5
     * disables it the same way and hides the area after CommentListHelper has bound the holder.
     * Without isHandler, actionIcon must not be null.
     */
    private void bindActions(final Comment comment, CommentViewHolder holder, boolean isHandler) {
        if (comment == null) {
            return;
        }

        if (5 != comment.getCommentType()) {
            if (isHandler) {
                holder.replyItem.setUpIconCanClick(true);
            } else {
                holder.actionIcon.setOnTouchListener(replyTouchListener);

                if (holder.container != null) {
                    holder.container.setOnTouchListener(replyTouchListener);
                }
            }
        } else {
            if (isHandler) {
                holder.replyItem.setUpIconCanClick(false);
            } else {
                holder.actionIcon.setOnTouchListener(null);

                if (holder.container != null) {
                    holder.container.setOnTouchListener(null);
                }
            }
        }

        CommentListHelper.bindCommentHolder(context, comment, holder, commentListType, currentItem, themeSettingsHelper);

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
     * True only when the support state is neither "1" nor "2" and CommentViewHelper finds that the
     * current user owns the comment.
     */
    private boolean canSupportComment(Comment comment) {
        return comment != null && !"1".equals(comment.getIsSupport()) && !"2".equals(comment.getIsSupport())
                && CommentViewHelper.isCommentOwner(comment, UserInfoManager.getUserInfo());
    }

    /**
     * Uses INVISIBLE rather than GONE, so the like area keeps its space and the layout does not
     * move.
     */
    private void setUpIconVisible(CommentViewHolder holder, boolean visible) {
        if (skipBinding || holder == null) {
            return;
        }
        if (!visible) {
            if (holder.container != null) {
                holder.container.setVisibility(View.INVISIBLE);
            }
            if (holder.rankText != null) {
                holder.rankText.setVisibility(View.INVISIBLE);
            }
            if (holder.actionIcon != null) {
                holder.actionIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            if (holder.container != null) {
                holder.container.setVisibility(View.VISIBLE);
            }
            if (holder.rankText != null) {
                holder.rankText.setVisibility(View.VISIBLE);
            }
            if (holder.actionIcon != null) {
                holder.actionIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows and loads the picture area only when the comment has a picture, and collapses it
     * otherwise. The GIF tag is reset first for recycled rows.
     */
    private void bindPicture(CommentViewHolder holder, Comment comment) {
        if (skipBinding || holder == null || comment == null) {
            return;
        }

        ViewUtils.setVisibility(holder.gifTag, View.GONE);
        if (comment.isHasPic()) {
            if (holder.smallImage != null) {
                holder.smallImage.setVisibility(View.VISIBLE);
            }
            if (holder.itemLayout != null) {
                holder.itemLayout.setVisibility(View.VISIBLE);
            }
            bindCommentPic(comment, holder.smallImage, holder.icon, holder.gifTag, false);
        } else {
            if (holder.smallImage != null) {
                holder.smallImage.setVisibility(View.GONE);
            }
            if (holder.itemLayout != null) {
                holder.itemLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a color resource id, not a color value; callers pass it to themeSettingsHelper.
     */
    public int getDefaultBackgroundColor() {
        return R.color.comment_list_background_color;
    }

    /**
     * Sets text and background colors on whichever holder views exist. The night and day branches
     * differ in how the spacer background is set and in the reply header background. lineView gets
     * its themed background after either branch. A null holder or comment skips all of it.
     */
    private void applyTheme(CommentViewHolder holder, Comment comment) {
        if (holder == null || comment == null) {
            return;
        }
        Resources resources = context.getResources();
        if (themeSettingsHelper.isNightMode()) {
            if (holder.vipDescText != null) {
                holder.vipDescText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }
            if (holder.statusText != null) {
                holder.statusText.setTextColor(resources.getColor(com.tencent.R.color.color_48c14c));
            }
            if (holder.moreText != null) {
                holder.moreText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }

            if (holder.summaryText != null) {
                holder.summaryText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }

            if (holder.titleText != null) {
                holder.titleText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }

            if (holder.subtitleText != null) {
                holder.subtitleText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }
            if (holder.extraText != null) {
                holder.extraText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }
            if (holder.subText != null) {
                holder.subText.setTextColor(resources.getColor(R.color.comment_reply_text_color));
            }
            if (holder.spacerView != null) {
                holder.spacerView.setBackgroundColor(resources.getColor(R.color.comment_list_background_color));
            }
            if (holder.headerLayout != null) {
                holder.headerLayout.setBackgroundResource(R.color.comment_list_background_color);
            }
            if (holder.showAllReply != null) {
                holder.showAllReply.setTextColor(context.getResources().getColor(R.color.comment_show_all_reply));
            }
            if (holder.avatar != null) {
                holder.avatar.setBackgroundResource(R.color.global_list_item_divider_color);
            }
            if (holder.replyItem != null) {
                holder.replyItem.setReplyTextColor(context.getResources().getColor(R.color.comment_reply_content));
            }
            if (holder.replyTimeView != null) {
                holder.replyTimeView.setTextColor(context.getResources().getColor(R.color.comment_address_line_text_color));
            }
            if (holder.lineLeftIcon != null) {
                holder.lineLeftIcon.setBackgroundResource(R.color.global_list_item_divider_color);
            }
            if (holder.hotIcon != null) {
                holder.hotIcon.setBackgroundResource(R.color.global_list_item_divider_color);
            }
            if (holder.starIcon != null) {
                holder.starIcon.setBackgroundResource(com.tencent.R.color.color_f4f6f8);
            }
            if (holder.arrow != null) {
                holder.arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_comment_pic_more));
            }
            if (holder.icon != null) {
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_comments_pic_unfold));
            }
        } else {
            if (holder.vipDescText != null) {
                holder.vipDescText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }

            if (holder.statusText != null) {
                holder.statusText.setTextColor(resources.getColor(com.tencent.R.color.color_48c14c));
            }

            if (holder.moreText != null) {
                holder.moreText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }

            if (holder.summaryText != null) {
                holder.summaryText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }

            if (holder.titleText != null) {
                holder.titleText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }
            if (holder.subtitleText != null) {
                holder.subtitleText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }
            if (holder.extraText != null) {
                holder.extraText.setTextColor(resources.getColor(R.color.comment_address_line_text_color));
            }
            if (holder.subText != null) {
                holder.subText.setTextColor(resources.getColor(R.color.comment_reply_text_color));
            }
            if (holder.spacerView != null) {
                themeSettingsHelper.setViewBackgroundColor(context, holder.spacerView, getDefaultBackgroundColor());
            }
            if (holder.headerLayout != null) {
                holder.headerLayout.setBackgroundResource(R.color.text_color_f1f1f1_2b2d31);
            }
            if (holder.showAllReply != null) {
                holder.showAllReply.setTextColor(context.getResources().getColor(R.color.comment_show_all_reply));
            }
            if (holder.avatar != null) {
                holder.avatar.setBackgroundResource(R.color.global_list_item_divider_color);
            }
            if (holder.replyItem != null) {
                holder.replyItem.setReplyTextColor(context.getResources().getColor(R.color.comment_reply_content));
            }
            if (holder.replyTimeView != null) {
                holder.replyTimeView.setTextColor(context.getResources().getColor(R.color.comment_address_line_text_color));
            }
            if (holder.lineLeftIcon != null) {
                holder.lineLeftIcon.setBackgroundResource(R.color.global_list_item_divider_color);
            }
            if (holder.hotIcon != null) {
                holder.hotIcon.setBackgroundResource(R.color.global_list_item_divider_color);
            }
            if (holder.starIcon != null) {
                holder.starIcon.setBackgroundResource(com.tencent.R.color.color_f4f6f8);
            }
            if (holder.arrow != null) {
                holder.arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_comment_pic_more));
            }
            if (holder.icon != null) {
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_comments_pic_unfold));
            }
        }

        if (holder.lineView != null) {
            themeSettingsHelper.setViewBackgroundResource(context, holder.lineView, R.drawable.message_icon_comment_bg);
        }
    }

    /**
     * Always returns false here; the value is passed to each reply item.
     */
    public boolean isKkMode() {
        return false;
    }

    /**
     * Alias of setReplyParams with the same argument order.
     */
    public void setReplyInitData(String articleId, String commentId, String targetId, String extraId, String extraTag) {
        setReplyParams(articleId, commentId, targetId, extraId, extraTag);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        setItemClickListener(listener);
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        setItemLongClickListener(listener);
    }

    public void setOnItemViewLongClickListener(View.OnLongClickListener listener) {
        setItemLongClickListener(listener);
    }

    public Comment getCommentAt(int position) {
        return getItemAt(position);
    }

    /**
     * Delegates to replaceItem with the position and comment in that method's argument order.
     */
    public void updateItem(Comment comment, int position) {
        replaceItem(comment, position);
    }
}
