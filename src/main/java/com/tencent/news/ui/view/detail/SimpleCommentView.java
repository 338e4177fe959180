/*
 * Compact comment card. It inflates simple_comment_layout on construction, and setData fills the
 * avatar, name, VIP badge, description, text, reply/like/time line and first picture from a
 * Comment. Truncation of the text can only be judged after layout, so a posted ReplyHighlighter
 * does it later through the static bridges getFullTextView, readLayoutText and
 * checkContentTruncated. Tapping the “全文” label leads to openReplyDetail, which starts
 * ReplyContentListActivity. Tapping the picture leads to openImageGallery, which shows every
 * picture of the comment that has a URL.
 */
package com.tencent.news.ui.view.detail;

import base.app.core.skin.res.drawable.DrawableLoader;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.fresco.imagepipeline.common.ImageDecodeOptions;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.module.comment.ReplyContentListActivity;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.cp.model.CpInfo;

import app.report2.BossReporter;
import base.app.core.config.SettingConfig;
import base.app.core.gallery.GalleryHelper;
import app.comment.image.CommentImageHelper;
import app.news.core.comment.list.helper.VipTypeHelper;
import app.util.ViewUtils;
import app.util.ImageUtil;
import app.core.news.utils.StringUtil;
import app.device2.SystemUtil;
import app.shared.common.utils.ThemeHelper;
import app.comment.image.CommentViewHelper;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 描述：简洁的评论区域
 *
 * */
public class SimpleCommentView extends RelativeLayout {
    public static final String TAG = "SimpleCommentView";
    public TextView commentTextView;  //评论文字
    public TextView fullTextView;  //全文
    public AsyncImageView qiehaoView;  //且号图标
    public AsyncImageView commentPicView;  //评论图片
    public AsyncImageView userIconView;  //用户图片
    public AsyncImageView authorTipView;  //用户上角标
    public TextView userNameView; //用户名
    public TextView vipDescView;  //用户描述
    public TextView commentInfoView; //时间、点赞、评论

    /**
     * 初始化
     * */
    public SimpleCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleCommentView(Context context) {
        super(context);
        init();
    }

    public SimpleCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each constructor calls this, so the views exist and the default icons are built before
     * setData can be used.
     */
    private void init() {
        initView();
    }

    /**
     * Placeholder avatars indexed by setUserIcon: 0 and 1 are used in day mode, 2 and 3 in night
     * mode, with the even slots holding the woman icon and the odd slots the man icon.
     */
    public Bitmap[] defaultUserIcons = null;

    /**
     * 取得用户默认图
     */
    private void initDefaultUserIcons() {
        // The array is built once per view, so a repeated call reuses the bitmaps already decoded.
        if (defaultUserIcons != null) {
            return;
        }
        defaultUserIcons = new Bitmap[4];
        Drawable userIconWoman = DrawableLoader.getDrawable(R.drawable.default_comment_user_woman_icon);
        Bitmap defaultWomanBp = ImageUtil.drawableToBitmap(userIconWoman);
        defaultUserIcons[0] = defaultWomanBp;

        Drawable userIconMan = DrawableLoader.getDrawable(R.drawable.default_comment_user_man_icon);
        Bitmap defaultManBp = ImageUtil.drawableToBitmap(userIconMan);
        defaultUserIcons[1] = defaultManBp;

        Drawable userIconNightWoman = DrawableLoader.getDrawable(R.drawable.default_comment_user_woman_icon);
        Bitmap defaultNightWomanBp = ImageUtil.drawableToBitmap(userIconNightWoman);
        defaultUserIcons[2] = defaultNightWomanBp;

        Drawable userIconNightMan = DrawableLoader.getDrawable(R.drawable.default_comment_user_man_icon);
        Bitmap defaultNightManBp = ImageUtil.drawableToBitmap(userIconNightMan);
        defaultUserIcons[3] = defaultNightManBp;
    }

    /**
     * Must run after inflation; an id missing from the layout leaves its field null, because
     * findViewById returns null.
     */
    private void findViews() {
        userIconView = (AsyncImageView) findViewById(R.id.comment_user_icon);
        qiehaoView = (AsyncImageView) findViewById(R.id.qiehao);
        userNameView = (TextView) findViewById(R.id.comment_user_name);
        authorTipView = (AsyncImageView) findViewById(R.id.comment_user_author_tip);
        vipDescView = (TextView) findViewById(R.id.comment_vip_desc);
        commentTextView = (TextView) findViewById(R.id.comment_text); // 评论的文字内容，有的评论没有该内容
        fullTextView = (TextView) findViewById(R.id.full_text); // 评论被折叠时会出现“全文”二字
        commentInfoView = (TextView) findViewById(R.id.comment_info_txt);
        commentPicView = (AsyncImageView) findViewById(R.id.comment_pic);
    }

    private void initView() {
        // attachToRoot is true, so the layout's children become children of this RelativeLayout,
        // where findViews then finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.simple_comment_layout, this, true);
        initDefaultUserIcons();
        findViews();
    }

    // 设置且号
    private void setQiehao(Comment comment) {
        if (comment == null) {
            return;
        }
        CommentViewHelper.showQiehaoIcon(comment, qiehaoView);
    }

    // 设置用户头像
    private void setUserIcon(Comment comment) {
        if (comment == null) {
            return;
        }
        String gender = comment.getSex();
        int index;
        // Sex "1" picks slot 1; any other value, including null, picks slot 0.
        if ("1".equals(gender)) {
            index = 1;
        } else {
            index = 0;
        }

        boolean isDefaultIconNight = getThemeHelper().isNightMode();
        // Night mode moves to the second pair, e.g. sex "1" at night gives index 1 + 2 = 3.
        if (isDefaultIconNight) {
            index += 2;
        }

        userIconView.setBatchResponse(true);
        userIconView.setDisableRequestLayout(true);
        // Only the first frame is decoded, so an animated avatar shows as a still image.
        ImageDecodeOptions options = ImageDecodeOptions.newBuilder().setNeedFirstFrameOnly(true).build();
        userIconView.setUrl(comment.getUserFaceIconUrl(), ImageType.LIST_ICON_IMAGE, defaultUserIcons[index], options);
        setQiehao(comment);
    }

    //设置评论图片
    public void setCommentPic(final Comment comment) {
        if (comment == null) {
            return;
        }
        if (comment.isHasPic()) {
            // A null size leaves the picture view at the size set by the layout.
            int[] imageSize = getCommentPicSize(comment);
            if (imageSize != null) {
                commentPicView.getLayoutParams().width = imageSize[0];
                commentPicView.getLayoutParams().height = imageSize[1];
            }
            commentPicView.setVisibility(VISIBLE);
            String imageUrl = (comment.getFirstPicInfo()).getThumbnailUrl();
            commentPicView.setDefaultImageScaleType(ImageView.ScaleType.CENTER_CROP);
            // A theme-aware colour fills the picture view while the thumbnail loads.
            commentPicView.setUrl(imageUrl, ImageType.SMALL_IMAGE, null, new ColorDrawable(getResources().getColor(getThemeHelper().getColorRes(getContext(), R.color.comment_img_default_color))));
        } else {
            commentPicView.setVisibility(GONE);
        }
        // The listener is attached in both branches, and each tap reports the click after opening
        // the gallery.
        commentPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageGallery(comment);
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    public ThemeHelper getThemeHelper() {
        return ThemeHelper.getInstance();
    }

    /**
     * Public entry point; a null comment leaves every view unchanged.
     */
    public void setData(Comment comment, CpInfo info) {
        bindData(comment, info);
    }

    private void bindData(Comment comment, CpInfo info) {
        if (comment == null) {
            return;
        }
        setUserIcon(comment);//设置头像
        setUserName(userNameView, comment);//设置用户名
        setAuthorTip(authorTipView, comment, info);//设置角标
        setUserDesc(comment);//设置用户描述
        // Only posts the truncation check, which runs after bindData returns and the text has been
        // laid out.
        setCommentContent(comment);//设置评论内容
        setCommentInfo(comment);//设置评论信息
        setCommentPic(comment); //设置评论图片
    }

    //查看评论详情
    public void openReplyDetail(Comment comment) {
        if (comment != null) {
            int reply_num = comment.showreplyNum();
            // Uses the larger of the shown reply count and the loaded reply list size, e.g. a
            // count of 3 with 5 loaded replies sends 5.
            if (comment.showreplyNum() <= comment.getReplyList().size()) {
                reply_num = comment.getReplyList().size();
            }
            Comment copyComment = ReplyContentListActivity.getCopyComment(comment);
            Intent intent = new Intent(getContext(), ReplyContentListActivity.class);
            intent.putExtra("article_id", comment.getArticleID());
            intent.putExtra("comment_id", comment.getCommentID());
            intent.putExtra("orig_id", comment.getReplyId());
            intent.putExtra("comment_key", (Parcelable) copyComment);
            intent.putExtra("reply_num", reply_num);
            getContext().startActivity(intent);

            Properties properties = new PropertiesSafeWrapper();
            properties.put("reply_id", comment.getReplyId());

            BossReporter.reportEvent(Application.getInstance(), "boss_open_hot_comment_detail_click_in_newsdetail", properties);
        }
    }

    /**
     * Joins the reply count, the like count and the publish time with " · ", dropping any count
     * that is zero; with 0 replies and 12 likes, only the formatted likes and the time appear.
     */
    private void setCommentInfo(Comment comment) {
        if (comment == null) {
            return;
        }

        String comCount = "";
        int counterNum = comment.showreplyNum();
        if (counterNum > 0) {
            comCount = StringUtil.formatCount(counterNum) + "回复";
        }
        String supports = "";
        int supportOffset = 0;
        int supportNum = StringUtil.parseInt(comment.getAgreeCount(), supportOffset);
        if (supportNum > 0) {
            supports = StringUtil.formatCount(supportNum) + "赞";
        }
        // The pubTime string is parsed as a double and multiplied by 1000 before formatting, e.g.
        // "1.5" becomes 1500.
        String strPubTime = StringUtil.formatPublishTime((long) (Double.parseDouble(comment.getPubTime()) * 1000));

        StringBuilder sb = new StringBuilder(comCount);
        if (!TextUtils.isEmpty(comCount)) {
            sb.append(" · ");
        }
        sb.append(supports);
        if (!TextUtils.isEmpty(supports)) {
            sb.append(" · ");
        }
        sb.append(strPubTime);
        commentInfoView.setText(sb);
    }

    // 获取用户名
    private String getUserName(Comment comment) {
        if (comment != null) {
            return comment.getUserNickNameForShow();
        }
        return "";
    }

    // 设置用户名
    public void setUserName(TextView tvName, Comment comment) {
        if (tvName == null) return;
        // Caps the name at half the screen width.
        tvName.setMaxWidth(SystemUtil.getScreenWidth() / 2);
        // In debug builds with comment-type display switched on, type-5 comments get a "(v)"
        // prefix.
        if (SystemUtil.isDebug() && SettingConfig.isShowCommentType()) {
            tvName.setText((comment != null && comment.getCommentType() == 5 ? "(v)" : "") + getUserName(comment));
        } else {
            tvName.setText(getUserName(comment));
        }
    }

    // 设置角标
    private void setAuthorTip(AsyncImageView ivV, Comment tmpComment, CpInfo info) {
        if (ivV == null) return;

        tmpComment.isXiaoBian();

        VipTypeHelper.parseVipType(tmpComment.getVip_type());
        // A null CpInfo gives an empty mediaId, so the comment can never count as the author's.
        String mediaId = info != null ? info.getMediaId() : "";
        //是否作者评论
        boolean isAuthorComment = !TextUtils.isEmpty(mediaId) && mediaId.equals(tmpComment.getMediaID());
        if (!isAuthorComment) {
            tmpComment.isOmTop();
        }
        // Badge visibility depends only on vip_place, not on whether the comment is the author's.
        boolean useVipPlace = CommentViewHelper.shouldShowVipIcon(tmpComment.vip_place);
        if (useVipPlace) {
            ivV.setVisibility(VISIBLE);
            // 使用接口返回的会员图标
            CommentViewHelper.setVipIcon(tmpComment.vip_icon, tmpComment.vip_icon_night, ivV);
        } else {
            ivV.setVisibility(GONE);
        }

        // The author flag is written back onto the Comment object itself.
        tmpComment.setAuthor(isAuthorComment);
    }

    // 设置用户描述
    public void setUserDesc(Comment comment) {
        // There is no null check here; bindData has already rejected a null comment.
        CommentViewHelper.setVipDesc(vipDescView, comment.vip_desc);
    }

    // 计算图片大小
    public static int[] getCommentPicSize(Comment comment) {
        if (comment == null) {
            return null;
        }
        CommentPicInfo pic = comment.getFirstPicInfo();
        int width = 0, height = 0;
        try {
            // The main width and height win when both are non-empty; otherwise the fallback pair
            // is used if both of its values are present.
            if (pic.getWidth().length() > 0 && pic.getHeight().length() > 0) {
                width = Integer.valueOf(pic.getWidth());
                height = Integer.valueOf(pic.getHeight());
            } else if (!TextUtils.isEmpty(pic.getFallbackWidth()) && !TextUtils.isEmpty(pic.getFallbackHeight())) {
                width = Integer.valueOf(pic.getFallbackWidth());
                height = Integer.valueOf(pic.getFallbackHeight());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        int[] imageSize = CommentImageHelper.calculateSize(width, height);
        // Null tells setCommentPic to keep the default layout size instead of applying a zero
        // size.
        return imageSize[0] > 0 && imageSize[1] > 0 ? imageSize : null;
    }

    // 评论内容
    public void setCommentContent(Comment comment) {
        if (comment == null) {
            return;
        }
        // The label's text size is refreshed even when the comment has no text.
        CustomTextView.refreshTextSize(fullTextView);

        if (!TextUtils.isEmpty(comment.getReplyContent())) {
            commentTextView.setVisibility(VISIBLE);
            commentTextView.setText((comment.getReplyContent()));
            CustomTextView.refreshTextSize(commentTextView);
        } else {
            // An empty reply still posts the check below, which then only hides the “全文” label.
            commentTextView.setVisibility(GONE);
        }

        // 等布局完成后再判断是否需要显示“全文”
        final ReplyHighlighter replyHighlighter = new ReplyHighlighter(this,
                comment);
        // Each call posts a new ReplyHighlighter bound to this comment; post runs it on the UI
        // thread after the pending layout pass.
        commentTextView.post(replyHighlighter);
    }

    /**
     * 判断评论内容是否被截断
     */
    private boolean isContentTruncated(String checkLow, String drawLow) {
        if (!TextUtils.isEmpty(checkLow)
                && !TextUtils.isEmpty(drawLow)
                && !checkLow.equalsIgnoreCase(drawLow)) {
            return true;
        }
        return false;
    }

    // 取得评论文字实际绘制出的内容（小写）
    private String getLayoutText() {
        if (commentTextView != null && commentTextView.getLayout() != null
                && commentTextView.getText().toString() != null) {
            return commentTextView.getLayout().getText().toString().toLowerCase();
        }
        return "";
    }

    /**
     * These three static bridges let ReplyHighlighter reach this view's label and its private
     * layout and comparison methods.
     */
    public static TextView getFullTextView(SimpleCommentView view) {
        return view.fullTextView;
    }

    public static String readLayoutText(SimpleCommentView view) {
        return view.getLayoutText();
    }

    public static boolean checkContentTruncated(SimpleCommentView view, String checkLow, String drawLow) {
        return view.isContentTruncated(checkLow, drawLow);
    }

    // 把显示评论列表需要打开图片入参补全
    public void openImageGallery(Comment comment) {
        if (comment != null) {
            ArrayList<ImgTxtLiveImage> images = new ArrayList<ImgTxtLiveImage>();
            String defaultImage = "";
            for (int i = 0; i < comment.getPic().size(); i++) {
                CommentPicInfo pic = comment.getPic().get(i);
                if (pic != null && pic.getImageUrl().length() > 0) {
                    // The default-image argument is always the empty string set above.
                    ImgTxtLiveImage image = new ImgTxtLiveImage("", pic.getImageUrl(), defaultImage, pic.getWidth(), pic.getHeight());
                    images.add(image);
                }
            }

            if (images.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(getContext(), GalleryHelper.getGalleryActivityClass());
                intent.putExtra("com.tencent.news.position_image", GalleryHelper.getImagePosition(commentPicView));
                intent.putExtra("com.tencent.news.view_image", images);
                intent.putExtra("com.tencent.news.view_image_index", 0);
                getContext().startActivity(intent);
            }
        }
    }

    //更新皮肤
    public void applyTheme() {
        ThemeHelper skinSetting = getThemeHelper();
        if (ThemeHelper.needsApplyTheme(this)) {
            skinSetting.setTextViewColor(getContext(), commentInfoView, R.color.global_list_item_848e98);
            skinSetting.setTextViewColor(getContext(), commentTextView, R.color.global_list_item_222222);
            skinSetting.setTextViewColor(getContext(), fullTextView, R.color.comment_more_color);
            skinSetting.setTextViewColor(getContext(), userNameView, R.color.global_list_item_222222);
            skinSetting.setTextViewColor(getContext(), vipDescView, R.color.global_list_item_848e98);
            skinSetting.setViewBackgroundColor(getContext(), this, R.color.webview_list_item_background_color);
        }

    }

    /**
     * Alias kept so callers can refresh through either name; it simply reapplies the theme.
     */
    public void refreshTheme() {
        applyTheme();
    }
}
