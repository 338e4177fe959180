/*
 * Binds one comment batch to a list row. For rows with index 1 or 3, the row shows the
 * second-to-last comment as a reply preview: nick, badge, text and an optional picture, above a
 * link to the commented article. For index 2 the row only gets line limits and a background.
 * bindData drives the work: bindComment calls bindReply, which calls loadPicture and bindArticle,
 * and then setTags and applyTheme run. The views are found in bindViews through onViewBound, and
 * every bind method uses them without null checks, so that must happen first. Tapping a loaded
 * picture opens a gallery activity, throttled by lastClickTime.
 */
package app.comment.detail2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.module.comment.view.CommentReplyListView;
import com.tencent.news.ui.view.GalleryPhotoPositon;

import comment.constants.DisplayMode;
import app.comment.model.CommentBatch;
import comment.gif.util.CommentGifHelper;
import app.comment.image.CommentHelper;
import app.comment.image.CommentViewHelper;
import app.gallery.GalleryPhotoUtil;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.manager.ImageManager.ImageContainer;
import image.cache.DefaultBitmaps;
import app.image.util.ImageUtils2;
import emoji.network.EmojiTextHelper;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;

public class CommentDetailViewHolder extends BaseItem {

    public TextView detailComment;
    public AsyncImageView detailPic;
    public TextView picGifTag;
    public View detailView;
    public View detailAreaView;
    public View detailDivider;
    public RelativeLayout articleLayout;
    public TextView articleTitle;
    public AsyncImageView articleImage;
    public View messageLineView, blackSpaceView;

    public static final int INVALID_POSITION = -1;
	public int titleLineSpacing = 0;
	/**
	 * The value -1 marks a colour not yet read; bindViews reads each one from the style once, and
	 * later binds reuse the cached value.
	 */
	public int userNameColor = -1, replyContentColor = -1;
	/**
	 * These are converted from dp once per holder. detailMargin is the left and bottom margin of
	 * the article block when a reply is shown; the two pic sizes are the article thumbnail side
	 * with a reply (small) and without one (large).
	 */
	public int detailMargin = DeviceConfig.dpToPx(10);
	public int picSmallSize = DeviceConfig.dpToPx(40);
	public int picLargeSize = DeviceConfig.dpToPx(50);

	public CommentDetailViewHolder(Context mContext, int layoutId, int index) {
		super(mContext, layoutId, index);
	}

	/**
	 * Every field found here is used by the bind methods without a null check, so a missing id in
	 * the layout fails later, during bindData.
	 */
	private void bindViews(View convertView) {
		if (-1 == userNameColor) {
			userNameColor = getStyle().getColor(context, R.color.comment_user_name_color);
		}

		if (-1 == replyContentColor) {
			replyContentColor = getStyle().getColor(context, R.color.comment_detail_replycontent_color);
		}

		// 二条回复
		detailAreaView = convertView.findViewById(R.id.comment_detail_area);

		detailView = detailAreaView.findViewById(R.id.comment_detail);
		detailComment = (TextView) detailAreaView.findViewById(R.id.detail_comment);
		detailComment.setLineSpacing(CommentReplyListView.REPLY_LINE_SPACING_EXTRA, 1.2F);
		detailPic = (AsyncImageView) detailAreaView.findViewById(R.id.detail_pic);
		// GIF图标
		picGifTag = (TextView) detailAreaView.findViewById(R.id.comment_pic_gif_tag);
		detailDivider = detailAreaView.findViewById(R.id.comment_detail_divider);

		articleLayout = (RelativeLayout) detailAreaView.findViewById(R.id.article_layout);
		articleTitle = (TextView) detailAreaView.findViewById(R.id.article_title);
        // Below API level 21 the title gets extra top padding equal to the line-spacing dimension.
        // The dimension is read once into titleLineSpacing, where 0 means not yet read. The
        // padding is added to the current top padding, so each run on the same title view adds it
        // again.
        if (Build.VERSION.SDK_INT < 21) {
            if (titleLineSpacing == 0) {
                titleLineSpacing = resources.getDimensionPixelSize(R.dimen.comment_list_tiem_article_title_line_spacing_extra);
            }
            articleTitle.setPadding(articleTitle.getPaddingLeft(), articleTitle.getPaddingTop() + titleLineSpacing, articleTitle.getPaddingRight(), articleTitle.getPaddingBottom());
        }

        articleImage = (AsyncImageView) detailAreaView.findViewById(R.id.article_image);


		// 下面的两行细边
		messageLineView = convertView.findViewById(R.id.message_line_detail);
		blackSpaceView = convertView.findViewById(R.id.black_space_detail);

	}

	@Override
	public int getLayoutId() {
		return R.layout.comment_list_detail;
	}

	@Override
	public void onViewBound() {
		bindViews(view);
	}

	@Override
	public void bindData(CommentBatch data, int topicType) {
		// The order matters: bindComment sets messageLineView's visibility through
		// updateFlagVisibility, and applyTheme only colours that line when it is visible.
		super.bindData(data, topicType);
		bindComment(data, topicType);

		setTags(topicType);

		applyTheme(data);
	}

	/**
	 * Prefers the original nick and falls back to getNick when that is null or empty, returning
	 * whatever getNick gives. A null comment yields "".
	 */
	private String resolveNick(Comment comment) {
		String retNick = "";
		String nickTemp = (null != comment ? comment.getOrig_nick() : "");
		if (!TextUtils.isEmpty(nickTemp)) {
			retNick = nickTemp;
		} else if (null != comment) {
			retNick = comment.getNick();
		}

		return retNick;

	}

	/**
	 * Sizes and loads a comment's first picture into pic. It can also install a click listener
	 * that opens the gallery. Nothing happens for a null comment or view, for missing picture
	 * info, or for an empty URL, so the view keeps its state from an earlier bind.
	 */
	private void loadPicture(final Comment comment, AsyncImageView pic, TextView picGif, boolean disbleGif) {
		if (comment == null || pic == null) {
			return;
		}
		final CommentPicInfo pictInfo = comment.getFirstPicInfo();
		// A picture counts as GIF when its type is "image/gif" (any case) or its staticUrl is not
		// a valid URL. So a still image without a valid static URL also takes the GIF path.
		final boolean isGif = (pictInfo != null && (("image/gif").equalsIgnoreCase(pictInfo.type) || !StringUtils
				.isValidUrl(pictInfo.staticUrl))) ? true : false;
		if (pictInfo != null && pictInfo.getUrl().length() >= 1) {
			int w = 0;
			int h = 0;
			// Size is taken in this order: original width and height if both are non-empty, else
			// the display size. For a GIF it is always the display size, each replaced by the
			// measured GIF size when that is positive. A non-numeric value throws a
			// NumberFormatException that is caught below, leaving w and h as last assigned (0 if
			// the first parse fails).
			try {
				if (pictInfo.getOrigWidth().length() > 0 && pictInfo.getOrigHeight().length() > 0) {
					w = Integer.valueOf(pictInfo.getOrigWidth());
					h = Integer.valueOf(pictInfo.getOrigHeight());

				} else {
					w = Integer.valueOf(pictInfo.getWidth());
					h = Integer.valueOf(pictInfo.getHeight());

				}
				if (isGif) {
					w = Integer.valueOf(pictInfo.getWidth());
					h = Integer.valueOf(pictInfo.getHeight());


					int[] gifSize = CommentGifHelper.measureGifSize(pictInfo.getWidth(), pictInfo.getHeight());
					if (null != gifSize) {
						if (gifSize[0] > 0) {
							w = gifSize[0];
						}
						if (gifSize[1] > 0) {
							h = gifSize[1];
						}
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			String imgUrl = pictInfo.getUrl();
			final String staticImgUrl = pictInfo.staticUrl;
			String cacheFile = ImageUtils2.getCachePathForType(ImageType.SMALL_IMAGE, pictInfo.url);
			final boolean noCache = StringUtils.isEmpty(cacheFile);
			// 漫游网络不自动播放gif
			final boolean autoPlayGif = (NetStatusUtils.isRoaming() && CommentGifHelper.isCommentGifAutoPlay());
			boolean isSupportGIF = ("image/gif").equalsIgnoreCase(pictInfo.type) && !autoPlayGif;

			if (disbleGif) {
				// disable gif play
				isSupportGIF = false;
			}
			// The GIF tag is cleared first so a tag left from an earlier bind of this view
			// disappears; only the supported-GIF branch shows it again.
			ViewUtils.setVisibility(picGif, View.GONE);
			// For a GIF-path picture: when supported, the static URL is loaded and the tag shown;
			// otherwise pictInfo.url is loaded and the tag stays hidden.
			if (isGif) {
				if (isSupportGIF) {
					// support gif
					ViewUtils.setVisibility(picGif, View.VISIBLE);
					imgUrl = staticImgUrl;
				} else {
					// 完全变成静图
					ViewUtils.setVisibility(picGif, View.GONE);
					imgUrl = pictInfo.url;
				}
			}
			// For comment type 5 that is not a GIF, the URL is read as a local file path. A
			// bounds-only decode gets the pixel size without loading pixels, and the path is
			// wrapped in the file scheme. If the picture has no original URL, the wrapped path and
			// decoded size are stored as the original, so openPicGallery will accept it.
			if (comment.getCommentType() == 5 && !isGif) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgUrl, options);
				imgUrl = Scheme.FILE.wrap(imgUrl);
				w = options.outWidth;
				h = options.outHeight;
				if (TextUtils.isEmpty(pictInfo.getOrigUrl())) {
					pictInfo.setOrigUrl(imgUrl);
					pictInfo.setOrigWidth(String.valueOf(w));
					pictInfo.setOrigHeight(String.valueOf(h));
				}
				pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						openPicGallery(comment, view);
						ClickReporter.getInstance().reportClick(view);
					}
				});
			} else if (pictInfo.getOrigUrl().length() > 0) {
				pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openPicGallery(comment, view);
						ClickReporter.getInstance().reportClick(view);
					}
				});
			}
			int[] size = calcPicSize(w, h);
			w = size[0];
			h = size[1];

			// Zero in either dimension (no usable size or a failed parse) leaves the layout params
			// untouched, so the view keeps its current size.
			if (w != 0 && h != 0) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pic.getLayoutParams();
				if (params == null) {
					params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}

				params.width = w;
				params.height = h;
				pic.setLayoutParams(params);
			}
			pic.setDefaultImageScaleType(ImageView.ScaleType.FIT_XY);
			pic.setScaleType(ImageView.ScaleType.FIT_XY);
			Bitmap bitmap;
			if (getStyle().isNightMode()) {
				bitmap = DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image);
				pic.setBackgroundColor(resources.getColor(R.color.comment_bg_edge));
			} else {
				bitmap = DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image);

				pic.setBackgroundColor(resources.getColor(R.color.comment_bg_edge));
			}
			// For GIFs, setUrl runs only when updateUrlTag returns true; otherwise the method
			// returns without reloading the image already bound.
			final boolean urlChanged = AsyncImageView.updateUrlTag(pic, imgUrl);
			if (!isGif) {
				pic.setUrl(imgUrl, ImageType.SMALL_IMAGE, bitmap);
			} else {
				if (urlChanged) {
					pic.setUrl(imgUrl, ImageType.SMALL_IMAGE, bitmap, !isSupportGIF);
				} else {
					return;
				}
			}
		}
	}

	private void bindComment(CommentBatch data, int topicType) {
		if (data == null) {
			return;
		}

		// Only rows with index 1 or 3 show the reply preview and article block; bindReply itself
		// also refuses index 2.
		if (1 == index || 3 == index) {
			bindReply(data);

		}

		Comment lastComment = CommentHelper.getLastComment(data);
		if (lastComment == null) {
			return;
		}
		// Example: index 2 with issupport "5" gives 3 lines; index 2 with issupport "3", or any
		// other index, gives 4 lines.
		if (2 == index && ("1".equals(lastComment.issupport) || "2".equals(lastComment.issupport) || "5".equals(lastComment.issupport))) {
			detailComment.setMaxLines(3);
		} else {
			detailComment.setMaxLines(4);
		}
		updateFlagVisibility(topicType, lastComment);
	}

	private void bindReply(CommentBatch data) {

		if (2 == index || data == null) {
			return;
		}
		// The second-to-last comment is the one displayed, but a tap on the preview passes the
		// last comment to the parent's reply delegate.
		final Comment comment = CommentHelper.getLastComment(data);
		Comment secComment = CommentHelper.getSecondLastComment(data);
		boolean hasNotReply = false;
		// The area is made visible first; bindArticle may hide it again when a topic is attached
		// and no reply is shown.
		detailAreaView.setVisibility(View.VISIBLE);
		if (secComment != null) {
			detailView.setVisibility(View.VISIBLE);
			detailView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (null != parent && null != parent.getReplyDelegate()) {
						parent.getReplyDelegate().onReplyClicked(comment);
					}
					ClickReporter.getInstance().reportClick(view);
				}
			});

			// Example with nick "Ann": the text is "回复  Ann", length 7. The name colour covers
			// indices 3 to 7, that is the second space and the nick. A badge, if any, is one
			// appended space drawn as an image. The reply colour then runs from after the badge
			// through the newline and content.
			SpannableStringBuilder span = new SpannableStringBuilder();

			String nickTmp = resolveNick(secComment);
			String hfContent = "回复" + "  " + nickTmp;
			span.append(hfContent);

			String vipTypeStr = CommentViewHelper.getStringByType(secComment.getVip_type());
			int length = span.toString().length();
			ForegroundColorSpan foreSpan = new ForegroundColorSpan(userNameColor);
			span.setSpan(foreSpan, 3, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			// At most one badge is added. The author badge needs a non-empty article media id
			// equal to the comment's media id and no editor flag. The editor flag gives the editor
			// badge. Otherwise a non-empty vip string gives a vip badge.
			if (!TextUtils.isEmpty(secComment.getArticle_media_id()) && secComment.getArticle_media_id().equals(secComment.getMediaID()) && !secComment.isXiaoBian()) {
				// 是作者的评论回复，加“作者”标签
				span.append(" ");
				String tempStr = context.getResources().getString(R.string.author);
				ImageSpan authorSpan = CommentViewHelper.createAuthorSpan(getStyle(), tempStr);
				span.setSpan(authorSpan, span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else if (secComment.isXiaoBian()) {
				// 是小编的评论回复，加“小编”标签
				span.append(" ");
				String tempStr = context.getResources().getString(R.string.xiaobian);
				ImageSpan authorSpan = CommentViewHelper.createAuthorSpan(getStyle(), tempStr);
				span.setSpan(authorSpan, span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else if (!TextUtils.isEmpty(vipTypeStr)) {
				// vip等级
				span.append(" ");
				ImageSpan vipSpan = CommentViewHelper.createAuthorSpan(getStyle(), vipTypeStr);
				span.setSpan(vipSpan, span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			// end is taken after any badge, so the reply-content colour never covers the nick or
			// badge.
			int end = span.toString().length();
			String replyContent = (null == secComment.getReplyContent() ? "" : secComment.getReplyContent().toString().trim());

			// Content with the "qa" attribute (any case) goes through cleanQaText; empty content
			// adds neither newline nor text.
			if ("qa".equalsIgnoreCase(secComment.getCattr())) {
				replyContent = StringUtils.cleanQaText(replyContent);
			}

			if (!TextUtils.isEmpty(replyContent)) {
				span.append("\n");
				span.append(replyContent);
			}
			ForegroundColorSpan replyContentSpan = new ForegroundColorSpan(replyContentColor);
			span.setSpan(replyContentSpan, end, span.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			detailComment.setText(span);
			EmojiTextHelper.setEmojiText(detailComment, true, context);
			// GIF标记隐藏
			ViewUtils.setVisibility(picGifTag, View.GONE);
			// When the reply has no picture the image view is hidden, but its size and click
			// listener from earlier binds stay as they were.
			if (secComment.isHasPic()) {
				detailPic.setVisibility(View.VISIBLE);
				// 加载图片
				loadPicture(secComment, detailPic, picGifTag, false);
			} else {
				detailPic.setVisibility(View.GONE);
			}

		} else {
			detailView.setVisibility(View.GONE);
			hasNotReply = true;
		}
		// hasNotReply is true only when there is no second-to-last comment; it selects the wider
		// article layout and larger thumbnail.
		bindArticle(comment, secComment, hasNotReply);
	}

	private void bindArticle(Comment comment, Comment secComment, boolean hasNotReply) {

		RelativeLayout.LayoutParams articleParams = (RelativeLayout.LayoutParams) articleLayout.getLayoutParams();
		if (articleParams == null) {
			articleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// With no reply the article block spans without margins; with a reply it is inset by
		// detailMargin on the left and bottom.
		if (hasNotReply) {
			// 无评论回复时，不设置左侧间距
			articleParams.setMargins(0, 0, 0, 0);
		} else {
			articleParams.setMargins(detailMargin, 0, 0, detailMargin);
		}

		RelativeLayout.LayoutParams articleImageParams = (RelativeLayout.LayoutParams) articleImage.getLayoutParams();
		if (articleImageParams == null) {
			articleImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// These params are changed in place and not passed back through setLayoutParams here.
		if (hasNotReply) {
			// 无评论回复时，图放大
			articleImageParams.width = articleImageParams.height = picLargeSize;
		} else {
			articleImageParams.width = articleImageParams.height = picSmallSize;
		}
		TopicItem topicTmp = null;
		// Topic info comes from the last comment, or from the second-to-last when the last has
		// none.
		topicTmp = (null != comment) ? comment.getTopicInfo() : null;
		topicTmp = ((null == topicTmp && null != secComment) ? secComment.getTopicInfo() : topicTmp);

		// With a topic the article block is hidden. If the reply is shown, the divider becomes
		// INVISIBLE so it keeps its space; otherwise the whole area is removed, since nothing in
		// it remains to show.
		if (null != topicTmp) {
			if (ViewUtils.isVisible(detailView)) {
				ViewUtils.setVisibility(articleLayout, View.GONE);
				ViewUtils.setVisibility(detailDivider, View.INVISIBLE);
			} else {
				ViewUtils.setVisibility(detailAreaView, View.GONE);
			}
		} else if (comment != null && !StringUtils.isEmpty(comment.getArticleTitle())) {
			ViewUtils.setVisibility(detailAreaView, View.VISIBLE);
			ViewUtils.setVisibility(detailDivider, View.VISIBLE);
			articleTitle.setText(comment.getArticleTitle());
			articleTitle.setVisibility(View.VISIBLE);
			if (null != parent) {
				articleLayout.setOnTouchListener(parent.getTouchListener());
			}
			articleLayout.setVisibility(View.VISIBLE);

			// The thumbnail shows when either comment has an article image URL. A URL taken from
			// the second-to-last comment is written into the last comment, so later reads of
			// comment find it directly.
			if (TextUtils.isEmpty(comment.getArticle_imgurl())
					&& (null == secComment || TextUtils.isEmpty(secComment.getArticle_imgurl()))) {
				articleImage.setVisibility(View.GONE);
			} else {

				if (null != secComment && TextUtils.isEmpty(comment.getArticle_imgurl())) {
					comment.setArticle_imgurl(secComment.getArticle_imgurl());
				}
				articleImage.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
				articleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Bitmap bitmap;
				if (getStyle().isNightMode()) {
					bitmap = DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image);
					articleImage.setBackgroundColor(resources.getColor(R.color.comment_bg_edge));
				} else {
					bitmap = DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image);
					articleImage.setBackgroundColor(resources.getColor(R.color.comment_bg_edge));
				}
				articleImage.setVisibility(View.VISIBLE);
				articleImage.setUrl(comment.getArticle_imgurl(), ImageType.SMALL_IMAGE, bitmap);
			}
			getStyle().applyColor(context, articleTitle, com.tencent.R.color.text_color_898989);
		} else {
			articleTitle.setVisibility(View.GONE);
			articleLayout.setVisibility(View.GONE);

		}

		// 评论被屏蔽
		if (null != secComment && null != secComment.getStatus() && secComment.getStatus().equals("1")) {
			// A status of "1" marks a hidden comment. This runs after bindReply has set the row
			// text, so it changes the comment objects, not the text shown by this bind.
			secComment.setReplyContent(resources.getString(R.string.coment_hide));
		} else if (null != comment && null != comment.getStatus() && comment.getStatus().equals("1")) {
			String temp = comment.getReplyContent();
			// The contains check stops the hidden prefix from being added again each time the same
			// comment object is bound.
			if (!temp.contains(resources.getString(R.string.coment_hide))) {
				comment.setReplyContent("[" + resources.getString(R.string.coment_hide) + "]" + temp);
			}

		}
	}

	/**
	 * Shrinks to fit within 150 by 120 dp, keeping the aspect ratio with integer truncation, and
	 * never enlarges. Example at density 2 (limits 300 and 240): 600x400 becomes 300x200; 200x480
	 * becomes 100x240. Zero input stays zero. Each division only runs when its divisor exceeds a
	 * positive limit, so it is never by zero.
	 */
	private int[] calcPicSize(int w, int h) {
		int limitW = DeviceConfig.dpToPx(150);
		int limitH = DeviceConfig.dpToPx(120);
		int[] size = new int[2];
		size[0] = w;
		size[1] = h;
		if (limitW > 0 && size[0] > limitW) {
			size[1] = size[1] * limitW / size[0];
			size[0] = limitW;
		}

		if (limitH > 0 && size[1] > limitH) {
			size[0] = size[0] * limitH / size[1];
			size[1] = limitH;
		}

		return size;
	}

	private void setTags(int topicType) {

		// Every view in the row is tagged with topicType, replacing any tag set earlier on these
		// views.
		detailAreaView.setTag(topicType);
		detailView.setTag(topicType);
		detailComment.setTag(topicType);
		detailPic.setTag(topicType);
		detailDivider.setTag(topicType);

		articleLayout.setTag(topicType);
		articleTitle.setTag(topicType);
		articleImage.setTag(topicType);

		messageLineView.setTag(topicType);
		blackSpaceView.setTag(topicType);
	}

	private void applyTheme(CommentBatch data) {

		// Index 2 rows get a plain colour when the last comment's issupport is "5", otherwise a
		// drawable background. Other rows always get the plain colour plus a divider colour.
		if (2 == index) {
			Comment lastComment = CommentHelper.getLastComment(data);
			if (lastComment != null && "5".equals(lastComment.issupport)) {
				getStyle().applyColor(context, detailAreaView, com.tencent.R.color.text_color_f1f1f1);
			} else {
				getStyle().applyDrawableRes(context, detailAreaView, R.drawable.message_icon_comment_bg);
			}
		} else {
			getStyle().applyColor(context, detailAreaView, com.tencent.R.color.text_color_f1f1f1);
			getStyle().applyColor(context, detailDivider, R.color.global_list_item_divider_color);
		}

		// 细边
		if (messageLineView.getVisibility() == View.VISIBLE) {
			if (getStyle().isNightMode()) {
				messageLineView.setBackgroundResource(R.color.global_list_item_divider_color);
			} else {
				messageLineView.setBackgroundResource(R.color.global_list_item_divider_color);
			}
		}
	}

	/**
	 * Builds the image list for the gallery and opens it positioned over the tapped view. Nothing
	 * opens when the comment has no picture, or when no picture has an original URL.
	 */
	private void openPicGallery(final Comment comment, View anchor) {
		if (comment == null || !comment.isHasPic()) {
			return;
		}
		final ArrayList<ImgTxtLiveImage> images = new ArrayList<ImgTxtLiveImage>();
		final ArrayList<String> gifImageList = new ArrayList<String>();
		if (null != comment.getPic() && comment.getPic().size() > 0) {
			for (int ii = 0; ii < comment.getPic().size(); ii++) {
				CommentPicInfo picInfo = comment.getPic().get(ii);
				// Only pictures with a non-empty original URL are included. For type 5 the
				// original URL doubles as the displayed URL, and the original URLs of GIF entries
				// are collected separately.
				if (picInfo != null && (picInfo.getOrigUrl().length() > 0)) {
					String gOrigUrl = picInfo.getUrl();
					if (comment.getCommentType() == 5) {
						gOrigUrl = picInfo.getOrigUrl();
					}
					ImgTxtLiveImage image = new ImgTxtLiveImage("", gOrigUrl, picInfo.getOrigUrl(), "",
							picInfo.getOrigWidth(), picInfo.getOrigHeight());
					image.imageType = picInfo.type;
					images.add(image);
					if (("image/gif").equalsIgnoreCase(image.imageType)) {
						gifImageList.add(picInfo.getOrigUrl());
					}
				}
			}
		}
		if (images.size() == 0) {
			return;
		}
		// The tapped view's screen position and size are passed along as the start position for
		// the gallery.
		final GalleryPhotoPositon photoPosition = new GalleryPhotoPositon();
		photoPosition.width = anchor.getWidth();
		photoPosition.height = anchor.getHeight();
		final int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		photoPosition.posX = location[0];
		photoPosition.posY = location[1];

		// The first image's URL decides the path. If no file exists there, the gallery opens at
		// once with the compressed URL. Otherwise the image goes through ImageManager, and the
		// gallery opens either from onResponse or immediately when a bitmap is already returned.
		// onError does nothing, so a failed load opens nothing.
		final String compressUrlPath = images.get(0).getImgurl();
		if (!ImageUtils2.fileExists(compressUrlPath)) {
			String url = images.get(0).getCompressUrl();
			if (images.size() > 0) {
				startImageActivity(images, 0, photoPosition, url, gifImageList);
			}
		} else {
			ImageContainer container = ImageManager.getInstance().loadImage(compressUrlPath, compressUrlPath, ImageType.SMALL_IMAGE, new ImageLoadListener() {
				@Override
				public void onResponse(ImageContainer container) {
					if (null != images && images.size() > 0) {
						startImageActivity(images, 0, photoPosition, compressUrlPath, gifImageList);
					}
				}

				@Override
				public void onReceiving(ImageContainer container, int percent, int fileSize) {
				}

				@Override
				public void onError(ImageContainer container) {
				}
			}, null);
			if (container != null && container.getBitmap() != null) {
				if (images.size() > 0) {
					startImageActivity(images, 0, photoPosition, compressUrlPath, gifImageList);
				}
			}
		}
	}

	/**
	 * Holds the earliest time in milliseconds at which the next launch is allowed; 0 allows the
	 * first one.
	 */
	public long lastClickTime = 0;

	private void startImageActivity(ArrayList<ImgTxtLiveImage> images, int startIndex,
			GalleryPhotoPositon photoPosition, String startImageUrl, ArrayList<String> gifImageList) {
		// Example: a launch at time t sets the limit to t+400; a call at t+300 is ignored, and a
		// call at t+401 launches again.
		if (lastClickTime < System.currentTimeMillis()) {
			lastClickTime = System.currentTimeMillis() + 400;// throttle time, 400 msec
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(context, GalleryPhotoUtil.getLivePreViewCommentClass());
			intent.putExtra("com.tencent.news.view_image", images);
			intent.putExtra("com.tencent.news.view_image_index", startIndex);
			intent.putExtra("com.tencent.news.position_image", photoPosition);
			intent.putExtra("com.tencent.news.start_image_url", startImageUrl);
			intent.putExtra("com.tencent.news.view_gif_image", gifImageList);

			context.startActivity(intent);
		}
	}

	private void updateFlagVisibility(int topicType, Comment mComment) {
		if (mComment == null) {
			return;
		}
		// In sortMode, only the black space is shown and the line is hidden.
		// Otherwise the line is shown and the space removed.
		if (mComment.getPositionFlag() == DisplayMode.sortMode) {
			messageLineView.setVisibility(View.GONE);
			blackSpaceView.setVisibility(View.VISIBLE);
		} else {
			messageLineView.setVisibility(View.VISIBLE);
			blackSpaceView.setVisibility(View.GONE);
		}

	}

}
