/*
 * Renders one reply in a comment list: avatar, a name line that may read "A 回复 B", author or VIP
 * tags, the reply text, an optional picture, address and time, and reply or dialog buttons.
 * Construction reads the layout attribute, loads theme values, starts a background job that
 * prepares default avatars, inflates the layout and wires touches to a shared
 * CommentAdapterHelper. setReplyComment is the binding entry point: it fills the name line and
 * tags, computes a padding prefix so the first text line starts after the name header, and hands
 * the text to ReplyCommentView through bindReplyView. onMeasure and the expand callbacks re-enter
 * bindReplyView when the text width changes or the full text is requested. Picture taps reach an
 * image viewer through openPicGallery and startImageActivity.
 */
package com.tencent.news.module.comment.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.fresco.imagepipeline.common.ImageDecodeOptions;
import com.tencent.news.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.model.pojo.CommentReplyUserInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.CommentDialogActivity;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.news.ui.view.GalleryPhotoPositon;

import app.rx.StickyEventBus;
import app.comment.detail.IntentHolder;
import app.textsize.TextSizeHelper;
import app.media.player.IconTextSpan;
import app.list.item.DefaultIconProvider;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ImageUtil;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.badge.BadgeDrawable;
import app.comment.image.CommentAdapterHelper;
import app.comment.image.CommentListHelper;
import app.comment.image.CommentViewHelper;
import app.comment.model.CommentViewHolder;
import app.user.session.UserInfoManager;
import app.image.manager.ImageManager;
import app.image.manager.ImageLoadListener;
import app.image.manager.decode.DecodeOption;
import app.image.util.ImageUtils2;
import app.gallery.GalleryPhotoUtil;
import app.log.upload.UploadLog;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import image.cache.DefaultBitmaps;
import comment.callback2.ActionAdapter;
import comment.constants.ListNames;
import comment.gif.util.CommentGifHelper;
import report.api.click.ClickReporter;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;

/**
 * 列表里一条完整评论回复（包括 head 和回复内容）的 View
 */
public class ReplyCommentItemView extends LinearLayout {
    /**
     * Set through setExpandSyple; together with fromReplyDetail it lets bindReplyView show the
     * show-full-content button for long replies.
     */
    public boolean expandSpan;
    /**
     * Set through setFromReplyDetailPage and also forwarded to ReplyCommentView; it gates the
     * show-full-content button the same way as expandSpan.
     */
    public boolean fromReplyDetail;
    public Context context;
    public CommentAdapterHelper commentAdapterHelper;
    /**
     * List position of the bound reply, passed to the adapter helper on every touch and to
     * ReplyCommentView on every bind.
     */
    public int position;
    /**
     * Assigned in initValues before refreshTheme first runs; setThemeSettingsHelper may replace it
     * later.
     */
    public ThemeManager themeHelper = null;
    public ReplyCommentUserNameView userNameView = null;
    public TextView userNameTextView = null;
    public AsyncImageView authorTipView = null;
    public TextView colonView = null;
    public TextView separatorView = null;
    public TextView userNameTwoView = null;
    public AsyncImageView authorTipTwoView = null;
    public RelativeLayout upIconArea = null;
    public IconFontView upIconView = null;
    public TextView upNumView = null;
    public ReplyCommentView replyCommentView = null;
    public AsyncImageView detailPicImageView = null;
    public TextView gifTagView = null;
    public RelativeLayout addressLayout = null;
    /**
     * Chosen by refreshTheme from the dark or light style and passed to ReplyCommentView on every
     * bind, so a theme change shows up at the next bind.
     */
    public int unfoldIconRes;
    public Comment replyComment;
    public CommentViewHolder replyHolder = null;
    /**
     * Reused across binds: setReplyComment creates it once and overwrites its user fields from the
     * reply's parent user info, so touches on the second name are routed with this object.
     */
    public Comment parentComment;
    public boolean hasParent = false;
    /**
     * -1 means no color has been applied yet; setReplyTextColor skips the call when the requested
     * color equals this cached value.
     */
    public int replyTextColor = -1;
    /**
     * Read from the layout attribute; it also gates the dialog and reply button wiring in
     * setReplyComment and picks the place-aware VIP icon load in bindVipIcon.
     */
    public boolean showVipPlace = false;
    /**
     * Default avatars indexed as (sex "1" ? 1 : 0) + (dark style ? 2 : 0), giving 0 to 3; filled
     * on a background thread, so entries are null until that job has run.
     */
    public final Bitmap[] defaultBitmaps = new Bitmap[4];
    public FrameLayout picLayout;
    /**
     * Set by the background job in initValues once all four default avatars are stored.
     */
    public boolean initDone = false;
    /**
     * Pixel width available for the reply text; seeded by the first setReplyComment call while
     * still 0, then kept in step with layout by onMeasure.
     */
    public int textWidth;

    /**
     * Set when a comment is bound before the default avatars are ready, so the background job
     * rebinds the avatar once they are.
     */
    public boolean needRefresh = false;
    /**
     * Night-mode state at the last theming; setReplyComment and setThemeSettingsHelper compare it
     * with the helper so refreshTheme runs only on a change.
     */
    public boolean nightMode;
    public TextView showFullContentView;

    /**
     * Sum of the list item's horizontal padding, the avatar size and the tag left margin, computed
     * in initValues.
     */
    public int contentLeftPadding = 0;
    public String preAddStr = "";
    public String lineSeparator = "\n";//相当于preAddStr为空时的处理。
    /**
     * Value 6 enables the landlord tag through isDetailListType; the value is also passed to
     * bindDialogButton.
     */
    public int commentListType = 0;
    public TextView vipDescView;
    public TextView nearTxtView;
    public TextView nearTxtSeparateView;
    public TextView addressView;
    public TextView timeView;
    public TextView addressTimeSeparateView;
    public TextView replyButtonSeparateView;
    public TextView replyButtonView;
    public ImageView picMoreView;
    public TextView gotoDialogView;
    public TextView dialogButtonSeparateView;
    public AsyncImageBroderView userIconView;
    public AsyncImageView qiehaoView;
    /**
     * Decode options taken from the list image preloader and applied to the avatar view in
     * bindAvatar.
     */
    public DecodeOption decodeOption;
    /**
     * Media id of the item given to the last setReplyComment call with a non-null item; it is kept
     * when a later call passes null, and it decides whether the reply or its parent is marked as
     * author.
     */
    public String mediaId;
    /**
     * When true, the dialog button gets gotoDialogClickListener as a click listener instead of the
     * shared touch listener.
     */
    public boolean isKkMode = false;
    /**
     * 点击事件
     * 查看评论对话
     */
    public View.OnClickListener gotoDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The intent is not started here: it is wrapped in an IntentHolder and posted on the
            // sticky event bus, so whichever subscriber handles IntentHolder receives it, then the
            // click is reported.
            Intent intent = CommentDialogActivity.getGotoCommentDialogIntent(context, replyComment, false);
            IntentHolder holder = new IntentHolder(intent);
            StickyEventBus.getInstance().post(holder);
            ClickReporter.getInstance().reportClick(v);
        }
    };
    /**
     * Max width of the name text view; setReplyComment applies it on every bind, with or without a
     * parent user.
     */
    public int allNameMaxWidth;
    public int userNameMaxWidth;
    /**
     * 点击事件
     * 展开更多评论文字
     */
    public ActionAdapter.Callback expandSpanClickListener = new ActionAdapter.Callback() {
        // Registered on ReplyCommentView in initViews; tapping the expand span reruns the bind
        // with forceExpand set.
        @Override
        public void onCallback() {
            refreshComment();
        }
    };

    public int userNameColorRes;
    public int userNameColorResTwo;

    /**
     * Constructors without an AttributeSet skip readAttributes, so showVipPlace stays false.
     */
    public ReplyCommentItemView(Context context) {
        super(context);
        this.init(context);
    }

    public ReplyCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
        this.init(context);
    }

    /**
     * Marked for API 21 because this four-argument LinearLayout constructor only exists from that
     * level.
     */
    @TargetApi(21)
    public ReplyCommentItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.readAttributes(context, attrs);
        this.init(context);
    }

    public ReplyCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
        this.init(context);
    }

    public ReplyCommentItemView(Context context, boolean isSetTheme) {
        super(context);
        this.init(context);
    }

    /**
     * Index 0 of the ReplyCommentItemView styleable holds showVipPlace; only a present value
     * overrides the default false, and the TypedArray is recycled even when reading throws.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ReplyCommentItemView, 0, 0);
            try {
                if (array.hasValue(0)) {
                    this.showVipPlace = array.getBoolean(0, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                array.recycle();
            }
        }
    }

    /**
     * Order matters: initValues sets themeHelper, which refreshTheme needs, and initViews must
     * inflate the children before the click binding and theming touch them.
     */
    private void init(Context context) {
        this.context = context;
        this.initValues();
        this.initViews();
        this.bindShowFullContentClick();
        this.refreshTheme();
    }

    /**
     * Recolors the name, separator, address, time and button views through the theme helper and
     * picks the unfold icon style; it runs at construction and whenever the stored night mode
     * differs from the helper's.
     */
    public void refreshTheme() {
        this.themeHelper.setTextColor(this.context, this.userNameTextView, R.color.color_235e96);
        this.themeHelper.setTextColor(this.context, this.separatorView, R.color.comment_show_all_reply);
        this.themeHelper.setTextColor(this.context, this.colonView, R.color.comment_user_name_color);
        this.themeHelper.setTextColor(this.context, this.userNameTwoView, R.color.comment_user_name_color);
        this.themeHelper.setTextColor(this.context, this.nearTxtView, R.color.color_48c14c);
        this.themeHelper.setTextColor(this.context, this.nearTxtSeparateView, R.color.comment_address_line_text_color);
        this.themeHelper.setTextColor(this.context, this.addressView, R.color.comment_address_line_text_color);
        this.themeHelper.setTextColor(this.context, this.addressTimeSeparateView, R.color.comment_address_line_text_color);
        this.themeHelper.setTextColor(this.context, this.timeView, R.color.color_9398a0);
        this.themeHelper.setTextColor(this.context, this.vipDescView, R.color.comment_address_line_text_color);
        this.themeHelper.setTextColor(this.context, this.replyButtonSeparateView, R.color.comment_address_line_text_color);
        this.themeHelper.setTextColor(this.context, this.replyButtonView, R.color.comment_reply_text_color);
        this.themeHelper.setTextColor(this.context, this.dialogButtonSeparateView, R.color.comment_address_line_text_color);
        this.themeHelper.setTextColor(this.context, this.gotoDialogView, R.color.comment_address_line_text_color);
        this.themeHelper.setBackgroundRes((View) this.gotoDialogView, R.drawable.shape_rectangle_reply_button_bg, R.drawable.shape_rectangle_reply_button_bg);
        // unfoldIconRes is only stored here; it reaches ReplyCommentView at the next
        // bindReplyView.
        if (this.themeHelper.isDarkStyle()) {
            this.unfoldIconRes = ReplyCommentView.getDarkUnfoldStyle();
            if (this.showFullContentView != null) {
                this.showFullContentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_unfold, 0);
            }
        } else {
            this.unfoldIconRes = ReplyCommentView.getLightUnfoldStyle();
            if (this.showFullContentView != null) {
                this.showFullContentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_unfold, 0);
            }
        }

        this.themeHelper.setTextColor(this.context, this.showFullContentView, R.color.color_969ba3);
        this.themeHelper.setImageSrc(this.context, this.picMoreView, R.drawable.icon_comment_pic_more);
    }

    /**
     * Caches theme state, name widths and decode options, then starts the background avatar job;
     * it must run before refreshTheme because that method reads themeHelper.
     */
    private void initValues() {
        this.themeHelper = ThemeManager.getInstance();
        this.nightMode = this.themeHelper.isNightMode();
        this.allNameMaxWidth = this.getResources().getDimensionPixelSize(R.dimen.reply_user_all_name_max_width);
        this.userNameMaxWidth = this.getResources().getDimensionPixelSize(R.dimen.reply_user_name_max_width);
        // Text indent equals item padding plus avatar width plus tag margin; for example 15 + 40 +
        // 10 pixels gives 65.
        this.contentLeftPadding = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.news_list_item_paddinghor) +
                Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_list_item_user_icon_width_height) +
                Application.getInstance().getResources().getDimensionPixelSize(R.dimen.tags_info_layout_margin_left);
        this.userNameColorRes = R.color.comment_user_name_color;
        this.userNameColorResTwo = R.color.comment_user_name_color;
        this.decodeOption = ListItemImagePreLoader.getInstance().getDecodeOptions();

        // Circle cropping runs on the network pool to keep it off the UI thread; the four results
        // fill defaultBitmaps slot by slot.
        TaskDispatcher.runOnNetworkPool(new NamedTask("ReplyCommentItemView#initValues") {
            @Override
            public void run() {
                Bitmap defDrawable = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
                defaultBitmaps[0] = defDrawable;

                defDrawable = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
                defaultBitmaps[1] = defDrawable;

                defDrawable = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
                defaultBitmaps[2] = defDrawable;

                defDrawable = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
                defaultBitmaps[3] = defDrawable;

                // Marks the default avatars ready; setReplyComment reads this flag to decide
                // whether to ask for a later avatar refresh.
                initDone = true;
                // 默认头像准备好之前已绑定过评论时，回到主线程重新设置头像
                if (needRefresh && ReplyCommentItemView.this.replyComment != null) {
                    // Cleared before posting so one pending bind leads to one rebind.
                    needRefresh = false;
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // bindAvatar touches views, so it runs through runOnUIThread; it reads
                            // replyComment at run time, which may be a later comment than the one
                            // that set needRefresh.
                            bindAvatar(replyComment);
                        }
                    });
                }
            }
        });
    }

    /**
     * Inflates getLayoutId() with attachToRoot true, so every view found below is a child of this
     * LinearLayout.
     */
    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(this.context).inflate(this.getLayoutId(), this, true);

        this.userNameView = (ReplyCommentUserNameView) view.findViewById(R.id.reply_comment_user_name_view);
        this.userNameTextView = (TextView) view.findViewById(R.id.reply_item_comment_user_name);
        this.authorTipView = (AsyncImageView) view.findViewById(R.id.reply_item_author_tip);
        this.colonView = (TextView) view.findViewById(R.id.name_colon);
        this.separatorView = (TextView) view.findViewById(R.id.name_separator);
        this.userNameTwoView = (TextView) view.findViewById(R.id.reply_item_comment_user_name_two);
        this.authorTipTwoView = (AsyncImageView) view.findViewById(R.id.reply_item_author_tip_two);
        this.upIconArea = (RelativeLayout) view.findViewById(R.id.up_icon_area);
        // The up-vote area starts hidden; setUpIconCanClick later decides whether its touches
        // reach the adapter helper.
        if (this.upIconArea != null) {
            this.upIconArea.setVisibility(View.GONE);
        }
        this.upIconView = (IconFontView) view.findViewById(R.id.reply_item_up_icon);
        this.upNumView = (TextView) view.findViewById(R.id.reply_item_comment_up_num);
        this.replyCommentView = (ReplyCommentView) view.findViewById(R.id.reply_item_comment_view);
        this.picLayout = (FrameLayout) view.findViewById(R.id.detail_pic_layout);
        this.detailPicImageView = (AsyncImageView) view.findViewById(R.id.detail_pic_image);
        this.gifTagView = (TextView) view.findViewById(R.id.comment_pic_gif_tag);
        this.addressLayout = (RelativeLayout) view.findViewById(R.id.reply_address_layout);
        this.showFullContentView = (TextView) view.findViewById(R.id.show_full_content);
        this.userIconView = (AsyncImageBroderView) view.findViewById(R.id.comment_user_icon);
        this.qiehaoView = (AsyncImageView) view.findViewById(R.id.qiehao);
        this.vipDescView = (TextView) view.findViewById(R.id.comment_vip_desc);
        this.nearTxtView = (TextView) view.findViewById(R.id.comment_near_txt);
        this.nearTxtSeparateView = (TextView) view.findViewById(R.id.comment_near_txt_separate);
        this.addressView = (TextView) view.findViewById(R.id.comment_address);
        this.addressTimeSeparateView = (TextView) view.findViewById(R.id.comment_address_time_separate);
        this.timeView = (TextView) view.findViewById(R.id.comment_time);
        this.replyButtonSeparateView = (TextView) view.findViewById(R.id.comment_reply_button_separate);
        this.replyButtonView = (TextView) view.findViewById(R.id.comment_reply_button);
        this.picMoreView = (ImageView) view.findViewById(R.id.comment_pic_more);
        this.dialogButtonSeparateView = (TextView) view.findViewById(R.id.comment_dialog_button_separate);
        this.gotoDialogView = (TextView) view.findViewById(R.id.comment_goto_dialog);

        // The holder exposes the up-vote area, icon and count to callers through getReplyHolder
        // and getViewHolder.
        this.replyHolder = new CommentViewHolder();
        this.replyHolder.container = this.upIconArea;
        this.replyHolder.actionIcon = this.upIconView;
        this.replyHolder.rankText = this.upNumView;

        // Avatar, both name views and the more-pictures icon share itemTouchListener, which
        // forwards touches to the adapter helper.
        if (this.userIconView != null) {
            this.userIconView.setOnTouchListener(this.itemTouchListener);
        }
        this.userNameTextView.setOnTouchListener(this.itemTouchListener);
        this.userNameTwoView.setOnTouchListener(this.itemTouchListener);

        if (this.replyCommentView != null) {
            this.replyCommentView.setExpandSpanClickListener(this.expandSpanClickListener);
            // Tapping anywhere in the reply text opens the reply detail page through
            // openCommentDetail.
            this.replyCommentView.setAllTextClickListener(new ActionAdapter.Callback() {
                @Override
                public void onCallback() {
                    openCommentDetail();
                }
            });
        }
        if (this.picMoreView != null) {
            this.picMoreView.setOnTouchListener(this.itemTouchListener);
        }
    }

    /**
     * Only list type 6 lets the landlord tag show in bindVipIcon.
     */
    private boolean isDetailListType() {
        return commentListType == 6;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View view = this.replyCommentView;
        if (view != null) {
            // Text width is the reply view's measured width minus the R.dimen.D2 size.
            int width = view.getMeasuredWidth() - this.replyCommentView.getResources().getDimensionPixelSize(R.dimen.D2);
            // Rebinding only on a real change avoids work on every measure pass; a width of 0 or
            // less, as before the first layout, is ignored.
            if (width > 0 && this.textWidth != width) {
                this.textWidth = width;
                Comment comment = this.replyComment;
                if (comment != null && this.textWidth > 0) {
                    // 文字可用宽度变化后重新排版，再测量一次
                    this.bindReplyView(comment, this.textWidth, this.position);
                    // bindReplyView changed the text, so the sizes from the first measure pass are
                    // stale and the children are measured again.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    /**
     * 设置点击监听
     */
    public OnTouchListener itemTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Without an adapter helper, touches are not consumed. Every event goes to
            // notifyClickedReplyItem first. The second name routes to the parent comment when one exists;
            // all other views route to the reply.
            if (view == null || commentAdapterHelper == null) {
                return false;
            }
            commentAdapterHelper.onItemTouched(position, ReplyCommentItemView.this.replyComment, view);
            if (view.getId() == R.id.reply_item_comment_user_name_two && parentComment != null) {
                return commentAdapterHelper.handleTouch(position, view, event, parentComment);
            } else {
                return commentAdapterHelper.handleTouch(position, view, event, replyComment);
            }
        }
    };
    /**
     * 消费触摸事件，不做任何处理
     */
    public OnTouchListener noopTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * 调整图片的大小，防止后台返回的图片长宽比例不合适。
     *
     * @param origWidth
     * @param origHeight
     * @return {width, height}
     */
    private int[] calcPicSize(int origWidth, int origHeight) {
        // Scales down keeping the aspect ratio, first to the 150 dp width cap, then to the 120 dp
        // height cap; smaller images stay as they are. If dp2px gives 450 and 360, 900x600 becomes
        // 450x300 and 300x900 becomes 120x360. Integer division truncates, and a 0 width stays 0,
        // which makes bindPicture skip the layout change.
        int limitWidth = DeviceConfig.dp2px(150);
        int limitHeight = DeviceConfig.dp2px(120);
        int[] size = new int[2];
        size[1] = origHeight;
        size[0] = origWidth;
        if (limitWidth > 0 && size[0] > limitWidth) {
            size[1] = size[1] * limitWidth / size[0];
            size[0] = limitWidth;
        }
        if (limitHeight > 0 && size[1] > limitHeight) {
            size[0] = size[0] * limitHeight / size[1];
            size[1] = limitHeight;
        }
        return size;
    }

    /**
     * Setting forceExpand makes bindReplyView hide the show-full-content button and bind the full
     * text; replyComment must already be bound by setReplyComment because it is read without a
     * null check.
     */
    public void refreshComment() {
        if (this.replyCommentView != null) {
            this.replyComment.forceExpand = true;
            this.bindReplyView(this.replyComment, this.textWidth, this.position);
        }
    }

    public void setReplyComment(Comment comment, int width, int pos, Item item) {
        // A null comment is replaced by an empty Comment so every binding step below can still
        // run.
        if (comment == null) {
            comment = new Comment();
        }

        this.replyComment = comment;
        this.position = pos;
        // A null item keeps the media id of the previous bind, which then still drives the author
        // checks below.
        if (item != null) {
            this.mediaId = item.getMedia_id();
        }

        // textWidth is seeded here only while it is 0; after that, onMeasure owns it and the width
        // argument is ignored.
        if (this.textWidth == 0) {
            this.textWidth = width;
        }

        // A theme switch while the view was off screen is caught here, before any view is filled.
        boolean nightMode = this.themeHelper.isNightMode();
        if (this.nightMode != nightMode) {
            this.refreshTheme();
            this.nightMode = nightMode;
        }

        String nickName = comment.getUserNickNameForShow();
        Comment replyParent = null;
        // The parent nickname comes from the wrapper comment's reply parent matched by parent id;
        // without a wrapper or a match it is empty and the name line shows only the replier.
        if (comment.getWrapperComment() != null) {
            replyParent = comment.getWrapperComment().getReplyParent(comment.getParentid());
        }

        String parentNickName;
        if (replyParent != null) {
            parentNickName = replyParent.getUserNickNameForShow();
        } else {
            parentNickName = "";
        }

        CommentReplyUserInfo parentUserInfo = comment.getParentUserinfo();
        SpannableString nameText = new SpannableString(nickName);
        GuestInfo guestInfo = UserInfoManager.getGuestInfo();
        // "A 回复 B" is shown unless both the reply and its parent belong to the current guest. The
        // color span runs from nickName.length()+1 to nickName.length()+3: for "Ann" that is [4,
        // 6), exactly the two characters 回复 between the spaces.
        if (!TextUtils.isEmpty(parentNickName)
                && (!CommentViewHelper.isCurrentUser(comment, guestInfo)
                || !CommentViewHelper.isCurrentUser(replyParent, guestInfo))) {
            nameText = new SpannableString(nickName + " 回复 " + parentNickName);
            nameText.setSpan(new ForegroundColorSpan(-10592674), nickName.length() + 1, nickName.length() + 3, 33);
        }

        if (this.userNameTextView != null) {
            this.userNameTextView.setText(nameText);
        }

        comment.isXiaoBian();
        CommentViewHelper.getStringByType(comment.getVip_type());

        // The reply counts as author when its media id equals the list item's media id or equals
        // the article media id the comment carries; the flag feeds bindVipIcon on the next line.
        comment.setAuthor((!TextUtils.isEmpty(this.mediaId) && this.mediaId.equals(comment.getMediaID())) || (comment != null && !TextUtils.isEmpty(comment.getArticle_media_id()) && comment.getArticle_media_id().equals(comment.getMediaID())));
        this.bindVipIcon(comment, this.authorTipView);

        // Non-empty parent user info means the reply answers another user: parentComment is filled
        // from it so the second name and its tag can be bound and touched.
        if (!parentUserInfo.isEmpty()) {
            if (this.userNameTextView != null) {
                this.userNameTextView.setMaxWidth(allNameMaxWidth);
            }

            this.hasParent = true;
            if (this.parentComment == null) {
                this.parentComment = new Comment();
            }

            this.parentComment.setUin(parentUserInfo.getUin());
            this.parentComment.setOpenid(parentUserInfo.getOpenid());
            this.parentComment.setCoral_uid(parentUserInfo.getCoral_uid());
            this.parentComment.setNick(parentUserInfo.getNick());
            this.parentComment.setMb_nick_name(parentUserInfo.getMb_nick_name());
            this.parentComment.setMediaID(parentUserInfo.getMediaID());
            this.parentComment.setVip_type(parentUserInfo.getVip_type());
            this.parentComment.setVip_desc(parentUserInfo.getVip_desc());
            this.parentComment.vip_place = parentUserInfo.vip_place;
            this.parentComment.vip_icon = parentUserInfo.vip_icon;
            this.parentComment.vip_icon_night = parentUserInfo.vip_icon_night;
            this.parentComment.setWrapperComment(comment.getWrapperComment());

            parentUserInfo.isXiaoBian();
            CommentViewHelper.getStringByType(parentUserInfo.getVip_type());

            boolean isParentAuthor;
            // Unlike the reply's own check, the parent is marked author only when its media id
            // equals the list item's media id.
            if (!TextUtils.isEmpty(this.mediaId) && this.mediaId.equals(parentUserInfo.getMediaID())) {
                isParentAuthor = true;
            } else {
                isParentAuthor = false;
            }

            this.parentComment.setAuthor(isParentAuthor);

            this.bindVipIcon(this.parentComment, this.authorTipTwoView);
            if (this.separatorView != null) {
                this.separatorView.setVisibility(View.GONE);
            }
        } else {
            if (this.userNameTextView != null) {
                this.userNameTextView.setMaxWidth(allNameMaxWidth);
            }
            this.hasParent = false;
            if (this.separatorView != null) {
                this.separatorView.setVisibility(View.GONE);
            }

            if (this.userNameTwoView != null) {
                this.userNameTwoView.setVisibility(View.GONE);
            }

            if (this.authorTipTwoView != null) {
                this.authorTipTwoView.setVisibility(View.GONE);
            }
        }

        if (this.replyCommentView != null) {
            this.replyCommentView.setShowAll(false);
        }

        if (this.replyCommentView != null) {
            // Tag visibility was just decided by bindVipIcon for this comment, so it is current
            // here.
            boolean tipVisible = (this.authorTipView != null && this.authorTipView.getVisibility() == View.VISIBLE)
                    || (this.authorTipTwoView != null && this.authorTipTwoView.getVisibility() == View.VISIBLE);
            if (!tipVisible) {
                // Synchronous path: updatePreAddStr measures the header itself and then binds the
                // text.
                this.updatePreAddStr(comment, pos, true);
            } else {
                // 有标签显示时，延后到 post 中计算，不再主动 measure
                final Comment postComment = comment;
                final int postPosition = pos;
                this.replyCommentView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Views are reused in lists; the identity check drops the posted work if
                        // another comment was bound in the meantime.
                        if (postComment == replyComment) {
                            updatePreAddStr(postComment, postPosition, false);
                        }
                    }
                });
            }
        }

        if (this.upIconView != null) {
            this.upIconView.setTag(Integer.valueOf(pos));
        }

        if (this.upIconArea != null) {
            this.upIconArea.setTag(Integer.valueOf(pos));
        }

        if (vipDescView != null) {
            vipDescView.setVisibility(View.GONE);
            DefaultIconProvider.bindVipDesc(vipDescView, comment.vip_desc);
        }

        // If the default avatars are not ready yet, the background job in initValues rebinds the
        // avatar later; the immediate bindAvatar below may get a null placeholder.
        if (!this.initDone) {
            this.needRefresh = true;
        }
        bindAvatar(comment);

        CommentViewHelper.bindAddressAndTime(comment, this.nearTxtView, this.nearTxtSeparateView, this.addressView, this.timeView, this.addressTimeSeparateView);
        // Dialog and reply buttons are wired only when the showVipPlace attribute is set.
        if (this.showVipPlace) {
            CommentViewHelper.bindDialogButton(comment, this.commentListType, this.gotoDialogView, this.dialogButtonSeparateView);
            if (this.replyButtonView != null) {
                this.replyButtonView.setOnTouchListener(this.itemTouchListener);
            }
            if (this.gotoDialogView != null) {
                // In this mode the dialog button posts its intent through gotoDialogClickListener;
                // otherwise taps go through the adapter helper.
                if (this.isKkMode) {
                    gotoDialogView.setOnClickListener(this.gotoDialogClickListener);
                } else {
                    this.gotoDialogView.setOnTouchListener(this.itemTouchListener);
                }
            }
        }
        // The GIF tag is cleared first so a reused view without a picture does not keep it;
        // bindPicture sets it again when needed.
        ViewUtils.setVisibility(this.gifTagView, View.GONE);
        if (this.picLayout != null) {
            if (comment.isHasPic()) {
                this.picLayout.setVisibility(View.VISIBLE);
                bindPicture(comment, this.detailPicImageView, this.gifTagView, false);
            } else {
                this.picLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置用户头像
     *
     * @param comment
     */
    private void bindAvatar(Comment comment) {
        if (userIconView == null) {
            return;
        }
        String sex = comment.getSex();
        // Placeholder choice follows the defaultBitmaps indexing: sex "1" in dark style gives 1 +
        // 2 = 3, any other sex in light style gives 0.
        int bitmapIndex = sex.equals("1") ? 1 : 0;
        byte themeOffset;
        if (themeHelper.isDarkStyle()) {
            themeOffset = 2;
        } else {
            themeOffset = 0;
        }

        bitmapIndex += themeOffset;
        String headUrl = comment.getMb_head_url();
        // The mb_head_url value wins when non-empty; otherwise the plain head URL is used.
        if (headUrl.length() > 0) {
            headUrl = comment.getMb_head_url();
        } else {
            headUrl = comment.getHeadUrl();
        }

        this.userIconView.setBatchResponse(true);
        this.userIconView.setDisableRequestLayout(true);
        this.userIconView.setDecodeOption(this.decodeOption);
        // The decode options ask for the first frame only, so an animated avatar is shown as a
        // still image.
        this.userIconView.setUrl(headUrl, ImageType.LIST_ICON_IMAGE, this.defaultBitmaps[bitmapIndex], ImageDecodeOptions.newBuilder().setNeedFirstFrameOnly(true).build());
        DefaultIconProvider.bindQiehaoIcon(comment, this.qiehaoView);
    }

    public void setCommentAdapterHelper(CommentAdapterHelper helper) {
        this.commentAdapterHelper = helper;
    }

    public void setCommentListType(int listType) {
        this.commentListType = listType;
    }

    /**
     * Must be called after construction, since replyCommentView is used without a null check.
     */
    public void setExpandSyple(boolean flag) {
        this.expandSpan = flag;
        this.replyCommentView.setExpandSyple(flag);
    }

    /**
     * Like setExpandSyple, this expects the layout to contain the reply view, which is used
     * without a null check.
     */
    public void setFromReplyDetailPage(boolean fromReplyDetail) {
        this.fromReplyDetail = fromReplyDetail;
        this.replyCommentView.setFromReplyDetailPage(fromReplyDetail);
    }

    public void setIsKkMode(boolean isKkMode) {
        this.isKkMode = isKkMode;
    }

    /**
     * Builds preAddStr, a run of full-width spaces about as wide as the name header, so the reply
     * text's first line starts after the header; it then always binds the text.
     */
    private void updatePreAddStr(Comment comment, int pos, boolean needMeasure) {
        this.preAddStr = "";
        if (this.userNameView != null && this.userNameTextView != null) {
            this.userNameView.getMeasuredWidth();
            // The synchronous path measures the header at its natural size; the posted path relies
            // on the width from the real layout pass.
            if (needMeasure) {
                this.userNameView.measure(-2, -2);
            }

            // Integer division happens before the multiply: a 140 px header gives 140 / 14 = 10,
            // times 13 = 130 px to fill.
            int widthTwo = (int) ((float) (this.userNameView.getMeasuredWidth() / 14) * 13.0F);
            float oneCharWidth = this.userNameTextView.getPaint().measureText("　");
            float charNum = (float) widthTwo / oneCharWidth;
            // Only 1 to 34 full-width spaces are accepted; a 0 width, a 0 character width or a
            // header wider than 35 spaces falls back to the newline below and is logged.
            if (widthTwo > 0 && oneCharWidth > 0.0F && charNum > 0.0F && charNum < 35.0F) {
                StringBuilder builder = new StringBuilder();
                int count = 0;
                boolean overflow = false;
                // Appends spaces until count reaches charNum, so the last one may overshoot. With
                // charNum 3.25 the loop adds 4 spaces, 4 - 3.25 = 0.75 > 0.3 sets overflow; with
                // charNum 3.9 it adds 4 spaces, 0.1 is within the tolerance and no overflow.
                while (count < charNum && count < 35) {
                    count++;
                    builder.append("　");
                    if ((float) count > charNum && (float) count - charNum > 0.3F) {
                        overflow = true;
                    }
                }

                // Without overflow, one normal space is added as a small gap after the header.
                if (!overflow) {
                    builder.append(" ");
                }

                this.preAddStr = builder.toString();
            } else {
                UploadLog.logInfoAlt("ReplyCommentItemView", "not pre add str widthTwo:" + widthTwo + " oneCharWidth:" + oneCharWidth + " charNum:" + charNum);
            }

            // An empty prefix becomes the line separator, which moves the reply text to the line
            // below the header.
            if (TextUtils.isEmpty(this.preAddStr)) {
                this.preAddStr = this.lineSeparator;
            }

        }
        this.bindReplyView(comment, this.textWidth, pos);
    }

    private void bindReplyView(Comment comment, int width, int pos) {
        if (this.replyCommentView != null) {
            // The last argument tells ReplyCommentView whether a separate show-full-content button
            // exists in this layout.
            this.replyCommentView.setReplyComment(this.preAddStr, comment, width, pos, this.unfoldIconRes, this.userNameView, this.showFullContentView != null);
            // When the prefix fell back to a newline, the prefix stored on the comment is cleared.
            if (this.lineSeparator.equals(this.preAddStr)) {
                comment.setPreAddStr("");
            }
            if ((this.fromReplyDetail || this.expandSpan) && showFullContentView != null) {
                // Line count and space length are read from the comment after ReplyCommentView has
                // been given it.
                int lines = comment.getLines();
                // More than 11 lines without forceExpand shows the button, shifted left by the
                // comment's space length: 12 lines shows it, 11 hides it.
                if (!this.replyComment.forceExpand && lines > 11) {
                    this.showFullContentView.setVisibility(View.VISIBLE);
                    this.showFullContentView.setTranslationX(-comment.getSpaceLength());
                } else {
                    this.showFullContentView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Tapping show-full-content forces full expansion like the expand span and then reports the
     * click.
     */
    private void bindShowFullContentClick() {
        if (this.showFullContentView != null) {
            this.showFullContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshComment();
                    ClickReporter.getInstance().reportClick(view);
                }
            });
        }
    }

    /**
     * Appends 楼主 and draws those two characters as an icon span in theme colors, sized 12 dp
     * scaled by the user's text size setting.
     */
    private SpannableStringBuilder buildLandlordText(String name) {
        SpannableStringBuilder builder = new SpannableStringBuilder(name + "楼主");
        Integer backColor = themeHelper.getColor(this.context, R.color.comment_landlord_icon_back);
        Integer textColor = themeHelper.getColor(this.context, R.color.comment_landlord_icon_text);
        builder.setSpan(new IconTextSpan(backColor.intValue(), textColor.intValue(), "楼主", TextSizeHelper.getTextScale() * DeviceConfig.dp2px(12)), name.length(), name.length() + 2, 17);
        return builder;
    }

    /**
     * Picks at most one tag in priority order: AI source, landlord (only in list type 6), author,
     * then a VIP icon; with none of these the view is hidden, so a reused view never keeps an old
     * tag.
     */
    private void bindVipIcon(Comment comment, AsyncImageView vipIcon) {
        if (comment == null || vipIcon == null) {
            return;
        }

        boolean isLandlord = comment.isLandlord();
        boolean isDetailListType = isDetailListType();

        boolean landlord = isLandlord && isDetailListType;
        boolean isAuthor = comment.isAuthor;
        // The AI tag needs both the device switch and an AI-sourced comment.
        boolean isAISourceRes = DeviceConfig.showAiTag() && comment.isSourceAI();
        // A VIP icon counts only when both the day and the night icon URLs are present.
        boolean hasVipIcon = !StringUtils.isEmpty((CharSequence) comment.vip_icon) && !StringUtils.isEmpty((CharSequence) comment.vip_icon_night);
        boolean isXiaoBian = comment.isXiaoBian();

        BadgeDrawable landlordDrawable = CommentListHelper.createTagDrawable(themeHelper, DeviceConfig.getString(R.string.landlord));
        BadgeDrawable authorDrawable = CommentListHelper.createTagDrawable(themeHelper, DeviceConfig.getString(R.string.author));
        if (isAISourceRes) {
            vipIcon.setVisibility(View.VISIBLE);
            BadgeDrawable aiDrawable = CommentListHelper.createTagDrawable(themeHelper, DeviceConfig.getString(R.string.ai));
            CommentListHelper.applyTagStyle(vipIcon);
            vipIcon.setImageDrawable(aiDrawable);
        } else if (landlord) {
            vipIcon.setVisibility(View.VISIBLE);
            CommentListHelper.applyTagStyle(vipIcon);
            vipIcon.setImageDrawable(landlordDrawable);
        } else if (isAuthor) {
            vipIcon.setVisibility(View.VISIBLE);
            CommentListHelper.applyTagStyle(vipIcon);
            vipIcon.setImageDrawable(authorDrawable);
        } else if (hasVipIcon) {
            vipIcon.setVisibility(View.VISIBLE);
            // A VIP icon on an editor comment uses the tag style; other VIP icons use the VIP
            // style.
            if (isXiaoBian) {
                CommentListHelper.applyTagStyle(vipIcon);
            } else {
                CommentListHelper.applyVipStyle(vipIcon);
            }
            if (showVipPlace) {
                DefaultIconProvider.loadVipIconWithPlace(comment.vip_icon, comment.vip_icon_night, vipIcon, comment.vip_place);
            } else {
                DefaultIconProvider.loadVipIcon(comment.vip_icon, comment.vip_icon_night, vipIcon);
            }
        } else {
            vipIcon.setVisibility(View.GONE);
        }
    }

    private void bindPicture(final Comment comment, final AsyncImageView picView, final TextView gifTagView, boolean isStaticShow) {
        // Shows the comment's first picture sized to fit the caps in calcPicSize, wires its tap,
        // and loads it; nothing happens without a picture or a URL.
        if (comment == null || picView == null) {
            return;
        }
        final CommentPicInfo picInfo = comment.getFirstPicInfo();
        // A picture counts as GIF when its type is image/gif or it has a static URL.
        boolean isGif = (picInfo != null
                && ("image/gif".equalsIgnoreCase(picInfo.type) || !StringUtils.isNullOrEmpty(picInfo.staticUrl)));
        if (picInfo == null || picInfo.getUrl().length() < 1) {
            return;
        }

        int origWidth = 0, origHeight = 0;
        try {
            // Original sizes are preferred when both are present; otherwise the display width and
            // height are used.
            if (picInfo.getOrigWidth().length() > 0 && picInfo.getOrigHeight().length() > 0) {
                origWidth = Integer.valueOf(picInfo.getOrigWidth());
                origHeight = Integer.valueOf(picInfo.getOrigHeight());
            } else {
                origWidth = Integer.valueOf(picInfo.getWidth());
                origHeight = Integer.valueOf(picInfo.getHeight());
            }
            // GIFs always start from the display size, then take any positive size from
            // measureGifSize.
            if (isGif) {
                origWidth = Integer.valueOf(picInfo.getWidth());
                origHeight = Integer.valueOf(picInfo.getHeight());
                int[] imageSize = CommentGifHelper.measureGifSize(picInfo.getWidth(), picInfo.getHeight());
                if (imageSize != null) {
                    if (imageSize[0] > 0) {
                        origWidth = imageSize[0];
                    }
                    if (imageSize[1] > 0) {
                        origHeight = imageSize[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String realPicUrl = picInfo.getUrl();
        StringUtils.isEmpty((CharSequence) ImageUtils2.buildImageUrl(ImageType.SMALL_IMAGE, picInfo.url));

        // isShowGif means the static frame is shown with the GIF tag: it holds for image/gif types
        // unless the device is roaming while autoplay is allowed. isStaticShow, used after a tap,
        // forces the animated URL instead.
        boolean isShowGif = (!NetStatusUtils.isRoaming() || !CommentGifHelper.canAutoPlayGif()) && "image/gif".equalsIgnoreCase(picInfo.type);
        if (isStaticShow) {
            isShowGif = false;
        }
        ViewUtils.setVisibility(gifTagView, View.GONE);
        if (isGif) {
            if (isShowGif) {
                // 先显示静态图，并展示 gif 标志
                ViewUtils.setVisibility(gifTagView, View.VISIBLE);
                realPicUrl = picInfo.staticUrl;
            } else {
                ViewUtils.setVisibility(gifTagView, View.GONE);
                realPicUrl = picInfo.url;
            }
        }
        // Comment type 5 without a GIF treats the URL as a local file: only the bounds are
        // decoded, the path is wrapped with the file scheme, and missing original info is filled
        // in so the gallery can open it.
        if (comment.getCommentType() == 5 && !isGif) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(realPicUrl, options);
            realPicUrl = Scheme.FILE.wrap(realPicUrl);
            origWidth = options.outWidth;
            origHeight = options.outHeight;
            if (TextUtils.isEmpty(picInfo.getOrigUrl())) {
                picInfo.setOrigUrl(realPicUrl);
                picInfo.setOrigWidth(String.valueOf(origWidth));
                picInfo.setOrigHeight(String.valueOf(origHeight));
            }
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPicGallery(comment, view);
                    ClickReporter.getInstance().reportClick(view);
                }
            });
        } else {
            // Other pictures are tappable only when an original URL exists; a GIF shown as a
            // static frame switches to playing on the first tap, later taps open the gallery.
            if (picInfo.getOrigUrl().length() > 0) {
                final boolean finalIsShowGif = isShowGif;
                picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("image/gif".equalsIgnoreCase(picInfo.type) && finalIsShowGif) {
                            //当前为gif静态图，切换为播放gif
                            bindPicture(comment, picView, gifTagView, true);
                        } else {
                            //点击大图
                            openPicGallery(comment, view);
                        }
                        ClickReporter.getInstance().reportClick(view);
                    }
                });
            } else {
                // Clearing the listener matters because the view is reused and may still hold one
                // from an earlier comment.
                picView.setOnClickListener(null);
                picView.setClickable(false);
            }
        }
        // Layout params are changed only when both capped sizes are non-zero; otherwise the view
        // keeps its current size.
        int[] picSize = calcPicSize(origWidth, origHeight);
        int width = picSize[0];
        int height = picSize[1];
        if (width != 0 && height != 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) picView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            picView.setLayoutParams(layoutParams);
        }

        picView.setDefaultImageScaleType(ImageView.ScaleType.FIT_XY);
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap defaultBitmap;
        if (themeHelper.isNightMode()) {
            defaultBitmap = DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image);
            picView.setBackgroundColor(context.getResources().getColor(R.color.comment_bg_edge));
        } else {
            defaultBitmap = DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image);
            picView.setBackgroundColor(context.getResources().getColor(R.color.comment_bg_edge));
        }

        // updateUrlTag tells whether the view now holds a different URL; GIFs reload only on a
        // change, other pictures on every bind.
        final boolean isTagChange = AsyncImageView.updateUrlTag(picView, realPicUrl);
        if (!isGif) {
            picView.setUrl(realPicUrl, ImageType.SMALL_IMAGE, defaultBitmap);
        } else {
            if (isTagChange) {
                picView.setUrl(realPicUrl, ImageType.SMALL_IMAGE, defaultBitmap, !isShowGif);
            }
        }
    }

    public void setReplyInitData(String data, String firstNick) {
        if (this.replyCommentView != null) {
            this.replyCommentView.setInitData(data, firstNick);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // 图片展示相关
    /**
     * 防止短时间内重复打开图片浏览
     */
    public long lastClickTime = 0;

    /**
     * 点击图片 逻辑
     */
    private void openPicGallery(Comment usedComment, View view) {
        // Opens the single GIF directly, or builds a gallery list from pictures that have an
        // original URL and starts the viewer at the first one, passing the tapped view's screen
        // position.
        if (usedComment == null || !usedComment.isHasPic()) {
            return;
        }
        /**
         * 单张 gif 图片直接预览
         */
        final boolean singleGifImg;
        // Only a comment with exactly one picture of type image/gif takes the direct preview path.
        if (usedComment.getPic() != null && usedComment.getPic().size() == 1) {
            CommentPicInfo picInfo = (CommentPicInfo) usedComment.getPic().get(0);
            if (picInfo != null && "image/gif".equalsIgnoreCase(picInfo.type)) {
                singleGifImg = true;
            } else {
                singleGifImg = false;
            }
        } else {
            singleGifImg = false;
        }

        //直接预览
        if (singleGifImg) {
            ArrayList<String> galleryPhotos = new ArrayList<>();
            CommentPicInfo picInfo = (CommentPicInfo) usedComment.getPic().get(0);
            galleryPhotos.add(picInfo.url);
            CommentViewHelper.openImageViewer(context, galleryPhotos);
            return;
        }

        //图片浏览
        final ArrayList<ImgTxtLiveImage> imageList = new ArrayList<>();
        // Pictures without an original URL are skipped, so the gallery may show fewer images than
        // the comment holds; type 5 comments show the original URL in the gallery.
        for (int i = 0; i < usedComment.getPic().size(); i++) {
            CommentPicInfo picInfo = (CommentPicInfo) usedComment.getPic().get(i);
            if (picInfo != null && picInfo.getOrigUrl().length() > 0) {
                String url = picInfo.getUrl();
                if (usedComment.getCommentType() == 5) {
                    url = picInfo.getOrigUrl();
                }
                ImgTxtLiveImage largeImg = new ImgTxtLiveImage("",
                        url, picInfo.getOrigUrl(), "", picInfo.getOrigWidth(), picInfo.getOrigHeight());
                imageList.add(largeImg);
            }
        }

        if (imageList.size() == 0) {
            return;
        }
        // Size and screen position of the tapped view are passed to the viewer.
        final GalleryPhotoPositon photoPosition = new GalleryPhotoPositon();
        photoPosition.width = view.getWidth();
        photoPosition.height = view.getHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        photoPosition.posX = location[0];
        photoPosition.posY = location[1];

        final String imageUrl = imageList.get(0).getImgurl();
        int startPosition = 0;
        // For an HTTP first image, the viewer starts either when the request already returns a
        // cached bitmap or when the load callback fires; load errors open nothing.
        if (ImageUtils2.isHttpUrl(imageUrl)) {
            ImageManager.ImageContainer container = ImageManager.getInstance().requestImage(imageUrl, imageUrl, ImageType.SMALL_IMAGE,
                    new ImageLoadListener() {
                        @Override
                        public void onResponse(ImageManager.ImageContainer container) {
                            if (imageList != null && imageList.size() > 0) {
                                startImageActivity(imageList, 0, photoPosition, imageUrl);
                            }
                        }

                        @Override
                        public void onError(ImageManager.ImageContainer container) {

                        }

                        @Override
                        public void onReceiving(ImageManager.ImageContainer container, int progress, int total) {
                        }
                    }, null);
            if (container != null && container.getBitmap() != null && imageList.size() > 0) {
                startImageActivity(imageList, startPosition, photoPosition, imageUrl);
            }
        } else {
            // A non-HTTP first image starts the viewer with its compressed URL.
            String picUrl = imageList.get(0).getCompressUrl();
            if (imageList.size() > 0) {
                startImageActivity(imageList, startPosition, photoPosition, picUrl);
            }
        }
    }

    /**
     * 打开图片浏览
     */
    private void startImageActivity(ArrayList<ImgTxtLiveImage> imageList, int startPosition, GalleryPhotoPositon photoPosition, String imageUrl) {
        // lastClickTime stores the earliest time of the next allowed start: a start at t sets it
        // to t + 400, so calls before that are ignored.
        final int intervalDate = 400;
        if (lastClickTime < System.currentTimeMillis()) {
            lastClickTime = System.currentTimeMillis() + intervalDate;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(context, GalleryPhotoUtil.getImageViewerActivityClass());
            intent.putExtra("com.tencent.news.view_image", imageList);
            intent.putExtra("com.tencent.news.view_image_index", startPosition);
            intent.putExtra("com.tencent.news.position_image", photoPosition);
            intent.putExtra("com.tencent.news.start_image_url", imageUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the reply detail page only when an adapter helper is set, telling it whether the
     * helper's source is a half reply list.
     */
    public void openCommentDetail() {
        if (this.commentAdapterHelper != null) {
            CommentAdapterHelper.startReplyActivity(this.context, this.replyComment, null, false, false, false, ListNames.isHalfReplyList(commentAdapterHelper.getSource()), false);
        }
    }

    public FrameLayout getPicLayout() {
        return this.picLayout;
    }

    public CommentViewHolder getReplyHolder() {
        return this.replyHolder;
    }

    /**
     * Called from initViews during construction, so an override runs before a subclass's own
     * fields are initialized.
     */
    public int getLayoutId() {
        return R.layout.reply_comment_item_view_has_head_pic_layout;
    }

    public RelativeLayout getAddressLayout() {
        return this.addressLayout;
    }

    /**
     * The color is cached in replyTextColor, so repeated calls with the same value do nothing.
     */
    public void setReplyTextColor(int color) {
        if (this.replyCommentView != null && this.replyTextColor != color) {
            this.replyTextColor = color;
            this.replyCommentView.setTextColor(color);
        }
    }

    public void setReplyLineSpacing(float add, float mult) {
        if (this.replyCommentView != null) {
            this.replyCommentView.setLineSpacing(add, mult);
        }
    }

    /**
     * The size is in pixels: it is applied to the show-full-content, separator and colon views as
     * px, keeping them in step with the reply text.
     */
    public void setReplyTextSize(float size) {
        if (this.replyCommentView != null) {
            this.replyCommentView.setTextSize(size);
            if (this.showFullContentView != null) {
                this.showFullContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }

        if (this.userNameView != null) {
            if (this.separatorView != null) {
                this.separatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            if (this.colonView != null) {
                this.colonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }

    }

    public void setReplyNameTextSize(int mode, float size) {
    }


    public ReplyCommentView getReplyCommentView() {
        return this.replyCommentView;
    }

    public void setShowAll(boolean showAll) {
        if (this.replyCommentView != null) {
            this.replyCommentView.setShowAll(showAll);
        }

    }

    /**
     * Replaces the theme helper and rethemes only when the new helper's night mode differs from
     * the last one applied; a null helper is ignored.
     */
    public void setThemeSettingsHelper(ThemeManager helper) {
        if (helper != null) {
            this.themeHelper = helper;
            boolean isNight = this.themeHelper.isNightMode();
            if (this.nightMode != isNight) {
                this.refreshTheme();
                this.nightMode = isNight;
            }
        }

    }

    /**
     * When clicks are off, noopTouchListener still consumes the touches so they do not fall
     * through to views behind the up-vote area.
     */
    public void setUpIconCanClick(boolean canClick) {
        if (this.upIconArea != null) {
            if (canClick) {
                this.upIconArea.setOnTouchListener(this.itemTouchListener);
            } else {
                this.upIconArea.setOnTouchListener(this.noopTouchListener);
            }
        }

        if (this.upIconView != null) {
            if (canClick) {
                this.upIconView.setOnTouchListener(this.itemTouchListener);
            } else {
                this.upIconView.setOnTouchListener(this.noopTouchListener);
            }
        }

    }

    /**
     * Touch handling needs a helper: without one itemTouchListener returns false and
     * openCommentDetail does nothing.
     */
    public boolean hasCommentAdapterHelper() {
        return this.commentAdapterHelper != null;
    }

    public CommentViewHolder getViewHolder() {
        return this.replyHolder;
    }
}
